/*
 * Runs a framed message channel over GATT. A coroutine started at construction collects
 * notifications from the Rx characteristic and rebuilds messages from numbered blocks. Block 0
 * carries the size, message id and action id, and later blocks carry the rest of the payload.
 * Finished messages go to a replaying shared flow. sendMessage holds a mutex while it frames a
 * query, writes it to Tx in indexed chunks and waits on that flow for the first message with the
 * same id; close cancels the reader.
 */
package com.calveren.inebox.connection.internal

import com.calveren.common.connection.internal.Gatt
import com.calveren.common.connection.internal.PassThroughError
import com.calveren.common.connection.internal.PassThroughMessageActionId
import com.calveren.common.connection.internal.PassThroughMessageId
import kotlinx.coroutines.launch

import java.nio.ByteBuffer
import java.nio.ByteOrder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import timber.log.Timber

@OptIn(ExperimentalPassthroughApi::class)
internal class PassthroughImpl(
    val gatt: Gatt,
    private val serviceDefinition: ServiceDefinition,
    val scope: CoroutineScope,
    val mtu: Int
) : Passthrough {
    init {
        Timber.d("init PassThrought")
    }

    /**
     * Replay lets a reply that is emitted before sendMessage starts collecting still be seen by
     * its first call.
     */
    private val passthroughReceivedMessage = MutableSharedFlow<PassThroughMessage>(replay = 5)

    private val mutex = Mutex()

    /**
     * The reader starts as soon as the object is built; the job is kept so close can cancel it.
     */
    private val job = scope.launch { openReadChannel() }

    private suspend fun openReadChannel() {
        Timber.d("opening PassThrought notif channel")
        // Holds the SpecificData message being rebuilt across notifications, or null when none is
        // in progress.
        var msg: PassThroughMessage.SpecificData? = null
        gatt.notification(serviceDefinition.passthroughRx).collect { buffer ->
            val data = ByteBuffer.wrap(buffer) // tx on box become rx on mobile
            // The first byte of every notification is the block number, and 0 starts a new
            // message.
            when (val blockN = data.get().toUByte()) {
                0.toUByte() -> { // first block of data
                    val slice = data.slice()
                    // A size byte of 0 means a 4-byte size follows. After the rewind, the
                    // big-endian int is read from the zero byte onward, so bytes 00 00 01 2C give
                    // 300.
                    var dataSize = slice.get().toUByte().toInt()
                    if (dataSize == 0) {
                        slice.rewind()
                        dataSize = slice.int
                    }
                    // dataSize include, id byte and actionId byte
                    dataSize -= 2
                    // A size below 2 cannot hold the id and action bytes, so the notification is
                    // dropped.
                    if (dataSize < 0) {
                        Timber.w(Exception("invalid message size $dataSize"))
                        return@collect
                    }
                    val messageId = PassThroughMessageId.fromValue(slice.get())
                    val actionId = PassThroughMessageActionId.fromValue(slice.get())
                    when (actionId) {
                        PassThroughMessageActionId.SPECIFIC_DATA -> {
                            // With dataSize 30 and 17 bytes left in this block, 17 are copied and
                            // 13 remain to be filled by later blocks.
                            val length = minOf(
                                dataSize,
                                slice.remaining()
                            ) // less data than expected is ok but more is not
                            val payLoadPart = ByteArray(length)
                            slice.get(payLoadPart, 0, length)
                            // The buffer is sized to the full payload, so hasRemaining turning
                            // false marks the message as complete; a payload of 0 bytes is emitted
                            // at once.
                            val payload = ByteBuffer.allocate(dataSize).order(ByteOrder.LITTLE_ENDIAN)
                            payload.put(payLoadPart)
                            // msgReceived is the block number expected next, starting at 1.
                            msg = PassThroughMessage.SpecificData(messageId, payload, 1)
                        }

                        // ACK and ERROR messages have no continuation blocks and are emitted
                        // immediately.
                        PassThroughMessageActionId.ACK -> passthroughReceivedMessage.emit(
                            PassThroughMessage.Ack(messageId).also {
                                Timber.v("Received $it")
                            }
                        )

                        PassThroughMessageActionId.ERROR -> {
                            passthroughReceivedMessage.emit(
                                PassThroughMessage.ErrorMessage(
                                    messageId,
                                    PassThroughError.fromValue(slice.get())
                                )
                                .also { Timber.v("Received $it") }
                            )
                        }

                        else -> {
                            error(
                                "unhandled message action $actionId"
                            )
                        }
                    }
                }

                else -> { // block of data 1..n
                    msg?.let {
                        // Blocks must arrive in order 1, 2, 3; a mismatch throws out of collect
                        // and ends the reader coroutine.
                        if (blockN.toInt() != it.msgReceived) error("wrong message number ")
                        val length =
                            minOf(mtu - 1, it.payload.remaining()) // todo revoir taille du mtu
                        val payLoadPart = ByteArray(length)
                        data.get(payLoadPart, 0, length)
                        it.payload.put(payLoadPart)
                        it.msgReceived++
                    } ?: run {
                        // A continuation block with no message in progress is logged and ignored.
                        Timber.w(Exception("missing beginning of message"))
                    }
                }
            }
            msg?.let {
                if (!it.payload.hasRemaining()) {
                    Timber.v("Received $it")
                    // The buffer is rewound so consumers read the payload from position 0.
                    it.payload.rewind()
                    passthroughReceivedMessage.emit(it)
                    msg = null
                }
            }
        }
    }

    override suspend fun sendMessage(
        msg: PassThroughMessage.Query,
        timeout: Long,
        canUseLargerMessagePT: suspend () -> Boolean
    ): PassThroughMessage {
        // The lock keeps one request in flight, so chunks never interleave and the reply wait sees
        // only this request's exchange; time spent waiting for the lock is outside the timeout.
        return mutex.withLock {
            withTimeout(timeout) {
                Timber.v("send message $msg")
                // send over PT descriptor with index in first byte.
                // add the protocol message action identifier
                // first byte of an item received is the item index

                val allData = mutableListOf<Byte>()
                //announce the data size
                val payLoadSize = 2 + msg.payload.size // messageId + action + payload

                // Sizes up to 255 fit in one byte. For 302, the 4-byte int has a zero high byte
                // that serves as the receiver's marker; without larger messages, toByte keeps only
                // the low byte, 46.
                if (payLoadSize <= 0xFF) {
                    allData.add(payLoadSize.toByte())
                } else {
                    if (canUseLargerMessagePT()) {
                        //add 0 so the receiver know he will get a 4 bytes int size
                        // ByteBuffer.array will be only 4 bytes long so add big endian
                        val buffer = ByteBuffer.allocate(4)
                        buffer.putInt(payLoadSize)
                        allData.addAll(buffer.array().toList())
                    } else {
                        allData.add(payLoadSize.toByte())
                    }
                }
                // add the messageId and request Action
                allData.add(msg.id.value)
                allData.add(PassThroughMessageActionId.REQUEST.value)
                // then the payload
                allData.addAll(msg.payload.toList())
                // send over PT descriptor
                passthroughReceivedMessage.resetReplayCache()
                // Each chunk gets its index byte in front, which keeps every write at most mtu
                // bytes.
                allData.chunked(mtu - 1)
                    .forEachIndexed { chunkNumber, chunk ->
                        gatt.write(
                            serviceDefinition.passthroughTx,
                            byteArrayOf(chunkNumber.toByte(), *chunk.toByteArray())
                        )
                    }

                // todo rework if other application reply when no action needed (like get voice state 01)
                passthroughReceivedMessage.first { it.id == msg.id }
            }
        }
    }

    override fun close() {
        // Cancelling the reader stops all further emissions, so later sendMessage calls can only
        // end by timeout.
        job.cancel()
    }
}
