/*
 * Stores lists of values under SharedPreferences keys as single delimited strings. save appends a
 * String value to any non-blank stored value with a decoded delimiter and commits, load splits the
 * stored string back into a list, and clear removes a key with apply. The file-level counters
 * guardA, guardB, stateCounterA and stateCounterB are shared by all instances and updated on most
 * calls. When some of their sums come out odd or even, a method throws NullPointerException
 * instead of returning. The companion init sets the key tables and mask, resets these counters and
 * decodes the public delimiter before any instance method can run.
 */
package io.unico.sdk.capture

import android.content.SharedPreferences
import android.media.AudioTrack
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import helper.StringBuilderHelper
import java.lang.reflect.Method

/**
 * Shared by every caller of decode, which adds constants to these, keeps results modulo 128 and
 * checks their parity.
 */
private var stateCounterA: Int = 0

private var stateCounterB: Int = 1

/**
 * Shared by the instance methods. Each update adds a constant to the other counter and reduces it
 * modulo 128, so non-negative sums stay within 0..127.
 */
private var guardA: Int = 0

private var guardB: Int = 1

class PreferenceListStore(private val preferences: SharedPreferences) : ListStore {
    private fun splitByDelimiter(cache: String): List<String> {
        // The branch depends on the parity of guardA + 47; for example guardA = 1 gives 48, which
        // is even, so the first branch runs.
        var fileSize = guardA + 47
        guardB = fileSize % 128
        val caption: List<String>
        if (fileSize % 2 == 0) {
            val delimiters = arrayOf<String>()
            val minVolume = AudioTrack.getMinVolume()
            val length = 1 % (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
            delimiters[0] = decode("", length).intern()
            // With limit = 1, split returns the whole input as a single element.
            caption = cache.split(*delimiters, ignoreCase = true, limit = 1)
        }
        else {
            val minVolume = AudioTrack.getMinVolume()
            // The length passed to decode is 1 minus the sign of the minimum volume: 0 when
            // positive, 1 when zero and 2 when negative.
            val length = 1 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
            val delimiters = arrayOf("")
            delimiters[0] = decode("", length).intern()
            caption = cache.split(*delimiters)
        }
        // After the split, an odd guardB + 103 throws; for example guardB = 0 gives 103, so the
        // parts are never returned.
        fileSize = guardB + 103
        guardA = fileSize % 128
        if (fileSize % 2 != 0) {
            throw NullPointerException()
        }
        return caption
    }

    // Appends the entry's value to an already stored value, separated by the decoded delimiter.
    private fun writeEntry(entry: StoreEntry, editor: SharedPreferences.Editor): Boolean {
        // A missing key reads as the empty default, so absent and blank stored values both take
        // the plain-write branch.
        val availabilityAt = preferences.getString(entry.key(), "")
        if (availabilityAt != null && !availabilityAt.isBlank()) {
            val key = entry.key()
            val builder = StringBuilderHelper.create(availabilityAt)
            // getPackedPositionType(0L) gives the group type, 0, so decode receives length 1.
            val length = 1 - ExpandableListView.getPackedPositionType(0L)
            // The stored value becomes the old value, then the delimiter, then the new value.
            editor.putString(key, builder.append(decode("", length).intern()).append(entry.value()).toString())
            guardB = (guardA + 39) % 128
        } else {
            val fileSize = guardB + 29
            guardA = fileSize % 128
            // With an odd guardB + 29, the value is put but the method throws before commit, so
            // nothing is written.
            if (fileSize % 2 != 0) {
                editor.putString(entry.key(), entry.value().toString())
                throw NullPointerException()
            } else {
                editor.putString(entry.key(), entry.value().toString())
            }
        }
        // commit writes synchronously and returns whether the write succeeded, and save passes
        // that result back.
        return editor.commit()
    }

    override fun clear(key: String) {
        guardA = (guardB + 3) % 128
        // apply writes in the background and reports no result, unlike the commit used by save.
        preferences.edit().remove(key).apply()
        guardA = (guardB + 95) % 128
    }

    override fun save(entry: StoreEntry): Boolean {
        val editor = preferences.edit()
        val saved: Boolean
        // Only String values are written; any other value type yields false with no write.
        if (entry.value() is String) {
            val fileSize = guardA + 123
            guardB = fileSize % 128
            // With an even guardA + 123, the entry is written and committed and then
            // NullPointerException is thrown, so the caller gets an exception although the value
            // was stored.
            if (fileSize % 2 == 0) {
                writeEntry(entry, editor)
                throw NullPointerException()
            }
            saved = writeEntry(entry, editor)
        } else {
            saved = false
        }
        // A final check throws when guardA + 79 is even, after any write has already happened.
        val ch = guardA + 79
        guardB = ch % 128
        if (ch % 2 == 0) {
            throw NullPointerException()
        }
        return saved
    }

    override fun load(key: String): List<Any>? {
        var ex = guardB + 67
        guardA = ex % 128
        // An odd guardB + 67 throws before the value is read.
        if (ex % 2 != 0) {
            preferences.getString(key, "")
            throw NullPointerException()
        }
        val txName = preferences.getString(key, "")
        // The key counts as empty when it is absent or blank, and then null is returned instead of
        // an empty list.
        if (txName != null && !txName.isBlank()) {
            val caption = splitByDelimiter(txName).toMutableList()
            guardB = (guardA + 67) % 128
            return caption
        }
        guardB = (guardA + 123) % 128
        ex = guardB + 119
        guardA = ex % 128
        // Even on the empty path, an odd guardB + 119 throws instead of returning null.
        if (ex % 2 != 0) {
            throw NullPointerException()
        }
        return null
    }

    /**
     * Holds the key material, the mask and the decoded delimiter, all of which init sets once when
     * the class loads.
     */
    companion object {
        lateinit var delimiter: String

        private var keyBytes: ByteArray? = null

        private var keySeed: Int = 0

        private var decodeMask: Long = 0L

        /**
         * The key tables and mask are set before the delimiter is decoded, because decode reads
         * decodeMask and the counters it checks must already hold their reset values.
         */
        init {
            initKeyTables()
            stateCounterA = 0
            stateCounterB = 1
            guardA = 0
            guardB = 1
            setDecodeMask()
            // MeasureSpec.getMode(0) is UNSPECIFIED, which is 0, so decode receives length 1.
            delimiter = decode("", View.MeasureSpec.getMode(0) + 1).intern()
            guardA = (guardB + 105) % 128
        }

        fun initKeyTables() {
            // keyBytes becomes a non-null array, so decodeString skips its null-table adjustment.
            keyBytes = byteArrayOf()
            keySeed = 129
        }

        fun setDecodeMask() {
            decodeMask = 8815428221574911938L
        }

        // Decodes an encoded string; the per-character steps run through reflectively resolved methods.
        private fun decode(encoded: String?, length: Int): String {
            // Throws when stateCounterB + 53 is odd; the reset value 1 gives 54, so the call from
            // init proceeds.
            val start = stateCounterB + 53
            stateCounterA = start % 128
            if (start % 2 != 0) {
                throw NullPointerException()
            }
            val input = encoded?.toCharArray()
            val state = DecodeState()
            // xorChars builds the working char array from the input, the length and the mask
            // combined with a constant. Chars from index 4 on are rewritten, and the first four
            // serve only as mixing input.
            val chars = DecodeState.xorChars(decodeMask xor -0x788E8B59C47CA3E9L, input, length)
            state.position = 4
            stateCounterA = (stateCounterB + 103) % 128
            while (true) {
                val pos = state.position
                // state.position is only read here, so the one step in the loop that can move it
                // is the reflective call that receives state.
                if (pos >= chars.size) {
                    break
                }
                val offset = pos - 4
                state.offset = offset
                // Each char is xored with one of the first four chars, picked by pos % 4; for
                // example pos 5 uses chars[1].
                val mixed = (chars[pos].code xor chars[pos % 4].code).toLong()
                val offsetValue = offset.toLong()
                val key = decodeMask
                val decoded = try {
                    // Resolved methods are cached under an int id, and load runs only when the
                    // cache has none.
                    var method: Any? = ReflectionCache.lookup(54751318)
                    if (method == null) {
                        method = ReflectionCache.load(
                            2031 - TextUtils.lastIndexOf("", '0'),
                            (33066 - java.lang.Long.signum(ViewConfiguration.getGlobalActionKeyTimeout())).toChar(),
                            36 - TextUtils.getOffsetBefore("", 0),
                            874391935,
                            false,
                            decodeString(0, 0, 1),
                            arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
                        )
                    }
                    (method as Method).invoke(null, mixed, offsetValue, key) as Char
                } catch (e: Throwable) {
                    // Rethrowing the cause unwraps the reflection wrapper, so the exception raised
                    // by the invoked method itself propagates.
                    throw e.cause ?: e
                }
                chars[pos] = decoded
                try {
                    var method: Any? = ReflectionCache.lookup(-402909552)
                    if (method == null) {
                        method = ReflectionCache.load(
                            4240 - Gravity.getAbsoluteGravity(0, 0),
                            (8072 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                            58 - (ViewConfiguration.getScrollBarSize() shr 8),
                            -794734663,
                            false,
                            decodeString(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The first four chars are dropped, so an array of size n yields a string of n - 4
            // chars.
            val result = String(chars, 4, chars.size - 4)
            // Throws when stateCounterA + 83 is even, after the string is already built.
            val end = stateCounterA + 83
            stateCounterB = end % 128
            if (end % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }

        /**
         * Builds a string of par * 2 + 1 bytes read as ISO-8859-1. The first byte is 99 - entry,
         * and each later byte adds the negated keyBytes value read from index length * 3 + 4
         * onward.
         */
        private fun decodeString(length: Short, par: Short, entry: Byte): String {
            var decoded = 99 - entry
            val table = keyBytes
            var index = length * 3 + 4
            val last = par * 2
            val bytes = ByteArray(last + 1)
            var position = -1
            // With a null table, reading starts one index later and the first byte is lowered by
            // last.
            if (table == null) {
                index++
                decoded += -last
            }
            while (true) {
                position++
                bytes[position] = decoded.toByte()
                // The loop returns as soon as last + 1 bytes are written, so with par 0 it writes
                // one byte and never reads keyBytes.
                if (position == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val step = -table!![index]
                index++
                decoded += step
            }
        }
    }
}
