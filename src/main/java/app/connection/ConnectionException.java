/*
 * Turns a numeric connection error code into an IOException whose message comes from the app's
 * string resources when an app context exists. Every constructor ends in the three-argument one.
 * That constructor stores the code and, for the codes it maps, replaces the caller's message with
 * a looked-up string. With no context it sets the message to "Code: N" instead, and in either case
 * it may then append a detail. getErrorCode and getMessage read back the stored fields, and the
 * superclass message is never set.
 */
package app.connection;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;

import java.io.IOException;

import app.resources.ResourceIds;

/**
 * The constructor maps fewer codes than are declared here; an unmapped code with a context keeps
 * whatever message was passed in.
 */
public class ConnectionException extends IOException {
    public static final int ERROR_CODE_100 = 100;
    public static final int ERROR_CODE_101 = 101;     // unable to create enet client
    public static final int ERROR_CODE_102 = 102;     // unable to connect to udp port
    public static final int ERROR_CODE_103 = 103;
    public static final int ERROR_CODE_104 = 104;
    public static final int ERROR_CODE_105 = 105;
    public static final int ERROR_CODE_106 = 106;
    public static final int ERROR_CODE_107 = 107;
    public static final int ERROR_CODE_201 = 201;   //Verification failed
    public static final int ERROR_CODE_301 = 301;
    public static final int ERROR_CODE_401 = 401;
    public static final int ERROR_CODE_402 = 402;
    public static final int ERROR_CODE_501 = 501;
    public static final int ERROR_CODE_502 = 502;
    public static final int ERROR_CODE_503 = 503;
    public static final int ERROR_CODE_504 = 504;
    public static final int ERROR_CODE_601 = 601;
    public static final int ERROR_CODE_701 = 701;
    public static final int ERROR_CODE_702 = 702;
    public static final int ERROR_CODE_703 = 703;
    public static final int ERROR_CODE_801 = 801;
    public static final int ERROR_CODE_802 = 802;
    public static final int ERROR_CODE_803 = 803;
    public static final int ERROR_CODE_901 = 901;
    public static final int ERROR_CODE_902 = 902;
    public static final int ERROR_CODE_1001 = 1001;
    public static final int ERROR_CODE_1002 = 1002;
    public static final int ERROR_CODE_1003 = 1003;
    public static final int ERROR_CODE_1004 = 1004;
    public static final int ERROR_CODE_1005 = 1005;
    public static final int ERROR_CODE_1006 = 1006;
    public static final int ERROR_CODE_1007 = 1007;
    public static final int ERROR_CODE_1008 = 1008;
    public static final int ERROR_CODE_1009 = 1009;
    public static final int ERROR_CODE_1010 = 1010;
    public static final int ERROR_CODE_1011 = 1011;
    public static final int ERROR_CODE_1012 = 1012;
    public static final int ERROR_CODE_1013 = 1013;
    public static final int ERROR_CODE_1014 = 1014;
    public static final int ERROR_CODE_1015 = 1015;
    public static final int ERROR_CODE_1016 = 1016;
    public static final int ERROR_CODE_2000 = 2000;
    /**
     * Shadows Throwable's message, since no super constructor receives it; getMessage, and through
     * it toString, read this field instead.
     */
    private String message;
    private int errorCode;

    /**
     * Passes an empty message, so with a context and an unmapped code such as 100, getMessage
     * returns an empty string.
     */
    public ConnectionException(int errorCode) {
        this("", errorCode,"");
    }

    /**
     * Returns the code exactly as given, whether or not it has a mapped message.
     */
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public ConnectionException(String message, int errorCode) {
        this(message, errorCode,"");
    }

    /**
     * The code lookup runs first and the detail is appended last, so the detail goes onto the
     * resolved text. Example: code 201 with a context, develop mode on and detail ": x" gives the
     * verification-failed resource text followed directly by ": x", with no separator added.
     */
    public ConnectionException(String message, int errorCode, String detail) {
        this.message = message;
        this.errorCode = errorCode;
        // Each branch resolves a resource id by name through ResourceIds.getStringId and then
        // loads that string; the chain stops at the first matching code.
        if (AppInfo.getContext() != null) {
            if (ERROR_CODE_101 == errorCode) {
                this.message = AppInfo.getContext().getResources().getString(ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_unable_create_enet_client"));
            } else if (ERROR_CODE_102 == errorCode) {
                this.message = AppInfo.getContext().getResources().getString(ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_unable_to_connection_udp_port"));
            } else if (ERROR_CODE_107 == errorCode) {
                // Code 107 shares the text used for 102.
                this.message = AppInfo.getContext().getResources().getString(ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_unable_to_connection_udp_port"));
            } else if (ERROR_CODE_103 == errorCode) {
                this.message = AppInfo.getContext().getResources().getString(ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_enet_connection_failed"));
            } else if (ERROR_CODE_104 == errorCode) {
                this.message = AppInfo.getContext().getResources().getString(ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_receive_enet_packet_too_large"));
            } else if (ERROR_CODE_105 == errorCode) {
                this.message = AppInfo.getContext().getResources().getString(ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_failed_to_recieve_enet_packet"));
            } else if (ERROR_CODE_106 == errorCode) {
                this.message = AppInfo.getContext().getResources().getString(ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_failed_to_send_enet_packet"));
            } else if (ERROR_CODE_201 == errorCode) {
                this.message = AppInfo.getContext().getResources().getString(ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_verification_failed"));
            } else if (ERROR_CODE_301 == errorCode) {
                this.message = AppInfo.getContext().getResources().getString(ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_video_decoder_failed_to_initialize_tip"));
            } else if (ERROR_CODE_401 == errorCode) {
                this.message = AppInfo.getContext().getResources().getString(ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_audio_recive_failed"));
            } else if (ERROR_CODE_701 == errorCode) {
                this.message = AppInfo.getContext().getResources().getString(ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_video_recive_failed"));
            } else if (ERROR_CODE_703 == errorCode) {
                this.message = AppInfo.getContext().getResources().getString(ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_video_recive_timeout"));
            } else if (ERROR_CODE_801 == errorCode) {
                // Code 801 here and 504 below share the text used for 101.
                this.message = AppInfo.getContext().getResources().getString(ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_unable_create_enet_client"));
            } else if (ERROR_CODE_504 == errorCode) {
                this.message = AppInfo.getContext().getResources().getString(ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_unable_create_enet_client"));
            }
        } else {
            // Without a context the passed message is dropped for every code; for example, code
            // 105 gives "Code: 105".
            this.message = "Code: " + errorCode;
        }
        // TextUtils.isEmpty treats null and "" alike, so the "" detail passed by the shorter
        // constructors never gets appended.
        if (AppInfo.isDevelopMode() && !TextUtils.isEmpty(detail)) {
            this.message = this.message + detail;
        }
    }
}
