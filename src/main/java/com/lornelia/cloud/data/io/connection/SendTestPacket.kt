/*
 * Builds a little-endian frame of a 2-byte type followed by paylen payload bytes in a reused
 * buffer and passes it to an ENet connection.
 */
package com.lornelia.cloud.data.io.connection

import com.lornelia.base.communication.dlstream.enet.EnetConnection
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

class SendTestPacket(
    var type: Short,
    var paylen: Short,
    var payload: ByteArray
) {

    /** 序列化写入缓冲 */
    val serializationBuffer: ByteBuffer

    init {
        // At most 256 bytes, so paylen must be at most 254.
        serializationBuffer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN)
    }

    @Throws(IOException::class)
    fun write(conn: EnetConnection) {
        // The lock keeps concurrent write calls from interleaving rewind, put and limit on the
        // shared buffer.
        synchronized(serializationBuffer) {
            (serializationBuffer as Buffer).rewind()
            (serializationBuffer as Buffer).limit(serializationBuffer.capacity())

            serializationBuffer.putShort(type)
            // Copies only the first paylen bytes, so paylen must not exceed payload.size.
            serializationBuffer.put(payload, 0, paylen.toInt())

            (serializationBuffer as Buffer).limit(serializationBuffer.position())
            conn.writePacket(serializationBuffer)
        }
    }
}
