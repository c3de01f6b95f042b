/*
 * Turns a numeric upload progress value into an UploadingMedia status and hands it to the
 * callback. The status carries the media, its number, the size of the media list and the current
 * total from the shared IntRef. invoke casts its argument to Number and calls reportUpload,
 * stepping the companion's flow counters modulo 128 around the call. The companion also holds
 * decrypt, a decoder that works on char pairs over 16 rounds with fixed keys and cached helpers.
 * reportValue combines two longs and boxes the result through a method named by decrypt's output.
 * It then passes the value to a ValueRegistry setter whose name memberName builds.
 */
package io.unico.liveness.sdk.network

import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.widget.ExpandableListView
import io.unico.internal.MethodCache
import io.unico.internal.PairCipherState
import io.unico.internal.ValueRegistry
import io.unico.liveness.sdk.analysis.AnalysisRequest
import io.unico.liveness.sdk.core.model.OzAbstractMedia
import java.lang.reflect.Method
import kotlin.Unit
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.sign

/** Reports upload progress of a single media as an [AnalysisRequest.AnalysisStatus.UploadingMedia] status. */
internal class UploadingMediaProgressLambda(
    private val callback: (AnalysisRequest.AnalysisStatus) -> Unit,
    private val media: OzAbstractMedia,
    private val number: Int,
    private val mediaList: List<OzAbstractMedia>,
    private val totalBytes: Ref.IntRef,
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    /**
     * totalBytes is read at call time, so changes made to the IntRef between calls show up in
     * later reports.
     */
    fun reportUpload(uploaded: Int) {
        callback(
            AnalysisRequest.AnalysisStatus.UploadingMedia(
                media,
                number,
                mediaList.size,
                totalBytes.element,
                uploaded,
            )
        )
        val step = flowTick + 75
        flowTock = step % 128
        if (step % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    /**
     * A non-Number argument makes the cast throw ClassCastException. toInt truncates fractional
     * values.
     */
    override fun invoke(p1: Any?) {
        flowTick = (flowTock + 1) % 128
        reportUpload((p1 as Number).toInt())
        val step = flowTick + 55
        flowTock = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    companion object {
        /**
         * Read by memberName; symbolTable is read by methodName.
         */
        private var nameTable: ByteArray? = null
        private var nameTableSeed = 0
        private var symbolTable: ByteArray? = null
        private var symbolTableSeed = 0

        /**
         * Companion initializers run in textual order. The symbol table comes first, then the
         * cipher counters, then the name table, then the flow counters and keys.
         */
        init {
            initSymbolTable()
        }

        private var cipherTick = 0
        private var cipherTock = 1

        init {
            initNameTable()
        }

        private var flowTick = 0
        private var flowTock = 1
        /**
         * Fixed round keys for decrypt. Each mix key is XORed with a 64-bit constant and narrowed
         * to a char before it is added; the round keys go to the helper unchanged.
         */
        private var rightMixKey = '\u66a7'
        private var rightRoundKey = '\u3c2c'
        private var leftMixKey = '\ued26'
        private var leftRoundKey = '\u889b'

        /** Decodes an obfuscated string in character pairs through reflectively resolved helpers. */
        private fun decrypt(text: String?, length: Int, out: Array<Any?>) {
            // The parity of cipherTock+77 decides whether decoding goes ahead.
            val step = cipherTock + 77
            cipherTick = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            val chars: CharArray?
            if (text != null) {
                chars = text.toCharArray()
                cipherTock = (cipherTick + 73) % 128
            } else {
                chars = null
            }
            val state = PairCipherState()
            // A null text throws NullPointerException here. Input is consumed two chars at a time,
            // so an odd length makes chars[index + 1] run past the end.
            val decoded = CharArray(chars!!.size)
            state.index = 0
            val pair = CharArray(2)
            val intType = Int::class.javaPrimitiveType
            // The loop never increments state.index itself. It advances only through the helper
            // invoked with state after each pair.
            while (state.index < chars.size) {
                val index = state.index
                pair[0] = chars[index]
                pair[1] = chars[index + 1]
                // sum starts at 58224 and drops by 40503 each round. It is 17721 after round one
                // and 58224 - 16*40503 = -589824 after all 16 rounds.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    cipherTick = (cipherTock + 93) % 128
                    val right = pair[1]
                    val left = pair[0]
                    // The mix has the shape (v + sum) xor ((v shl 4) + key). The helper receives
                    // this mix, v ushr 5 and leftRoundKey with the right half, and returns the new
                    // right half.
                    val leftMix = (left.code + sum) xor
                        ((left.code shl 4) + (leftMixKey.code.toLong() xor 0xf4c5ee505377a715uL.toLong()).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    val leftKey = leftRoundKey
                    val newRight = try {
                        var method: Any? = MethodCache.find(-891653319)
                        if (method == null) {
                            val tag = (Color.rgb(0, 0, 0) + 16777216).toChar()
                            val size = TextUtils.getOffsetAfter("", 0) + 34
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            method = MethodCache.load(
                                tag, size,
                                218 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                2145354849, false, "",
                                arrayOf(intType, intType, intType, intType),
                            )
                        }
                        (method as Method).invoke(null, right.code, leftMix, leftShift, leftKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[1] = newRight
                    // The left update uses the right half computed in this same round, so the two
                    // helper calls must stay in this order.
                    val nextLeft = pair[0]
                    val rightMix = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (rightMixKey.code.toLong() xor 0xf4c5ee505377a715uL.toLong()).toInt().toChar().code)
                    val rightShift = newRight.code ushr 5
                    val rightKey = rightRoundKey
                    val newLeft = try {
                        var method: Any? = MethodCache.find(-891653319)
                        if (method == null) {
                            val tag = (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                            val elapsed = SystemClock.elapsedRealtime()
                            method = MethodCache.load(
                                tag,
                                elapsed.sign + 33,
                                Color.rgb(0, 0, 0) + 16777434,
                                2145354849, false, "",
                                arrayOf(intType, intType, intType, intType),
                            )
                        }
                        (method as Method).invoke(null, nextLeft.code, rightMix, rightShift, rightKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = newLeft
                    sum -= 40503
                    round++
                }
                // Both halves are written back at the positions they were read from, before the
                // helper moves state on.
                val position = state.index
                decoded[position] = pair[0]
                decoded[position + 1] = pair[1]
                try {
                    var method: Any? = MethodCache.find(1808535709)
                    if (method == null) {
                        val tag = View.resolveSize(0, 0).toChar()
                        val size = View.MeasureSpec.getMode(0) + 35
                        val offset = 2683 - ExpandableListView.getPackedPositionGroup(0L)
                        val zero: Byte = 0
                        method = MethodCache.load(
                            tag, size, offset, -557193275, false,
                            methodName(zero.toShort(), zero, zero.toInt()),
                            arrayOf(Any::class.java, Any::class.java),
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept. A length larger than the input throws
            // IndexOutOfBoundsException.
            out[0] = String(decoded, 0, length)
        }

        /**
         * The result keeps value's low 32 bits and XORs high into the upper half. For example,
         * value 5 with high 1 gives 0x100000005.
         */
        private fun reportValue(value: Long, high: Long) {
            val combined = value xor (high shl 32)
            // Reads a static field of ValueRegistry by name. The object read becomes the receiver
            // of the setter call below.
            val registry = ValueRegistry::class.java.getField("getAnalyses").get(null)
            flowTock = (flowTick + 3) % 128
            try {
                val size = 7 - Color.green(0)
                val nameOut = arrayOfNulls<Any>(1)
                decrypt("", size, nameOut)
                // Looks up a public static method on java.lang.Long that takes a primitive long,
                // named by decrypt's output, and uses it to box combined.
                val factory = Long::class.javaObjectType.getMethod(
                    (nameOut[0] as String).intern(),
                    Long::class.javaPrimitiveType,
                )
                factory.isAccessible = true
                val boxed = factory.invoke(null, combined)
                // An index into the name table supplies both inputs to memberName, which writes
                // the setter's name into memberOut.
                val first = (nameTable!![10] - 1).toByte()
                val second = first
                val memberOut = arrayOfNulls<Any>(1)
                memberName(first.toInt(), second.toInt(), second.toShort(), memberOut)
                val setter = ValueRegistry::class.java.getDeclaredMethod(
                    memberOut[0] as String,
                    Int::class.javaPrimitiveType,
                    Long::class.javaObjectType,
                )
                setter.isAccessible = true
                // The setter takes an int key and a boxed Long. Here it gets the fixed key 203 and
                // the boxed value.
                setter.invoke(registry, 203, boxed)
            } catch (e: Throwable) {
                // Reflective failures are unwrapped so that the underlying exception propagates.
                throw e.cause ?: e
            }
            flowTock = (flowTick + 53) % 128
        }

        /**
         * Builds an ISO-8859-1 string of length*4 + 1 bytes from symbolTable. The first byte is
         * base*4 + 99, plus position when the table is null. Each later byte adds the next table
         * entry to the running value.
         */
        private fun methodName(offset: Short, base: Byte, length: Int): String {
            val last = length * 4
            var value = base * 4 + 99
            var position = 4 - offset * 3
            val table = symbolTable
            val bytes = ByteArray(last + 1)
            var index = -1
            if (table == null) {
                value += position++
            }
            while (true) {
                index++
                bytes[index] = value.toByte()
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val next = table!![position]
                position++
                value += next
            }
        }

        /**
         * Writes into out[0] an ISO-8859-1 string of length*2 + 11 bytes from nameTable. The first
         * byte is 103 - base*4, lowered by size + 7 when the table is null. Each later byte
         * subtracts the next table entry and then 7.
         */
        private fun memberName(length: Int, base: Int, offset: Short, out: Array<Any?>) {
            var value = 103 - base * 4
            val size = length * 2 + 11
            val table = nameTable
            var position = 3 - offset * 4
            val bytes = ByteArray(size)
            var index = 0
            if (table == null) {
                value = value + -size - 7
            }
            while (true) {
                bytes[index] = value.toByte()
                position++
                if (++index == size) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                value = value + -table!![position] - 7
            }
        }

        /**
         * Leaves the name table empty but non-null, so any indexed read of it throws
         * ArrayIndexOutOfBoundsException.
         */
        fun initNameTable() {
            nameTable = byteArrayOf()
            nameTableSeed = 171
        }

        /**
         * Leaves the symbol table empty but non-null, so methodName skips its null branch.
         */
        fun initSymbolTable() {
            symbolTable = byteArrayOf()
            symbolTableSeed = 126
        }
    }
}
