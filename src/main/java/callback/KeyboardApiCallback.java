package callback;

import com.lornelia.gamestream.core.widget.dialog.bean.KeyConfig2;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;

/**
 * Result of a keyboard upload, edit or delete: the server's reply with the share state and the
 * operation that was asked, and the keyboard that was sent; or the error text.
 */
public interface KeyboardApiCallback {
    void onSuccess(ApiResponse response, String code, String operation, KeyConfig2 config);

    void onFailure(String msg);
}
