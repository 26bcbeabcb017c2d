/*
 * An IOException that carries a numeric error code and a message chosen from that code. The
 * three-argument constructor replaces the caller's message with a localized string resource for a
 * fixed set of codes when AppInfo holds a live Context, otherwise uses "Code: " plus the number.
 * In develop mode it then appends the extra text. The other two constructors delegate to it with
 * empty strings.
 */
package com.lornelia.base.net.connection.exception;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.gamestream.core.R;

import java.io.IOException;

public class ConnectionException extends IOException {
    /**
     * Not tested by the constructor's lookup, so with a context present it keeps the caller's
     * message.
     */
    public static final int ERROR_UNKNOWN = 0x386;

    /**
     * 一般性错误
     */
    public static final int ERROR_GENERAL = 100;
    /**
     * 无法创建安卓客户端
     */
    public static final int ERROR_CREATE_ENET_CLIENT = 101;
    /**
     * 未能连接到主机的 UDP 端口
     */
    public static final int ERROR_UDP_PORT_FAILED = 102;
    /**
     * ENET协议连接失败
     */
    public static final int ERROR_ENET_CONNECT_FAILED = 103;
    /**
     * 收到了过大的 ENET 数据包
     */
    public static final int ERROR_PACKET_TOO_LARGE = 104;
    /**
     * 无法接收 ENET 数据包
     */
    public static final int ERROR_RECEIVE_FAILED=105;
    /**
     * 无法发送 ENET 数据包
     */
    public static final int ERROR_SEND_FAILED=106;
    /**
     * 无法连接到主机的 UDP 端口
     */
    public static final int ERROR_UDP_PORT_UNREACHABLE=107;

    /**
     * 主机验证失败
     */
    public static final int ERROR_VERIFICATION_FAILED = 201;

    /**
     * 视频解码初始化失败
     */
    public static final int ERROR_VIDEO_DECODER_INIT=301;

    /**
     * 音频数据报接收失败，请检查客户端到服务器的 UDP 连通性
     */
    public static final int ERROR_AUDIO_RECEIVE_FAILED = 401;
    /**
     * 音频服务器拒绝连接
     */
    public static final int ERROR_AUDIO_OTHER = 402;
    /**
     * 无法与服务器通信
     */
    public static final int ERROR_REQUEST_REJECTED = 501;
    /**
     * 服务器资源使用率太高，请稍后重试
     */
    public static final int ERROR_SERVER_BUSY = 502;
    /**
     * 连接服务器失败
     */
    public static final int ERROR_SERVER_UNAVAILABLE = 503;
    /**
     * 无法连接主机
     */
    public static final int ERROR_HOST_CONNECTION_FAILED = 504;

    /**
     * 启动流失败
     */
    public static final int ERROR_STREAM_OTHER=601;

    /**
     * 视频数据报接收失败，请检查客户端到服务器的 UDP 连通性
     */
    public static final int ERROR_VIDEO_RECEIVE_FAILED=701;
    /**
     * 视频流丢失太多数据包,请检查客户端到服务器的 UDP 连通性
     */
    public static final int ERROR_VIDEO_PACKET_LOST=702;
    /**
     * 视频流超时,请检查客户端到服务器的 UDP 连通性
     */
    public static final int ERROR_VIDEO_RECEIVE_TIMEOUT=703;

    /**
     * ENET连接线程启动失败
     */
    public static final int ERROR_ENET_CLIENT_SETUP=801;
    /**
     * 网络不可用
     */
    public static final int ERROR_NETWORK_UNAVAILABLE=802;
    /**
     * 无法连接服务器
     */
    public static final int ERROR_SERVER_NOT_REACHABLE=803;

    /**
     * 内部错误
     */
    public static final int ERROR_INTERNAL = 901;



    /**
     * Kept here rather than passed to IOException; getMessage is overridden to return it, so it is
     * also what Throwable's toString shows.
     */
    private int errorCode;
    private String message;

    /**
     * The message starts empty, so with a context and a code outside the lookup the message stays
     * empty; without a context it becomes "Code: " and the number.
     */
    public ConnectionException(int errorCode) {
        this("", errorCode, "");
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    /**
     * Returns this class's field rather than Throwable's own detail message.
     */
    public String getMessage(){
        return message;
    }

    public ConnectionException(String msg, int errCode) {
        this(msg, errCode, "");
    }
    public ConnectionException(String msg, int errCode, String ext) {
        this.message = msg;
        this.errorCode = errCode;
        // Only the codes tested below get a resource string; others such as 100, 402, 501 or 901
        // keep msg unchanged. For example, code 102 gives the UDP-port string, and so does 107.
        if (AppInfo.getContext() != null) {
            if (ERROR_CREATE_ENET_CLIENT == errCode) {
                this.message = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_unable_create_enet_client);
            } else if (ERROR_UDP_PORT_FAILED == errCode) {
                this.message = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_unable_to_connection_udp_port);
            } else if (ERROR_UDP_PORT_UNREACHABLE == errCode) {
                this.message = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_unable_to_connection_udp_port);
            } else if (ERROR_ENET_CONNECT_FAILED == errCode) {
                this.message = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_enet_connection_failed);
            } else if (ERROR_PACKET_TOO_LARGE == errCode) {
                this.message = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_receive_enet_packet_too_large);
            } else if (ERROR_RECEIVE_FAILED == errCode) {
                this.message = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_failed_to_recieve_enet_packet);
            } else if (ERROR_SEND_FAILED == errCode) {
                this.message = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_failed_to_send_enet_packet);
            } else if (ERROR_VERIFICATION_FAILED == errCode) {
                this.message = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_verification_failed);
            } else if (ERROR_VIDEO_DECODER_INIT == errCode) {
                this.message = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_video_decoder_failed_to_initialize_tip);
            } else if(ERROR_AUDIO_RECEIVE_FAILED == errCode){
                this.message = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_audio_recive_failed);
            }else if(ERROR_VIDEO_RECEIVE_FAILED == errCode){
                this.message = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_video_recive_failed);
            }else if(ERROR_VIDEO_RECEIVE_TIMEOUT == errCode){
                this.message = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_video_recive_timeout);
            }else if(ERROR_ENET_CLIENT_SETUP == errCode){
                // 801 and 504 both reuse the create-client string that 101 uses.
                this.message = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_unable_create_enet_client);
            }else if(ERROR_HOST_CONNECTION_FAILED == errCode){
                this.message = AppInfo.getContext().getResources().getString(R.string.nv_conn_exception_unable_create_enet_client);
            }
        } else {
            // Without a context any caller message is dropped: new ConnectionException("timeout",
            // 703) yields "Code: 703".
            this.message = "Code: " + errCode;
        }

        // ext is appended with no separator and only when the develop flag is true at
        // construction; for example "Code: 703" with ext " (x)" becomes "Code: 703 (x)".
        if (AppInfo.isDevelopMode()) {
            if (!TextUtils.isEmpty(ext)) {
                this.message += ext;
            }
        }
    }

}
