/*
 * Supplies a SessionState whose six parts are each looked up by type in ServiceLocator, failing
 * with NotImplementedError when a type has no registered instance. Before the lookups, createState
 * builds one text with decryptString and passes it to every lookup, where it is used only in the
 * failure message. decryptString turns a source (a byte string, an int array or a char array) into
 * text through a character table, and that table is first remapped by methods that MethodResolver
 * finds and that are called by reflection. The init block must run initCipher and initAlphabet
 * before any call, because the tables and flags they set drive every branch.
 */
package io.unico.sdk.capture

import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.graphics.a_2
import java.lang.reflect.Method
import kotlin.reflect.KClass

/**
 * Fornece o estado da sessão montado a partir das dependências registradas no [ServiceLocator].
 */
internal object SessionStateSupplier : () -> SessionState {

    /**
     * Byte table read by buildKeyString, stepping forward from an index derived from offsetSeed;
     * initCipher sets it to an empty array, so it is non-null after init.
     */
    private var cipherBytes: ByteArray? = null
    private var cipherSeed = 0
    /**
     * Character table that decryptString copies and remaps element by element before indexing into
     * it; initAlphabet sets it to an empty array.
     */
    private var alphabet: CharArray? = null
    /**
     * Passed to a reflectively resolved method in decryptString, whose Int result is subtracted
     * from each table character, or used as the modulus on one path.
     */
    private var seedInt = 0
    /**
     * Flags that choose decryptString's source: reverseFirst picks the byte string; otherwise
     * useCharSource false picks the int array and true picks the char array.
     */
    private var reverseFirst = false
    private var useCharSource = false
    /**
     * Counters kept within 0..127 by % 128, each derived from another; the parity of stateB plus
     * 49 picks the formula in the char-source path.
     */
    private var stateA = 0
    private var stateB = 0
    private var stateC = 0
    private var stateD = 0

    /**
     * Order matters, because the tables and flags must be set before anything reads them.
     */
    init {
        initCipher()
        stateA = 0
        stateB = 1
        stateC = 0
        stateD = 1
        initAlphabet()
        // With stateC at 0, stateD becomes (0 + 9) % 128 = 9.
        stateD = (stateC + 9) % 128
    }

    /**
     * Steps stateD from stateC, builds a fresh SessionState, then steps stateC from the new
     * stateD; with stateC = 0, stateD becomes 41 and stateC becomes (41 + 99) % 128 = 12.
     */
    override fun invoke(): SessionState {
        stateD = (stateC + 41) % 128
        val state = createState()
        stateC = (stateD + 99) % 128
        return state
    }

    fun createState(): SessionState {
        // TextUtils.lastIndexOf finds no '0' in an empty string and returns -1, so key is 127.
        val key = TextUtils.lastIndexOf("", '0', 0, 0) + 128
        val output = arrayOfNulls<Any>(1)
        // decryptString returns nothing and writes its text into output[0], which is why a
        // one-slot array is passed.
        decryptString(null, key, null, "", output)
        // The cast relies on decryptString having written a String; every branch shown assigns
        // String(decoded) before returning.
        val message = (output[0] as String).intern()

        return SessionState(
            SessionAssist::class.bindService(message),
            SessionDirectAction::class.bindService(message),
            SessionAssistContent::class.bindService(message),
            SessionDescription::class.bindService(message),
            SessionKeyboardShortcuts::class.bindService(message),
            SessionAssistData::class.bindService(message)
        )
    }

    /**
     * Looks up this type with ServiceLocator.find; on null it throws NotImplementedError whose
     * text comes from a_2.k, given the Java class, a new StringBuilder and message.
     */
    private fun <T : Any> KClass<T>.bindService(message: String): T {

        // Verifica se existe uma instância registrada do tipo solicitado. Caso contrário, gera um
        // erro fatal.
        val instance = ServiceLocator.find(this)
            ?: throw NotImplementedError(a_2.k(java, StringBuilder(), message))
        // Erasure leaves the cast unchecked here, so an instance of another type would fail with
        // ClassCastException at the call site in createState.
        @Suppress("UNCHECKED_CAST")
        return instance as T
    }

    @JvmStatic
    fun initAlphabet() {
        alphabet = charArrayOf()
        seedInt = 1208453702
        useCharSource = true
        reverseFirst = true
    }

    @JvmStatic
    fun initCipher() {
        cipherBytes = byteArrayOf()
        cipherSeed = 89
    }

    /**
     * Builds 1 - 4 * lengthSeed bytes. The first byte is valueSeed * 3 + 119, and each next byte
     * adds cipherBytes[index], with index starting at 4 - 4 * offsetSeed and rising by one. For
     * lengthSeed = -1, the array holds 5 bytes and the method returns when position reaches 4.
     */
    private fun buildKeyString(lengthSeed: Byte, offsetSeed: Short, valueSeed: Short): String {
        val lengthFactor = lengthSeed * 4
        val table = cipherBytes
        var index = 4 - offsetSeed * 4
        var value = valueSeed * 3 + 119
        val result = ByteArray(1 - lengthFactor)
        val last = 0 - lengthFactor
        var position = -1
        // With no table, value is shifted by the start index and index moves one along.
        if (table == null) {
            value = index + value
            index++
        }

        while (true) {
            position++
            result[position] = value.toByte()
            // The check comes before the table read, so a one-byte result never reads cipherBytes.
            if (position == last) {
                // Cada byte vira um caractere com o byte alto igual a zero.
                return String(CharArray(result.size) { (result[it].toInt() and 0xFF).toChar() })
            }

            value += table!![index]
            index++
        }
    }

