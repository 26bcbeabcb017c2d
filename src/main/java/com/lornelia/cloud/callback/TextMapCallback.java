/*
 * Takes either a single string or a HashMap of string keys and values.
 */
package com.lornelia.cloud.callback;

import java.util.HashMap;

public interface TextMapCallback {
    void onText(String s);
    void onMap(HashMap<String, String> map);
}
