package app.common.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Small view layout helpers.
 */
public class ViewUtils {

    /** Sets the view's layout height in pixels and lays it out again. */
    public static void setLayoutHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
