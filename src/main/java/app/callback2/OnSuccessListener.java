/*
 * Single no-argument notification, success(), carrying no data at all.
 */
package app.callback2;

public interface OnSuccessListener {
    void success();
}
