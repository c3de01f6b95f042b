/*
 * Supplies the SettingsStore registered with ServiceLocator as a zero-argument function, so its
 * shared instance can serve as a lazy initializer. stateLookup asks the locator for a store. If
 * none is registered, it builds a message suffix with decodeString and throws NotImplementedError.
 * decodeString turns a slice of encodedChars into text in two passes. First, each char passes
 * through three helper methods that are fetched from MethodCache by id, or loaded on a miss under
 * a name that methodName assembles from encodedBytes; then the resulting longs are narrowed to
 * chars.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import java.lang.reflect.Method

internal class ScreenLookupFunction : () -> SettingsStore {

    /**
     * Delegates to stateLookup, so each invocation queries the locator again; nothing is cached in
     * this class.
     */
    override fun invoke(): SettingsStore = stateLookup()

    fun stateLookup(): SettingsStore {
        // A null result means no store is registered and leads to the error path below.
        val found = ServiceLocator.find(SettingsStore::class)
        if (found == null) {
            // One-slot array used as an out parameter: decodeString writes the decoded text into
            // index 0.
            val decoded = arrayOfNulls<Any>(1)
            decodeString(
                Drawable.resolveOpacity(0, 0) + 71,
                AndroidCharacter.getMirror('0').code - 20,
                (56693 - Color.argb(0, 0, 0, 0)).toChar(),
                decoded
            )
            // The message is the class's simple name followed by the decoded text;
            // NotImplementedError is an Error, not an Exception, so catch (e: Exception) blocks in
            // callers do not intercept it.
            throw NotImplementedError("${SettingsStore::class.simpleName}${decoded[0] as String}")
        }
        // The cast throws ClassCastException if the located object is not a SettingsStore.
        return found as SettingsStore
    }

    companion object {
        private val encodedBytes: ByteArray = ByteArray(0)
        private val encodedChars: CharArray = CharArray(0)
        private val decodeKey: Long = -7417657092337593923L

        /**
         * Shared instance that SessionProvider passes to lazy().
         */
        val INSTANCE = ScreenLookupFunction()

        // Decodes a string from the encoded table through reflectively resolved helper methods.
        private fun decodeString(offset: Int, length: Int, key: Char, out: Array<Any?>) {
            // position is never incremented in this method; each loop below ends only because the
            // advance helper, given this cursor twice, changes it.
            val cursor = DecodeCursor()
            val values = LongArray(length)
            cursor.position = 0
            try {
                while (cursor.position < length) {
                    val index = cursor.position
                    // Reads encodedChars from offset through offset + length - 1; a slice past the
                    // table end throws ArrayIndexOutOfBoundsException, which the catch rethrows.
                    val encoded = encodedChars[offset + index]
                    // Each helper is looked up by numeric id first and loaded only on a miss, so
                    // the load arguments matter just when the cache lacks that id.
                    var toLong = MethodCache.lookup(-1726319290)
                    if (toLong == null) {
                        toLong = MethodCache.load(
                            3903 - TextUtils.indexOf("", "", 0),
                            (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                            TextUtils.indexOf("", '0', 0, 0) + 50,
                            -1371067281, false, methodName(0, 0, 1),
                            arrayOf<Class<*>>(Int::class.java)
                        )
                    }
                    // Static helper invoked with a null receiver: the char code goes in as an Int
                    // and comes back as a Long.
                    val value = (toLong as Method).invoke(null, encoded.code) as Long
                    var mix = MethodCache.lookup(483691620)
                    if (mix == null) {
                        val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        mix = MethodCache.load(
                            3804 - (if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1),
                            Color.alpha(0).toChar(),
                            42 - TextUtils.indexOf("", '0'),
                            730453325, false, methodName(0, 0, encodedBytes.size.toByte()),
                            arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                        )
                    }
                    // Passes the value, its index in the string, the companion key and the
                    // caller's key char; the result is stored at the same index.
                    values[index] = (mix as Method).invoke(null, value, cursor.position.toLong(), decodeKey, key.code) as Long
                    var advance = MethodCache.lookup(1690502892)
                    if (advance == null) {
                        advance = MethodCache.load(
                            ExpandableListView.getPackedPositionGroup(0L) + 4298,
                            TextUtils.indexOf("", "", 0).toChar(),
                            82 - Color.argb(0, 0, 0, 0),
                            1402888133, false, methodName(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                }
                // Second pass: each long is narrowed to Int and then to Char, keeping the low 16
                // bits, e.g. 65601 (0x10041) becomes 'A' (0x41).
                val chars = CharArray(length)
                // Reset so the advance helper walks the indices again from zero.
                cursor.position = 0
                while (cursor.position < length) {
                    val index = cursor.position
                    chars[index] = values[index].toInt().toChar()
                    var advance = MethodCache.lookup(1690502892)
                    if (advance == null) {
                        advance = MethodCache.load(
                            TextUtils.lastIndexOf("", '0', 0) + 4299,
                            TextUtils.getCapsMode("", 0, 0).toChar(),
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 82,
                            1402888133, false, methodName(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                }
                // Written only after both passes finish, so after any exception out[0] stays null.
                out[0] = String(chars)
            } catch (e: Throwable) {
                // Reflective calls wrap a helper's exception in InvocationTargetException;
                // rethrowing the cause surfaces the helper's own exception, and a throwable with
                // no cause is rethrown as is.
                throw e.cause ?: e
            }
        }

        // Builds the name of a helper method from the encoded byte table.
        private fun methodName(seed: Int, start: Int, first: Byte): String {
            // With seed 0, as in every call in this class, length is 1 and position starts at 3.
            val length = 1 - seed * 4
            var position = 3 - start * 3
            val table = encodedBytes
            // The first byte is first plus 112, e.g. first = 1 gives 113; any later byte adds the
            // next table entry to the previous value, starting at table[4].
            var current = first + 112
            val result = ByteArray(length)
            var index = 0
            while (true) {
                val next = index + 1
                position++
                result[index] = current.toByte()
                // With length 1 the loop stores one byte and breaks before reading the table.
                if (next == length) break
                current += table[position]
                index = next
            }
            // Each byte maps to the char with the same low byte.
            return String(result, Charsets.ISO_8859_1)
        }
    }
}
