// Stand-in for PictureSelector v3 (com.luck.picture.lib, not served by Maven Central): the answer of a selection.
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
