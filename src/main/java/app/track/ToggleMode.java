/*
 * Has two constants, L0 and L1, which carry the ints 0 and 1, readable through the public field or
 * through value().
 */
package app.track;

public enum ToggleMode {
    L0(0),
    L1(1);

    public final int value;

    ToggleMode(int val) {
        this.value = val;
    }

    public int value() {
        return value;
    }
}
