/*
 * Supplies CaptureRepository instances: invoke delegates to create, which looks up a
 * CaptureDataSource in ServiceRegistry and wraps it in DefaultCaptureRepository. When no source is
 * registered, create builds an error message whose suffix comes from decodeString and throws
 * NotImplementedError. decodeString remaps a character table and computes a shift through methods
 * obtained from ReflectionCache, then rebuilds text from byte, char or int input; methodName
 * builds a helper method's name from decodeTable. The init block must run initTables and
 * resetDecoder before either helper runs, because both read the tables and seeds those set, and
 * calls update the shared flow counters.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method
import kotlin.NotImplementedError

/**
 * Implementing () -> CaptureRepository lets the object itself be called as a factory; all fields
 * below belong to this single instance and are shared by every call.
 */
object CaptureRepositoryFactory : () -> CaptureRepository {

    /**
     * Read by methodName callers, which take index 3 as the start byte of a helper name, and by
     * methodName itself while building that name.
     */
    private var decodeTable: ByteArray? = null
    private var decodeSeed = 0
    private var useByteInput = false
    private var alphabet: CharArray? = null
    private var useCharInput = false
    private var shiftSeed = 0
    /**
     * Each counter is rewritten as (other counter + constant) % 128, which keeps it in 0..127; the
     * parity of the sum chooses a branch.
     */
    private var decodeFlowState = 0
    private var decodeFlowStep = 0
    private var invokeFlowState = 0
    private var invokeFlowStep = 0

    /**
     * initTables must run before anything reads decodeTable, and resetDecoder before decodeString
     * reads alphabet, shiftSeed or the input-mode flags.
     */
    init {
        initTables()
        decodeFlowState = 0
        decodeFlowStep = 1
        invokeFlowState = 0
        invokeFlowStep = 1
        resetDecoder()
        val flow = invokeFlowStep + 65
        invokeFlowState = flow % 128
        if (flow % 2 != 0) {
            throw NullPointerException()
        }
    }

    @JvmStatic
    fun initTables() {
        decodeTable = byteArrayOf()
        decodeSeed = 145
    }

    @JvmStatic
    fun resetDecoder() {
        alphabet = charArrayOf()
        shiftSeed = 1208453646
        useCharInput = true
        useByteInput = true
    }

