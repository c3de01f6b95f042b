/*
 * Supplies a ServiceHandle when invoked as a function. It resolves a ServiceDependency from
 * ServiceLocator and wraps it in ServiceHandleImpl; if none is found, it throws
 * NotImplementedError with a message that decryptString builds and that is then joined with the
 * dependency's simple class name. decryptString turns each input char into a Long through
 * reflective methods that MethodCache finds or loads, and buildMethodName supplies one of those
 * method names from nameTable. The object shares counters across calls and updates them modulo
 * 128, and the init block must set nameTable and decryptKey before any decoding runs.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import helpers.StringConcat
import java.lang.reflect.Method
import kotlin.math.sign

object PermissionSupplier : () -> ServiceHandle {

    /**
     * Read only by buildMethodName, and set by initNameTable before anything else in init.
     */
    private var nameTable: ByteArray? = null
    private var nameSeed: Int = 0
    /**
     * Mixed into every decoded value in decryptString; its only assignment is in initDecryptKey.
     */
    private var decryptKey: Long = 0
    private var decryptParity: Int = 0
    /**
     * Together with decryptParity, this decides which branch decryptString takes, by whether a
     * running sum is even or odd; the values persist between calls.
     */
    private var decryptState: Int = 0
    private var invokeParity: Int = 0
    private var invokeState: Int = 0

    init {
        // Must come first, because buildMethodName dereferences nameTable when the decode helpers
        // are first loaded.
        initNameTable()
        decryptParity = 0
        decryptState = 1
        invokeParity = 0
        invokeState = 1
        initDecryptKey()
        // With invokeState at 1, this sets invokeParity to 18.
        invokeParity = (invokeState + 17) % 128
    }

    fun initDecryptKey() {
        decryptKey = -9214249413681812952L
    }

    // Decodes an obfuscated string; each step runs through a reflectively resolved helper.
    private fun decryptString(source: String?, key: Int, out: Array<Any?>) {
        // Starting from decryptState 1, step is 2, which is even, so the first check passes on a
        // fresh object.
        val step = decryptState + 1
        decryptParity = step % 128
        if (step % 2 != 0) {
            val trap = 21 / 0
        }
        val chars: CharArray? = source?.toCharArray()
        // CipherState carries the key and the loop index, and is passed by reference to the
        // reflective helpers.
        val state = CipherState()
        state.key = key
        // A null source fails here with NullPointerException, because of the non-null assertion.
        val length = chars!!.size
        val decoded = LongArray(length)
        state.index = 0
        // Nothing in this method increments state.index; the loop relies on the invoked helpers,
        // which receive state, to advance it.
        while (state.index < chars.size) {
            val position = state.index
            val branch = decryptParity + 11
            decryptState = branch % 128
            val intType: Class<Int>? = Int::class.javaPrimitiveType
            // An even branch combines each value with OR and a product of decryptKey, and an odd
            // one with XOR; with decryptParity at 0, branch is 11 and the odd path runs.
            if (branch % 2 == 0) {
                val code = chars[position]
                val value: Long
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = code.code
                    // MethodCache.find is tried first, and load is called only on a miss, with
                    // arguments computed from runtime calls each time.
                    var method: Any? = MethodCache.find(513406987)
                    if (method == null) {
                        val id = (ViewConfiguration.getTouchSlop() shr 8) + 1953
                        val marker = KeyEvent.getDeadChar(0, 0).toChar()
                        val cpuTime = Process.getElapsedCpuTime()
                        val size = cpuTime.sign + 37
                        method = MethodCache.load(
                            id, marker, size, 700752162, false, buildMethodName(0, 0, 0),
                            arrayOf<Class<*>?>(intType, Any::class.java, Any::class.java)
                        )
                    }
                    value = (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Rethrows the cause, so callers see the helper's own exception rather than
                    // the reflective wrapper.
                    throw e.cause ?: e
                }
                decoded[position] = value or decryptKey * 655463106147485633L
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method: Any? = MethodCache.find(540935024)
                    if (method == null) {
                        // This second helper takes only the state and its result is ignored, so it
                        // is called purely for its effect on state.
                        method = MethodCache.load(
                            1795 - Color.alpha(0), View.MeasureSpec.getSize(0).toChar(),
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 44, 392387161, false, "",
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            } else {
                val code = chars[position]
                val value: Long
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = code.code
                    var method: Any? = MethodCache.find(513406987)
                    if (method == null) {
                        val id = TextUtils.indexOf("", '0', 0, 0) + 1954
                        val cpuTime = Process.getElapsedCpuTime()
                        val marker = (1 - cpuTime.sign).toChar()
                        val size = 37 - TextUtils.lastIndexOf("", '0', 0)
                        method = MethodCache.load(
                            id, marker, size, 700752162, false, buildMethodName(0, 0, 0),
                            arrayOf<Class<*>?>(intType, Any::class.java, Any::class.java)
                        )
                    }
                    value = (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The same helper result as the other branch, but combined with XOR against a
                // key-derived constant.
                decoded[position] = value xor (decryptKey xor 0x918ac38e54b87c1L)
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method: Any? = MethodCache.find(540935024)
                    if (method == null) {
                        val id = Color.blue(0) + 1795
                        val distance = PointF.length(0.0f, 0.0f)
                        method = MethodCache.load(
                            id,
                            (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1).toChar(),
                            43 - TextUtils.lastIndexOf("", '0', 0), 392387161, false, "",
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }
        // The second pass keeps only the low 16 bits of each Long, through toInt() and then
        // toChar().
        val result = CharArray(length)
        state.index = 0
        while (state.index < chars.size) {
            val position = state.index
            decryptState = (decryptParity + 125) % 128
            result[position] = decoded[position].toInt().toChar()
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = state
                args[0] = state
                var method: Any? = MethodCache.find(540935024)
                if (method == null) {
                    val cpuTime = Process.getElapsedCpuTime()
                    val id = cpuTime.sign + 1794
                    val marker = ((Process.getThreadPriority(0) + 20) shr 6).toChar()
                    val cpuTimeAgain = Process.getElapsedCpuTime()
                    method = MethodCache.load(
                        id, marker, 45 - cpuTimeAgain.sign, 392387161, false, "",
                        arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val text = String(result)
        val check = decryptState + 23
        decryptParity = check % 128
        // The final parity check throws NullPointerException before out is written, so callers
        // then get no result.
        if (check % 2 != 0) {
            throw NullPointerException()
        }
        // The text is returned through the caller's single-slot array rather than as a return
        // value.
        out[0] = text
    }

    override fun invoke(): ServiceHandle {
        val step = invokeState + 105
        invokeParity = step % 128
        // On an odd sum the handle is still created, but it is discarded and NullPointerException
        // is thrown; with invokeState 1 the sum is 106, so a handle is returned.
        if (step % 2 != 0) {
            createServiceHandle()
            throw NullPointerException()
        }
        val handle = createServiceHandle()
        invokeParity = (invokeState + 117) % 128
        return handle
    }

    fun createServiceHandle(): ServiceHandle {
        // A null from ServiceLocator is the only path into the error message below.
        val dependency = ServiceLocator.resolve(ServiceDependency::class)
        if (dependency != null) {
            return ServiceHandleImpl(dependency as ServiceDependency)
        }
        val builder = StringBuilder()
            .append(ServiceDependency::class.simpleName)
        // The key depends on what axisFromString returns for an empty label, offset by a constant.
        val key = MotionEvent.axisFromString("") + 42090
        val result = arrayOfNulls<Any>(1)
        decryptString("", key, result)
        // Joins the decoded text with the builder holding the dependency's simple class name.
        val message = StringConcat.concat(result[0] as String?, builder)
        throw NotImplementedError(message)
    }

    // Builds the reflective method name from the name table.
    private fun buildMethodName(count: Byte, offset: Short, base: Short): String {
        // With the call made in decryptString, (0, 0, 0), index starts at 4, value at 114 and size
        // at 1.
        var index = 4 - offset * 2
        val table = nameTable
        var value = 114 - base * 2
        val size = count * 2 + 1
        val bytes = ByteArray(size)
        var position = 0
        // A missing table lowers the first byte by size and skips one entry.
        if (table == null) {
            value += -size
            index++
        }
        while (true) {
            bytes[position] = value.toByte()
            // When size is 1, this returns right after the first byte, so table is never read.
            if (++position == size) {
                // Each byte becomes one char with a zero high byte.
                return String(CharArray(size) { (bytes[it].toInt() and 0xFF).toChar() })
            }
            // Each following byte is the previous one minus the next table entry, so the table
            // must hold at least index + size - 1 entries.
            value += -table!![index]
            index++
        }
    }

    fun initNameTable() {
        // An empty table is enough for callers that pass count 0, since no entry is read.
        nameTable = byteArrayOf()
        nameSeed = 33
    }
}
