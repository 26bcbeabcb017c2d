// Stand-in for the Flydigi gamepad SDK (com.flydigi.sdk, vendor-obfuscated, not served by any registry); class and
// member names are the obfuscated ones the app calls, as no public name exists: a key event (b = key code, c = down).
package com.flydigi.sdk.android;

public class o {
    private final int keyCode;
    private final boolean down;

    public o(int keyCode, boolean down) {
        this.keyCode = keyCode;
        this.down = down;
    }

    public int b() {
        return keyCode;
    }

    public boolean c() {
        return down;
    }
}
