/*
 * Maps numeric connection error codes to localized messages. A static table, built once at class
 * initialization, links each code to a string resource ID looked up by name. getExceptionMsg turns
 * a code into text using the application context. Several codes share a message, for example 701
 * and 702, and 101 and 801.
 */
package com.evvovia.games.communication.dlstream;

import android.util.SparseIntArray;

import app.resources.ResourceIds;

import com.evvovia.base.components.AppInfo;
import com.lornelia.gamestream.core.bean.INoProguard;

public class NvExceptionMsgHelper implements INoProguard {
    /**
     * This is declared before the static block so it is constructed before the block fills it,
     * because Java runs static initializers in textual order.
     */
    private static final SparseIntArray mExceptionCodes = new SparseIntArray();

    public static String getExceptionMsg(int code) {
        // SparseIntArray.get returns 0 for an unmapped code, and 0 is treated as no resource. An
        // unknown code or a null context therefore gives an empty string.
        int resId = mExceptionCodes.get(code);
        return AppInfo.getContext() != null && resId != 0 ? AppInfo.getContext().getResources().getString(resId) : "";
    }

    static {
        // Resource IDs are resolved by name when the class is first initialized, using whatever
        // AppInfo.getContext() returns at that moment. The results are kept for the life of the
        // class.
        mExceptionCodes.put(101, ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_unable_create_enet_client"));
        mExceptionCodes.put(102, ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_unable_to_connection_udp_port"));
        mExceptionCodes.put(103, ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_enet_connection_failed"));
        mExceptionCodes.put(104, ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_receive_enet_packet_too_large"));
        mExceptionCodes.put(105, ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_failed_to_recieve_enet_packet"));
        mExceptionCodes.put(106, ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_failed_to_send_enet_packet"));
        mExceptionCodes.put(201, ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_verification_failed"));
        mExceptionCodes.put(301, ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_video_decoder_failed_to_initialize_tip"));
        mExceptionCodes.put(401, ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_audio_recive_failed"));
        mExceptionCodes.put(701, ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_video_recive_failed"));
        mExceptionCodes.put(702, ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_video_recive_failed"));
        mExceptionCodes.put(703, ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_video_recive_timeout"));
        mExceptionCodes.put(801, ResourceIds.getStringId(AppInfo.getContext(), "nv_conn_exception_unable_create_enet_client"));
    }
}
