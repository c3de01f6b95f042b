/*
 * Holds the dependencies of an analysis run and, in its companion, decodes a string at class load
 * and routes calls to the runner's operations by a computed selector. The decoding in decodeBlocks
 * and decodeChars is a pipeline: input ints or chars are transformed step by step, and each step
 * calls a static method that MethodCache finds or loads and that is then invoked reflectively.
 * dispatch turns three int keys into a small selector. Selector 1 flattens the media of a list of
 * analyses into source media, and selector 2 runs analyses as a suspend call bounded by a timeout.
 * The other selectors go to the alternate, timeout-forwarding and fallback routes. Plain static
 * counters in the companion are updated along every path, and their parity picks between branches.
 */
package io.unico.internal

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import io.unico.liveness.sdk.analysis.entity.Analysis
import io.unico.liveness.sdk.analysis.entity.SourceMedia
import io.unico.liveness.sdk.core.model.OzAbstractMedia
import io.unico.liveness.sdk.customization.OzConfig
import io.unico.liveness.sdk.network.OzForensicsService
import io.unico.liveness.sdk.network.model.AnalysesRequest
import io.unico.liveness.sdk.network.model.AnalysesResponse
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

/**
 * Every dependency is private. Static code reaches the runner through an AnalysisRunner passed in
 * args[0], calling statusListener, sourceMediaOf, extraSourceMediaOf and runAnalyses on it.
 */