    /**
     * Decodes an encoded string from one of the given sources and stores the result in `out[0]`.
     */
    private fun decodeString(
        charSource: String?,
        offset: Int,
        intInput: IntArray?,
        byteSource: String?,
        out: Array<Any?>,
    ) {
        var flow = (decodeFlowState + 9) % 128
        decodeFlowStep = flow
        var byteInput: ByteArray? = null
        if (byteSource != null) {
            flow += 23
            decodeFlowState = flow % 128
            if (flow % 2 != 0) {
                byteSource.toByteArray(Charsets.ISO_8859_1)
                throw NullPointerException()
            }
            // ISO_8859_1 maps each char to exactly one byte, so byteInput has one entry per char
            // of byteSource.
            byteInput = byteSource.toByteArray(Charsets.ISO_8859_1)
        }
        val charInput: CharArray?
        if (charSource != null) {
            val step = decodeFlowStep + 35
            decodeFlowState = step % 128
            if (step % 2 != 0) {
                charSource.toCharArray()
                throw NullPointerException()
            }
            charInput = charSource.toCharArray()
        } else {
            charInput = null
        }
        // The cursor holds the loop index and length; the decode loops below pass it to a
        // reflective helper, so both sides share the same object.
        val cursor = DecodeCursor()
        // table starts as the alphabet field and, if non-null, is replaced by a remapped copy; the
        // field itself is never modified here.
        var table = alphabet
        val intType: Class<*> = Integer.TYPE
        if (table != null) {
            val length = table.size
            val mapped = CharArray(length)
            var index = 0
            while (index < length) {
                val step = decodeFlowStep + 95
                decodeFlowState = step % 128
                if (step % 2 != 0) {
                    val current = table[index]
                    val mappedChar = try {
                        // ReflectionCache is checked first by key and loadMethod is used only on a
                        // miss, so later characters reuse the resolved Method.
                        var method: Any? = ReflectionCache.cachedMethod(-2094644729)
                        if (method == null) {
                            method = ReflectionCache.loadMethod(
                                1754 - KeyEvent.normalizeMetaState(0),
                                (Color.alpha(0) + 40592).toChar(),
                                View.MeasureSpec.getMode(0) + 41,
                                -1267000530,
                                false,
                                "",
                                arrayOf(intType),
                            )
                        }
                        (method as Method).invoke(null, current.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps failures, so the cause is rethrown when present to
                        // surface the underlying exception.
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedChar
                    continue
                }
                val current = table[index]
                val mappedChar = try {
                    var method: Any? = ReflectionCache.cachedMethod(-2094644729)
                    if (method == null) {
                        method = ReflectionCache.loadMethod(
                            1754 - View.resolveSize(0, 0),
                            (40592 - TextUtils.getTrimmedLength("")).toChar(),
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 41,
                            -1267000530,
                            false,
                            "",
                            arrayOf(intType),
                        )
                    }
                    (method as Method).invoke(null, current.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                mapped[index] = mappedChar
                index++
            }
            table = mapped
        }
        // The subtraction below uses one shift for every character, derived once from shiftSeed by
        // a reflectively loaded int-to-int method.
        val seed = shiftSeed
        val shift = try {
            val cached: Any? = ReflectionCache.cachedMethod(167492279)
            ((cached ?: ReflectionCache.loadMethod(
                1644 - (android.os.Process.myPid() shr 22),
                Color.green(0).toChar(),
                36 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                1051124638,
                false,
                "",
                arrayOf(intType),
            )) as Method).invoke(null, seed) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // Byte input is checked first, then char input, then int input; each branch returns, so
        // only one source is decoded per call.
        if (useByteInput) {
            var step = decodeFlowStep
            val branch = step + 61
            decodeFlowState = branch % 128
            val result: CharArray
            if (branch % 2 != 0) {
                // Precondition: byteSource must be non-null whenever useByteInput is set.
                cursor.length = byteInput!!.size
                result = CharArray(cursor.length)
            } else {
                cursor.length = byteInput!!.size
                result = CharArray(cursor.length)
            }
            cursor.index = 0
            step += 77
            decodeFlowState = step % 128
            while (true) {
                val index = cursor.index
                val length = cursor.length
                if (index >= length) {
                    out[0] = String(result)
                    return
                }
                decodeFlowState = (decodeFlowStep + 125) % 128
                // Output is filled front to back from input read back to front, so text is
                // reversed; e.g. with length 3, index 0 reads byteInput[2], and a byte of 3 with
                // offset 127 selects table[130] before the shift is subtracted.
                result[index] = (table!![byteInput[length - 1 - index] + offset].code - shift).toChar()
                // Nothing in this loop changes cursor.index itself; the loop moves on only because
                // the helper, given the cursor in both argument slots, updates it.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    var method: Any? = ReflectionCache.cachedMethod(255605173)
                    if (method == null) {
                        val id = (ViewConfiguration.getTouchSlop() shr 8) + 3593
                        val key = (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                        val size = TextUtils.indexOf("", '0') + 56
                        // The helper's name starts from the negated decodeTable[3]; next is one
                        // higher and serves as both seed and count for methodName.
                        val start = (-decodeTable!![3]).toByte()
                        val next = (start + 1).toByte()
                        method = ReflectionCache.loadMethod(
                            id,
                            key,
                            size,
                            945905820,
                            false,
                            methodName(start, next, next.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java),
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }
        // Precondition: charSource must be non-null when this branch is reached.
        if (useCharInput) {
            cursor.length = charInput!!.size
            val result = CharArray(cursor.length)
            cursor.index = 0
            while (true) {
                val index = cursor.index
                val length = cursor.length
                if (index >= length) {
                    out[0] = String(result)
                    return
                }
                // Unlike the byte path, the offset is subtracted from each char code here before
                // indexing the table.
                result[index] = (table!![charInput[length - 1 - index].code - offset].code - shift).toChar()
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    var method: Any? = ReflectionCache.cachedMethod(255605173)
                    if (method == null) {
                        val id = View.MeasureSpec.getSize(0) + 3593
                        val key = (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()
                        val size = (ViewConfiguration.getTapTimeout() shr 16) + 55
                        val start = (-decodeTable!![3]).toByte()
                        val next = (start + 1).toByte()
                        method = ReflectionCache.loadMethod(
                            id,
                            key,
                            size,
                            945905820,
                            false,
                            methodName(start, next, next.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java),
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }
        // Precondition: intInput must be non-null, since this path is taken whenever neither input
        // flag is set.
        cursor.length = intInput!!.size
        val result = CharArray(cursor.length)
        cursor.index = 0
        while (true) {
            val index = cursor.index
            val length = cursor.length
            if (index >= length) {
                break
            }
            result[index] = (table!![intInput[length - 1 - index] - offset].code - shift).toChar()
            // This path advances the cursor directly instead of through the reflective helper.
            cursor.index = index + 1
        }
        out[0] = String(result)
    }

    /**
     * Updates invokeFlowState from invokeFlowStep, then returns the repository built by create.
     */
    override fun invoke(): CaptureRepository {
        val flow = invokeFlowStep + 5
        invokeFlowState = flow % 128
        if (flow % 2 != 0) {
            val repository = create()
            val trap = 46 / 0
            return repository
        }
        return create()
    }

    // Resolves the registered data source and wraps it in a repository.
    fun create(): CaptureRepository {
        // A registered source is cast to CaptureDataSource, so an entry of another type fails with
        // ClassCastException rather than the error below.
        val dataSource = ServiceRegistry.find(CaptureDataSource::class)
        if (dataSource != null) {
            return DefaultCaptureRepository(dataSource as CaptureDataSource)
        }
        val message = StringBuilder().append(CaptureDataSource::class.simpleName)
        // Color.green(0) is 0, so offset is 127, the value the byte path adds to each input byte
        // before indexing the table.
        val offset = 127 - Color.green(0)
        val out = arrayOfNulls<Any>(1)
        // Decoded from the byte source; the result arrives in out[0] and is appended after the
        // class's simple name.
        decodeString(null, offset, null, "", out)
        throw NotImplementedError(message.append(out[0] as String).toString())
    }

    // Builds the name of the reflectively loaded helper method from the decode table.
    private fun methodName(start: Byte, seed: Byte, count: Int): String {
        // value is the first byte written, and last is the final index; e.g. count 2 gives last 6,
        // so a 7-byte array.
        var value = 119 - seed * 4
        val table = decodeTable
        var position = start + 4
        val last = count * 3
        val bytes = ByteArray(last + 1)
        var index: Int
        // Without a table, value is also offset by position before the first byte is written.
        if (table == null) {
            index = 0
            value = position + -value
        } else {
            index = 0
        }
        // Each pass writes the current value, stops once index reaches last, then subtracts the
        // next table entry; with start s and count 2, entries s+5 through s+10 are read.
        while (true) {
            bytes[index] = value.toByte()
            if (index == last) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            position++
            index++
            value += -table!![position]
        }
    }
}
