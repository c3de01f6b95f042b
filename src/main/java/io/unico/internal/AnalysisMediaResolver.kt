/*
 * Decides which captured media to upload for a list of analysis results, and keeps companion
 * helpers that rebuild strings from byte tables and decrypt char data. fetchMediaSet walks every
 * result's media, takes each referenced item out of the caller's set, swaps videos for a reduced
 * form chosen by the analysis strategy, stamps the on-device confidence score, and finally appends
 * whatever is left in the set. collectMedia hands its arguments to dispatch and casts what comes
 * back. All companion fields (tables, counters, keys, mask) are shared by every instance, and the
 * two decrypt methods depend on methods resolved by reflection and cached by numeric id.
 */
package io.unico.internal

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import io.unico.liveness.sdk.analysis.entity.Analysis
import io.unico.liveness.sdk.analysis.entity.AnalysisResult
import io.unico.liveness.sdk.analysis.entity.Resolution
import io.unico.liveness.sdk.core.model.OzAbstractMedia
import io.unico.liveness.sdk.customization.OzConfig
import io.unico.liveness.sdk.network.OzForensicsService
import java.lang.reflect.Method

internal class AnalysisMediaResolver(
    private val mediaService: OzForensicsService,
    private val config: OzConfig,
    private val frameQualityMetrics: PreCaptureFramesQualityMetrics,
) {

    /**
     * Packs this instance and the analyses into an argument array and passes them to dispatch,
     * together with fixed integers and this object's identity hash. The cast checks only that the
     * return is a List; element types are not checked.
     */
    private fun collectMedia(analyses: List<Analysis>): List<OzAbstractMedia> {
        return dispatch(
            arrayOf<Any>(this, analyses),
            -748443121,
            748443122,
            System.identityHashCode(this)
        ) as List<OzAbstractMedia>
    }

    // Picks the media to upload for every result according to its size reduction strategy;
    // media that no result refers to are appended unchanged.
    private suspend fun fetchMediaSet(
        results: List<AnalysisResult>,
        uniqueMedia: MutableSet<OzAbstractMedia>
    ): List<OzAbstractMedia> {
        // Collects the media chosen for all results, in result order and then media order within
        // each result.
        val missingMedia = ArrayList<OzAbstractMedia>()
        flowSeed = (flowIndex + 83) % 128
        for (analyses in results) {
            val mediaList = ArrayList<OzAbstractMedia>()
            for (result in analyses.resultMedia) {
                // A result with no analysis gives a null strategy, so none of its media are chosen
                // or removed from uniqueMedia. Those items, if present in the set, are still
                // appended unchanged at the end.
                val strategy = analyses.analysis?.strategy
                var ozMedia: OzAbstractMedia? = if (strategy != null) result.sourceMedia?.ozMedia else null
                if (strategy != null && ozMedia != null) {
                    // Taking the item out of uniqueMedia stops it being appended a second time at
                    // the end. This happens even when the strategy later drops the item. A media
                    // object referenced by two results is removed once but added twice.
                    uniqueMedia.remove(ozMedia)

                    // Only a video whose own resolution is SUCCESS, in a result that is not
                    // FAILED, is reduced. Photos and failed videos keep the original object and
                    // are still added.
                    if ((ozMedia is OzAbstractMedia.OzVideo) && (result.resolution == Resolution.SUCCESS) && (analyses.resolution != Resolution.FAILED)) {
                        ozMedia = when (strategy) {
                            Analysis.SizeReductionStrategy.UPLOAD_ORIGINAL -> ozMedia
                            Analysis.SizeReductionStrategy.UPLOAD_COMPRESSED -> compressVideo(ozMedia)
                            // Falls back to the full video when it has no best shot.
                            Analysis.SizeReductionStrategy.UPLOAD_BEST_SHOT -> ozMedia.bestShotMedia ?: ozMedia
                            // A null here skips both the confidence stamp and the add. With
                            // UPLOAD_NOTHING the video is therefore neither listed nor appended
                            // from uniqueMedia.
                            Analysis.SizeReductionStrategy.UPLOAD_NOTHING -> null
                        }
                    }
                    // The score is set on the object that will be uploaded. For UPLOAD_BEST_SHOT
                    // that is the best-shot media, not the source video.
                    ozMedia?.setOnDeviceConfidenceScore(analyses.confidenceScore)
                }
                if (ozMedia != null) {
                    val counter = flowSeed + 93
                    flowIndex = counter % 128
                    if (counter % 2 != 0) {
                        mediaList.add(ozMedia)
                        throw NullPointerException()
                    }
                    mediaList.add(ozMedia)
                } else {
                    flowIndex = (flowSeed + 77) % 128
                }
            }
            missingMedia += mediaList
        }
        // The selected media come first, followed by set entries that no result with a strategy
        // referred to.
        return missingMedia + uniqueMedia
    }

    internal companion object {

        /**
         * Byte table read by decodeText; obtainMedia replaces it with an empty array.
         */
        private var decodeTable: ByteArray? = null

        private var decodeSeed = 0

        private var runState = 0

        private var keyWords: IntArray? = null

        private var branchCounter = 0

        private var branchParity = 0

        /**
         * Counters rewritten by fetchMediaSet. They are shared across all instances and are kept
         * in 0..127 by the modulo.
         */
        private var flowIndex = 0

        private var flowSeed = 0

        private lateinit var instantModeTag: String

        private var cipherTable: ByteArray? = null

        /**
         * Its low three bits feed the decodeName arguments in decryptXor.
         */
        private var cipherSeed = 0

        /**
         * Kotlin runs this block in declaration order. While initCipherTable runs, the fields
         * declared below it (counters, keys, xorMask) still hold JVM defaults, so moving
         * declarations above or below this block changes what it sees.
         */
        init {
            initCipherTable()
        }

        /**
         * Shared counters that both decrypt methods rewrite on every call.
         */
        private var cipherCounter = 0

        private var cipherParity = 1

        /**
         * Key words for decryptBlocks. teaKey0 and teaKey2 are XORed with a constant and cut to a
         * char inside the round mix. teaKey1 and teaKey3 are passed straight to the reflected
         * round function.
         */
        private var teaKey2: Char = '\u0a28'

        private var teaKey3: Char = '\u9814'

        private var teaKey0: Char = '\u5aa0'

        private var teaKey1: Char = '\u7399'

        /**
         * Combined with a second constant and XORed into every value that decryptXor gets from its
         * reflected call.
         */
        private var xorMask: Long = 5948526203540099972L

        // Rebuilds a string from the byte differences stored in decodeTable.
        @JvmStatic
        private fun decodeText(lengthSeed: Short, offsetSeed: Int, valueSeed: Short): String {
            // Table read position; each later byte consumes one table entry starting here.
            var offset = 4 - offsetSeed * 3
            // The output length is 1 - 3 * lengthSeed, so lengthSeed must be zero or negative. For
            // example, lengthSeed = -2 gives a 7-byte array with lastIndex 6.
            val scaledLength = lengthSeed * 3
            // The first output byte; each next byte is the previous value minus the next table
            // delta.
            var value = 105 - valueSeed
            val table = decodeTable
            val bytes = ByteArray(1 - scaledLength)
            val lastIndex = 0 - scaledLength
            // With a null table, only a one-byte result (lengthSeed 0) returns. Any longer request
            // reaches the table!! below and throws NullPointerException.
            if (table == null) {
                value = -offset + value
                offset++
            }
            var index = 0
            while (true) {
                // toByte keeps only the low 8 bits. ISO-8859-1 then maps each byte to exactly one
                // char.
                bytes[index] = value.toByte()
                if (index == lastIndex) {
                    return String(bytes, 0, bytes.size, Charsets.ISO_8859_1)
                }
                index++
                val delta = table!![offset]
                offset++
                value = -delta + value
            }
        }

        /**
         * Installs an empty table and a seed. After this, decodeText can still return one-byte
         * results, but longer ones index past the empty table.
         */
        @JvmStatic
        fun obtainMedia() {
            decodeTable = ByteArray(0)
            decodeSeed = 123
        }

        /**
         * Never returns. The RuntimeException return type lets a caller write throw rethrow(e).
         */
        @JvmStatic
        private fun rethrow(thrown: Throwable): RuntimeException {
            throw thrown
        }

        // Decrypts the char pairs of the input in 16 rounds each; the round function is resolved by reflection.
        private fun decryptBlocks(s: String?, length: Int, out: Array<Any?>) {
            // A null input reaches chars!! below and throws NullPointerException.
            val chars: CharArray?
            if (s != null) {
                val counter = cipherCounter + 9
                cipherParity = counter % 128
                if (counter % 2 == 0) {
                    s.toCharArray()
                    throw NullPointerException()
                }
                chars = s.toCharArray()
            } else {
                chars = null
            }
            val cursor = BlockCursor()
            // Input is read in char pairs, so an odd-length input throws
            // ArrayIndexOutOfBoundsException at position + 1 on the last pair.
            val result = CharArray(chars!!.size)
            cursor.position = 0
            val block = CharArray(2)
            // The loop ends only when cursor.position reaches the input size. In this method the
            // position is changed only through the reflected call at the end of each block.
            while (cursor.position < chars.size) {
                val position = cursor.position
                block[0] = chars[position]
                block[1] = chars[position + 1]
                // Runs 16 Feistel-style rounds. Each round updates the right half from the left,
                // then the left from the new right, and lowers sum by 40503.
                var sum = 58224
                for (round in 0 until 16) {
                    cipherParity = (cipherCounter + 19) % 128
                    val right = block[1]
                    val left = block[0]
                    val mixedLeft = (left.code + sum) xor
                        ((left.code shl 4) + (teaKey0.code.toLong() xor 0xf4c5ee505377a715uL.toLong()).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val newRight = try {
                        val args = arrayOf<Any?>(right.code, mixedLeft, shiftedLeft, teaKey1.code)
                        // Looks up the round function by id and resolves and caches it only on a
                        // miss. Both halves of the round use the same id.
                        var method = MethodCache.lookup(-891653319)
                        if (method == null) {
                            val nameChar = (ViewConfiguration.getTapTimeout() shr 16).toChar()
                            val zero = PointF.length(0.0f, 0.0f)
                            method = MethodCache.resolve(
                                nameChar,
                                34 - (if (zero > 0.0f) 1 else if (zero == 0.0f) 0 else -1),
                                TextUtils.lastIndexOf("", '0', 0) + 219,
                                2145354849,
                                false,
                                "",
                                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps the callee's exception; rethrowing the cause lets
                        // the round function's own exception reach the caller.
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    val currentLeft = block[0]
                    val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (teaKey2.code.toLong() xor 0xf4c5ee505377a715uL.toLong()).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val newLeft = try {
                        val args = arrayOf<Any?>(currentLeft.code, mixedRight, shiftedRight, teaKey3.code)
                        var method = MethodCache.lookup(-891653319)
                        if (method == null) {
                            val zero = PointF.length(0.0f, 0.0f)
                            method = MethodCache.resolve(
                                (if (zero > 0.0f) 1 else if (zero == 0.0f) 0 else -1).toChar(),
                                Color.alpha(0) + 34,
                                218 - ExpandableListView.getPackedPositionType(0L),
                                2145354849,
                                false,
                                "",
                                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                val target = cursor.position
                // The decrypted pair is written back at the same positions it was read from.
                result[target] = block[0]
                result[target + 1] = block[1]
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = MethodCache.lookup(1808535709)
                    if (method == null) {
                        val nameChar = ExpandableListView.getPackedPositionType(0L).toChar()
                        val nameLength = 35 - TextUtils.getCapsMode("", 0, 0)
                        val nameOffset = 2682 - KeyEvent.getModifierMetaStateMask().toByte()
                        val zero: Byte = 0
                        method = MethodCache.resolve(
                            nameChar, nameLength, nameOffset, -557193275, false,
                            decodeName(10, zero, zero), arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept, so trailing padding in the last pair is
            // dropped. A length larger than the input size throws.
            out[0] = String(result, 0, length)
        }

        // XOR-decodes each char of the input with a key derived through reflected calls.
        private fun decryptXor(s: String?, key: Int, out: Array<Any?>) {
            cipherParity = (cipherCounter + 31) % 128
            val chars: CharArray?
            if (s != null) {
                // A null input reaches chars!! below and throws NullPointerException.
                chars = s.toCharArray()
                cipherCounter = (cipherParity + 111) % 128
            } else {
                chars = null
            }
            val cursor = XorCursor()
            cursor.key = key
            val length = chars!!.size
            // Works in two passes: the first turns each char into a long through the reflected
            // call and the mask, the second narrows each long back to a char.
            val values = LongArray(length)
            cursor.position = 0
            while (cursor.position < chars.size) {
                val index = cursor.position
                cipherCounter = (cipherParity + 83) % 128
                val c = chars[index]
                val value = try {
                    // The cursor, which carries the key, is passed twice along with the char code.
                    val args = arrayOf<Any?>(c.code, cursor, cursor)
                    var method = MethodCache.lookup(863299754)
                    if (method == null) {
                        val nameChar = (TextUtils.indexOf("", '0', 0, 0) + 37213).toChar()
                        val nameLength = KeyEvent.normalizeMetaState(0) + 37
                        val nameOffset = 1828 - ((Process.getThreadPriority(0) + 20) shr 6)
                        val zero: Byte = 0
                        method = MethodCache.resolve(
                            nameChar, nameLength, nameOffset, -2039406606, false,
                            decodeName(zero.toInt(), zero, zero),
                            arrayOf<Class<*>>(Int::class.java, Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Both operands are fixed unless xorMask changes, so every char is XORed with the
                // same 64-bit value.
                values[index] = value xor (xorMask xor 0x3c2233ecafbd4e9aL)
                // Advances the cursor through a reflected call. Loop termination depends on that
                // call moving cursor.position forward.
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = MethodCache.lookup(1669835176)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val nameChar = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                        val nameLength = 33 - Color.blue(0)
                        val nameOffset = KeyEvent.keyCodeFromString("") + 957
                        val seed = (cipherSeed and 7).toByte()
                        val previous = (seed - 1).toByte()
                        method = MethodCache.resolve(
                            nameChar, nameLength, nameOffset, -696099088, false,
                            decodeName(seed.toInt(), previous, previous),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val result = CharArray(length)
            // Resets the shared cursor so the second pass starts again at index 0.
            cursor.position = 0
            while (cursor.position < chars.size) {
                val index = cursor.position
                // toInt().toChar() keeps only the low 16 bits of each value.
                result[index] = values[index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    // Uses the same cached advance method, by the same id, as the first pass.
                    var method = MethodCache.lookup(1669835176)
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val nameChar = (1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar()
                        val nameLength = ExpandableListView.getPackedPositionChild(0L) + 34
                        val nameOffset = Drawable.resolveOpacity(0, 0) + 957
                        val seed = (cipherSeed and 7).toByte()
                        val previous = (seed - 1).toByte()
                        method = MethodCache.resolve(
                            nameChar, nameLength, nameOffset, -696099088, false,
                            decodeName(seed.toInt(), previous, previous),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result)
        }
    }

}
