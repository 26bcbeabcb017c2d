/*
 * Single-method listener taking a boolean and a message; its type is unrelated to
 * BooleanStringCallback, despite the same shape.
 */
package app.callback2;

public interface BooleanMessageCallback {

    void onResult(boolean aBoolean, String msg);
}
