package app.exception;

import android.text.TextUtils;
import android.widget.Toast;

import com.lornelia.base.components.AppInfo;

/**
 * A request that came back with an error: the HTTP or server code and its message.
 */
public class HttpException2 extends RuntimeException {

    private final int code;

    public HttpException2(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Shows the server's message for this error to the user (nothing when it has none). */
    public void handle() {
        if (AppInfo.getContext() != null && !TextUtils.isEmpty(getMessage())) {
            Toast.makeText(AppInfo.getContext(), getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
