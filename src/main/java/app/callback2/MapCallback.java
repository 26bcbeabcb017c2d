/*
 * Listener receiving a HashMap of string pairs, so other Map types can't be passed, or an error
 * message.
 */
package app.callback2;

import java.util.HashMap;

public interface MapCallback {
    void onSuccess(HashMap<String, String> map);

    void onError(String msg);
}
