/*
 * Supplies a ViewModelProvider.Factory by resolving a UrlRepository from ServiceLocator and
 * wrapping it in a WebAppViewModelFactory with Dispatchers.IO. When no repository is registered,
 * it builds an error message that includes text decoded at run time, and then throws. Decoding
 * applies per-character arithmetic and reflective calls fetched through MethodCache, followed by
 * an optional rotation and reversal. decodeBytes builds one string argument for that lookup from
 * encodedBytes. The init block sets the key fields when the object is first accessed, so they are
 * in place before any decoding.
 */
package io.unico.webapp.presentation

import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.lifecycle.ViewModelProvider

import io.unico.sdk.capture.DecryptionState
import io.unico.sdk.capture.MethodCache
import io.unico.sdk.capture.ServiceLocator
import io.unico.sdk.capture.UrlRepository
import io.unico.sdk.capture.WebAppViewModelFactory

import java.lang.reflect.Method

import kotlin.math.sign

import kotlinx.coroutines.Dispatchers

internal object StringDecryptor : () -> ViewModelProvider.Factory {

    /**
     * Byte source read by decodeBytes; initKeys sets it before any decoding runs.
     */
    private  var encodedBytes: ByteArray?=null

    private  var decryptionSeed: Int = 0



    /**
     * Passed with each character code to the reflective transform in decryptString; initCharKey
     * sets it.
     */
    private  var charKey: Int = 0

    /**
     * Runs once on first access to the object, so encodedBytes and charKey are set before invoke
     * or createFactory can use them.
     */
    init {

        initKeys()

        initCharKey()

    }

    override fun invoke(): ViewModelProvider.Factory = createFactory()

    fun createFactory(): ViewModelProvider.Factory {

        // A null result means no repository is registered, which leads to the error path below.
        val repository = ServiceLocator.resolve(UrlRepository::class)

        if (repository != null) {

            return WebAppViewModelFactory(repository as UrlRepository, Dispatchers.IO)

        }

        // The error message starts with the repository's simple class name, and the decoded text
        // is appended to it just before the throw.
        val message = StringBuilder().append(UrlRepository::class.simpleName)

        val length = PointF.length(0.0f, 0.0f)

        // One-slot out parameter: decryptString stores its finished String in slot 0.
        val decoded = arrayOfNulls<Any>(1)

        decryptString(

            "",

            Color.rgb(0, 0, 0) + 16777315,

            SystemClock.elapsedRealtimeNanos().sign + 27,

            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 18,

            true,

            decoded

        )

        // Reached only when no repository was resolved, so this method never returns a factory
        // without one.
        throw NotImplementedError(message.append(decoded[0] as String).toString())

    }

