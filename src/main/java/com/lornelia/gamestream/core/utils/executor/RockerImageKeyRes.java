package com.lornelia.gamestream.core.utils.executor;

/** The three pictures of a rocker key (background, button, pressed button) as downloaded bytes. */
public class RockerImageKeyRes {
    private byte[] mInputStreamBg;
    private byte[] mInputStreamBtn;
    private byte[] mInputStreamPress;

    public byte[] getmInputStreamBg() {
        return mInputStreamBg;
    }

    public void setmInputStreamBg(byte[] mInputStreamBg) {
        this.mInputStreamBg = mInputStreamBg;
    }

    public byte[] getmInputStreamBtn() {
        return mInputStreamBtn;
    }

    public void setmInputStreamBtn(byte[] mInputStreamBtn) {
        this.mInputStreamBtn = mInputStreamBtn;
    }

    public byte[] getmInputStreamPress() {
        return mInputStreamPress;
    }

    public void setmInputStreamPress(byte[] mInputStreamPress) {
        this.mInputStreamPress = mInputStreamPress;
    }

    /** True when one of the pictures failed to load: the key then keeps its own pictures. */
    public boolean isNull() {
        return mInputStreamBg == null || mInputStreamBtn == null || mInputStreamPress == null;
    }
}