class AnalysisRunner(
    private val service: OzForensicsService,
    private val statusListener: StatusListener,
    private val analyzer: MediaAnalyzer,
    private val config: OzConfig,
    private val scope: CoroutineScope,
    private val sdkMetadata: SdkMetadata,
) {

    // Builds the per-analysis requests for a folder, sends them, and pairs each
    // analysis with its matching response.
    private fun buildDocumentPhotos(
        media: OzAbstractMedia
    ): List<OzAbstractMedia.OzDocumentPhoto> {
        val photos: OzAbstractMedia.OzDocumentPhoto? = if (config.sendLosslessFrame) {
            val step = flowSeed + 17
            flowState = step % 128
            if (step % 2 == 0) {
                media.losslessFramePath
                throw NullPointerException()
            }
            if (media.losslessFramePath != null) {
                val photo = OzAbstractMedia.OzDocumentPhoto(null, media.losslessFramePath!!)
                flowState = (flowSeed + 25) % 128
                photo
            } else {
                null
            }
        } else {
            null
        }
        val list = listOfNotNull(photos)
        val step = flowState + 115
        flowSeed = step % 128
        if (step % 2 != 0) {
            return list
        }
        return list
    }

    private suspend fun requestAnalyses(
        analyses: List<Analysis>,
        analysesId: String,
        mediaSet: List<SourceMedia>
    ): Map<String?, Analysis> {
        val responses: List<AnalysesResponse> = service.addFolderAnalyzesInternal(
            analysesId,
            AnalysesRequest(
                analyses.mapIndexed { index, analysis ->
                    flowState = (flowSeed + 107) % 128
                    val analysisType = analysis.type.name
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val keyHolder = arrayOfNulls<Any>(1)
                    decodeChars(
                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 4,
                        true,
                        (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1) + 4,
                        "",
                        266 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        keyHolder
                    )
                    AnalysesRequest.AnalyseRequest(
                        analysisType,
                        mapOf(
                            (keyHolder[0] as String).intern() to index,
                        ),
                        mediaSet.filter { analysis.mediaList.contains(it.ozMedia) }
                            .mapNotNull { media ->
                                val mediaId = media.mediaId
                                if (mediaId != null) {
                                    val step = flowState + 19
                                    flowSeed = step % 128
                                    if (step % 2 != 0) {
                                        throw NullPointerException()
                                    }
                                }
                                flowSeed = (flowState + 37) % 128
                                mediaId
                            },
                        analysis.params,
                    )
                },
            ),
        )
        return analyses.mapIndexed { index, analysis ->
            analysis to (responses.firstOrNull { response ->
                val metaData = response.metaData
                if (metaData != null) {
                    val floatValue = TypedValue.complexToFloat(0)
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val keyHolder = arrayOfNulls<Any>(1)
                    decodeChars(
                        ImageFormat.getBitsPerPixel(0) + 5,
                        true,
                        5 - (if (floatValue > 0.0f) 1 else if (floatValue == 0.0f) 0 else -1),
                        "",
                        (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 265,
                        keyHolder
                    )
                    metaData[(keyHolder[0] as String).intern()] == index
                } else {
                    false
                }
            } ?: responses.getOrNull(index))
        }.associate { (analysis, response) -> response?.analyseId to analysis }
    }

    companion object {
        private var stringKey: Int = 0
        private var stringKeyTable: IntArray? = null
        private var flowSeed: Int = 0
        private var flowState: Int = 0

        @JvmStatic
        fun initStringKeys() {
            stringKey = -275074554
            stringKeyTable = intArrayOf()
        }

        /**
         * Filled by initNameTable, which the init block calls before any other companion step
         * runs.
         */
        private var nameTable: ByteArray? = null
        private const val NAME_TABLE_OFFSET: Int = 0
        /**
         * Passed as the second int argument to the per-character transform that decodeChars
         * invokes reflectively.
         */
        private var charKey: Int = 0
        /**
         * Must be non-null before decodeBlocks runs, because keyCount comes from keys!!. It must
         * also hold at least 18 entries: the 16 rounds read indexes 0 to 15, and the final step
         * reads 16 and 17.
         */
        private var blockKeys: IntArray? = null
        /**
         * Each update adds a constant and reduces modulo 128, so these counters stay in 0..127. In
         * decodeBlocks, the parity of the sum picks which branch runs.
         */
        private var decodeGuard: Int = 0
        private var decodeGuardNext: Int = 0
        /**
         * Same modulo-128 scheme as decodeGuard, updated by statusListenerOf, dispatch and
         * runAnalysesWithTimeout.
         */
        private var guardCounter: Int = 0
        private var guardCounterNext: Int = 0

        /**
         * Assigned exactly once, at the end of class initialization, from the output of
         * decodeBlocks.
         */
        private val decodedText: String

        /**
         * Order matters here: the name table and the keys must exist before decodeBlocks reads
         * blockKeys and charKey. The counters are reset first so that every class load starts from
         * the same values.
         */
        init {
            initNameTable()
            decodeGuard = 0
            decodeGuardNext = 1
            guardCounter = 0
            guardCounterNext = 1
            // Must run before decodeBlocks, which reads blockKeys through keys!! and fails with a
            // NullPointerException if they are absent.
            initKeys()
            val data = intArrayOf(-1434438533, 1696676989, -1795945595, -534084123, 833476122, 1991990583, -2013805942, 296935445)
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            // The result is 16 minus the sign of the timeout: 15 when the timeout is positive, 16
            // when it is zero, 17 when it is negative. decodeBlocks builds 8 * 2 = 16 chars and
            // keeps the first length of them, so only 15 or 16 fit.
            val length = 16 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
            val result = arrayOfNulls<Any>(1)
            decodeBlocks(data, length, result)
            // Interning means equal strings built elsewhere share this one pooled instance.
            decodedText = (result[0] as String).intern()
            guardCounter = (guardCounterNext + 43) % 128
        }

        @JvmStatic
        fun statusListenerOf(metadata: AnalysisRunner): StatusListener {
            // Gives static code access to the private statusListener. The counter arithmetic
            // around the read never changes which listener is returned.
            val current = guardCounter
            guardCounterNext = (current + 83) % 128
            val listener = metadata.statusListener
            val next = current + 91
            guardCounterNext = next % 128
            if (next % 2 == 0) {
                val unused = 84 / 0
            }
            return listener
        }

        // Decodes a string char by char, then optionally rotates it by the shift and reverses it.
        private fun decodeChars(shift: Int, reverse: Boolean, length: Int, encoded: String?, offset: Int, out: Array<Any?>) {
            // A null encoded string only works when length is 0: the loop then finishes at once
            // and yields an empty string, and otherwise input!! throws.
            val input = encoded?.toCharArray()
            // The state object carries the index, the current char and the shift. It is handed to
            // a reflected helper, which reads and updates it between steps.
            val state = CharDecodeState()
            var decoded = CharArray(length)
            state.index = 0
            while (true) {
                val index = state.index
                // After every position is filled, post-processing runs in a fixed order: rotate
                // first, then reverse, then build the string.
                if (index >= length) {
                    if (shift > 0) {
                        state.shift = shift
                        val copy = CharArray(length)
                        System.arraycopy(decoded, 0, copy, 0, length)
                        val headShift = state.shift
                        // These two copies rotate left by shift. With length 5, shift 2 and
                        // "abcde", the first copy puts "ab" at the end and the second puts "cde"
                        // at the front, giving "cdeab". A shift larger than length makes arraycopy
                        // throw.
                        System.arraycopy(copy, 0, decoded, length - headShift, headShift)
                        val tailShift = state.shift
                        System.arraycopy(copy, tailShift, decoded, 0, length - tailShift)
                    }
                    // The reversal runs after the rotation, so "cdeab" becomes "baedc".
                    if (reverse) {
                        decodeGuardNext = (decodeGuard + 53) % 128
                        val reversed = CharArray(length)
                        state.index = 0
                        while (true) {
                            val position = state.index
                            if (position >= length) {
                                decoded = reversed
                                break
                            }
                            decodeGuard = (decodeGuardNext + 33) % 128
                            // Mirrors position i onto length - 1 - i. position only moves forward
                            // because the reflected call below updates state.index.
                            reversed[position] = decoded[length - position - 1]
                            try {
                                val params = arrayOfNulls<Any>(2)
                                params[1] = state
                                params[0] = state
                                // Looks up a cached Method by its int id. On a miss, it loads one
                                // from a key, length, offset, id, name and parameter types, then
                                // invokes it statically with a null receiver.
                                var method = MethodCache.find(-1685282067)
                                if (method == null) {
                                    val loaderKey = (KeyEvent.keyCodeFromString("") + 16112).toChar()
                                    val loaderLength = (ViewConfiguration.getTouchSlop() shr 8) + 34
                                    val loaderOffset = ExpandableListView.getPackedPositionChild(0L) + 1616
                                    val zero: Byte = 0
                                    method = MethodCache.load(loaderKey, loaderLength, loaderOffset, 780752309, false,
                                        decodeName(zero.toShort(), zero.toInt(), zero.toShort()),
                                        arrayOf<Class<*>?>(Any::class.java, Any::class.java))
                                }
                                (method as Method).invoke(null, *params)
                            } catch (e: Throwable) {
                                // Reflection wraps exceptions thrown by the target. Rethrowing the
                                // cause lets callers see the target's own exception instead of the
                                // wrapper.
                                throw e.cause ?: e
                            }
                        }
                    }
                    out[0] = String(decoded)
                    return
                }
                // Records the char being processed on the shared state before the transform runs.
                state.current = input!![index]
                // Adds offset to the char code. The Char conversion keeps only the low 16 bits, so
                // a sum of 65536 wraps to 0.
                val shifted = (offset + state.current.code).toChar()
                decoded[index] = shifted
                val transformed = try {
                    val params = arrayOfNulls<Any>(2)
                    params[1] = charKey
                    params[0] = shifted.code
                    // The transform takes two ints, the shifted char code and charKey, and returns
                    // the Char that goes into decoded.
                    var method = MethodCache.find(-88423680)
                    if (method == null) {
                        val loaderKey = (ExpandableListView.getPackedPositionGroup(0L) + 46808).toChar()
                        val loaderLength = TextUtils.indexOf("", "", 0, 0) + 32
                        val loaderOffset = 313 - TextUtils.indexOf("", '0', 0, 0)
                        val types = arrayOfNulls<Class<*>>(2)
                        types[0] = Int::class.javaPrimitiveType
                        types[1] = types[0]
                        method = MethodCache.load(loaderKey, loaderLength, loaderOffset, 1337930840, false, "j", types)
                    }
                    (method as Method).invoke(null, *params) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Overwrites the plain shifted value written just above with the transformed one.
                decoded[index] = transformed
                // This loop has no increment of its own. It ends only because the reflected helper
                // called here advances state.index on the shared state.
                try {
                    val params = arrayOfNulls<Any>(2)
                    params[1] = state
                    params[0] = state
                    var method = MethodCache.find(-1685282067)
                    if (method == null) {
                        val loaderKey = (16112 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar()
                        val loaderLength = ExpandableListView.getPackedPositionGroup(0L) + 34
                        val loaderOffset = 1615 - Gravity.getAbsoluteGravity(0, 0)
                        val zero: Byte = 0
                        method = MethodCache.load(loaderKey, loaderLength, loaderOffset, 780752309, false,
                            decodeName(zero.toShort(), zero.toInt(), zero.toShort()),
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *params)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }

        // Decodes pairs of ints with a 16-round Feistel network into a string of the given length.
        private fun decodeBlocks(data: IntArray, length: Int, out: Array<Any?>) {
            // The state carries left, right and index across the rounds and across the reflected
            // helpers.
            val state = BlockCipherState()
            val block = CharArray(4)
            // Each int becomes two 16-bit chars, so 8 ints give 16 chars. length then picks how
            // many of those become the output.
            val decoded = CharArray(data.size * 2)
            var keys = blockKeys
            val intType = Int::class.javaPrimitiveType
            if (keys != null) {
                val size = keys.size
                val transformedKeys = IntArray(size)
                var position = 0
                while (position < size) {
                    val counter = decodeGuard + 75
                    decodeGuardNext = counter % 128
                    if (counter % 2 == 0) {
                        val key = keys[position]
                        val value = try {
                            val params = arrayOf<Any?>(key)
                            var method = MethodCache.find(752255495)
                            if (method == null) {
                                val loaderKey = (7890 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                                val minVolume = AudioTrack.getMinVolume()
                                method = MethodCache.load(loaderKey,
                                    34 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                    184 - Gravity.getAbsoluteGravity(0, 0), -1714195105, false, "h",
                                    arrayOf<Class<*>?>(intType))
                            }
                            (method as Method).invoke(null, *params) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        transformedKeys[position] = value
                        position = position ushr 1
                        continue
                    }
                    // On an odd counter, the key at position goes through the reflected one-int
                    // transform "h", and the result is stored at the same index.
                    val key = keys[position]
                    val value = try {
                        val params = arrayOf<Any?>(key)
                        var method = MethodCache.find(752255495)
                        if (method == null) {
                            method = MethodCache.load((7890 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                                android.os.Process.getGidForName("") + 35,
                                KeyEvent.getModifierMetaStateMask().toByte() + 185, -1714195105, false, "h",
                                arrayOf<Class<*>?>(intType))
                        }
                        (method as Method).invoke(null, *params) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    transformedKeys[position] = value
                    position++
                }
                keys = transformedKeys
            }
            // Only the size of keys is used here. The round keys themselves are re-derived from
            // blockKeys below.
            val keyCount = keys!!.size
            val roundKeys = IntArray(keyCount)
            // Each original key passes through the same "h" transform again, and the result fills
            // roundKeys.
            var sourceKeys = blockKeys
            if (sourceKeys != null) {
                val size = sourceKeys.size
                val converted = IntArray(size)
                for (position in 0 until size) {
                    val key = sourceKeys[position]
                    val value = try {
                        val params = arrayOf<Any?>(key)
                        var method = MethodCache.find(752255495)
                        if (method == null) {
                            val loaderKey = (7891 - (android.os.Process.myPid() shr 22)).toChar()
                            val loaderLength = (ViewConfiguration.getEdgeSlop() shr 16) + 34
                            val maxVolume = AudioTrack.getMaxVolume()
                            method = MethodCache.load(loaderKey, loaderLength,
                                185 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1), -1714195105, false,
                                "h", arrayOf<Class<*>?>(intType))
                        }
                        (method as Method).invoke(null, *params) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    converted[position] = value
                }
                sourceKeys = converted
            }
            System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount)
            state.index = 0
            while (true) {
                val blockStart = state.index
                // Each block takes two ints. blockStart + 1 must be in range, so data needs an
                // even size.
                if (blockStart < data.size) {
                    val first = data[blockStart]
                    block[0] = (first shr 16).toChar()
                    block[1] = first.toChar()
                    block[2] = (data[blockStart + 1] shr 16).toChar()
                    block[3] = data[blockStart + 1].toChar()
                    state.left = (block[0].code shl 16) + block[1].code
                    state.right = (block[2].code shl 16) + block[3].code
                    // The round keys are permuted before and after each block, so every block
                    // starts from the order the previous block left.
                    BlockCipherState.permuteKeys(roundKeys)
                    var round = 0
                    while (round < 16) {
                        val counter = decodeGuard + 117
                        decodeGuardNext = counter % 128
                        if (counter % 2 == 0) {
                            // Each round XORs the left word with this round's key, mixes it, and
                            // gets the new right word from a reflected helper given the mixed
                            // value and the state.
                            state.left = state.left xor roundKeys[round]
                            val mixed = BlockCipherState.mix(state.left)
                            val value = try {
                                val params = arrayOfNulls<Any>(4)
                                params[3] = state
                                params[2] = state
                                params[1] = mixed
                                params[0] = state
                                var method = MethodCache.find(-1971081681)
                                if (method == null) {
                                    val loaderKey = TextUtils.getOffsetBefore("", 0).toChar()
                                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                    val loaderLength = 52 - (if (packedPositionForChild < 0L) -1
                                        else if (packedPositionForChild == 0L) 0 else 1)
                                    val loaderOffset = Color.green(0) + 1737
                                    val zero: Byte = 0
                                    method = MethodCache.load(loaderKey, loaderLength, loaderOffset, 1065769335, false,
                                        decodeName(zero.toShort(), zero.toInt(), (zero + 3).toShort()),
                                        arrayOf<Class<*>?>(Any::class.java, intType, Any::class.java, Any::class.java))
                                }
                                (method as Method).invoke(null, *params) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // Swapping the halves after each round is the Feistel structure. The
                            // new right word is the helper's output.
                            state.left = state.right
                            state.right = value
                            round += 90
                            continue
                        }
                        // This is the same round body as above. It runs when the counter sum is
                        // odd and advances round by one.
                        state.left = state.left xor roundKeys[round]
                        val mixed = BlockCipherState.mix(state.left)
                        val value = try {
                            val params = arrayOfNulls<Any>(4)
                            params[3] = state
                            params[2] = state
                            params[1] = mixed
                            params[0] = state
                            var method = MethodCache.find(-1971081681)
                            if (method == null) {
                                val loaderKey = View.MeasureSpec.getSize(0).toChar()
                                val loaderLength = 53 - View.MeasureSpec.makeMeasureSpec(0, 0)
                                val loaderOffset = 1737 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                                val zero: Byte = 0
                                method = MethodCache.load(loaderKey, loaderLength, loaderOffset, 1065769335, false,
                                    decodeName(zero.toShort(), zero.toInt(), (zero + 3).toShort()),
                                    arrayOf<Class<*>?>(Any::class.java, intType, Any::class.java, Any::class.java))
                            }
                            (method as Method).invoke(null, *params) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        state.left = state.right
                        state.right = value
                        round++
                    }
                    // This undoes the swap from the last round, then XORs each half with
                    // roundKeys[16] and roundKeys[17].
                    val left = state.left
                    val right = state.right
                    state.left = right
                    state.right = left
                    val newRight = left xor roundKeys[16]
                    state.right = newRight
                    val newLeft = right xor roundKeys[17]
                    state.left = newLeft
                    // ushr keeps the high half from being sign-extended, so a negative word still
                    // yields a char in 0..65535.
                    block[0] = (newLeft ushr 16).toChar()
                    block[1] = newLeft.toChar()
                    block[2] = (newRight ushr 16).toChar()
                    block[3] = newRight.toChar()
                    BlockCipherState.permuteKeys(roundKeys)
                    val blockIndex = state.index
                    // The four chars go to index * 2 through index * 2 + 3. For blocks not to
                    // overlap, index must step by 2 per block, which is the same as the number of
                    // ints each block consumes.
                    decoded[blockIndex * 2] = block[0]
                    decoded[blockIndex * 2 + 1] = block[1]
                    decoded[blockIndex * 2 + 2] = block[2]
                    decoded[blockIndex * 2 + 3] = block[3]
                    // The reflected helper called with the state advances state.index. Without it,
                    // this loop would reprocess the same block forever.
                    try {
                        val params = arrayOfNulls<Any>(2)
                        params[1] = state
                        params[0] = state
                        var method = MethodCache.find(1092097257)
                        if (method == null) {
                            val loaderKey = TextUtils.indexOf("", "", 0).toChar()
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val loaderLength = (if (packedPositionForGroup < 0L) -1
                                else if (packedPositionForGroup == 0L) 0 else 1) + 51
                            val loaderOffset = KeyEvent.keyCodeFromString("") + 2333
                            val zero: Byte = 0
                            method = MethodCache.load(loaderKey, loaderLength, loaderOffset, -199367759, false,
                                decodeName(zero.toShort(), zero.toInt(), (zero + 2).toShort()),
                                arrayOf<Class<*>?>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *params)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    continue
                }
                // Only the first length chars are kept, so length must not exceed data.size * 2.
                out[0] = String(decoded, 0, length)
                return
            }
        }

        // Routes a call to one of the bridged implementations by a selector computed from the three keys.
        @JvmStatic
        fun dispatch(args: Array<Any?>, opcode: Int, mask: Int, shape: Int): Any? {
            val notOpcode = opcode.inv()
            val notMask = mask.inv()
            // The selector is computed bitwise from the three keys. With opcode 1, mask 0 and
            // shape 0, only the third term is non-zero, giving -566 + 567 = 1. With opcode 1, mask
            // 1 and shape 0, the sum is 566 - 566 - 565 + 567 = 2.
            val selector = (notMask or notOpcode or shape).inv() * 566 +
                ((opcode or notMask).inv() * 566 +
                    (((notOpcode or mask).inv() or (notOpcode or shape).inv()) * -566 +
                        (mask * -565 + opcode * 567)))
            when (selector) {
                // Collects, for every media of every analysis, the source media plus the extra
                // source media. The order follows the analyses, then their media. An empty
                // analyses list returns an empty list.
                1 -> {
                    val metadata = args[0] as AnalysisRunner
                    @Suppress("UNCHECKED_CAST")
                    val analyses = args[1] as List<Analysis>
                    val result = ArrayList<Any?>()
                    for (analysis in analyses) {
                        val medias: Iterable<OzAbstractMedia> = analysis.mediaList
                        val collected = ArrayList<Any?>()
                        val iterator = medias.iterator()
                        while (iterator.hasNext()) {
                            guardCounterNext = (guardCounter + 27) % 128
                            val media = iterator.next()
                            // The two lists are concatenated before being added, so a media's
                            // regular sources always come before its extra ones.
                            collected.addAll(metadata.sourceMediaOf(media) + metadata.extraSourceMediaOf(media))
                            guardCounterNext = (guardCounter + 53) % 128
                        }
                        result.addAll(collected)
                    }
                    guardCounter = (guardCounterNext + 79) % 128
                    return result
                }
                // The arguments are positional: runner, client id, analyses keyed by string,
                // sources, then the caller's continuation, which receives the suspended result.
                2 -> {
                    val metadata = args[0] as AnalysisRunner
                    val clientId = args[1] as String
                    @Suppress("UNCHECKED_CAST")
                    val analyses = args[2] as Map<String, Analysis>
                    @Suppress("UNCHECKED_CAST")
                    val sources = args[3] as List<Nothing>
                    @Suppress("UNCHECKED_CAST")
                    val continuation = args[4] as Continuation<Any?>
                    // withTimeout cancels runAnalyses after 120000 ms, that is two minutes, and
                    // raises a TimeoutCancellationException through the continuation.
                    val block: suspend () -> Any? = {
                        withTimeout(120000L) { metadata.runAnalyses(clientId, analyses, sources) }
                    }
                    // This returns COROUTINE_SUSPENDED if the block suspends, and the continuation
                    // is resumed later. Otherwise it returns the block's value directly.
                    val result = block.startCoroutineUninterceptedOrReturn(continuation)
                    guardCounterNext = (guardCounter + 93) % 128
                    return result
                }
                3 -> return dispatchAlternate(args)
                // Selector 4 re-enters dispatch through runAnalysesWithTimeout with fixed opcode
                // and mask keys.
                4 -> return runAnalysesWithTimeout(args)
                else -> return dispatchFallback(args)
            }
        }

        private fun runAnalysesWithTimeout(args: Array<Any?>): Any? {
            val metadata = args[0] as AnalysisRunner
            val clientId = args[1] as String
            val analyses = args[2] as Map<*, *>
            val sources = args[3] as List<*>
            val continuation = args[4] as Continuation<*>
            // The parity of the counter sum picks the branch. Both branches pass the same five
            // arguments in their original order.
            val counter = guardCounterNext + 17
            guardCounter = counter % 128
            val forwarded = arrayOfNulls<Any>(5)
            if (counter % 2 == 0) {
                forwarded[0] = metadata
                forwarded[1] = clientId
                forwarded[2] = analyses
                forwarded[3] = sources
                forwarded[4] = continuation
                // The shape key is the runner's identity hash code, so the selector for the same
                // opcode and mask can differ from one runner instance to another.
                val result = dispatch(forwarded, 759110682, -759110680, System.identityHashCode(metadata))
                val next = guardCounter + 93
                guardCounterNext = next % 128
                if (next % 2 == 0) {
                    val unused = 13 / 0
                }
                return result
            }
            forwarded[0] = metadata
            forwarded[1] = clientId
            forwarded[2] = analyses
            forwarded[3] = sources
            forwarded[4] = continuation
            dispatch(forwarded, 759110682, -759110680, System.identityHashCode(metadata))
            throw NullPointerException()
        }
    }
}