    /**
     * Decodes an obfuscated string: shifts every char by [xorKey], maps it through a reflectively
     * loaded transform, optionally rotates by [shiftSeed] and reverses, and stores it in result[0].
     */
    private fun decryptString(

        source: String?, xorKey: Int, originalLength: Int, shiftSeed: Int, applySwap: Boolean, result: Array<Any?>

    ) {

        // A null source leaves input null, and the !! below then throws on the first character
        // whenever originalLength is positive.
        val input = source?.toCharArray()

        // holder carries the index, the current character code and the shift between this method
        // and the reflective calls that receive it.
        val holder = DecryptionState()

        var decryptedChars = CharArray(originalLength)

        holder.index = 0



        // Each pass reads one source char, adds xorKey to its code, and then replaces it with the
        // reflective transform's result. The loop depends on the second reflective call to move
        // holder.index forward.
        while (holder.index < originalLength) {

            val position = holder.index

            holder.current = input!![position].code

            decryptedChars[position] = (xorKey + holder.current).toChar()



            // The Method comes from MethodCache.find, or from MethodCache.load when find returns
            // null. It is invoked statically with a null receiver, taking the char code and
            // charKey, and its result is cast to Char.
            decryptedChars[position] = try {

                ((MethodCache.find(

                    -249410985

                ) ?: MethodCache.load(

                    3394 - (ViewConfiguration.getFadingEdgeLength() shr 16),

                    (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),

                    46 - Color.argb(0, 0, 0, 0),

                    -964750466,

                    false,

                    run {

                        decodeBytes(

                            -(0 - -1.toByte()) - -1,

                            0.toByte(),

                            (-1 - -1).toShort()

                        )

                    },

                    arrayOf<Class<*>>(Int::class.java, Int::class.java)

                )) as Method).invoke(

                    null,

                    decryptedChars[position].code,

                    charKey

                ) as Char

            } catch (e: Throwable) {

                // Reflection wraps failures in InvocationTargetException, so rethrowing the cause
                // surfaces the underlying exception; the wrapper itself is thrown only when it has
                // no cause.
                throw e.cause ?: e

            }



            // Advances holder.index
            try {

                ((MethodCache.find(

                    -1029501799

                ) ?: MethodCache.load(

                    TextUtils.indexOf("", "") + 5611,

                    ((ViewConfiguration.getJumpTapTimeout() shr 16) + 53196).toChar(),

                    ExpandableListView.getPackedPositionType(0L) + 41,

                    -167881296,

                    false,

                    "",

                    arrayOf<Class<*>>(Any::class.java, Any::class.java)

                )) as Method).invoke(

                    null,

                    holder,

                    holder

                )

            } catch (e: Throwable) {

                throw e.cause ?: e

            }

        }



        // Rotates left by shiftSeed using a copy: with length 5 and shift 2, "abcde" becomes
        // "cdeab". A shiftSeed larger than originalLength makes arraycopy throw.
        if (shiftSeed > 0) {

            var temp = CharArray(originalLength)

            System.arraycopy(decryptedChars, 0, temp, 0, originalLength)



            holder.shift = shiftSeed

            System.arraycopy(temp, 0, decryptedChars, originalLength - holder.shift, holder.shift)

            System.arraycopy(temp, holder.shift, decryptedChars, 0, originalLength - holder.shift)

        }



        // Reverses the chars into a new array, so "cdeab" becomes "baedc". The same reflective
        // step used in the first loop advances holder.index on each pass.
        if (applySwap) {

            val swapped = CharArray(originalLength)

            holder.index = 0

            while (holder.index < originalLength) {

                swapped[holder.index] = decryptedChars[originalLength - holder.index - 1]

                try {

                    ((MethodCache.find(

                        -1029501799

                    ) ?: MethodCache.load(

                        5612 - SystemClock.elapsedRealtimeNanos().sign,

                        (53197 - ViewConfiguration.getZoomControlsTimeout().sign).toChar(),

                        41 - ExpandableListView.getPackedPositionGroup(0L),

                        -167881296,

                        false,

                        "",

                        arrayOf<Class<*>>(Any::class.java, Any::class.java)

                    )) as Method).invoke(null, holder, holder)

                } catch (e: Throwable) {

                    throw e.cause ?: e

                }

            }

            decryptedChars = swapped

        }



        // The String is handed back through the caller's array rather than as a return value.
        result[0] = String(decryptedChars)

    }



    /** Builds a short string by subtracting successive [encodedBytes] values from a running seed. */
    private fun decodeBytes(index: Int, delta: Byte, multiplier: Short): String {

        val source = encodedBytes

        // value starts at multiplier*4+121, and position starts at 3-index*2.
        var value = multiplier * 4 + 121

        var position = 3 - index * 2

        // The output length is 1 - delta*2, so delta 0 gives one byte and each negative step adds
        // two more.
        val result = ByteArray(1 - delta * 2)

        // Without a source, the start value is reduced by position; only a one-byte result can
        // then finish without touching source.
        if (source == null) {

            value = -position + value

        }

        var count = 0

        // Each byte written is the running value, and each later value subtracts the next source
        // byte. For example, with position 1, size 3 and source [0, 0, 4, 10], the bytes are 121,
        // 117 and 107.
        while (true) {

            val next = count + 1

            result[count] = value.toByte()

            position++

            if (next == result.size) {

                // ISO_8859_1 maps each byte to exactly one char, so the string has result.size
                // chars.
                return String(result, Charsets.ISO_8859_1)

            }

            value = -source!![position] + value

            count = next

        }

    }



    fun initCharKey() {

        charKey = -1739470518

    }

    /**
     * Called from init before initCharKey. Afterwards encodedBytes is empty, so only a one-byte
     * decodeBytes call avoids reading from it.
     */
    fun initKeys() {

        encodedBytes = ByteArray(0)

        decryptionSeed = 190

    }

}