    // Decodifica o texto a partir de uma das três fontes (bytes, inteiros ou caracteres) e grava
    // o resultado em output[0].
    private fun decryptString(str_in: String?, KEY: Int, inFp: IntArray?, inFs: String?, output: Array<Any?>) {
        // A null inFs means there is no byte source; a non-null one is read as ISO-8859-1, one
        // byte per char.
        val bytes: ByteArray? = if (inFs != null) {
            stateA = (stateB + 75) % 128
            inFs.toByteArray(charset("ISO-8859-1"))
        } else {
            null
        }

        val chars = str_in?.toCharArray()
        val cursor = DecodeCursor()
        var table: CharArray? = alphabet
        val intType: Class<*> = Int::class.java

        // Each char is replaced by the Char returned from a static method taking its code. The
        // method is cached under one id in MethodResolver and resolved on a miss. The remapped
        // copy is used, and alphabet itself is left unchanged.
        if (table != null) {
            val size = table.size
            val translated = CharArray(size)
            for (position in 0 until size) {
                val original = table[position]
                val mapped = try {
                    val args = arrayOf<Any?>(original.code)
                    var method = MethodResolver.cached(-2094644729)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        method = MethodResolver.resolve(
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1754,
                            (40592 - TextUtils.indexOf("", "", 0)).toChar(),
                            40 - MotionEvent.axisFromString(""), -1267000530, false, "",
                            arrayOf<Class<*>>(intType))
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflective calls wrap the callee's exception, so rethrowing the cause
                    // surfaces the original one.
                    throw e.cause ?: e
                }
                translated[position] = mapped
            }
            table = translated
        }

        // offset is computed once per call and applied to every decoded char.
        val seed = seedInt
        val offset = try {
            val args = arrayOf<Any?>(seed)
            val method = MethodResolver.cached(167492279) ?: MethodResolver.resolve(
                1644 - TextUtils.getCapsMode("", 0, 0),
                (48 - AndroidCharacter.getMirror('0').code).toChar(),
                View.MeasureSpec.getMode(0) + 36, 1051124638, false, "", arrayOf<Class<*>>(intType))
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // Byte source, read from the end: position i takes bytes[length - 1 - i], adds KEY to get
        // a table index and subtracts offset from the char found there. With 3 bytes, position 0
        // reads bytes[2].
        if (reverseFirst) {
            cursor.length = bytes!!.size
            val decoded = CharArray(cursor.length)
            cursor.index = 0
            while (true) {
                val index = cursor.index
                val length = cursor.length
                if (index >= length) {
                    break
                }
                stateA = (stateB + 43) % 128
                decoded[index] = (table!![bytes[length - 1 - index] + KEY].code - offset).toChar()
                // The loop never advances cursor.index itself. It hands cursor, as both arguments,
                // to the resolved method and ends only once cursor.index reaches cursor.length.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    var method = MethodResolver.cached(255605173)
                    if (method == null) {
                        val id = 3592 - TextUtils.lastIndexOf("", '0')
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val key = ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1).toChar()
                        val size = View.combineMeasuredStates(0, 0) + 55
                        val zero: Byte = 0
                        method = MethodResolver.resolve(id, key, size, 945905820, false,
                            buildKeyString(zero, zero.toShort(), zero.toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                stateB = (stateA + 7) % 128
            }

            output[0] = String(decoded)
            return
        }

        // Int source: the same reversed read, but KEY is subtracted, and the loop advances
        // cursor.index directly. With 4 ints, position 1 reads inFp[4 - 1 - 1] = inFp[2].
        if (!useCharSource) {
            cursor.length = inFp!!.size
            val decoded = CharArray(cursor.length)
            cursor.index = 0
            stateB = (stateA + 23) % 128
            while (true) {
                var index = cursor.index
                var length = cursor.length
                if (index >= length) {
                    break
                }
                length--
                decoded[index] = (table!![inFp[length - index] - KEY].code - offset).toChar()
                index++
                cursor.index = index
            }

            output[0] = String(decoded)
            return
        }

        // Char source: at each position, stateA is refreshed from stateB, and the parity of stateB
        // + 49 chooses between two formulas. Both formulas pass cursor to the same resolved
        // method.
        cursor.length = chars!!.size
        val decoded = CharArray(cursor.length)
        cursor.index = 0
        while (true) {
            val index = cursor.index
            var length = cursor.length
            if (index >= length) {
                output[0] = String(decoded)
                return
            }
            val step = stateB + 49
            stateA = step % 128
            // Odd step: the table index is the char code modulo KEY, and offset is applied as a
            // modulus instead of subtracted.
            if (step % 2 != 0) {
                decoded[index] = (table!![chars[length shl index].code % KEY].code % offset).toChar()
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    var method = MethodResolver.cached(255605173)
                    if (method == null) {
                        val id = View.MeasureSpec.getMode(0) + 3593
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val key = ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1).toChar()
                        val size = (ViewConfiguration.getEdgeSlop() shr 16) + 55
                        val zero: Byte = 0
                        method = MethodResolver.resolve(id, key, size, 945905820, false,
                            buildKeyString(zero, zero.toShort(), zero.toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            } else {
                // Even step: a reversed read as in the int source, with KEY subtracted from the
                // char code and offset subtracted from the table char.
                length--
                decoded[index] = (table!![chars[length - index].code - KEY].code - offset).toChar()
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    var method = MethodResolver.cached(255605173)
                    if (method == null) {
                        val id = TextUtils.indexOf("", '0', 0) + 3594
                        val key = (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                        val size = TextUtils.getCapsMode("", 0, 0) + 55
                        val zero: Byte = 0
                        method = MethodResolver.resolve(id, key, size, 945905820, false,
                            buildKeyString(zero, zero.toShort(), zero.toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }
    }
}
