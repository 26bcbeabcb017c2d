/*
 * Maps numeric connection error codes to localized message strings. A static table is filled once
 * at class load, and getErrorMessage looks a code up and resolves it through the application
 * context, falling back to an empty string.
 */
package app.stream.connection;

import android.util.SparseIntArray;

import com.lornelia.base.components.AppInfo;
import com.lornelia.gamestream.core.R;

public class ConnectionErrorMessages {

    private static final SparseIntArray errorMessages;

    static {
        errorMessages = new SparseIntArray();
        // Codes are grouped by hundreds, and several codes share one message, such as 101 and 801,
        // or 701 and 702.
        errorMessages.put(101, R.string.nv_conn_exception_unable_create_enet_client);
        errorMessages.put(102, R.string.nv_conn_exception_unable_to_connection_udp_port);
        errorMessages.put(103, R.string.nv_conn_exception_enet_connection_failed);
        errorMessages.put(104, R.string.nv_conn_exception_receive_enet_packet_too_large);
        errorMessages.put(105, R.string.nv_conn_exception_failed_to_recieve_enet_packet);
        errorMessages.put(106, R.string.nv_conn_exception_failed_to_send_enet_packet);
        errorMessages.put(201, R.string.nv_conn_exception_verification_failed);
        errorMessages.put(301, R.string.nv_conn_exception_video_decoder_failed_to_initialize_tip);
        errorMessages.put(401, R.string.nv_conn_exception_audio_recive_failed);
        errorMessages.put(701, R.string.nv_conn_exception_video_recive_failed);
        errorMessages.put(702, R.string.nv_conn_exception_video_recive_failed);
        errorMessages.put(703, R.string.nv_conn_exception_video_recive_timeout);
        errorMessages.put(801, R.string.nv_conn_exception_unable_create_enet_client);
    }

    public static String getErrorMessage(int errorCode) {
        // SparseIntArray.get returns 0 for an unknown code, so 999 gives resId 0 and the method
        // returns an empty string without calling getString. A null context gives the same empty
        // result.
        int resId = errorMessages.get(errorCode);
        return AppInfo.getContext() != null && resId != 0 ? AppInfo.getContext().getResources().getString(resId) : "";
    }
}
