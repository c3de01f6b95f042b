/*
 * Reports a failure to an SDK StatusListener as an OzException. ErrorReportCoroutine holds the
 * listener, the throwable and a fallback mapper. runInScope picks a conversion based on the
 * throwable's type and then calls onError once. Messages for the known error types come from the
 * companion's decode, which builds a character table and a key through methods fetched from
 * MethodCache by reflection and then turns its input data into text. decodeName supplies method
 * names for those lookups from the nameBytes table.
 */
package io.unico.internal

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import io.unico.liveness.sdk.core.StatusListener
import io.unico.liveness.sdk.exceptions.OzException

import java.lang.reflect.Method

import javax.net.ssl.SSLPeerUnverifiedException

import kotlinx.coroutines.CoroutineScope

import retrofit2.HttpException

/**
 * Clase para reportar los errores en el listener del SDK
 *
 * @property listener [StatusListener] que escucha los eventos del SDK
 * @property throwable [Throwable] incidente ocurrido
 * @property mapper Función para transformar el [Throwable] en un [OzException]
 */
internal class ErrorReportCoroutine(
    private val listener: StatusListener<*>?,
    private val throwable: Throwable,
    private val mapper: (Throwable) -> OzException
) {

    /**
     * Función de reporte del error en el listener del SDK
     *
     * Los tipos de error conocidos se convierten directamente en un [OzException];
     * el resto se transforma con el mapper.
     *
     * @param scope [CoroutineScope] Argumento que no se usa en la función
     */
    @Suppress("UNUSED_PARAMETER")
    internal suspend fun runInScope(
        scope: CoroutineScope
    ) {
        // With no listener there is nowhere to report, so the function returns before any
        // conversion or decoding runs.
        val exception = listener ?: return
        // Branches are tried in order, so a throwable matching several types takes the first. An
        // existing OzException passes through unchanged, OzLivenessSDKExtra gets code 8,
        // ErrorCodeSevenException gets code 7, and anything not listed goes to mapper.
        val ozException = when (throwable) {
            is SSLPeerUnverifiedException -> {
                // Only a message is given here, unlike the code 8 and code 7 branches below, which
                // pass an explicit code.
                OzException(decode(128 - SystemClock.elapsedRealtime().compareTo(0L), null, null, "").intern())
            }
            is OzException -> {
                throwable
            }
            is OzLivenessSDKExtra -> {
                OzException(
                    8,
                    decode(126 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L), null, null, "")
                        .intern()
                )
            }
            is ErrorCodeSevenException -> {
                OzException(7, decode(TextUtils.lastIndexOf("", '0', 0) + 128, null, null, "").intern())
            }
            is HttpException -> {
                // The error body is read as JSON into ApiErrorResponse, and its title and detail
                // are joined by a decoded separator. With no body, or a null parse result, the
                // HttpException message is used instead.
                val httpError: HttpException = throwable
                // Any failure while reading or parsing the body, such as malformed JSON, falls
                // back to OzException(throwable).
                runCatching {
                    val message = httpError.response()?.errorBody()?.string()
                        ?.let { GsonProvider.getGson().fromJson(it, ApiErrorResponse::class.java) }
                        ?.run {
                            "${title()}${decode(KeyEvent.getModifierMetaStateMask().toByte() + 128, null, null, "").intern()}${detail()}"
                        } ?: throwable.message
                    // The HTTP status becomes the OzException code, so a 404 response yields code
                    // 404.
                    OzException(httpError.code(), message)
                }.getOrDefault(OzException(throwable))
            }
            else -> {
                // For unlisted types, the constructor's mapper alone decides the code and message
                // the listener sees.
                mapper(throwable)
            }
        }
        // The listener is notified only here, after conversion. Outside the HttpException branch,
        // an exception thrown while converting propagates and skips this call.
        exception.onError(ozException)
    }

    companion object {
        /**
         * Table read by decodeName; when it is null, decodeName lowers its starting value by the
         * name length.
         */
        private val nameBytes: ByteArray? = byteArrayOf()
        /**
         * Character table that is remapped at the start of each decode; decode skips the remapping
         * when it is null.
         */
        private val alphabet: CharArray? = charArrayOf()
        /**
         * Seed passed to a reflected method to obtain the key that decode subtracts from each
         * table character.
         */
        private const val decodeKey: Int = 1905836640
        /**
         * These flags choose decode's input: bytes when useBytes is set, otherwise chars when
         * useChars is set, otherwise codes.
         */
        private val useChars: Boolean = true
        private val useBytes: Boolean = true

        /**
         * Decodifica un texto ofuscado usando la tabla de caracteres y la clave
         * obtenidas mediante métodos resueltos por reflexión.
         */
        private fun decode(offset: Int, chars: String?, codes: IntArray?, bytes: String?): String {
            // byteData and charData stay null when their argument is null; the matching branch
            // below dereferences them with !!.
            val byteData = bytes?.toByteArray(charset(""))
            val charData = chars?.toCharArray()
            // Holds the loop index and length, and is the object passed to the reflected step call
            // in the loops.
            val state = DecodeState()
            var table = alphabet
            val intType = Int::class.javaPrimitiveType!!
            // Each entry's code is passed through a reflected method, and the result, of the same
            // size, replaces table for the lookups below.
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    mapped[index] = try {
                        // MethodCache is queried by a numeric id first, and load is called only
                        // when that lookup returns null.
                        var method = MethodCache.find(1974738738)
                        if (method == null) {
                            method = MethodCache.load(
                                (48 - AndroidCharacter.getMirror('0').code).toChar(),
                                AudioTrack.getMinVolume().compareTo(0f) + 34,
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 280,
                                -1062082454,
                                false,
                                "",
                                arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, table[index].code) as Char
                    } catch (th: Throwable) {
                        // Reflection wraps failures of the invoked method, so its cause is
                        // rethrown to surface the underlying exception; with no cause, the caught
                        // throwable itself is rethrown.
                        throw th.cause ?: th
                    }
                }
                table = mapped
            }
            // The key is derived per call by passing decodeKey through a second reflected method.
            val key = try {
                var method = MethodCache.find(391397088)
                if (method == null) {
                    method = MethodCache.load(
                        (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                        37 - TextUtils.getCapsMode("", 0, 0),
                        -16776022 - Color.rgb(0, 0, 0),
                        -1571698248,
                        false,
                        decodeName(0, 0, -1),
                        arrayOf<Class<*>>(intType)
                    )
                }
                (method as Method).invoke(null, decodeKey) as Int
            } catch (th: Throwable) {
                throw th.cause ?: th
            }
            if (!useBytes) {
                if (useChars) {
                    val data = charData!!
                    val result = CharArray(data.size)
                    state.length = data.size
                    state.index = 0
                    while (true) {
                        val index = state.index
                        val length = state.length
                        if (index >= length) {
                            return String(result)
                        }
                        // Input is read back to front: with length 3, result[0] comes from
                        // data[2]. The input code minus offset selects the table entry, and key is
                        // subtracted from that entry.
                        result[index] = (table!![data[length - 1 - index].code - offset].code - key).toChar()
                        // The loop exits only when state.index reaches state.length, so moving
                        // forward depends on this call changing state.
                        try {
                            var method = MethodCache.find(-230291716)
                            if (method == null) {
                                method = MethodCache.load(
                                    KeyEvent.normalizeMetaState(0).toChar(),
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                                    1945 - AudioTrack.getMaxVolume().compareTo(0f),
                                    1195635108,
                                    false,
                                    decodeName(0, 1, -1),
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (th: Throwable) {
                            throw th.cause ?: th
                        }
                    }
                }
                val data = codes!!
                val result = CharArray(data.size)
                state.length = data.size
                var next = 0
                while (true) {
                    state.index = next
                    val index = state.index
                    val length = state.length
                    if (index >= length) {
                        break
                    }
                    // This uses the same reversed lookup as the char path, but the index advances
                    // locally through next instead of through a reflected call.
                    result[index] = (table!![data[length - 1 - index] - offset].code - key).toChar()
                    next = index + 1
                }
                return String(result)
            }
            val data = byteData!!
            val result = CharArray(data.size)
            state.length = data.size
            state.index = 0
            while (true) {
                val index = state.index
                val length = state.length
                if (index >= length) {
                    return String(result)
                }
                // Here offset is added to the byte rather than subtracted, and bytes are signed,
                // so a byte of -5 with offset 128 selects table entry 123.
                result[index] = (table!![data[length - 1 - index] + offset].code - key).toChar()
                // As in the char path, the loop ends only once this call has advanced state.index
                // to state.length.
                try {
                    var method = MethodCache.find(-230291716)
                    if (method == null) {
                        method = MethodCache.load(
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                            (Process.myTid() shr 22) + 35,
                            1944 - TypedValue.complexToFloat(0).compareTo(0f),
                            1195635108,
                            false,
                            decodeName(0, 1, -1),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
            }
        }

        /**
         * Construye el nombre de un método a partir de la tabla de bytes.
         */
        private fun decodeName(first: Int, second: Int, third: Int): String {
            // The first byte is second*2+113 and the length is first*3+1. Each later byte
            // subtracts source[position] from the running value, with the first read at third+5.
            // With first 0 the length is 1, so the loop returns before reading source.
            var value = second * 2 + 113
            val length = first * 3 + 1
            var position = third + 4
            val source = nameBytes
            val result = ByteArray(length)
            if (source == null) {
                value -= length
            }
            var index = 0
            while (true) {
                val next = index + 1
                result[index] = value.toByte()
                position++
                if (next == length) {
                    // Masking with 0xff maps each byte into 0..255, so a stored -1 becomes char
                    // 255 rather than a sign-extended value.
                    return String(CharArray(length) { (result[it].toInt() and 0xff).toChar() })
                }
                value -= source!![position]
                index = next
            }
        }
    }
}
