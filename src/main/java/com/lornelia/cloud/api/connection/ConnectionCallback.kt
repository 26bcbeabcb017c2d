package com.lornelia.cloud.api.connection

/**
 * Hands a connection step the server's answer it works on (for the stream launch: the
 * ServerConnectionRes of server_confirm or server_connection).
 */
interface ConnectionCallback<T> {
    fun getResult(): T?
}
