/*
 * Supplies a DatabasePath on demand. invoke calls createDatabasePath, which wraps whatever
 * ClassFinder returns for DatabaseMover in a DatabasePathImpl. If nothing is returned, it throws
 * NotImplementedError, whose message joins a decoded string with the class's simple name. The
 * decoded text comes from decodeChars, which uses the seed set by initSeed and reflected methods
 * fetched through ReflectionCache, with decodeString building their names. All state lives in this
 * singleton and is set up once by the init block; the counters around each call do not change
 * which path is returned while stateCounter stays at 1.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import java.lang.reflect.Method
import app.util.GeneralHelpers

internal object DatabasePathFactory : () -> DatabasePath {
    override fun invoke(): DatabasePath {
        // With stateCounter at 1, which nothing after init changes, first is 24, so stateFlag
        // becomes 24 and the even branch below runs; both branches call createDatabasePath.
        val first = stateCounter + 23
        stateFlag = first % 128
        val path: DatabasePath
        if (first % 2 != 0) {
            path = createDatabasePath()
            val unreachable = 29 / 0
        } else {
            path = createDatabasePath()
        }
        // second is 1 + 81 = 82, which is even, so the NullPointerException is skipped and the
        // path built above is returned.
        val second = stateCounter + 81
        stateFlag = second % 128
        if (second % 2 != 0) {
            throw NullPointerException()
        }
        return path
    }

    // Resolves the registered DatabaseMover, or fails with a decoded message.
    fun createDatabasePath(): DatabasePath {
        // A non-null result is cast to DatabaseMover, so a value of any other type ends in
        // ClassCastException rather than the NotImplementedError below.
        val instance = ClassFinder.find(DatabaseMover::class)
        if (instance != null) {
            return DatabasePathImpl(instance as DatabaseMover)
        }

        val sb = StringBuilder().append(DatabaseMover::class.simpleName)
        val decoded = arrayOfNulls<Any>(1)
        // decodeChars writes decoded[0] only when it finishes, and any exception inside it
        // propagates, so the cast on the next line sees a String whenever it is reached.
        decodeChars("", android.os.Process.getGidForName("") + 1, decoded)
        throw NotImplementedError(GeneralHelpers.appendToString(decoded[0] as String, sb))
    }

    // Counters that only feed the opaque branch checks.
    private var tokenIndex = 0
    private var tokenCounter = 1
    private var stateFlag = 0
    private var stateCounter = 1
    private var cipherKey: ByteArray? = null
    private var cipherOffset: Int = 0
    private var seed: Long = 0L

    /**
     * Kotlin runs this once, on first access to the object. initCipher sets cipherKey before any
     * decodeString call, and initSeed sets seed before decodeChars reads it. check is 1 + 25 = 26,
     * so the odd branch is skipped.
     */
    init {
        initCipher()
        tokenIndex = 0
        tokenCounter = 1
        stateFlag = 0
        stateCounter = 1
        initSeed()
        val check = stateCounter + 25
        stateFlag = check % 128
        if (check % 2 != 0) {
            val unreachable = 28 / 0
        }
    }

    fun initSeed() {
        seed = 4583579000235324701L
    }

    /**
     * DecodeCursor.decryptChars expands str using a key derived from seed and variant. Then each
     * char from index 4 on is XORed with the char at position % 4 and passed, with its offset and
     * seed, through a reflected three-long method, and the result is stored back. The first four
     * chars serve only as that key and are dropped from result[0].
     */
    private fun decodeChars(str: String?, variant: Int, result: Array<Any?>) {
        val chars: CharArray?
        if (str != null) {
            tokenCounter = (tokenIndex + 95) % 128
            chars = str.toCharArray()
        } else {
            chars = null
        }
        val cursor = DecodeCursor()
        val decrypted = DecodeCursor.decryptChars(seed xor 0x877174a63b835c17uL.toLong(), chars, variant)
        cursor.index = 4
        while (true) {
            val position = cursor.index
            if (position >= decrypted.size) break
            tokenCounter = (tokenIndex + 119) % 128
            val offset = position - 4
            cursor.offset = offset
            // For position 9, the partner char is decrypted[1] and offset is 5.
            val mixed = (decrypted[position].code xor decrypted[position % 4].code).toLong()
            val key = seed
            val value: Char
            try {
                // ReflectionCache.lookup is tried first, and findMethod is called only when it
                // yields null; that call takes a decoded name and a (long, long, long) signature.
                var method: Any? = ReflectionCache.lookup(54751318)
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    method = ReflectionCache.findMethod(
                        2032 - View.MeasureSpec.getMode(0),
                        (33066 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                        35 - TextUtils.indexOf("", '0', 0, 0),
                        874391935,
                        false,
                        decodeString(0, 0, 1.toByte()),
                        arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
                    )
                }
                value = (method as Method).invoke(null, mixed, offset.toLong(), key) as Char
            } catch (e: Throwable) {
                // Reflection wraps failures in InvocationTargetException, so the underlying cause
                // is rethrown when there is one.
                throw e.cause ?: e
            }
            decrypted[position] = value
            try {
                // This call gets the cursor twice and is the only step in the loop that can move
                // cursor.index, so the loop relies on it to advance the cursor and reach
                // decrypted.size.
                var method: Any? = ReflectionCache.lookup(-402909552)
                if (method == null) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    method = ReflectionCache.findMethod(
                        (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 4239,
                        (TextUtils.indexOf("", "") + 8072).toChar(),
                        Color.blue(0) + 58,
                        -794734663,
                        false,
                        decodeString(0, 0, 0.toByte()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            tokenCounter = (tokenIndex + 41) % 128
        }

        // Chars before index 4 are skipped, so a decrypted array of 10 chars yields a 6-char
        // string.
        result[0] = String(decrypted, 4, decrypted.size - 4)
    }

    fun initCipher() {
        cipherKey = ByteArray(0)
        cipherOffset = 109
    }

    /**
     * Builds count * 4 + 1 bytes, starting from 99 - base and subtracting successive key bytes
     * read from index 4 - 2 * start. Both calls here pass count 0, so last is 0: one byte is
     * written and the method returns before cipherKey is indexed, and the empty key is never read.
     */
    private fun decodeString(start: Int, count: Int, base: Byte): String {
        var value = 99 - base
        var keyIndex = 4 - start * 2
        val key = cipherKey
        val last = count * 4
        val bytes = ByteArray(last + 1)
        var position = -1
        if (key == null) {
            val previousIndex = keyIndex
            value = -previousIndex + last
            keyIndex = previousIndex + 1
        }

        while (true) {
            position++
            bytes[position] = value.toByte()
            if (position == last) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            val step = key!![keyIndex]
            keyIndex++
            value = -step + value
        }
    }
}
