/*
 * Routes an ApiRequest through one of three request modes, sends it with RequestExecutor and turns
 * the reply into an ApiResult. Requests whose kind is PLAIN_ONLY are forced into plain mode. RAW
 * requests go straight to the executor. Plain and encrypted requests pass through dispatch, which
 * sends an encoded or encrypted body and then parses the ApiResponse with the parser for that
 * mode. In encrypted mode, the ResponseKey made during encryption travels from send to
 * parseResponse through a one-slot array, so send must finish before parsing; the companion builds
 * its two error messages once, through a reflective char-by-char decode.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import java.lang.reflect.Method

import kotlin.math.sign

/**
 * Holds no per-request fields; each dispatch call makes its own key slot, so concurrent calls
 * never share a ResponseKey.
 */
class ModeRequestHandler(
    private val executor: RequestExecutor,
    private val encoder: BodyEncoder,
    private val encrypter: BodyEncrypter,
    private val responseParser: ResponseParser,
    private val encryptedResponseParser: EncryptedResponseParser
) : RequestHandler {

    override suspend fun <T> handle(
        input: ApiRequest,
        inputs: RequestMode
    ): ApiResult<T> {
        // PLAIN_ONLY overrides the requested mode, so even a RAW or ENCRYPTED request of that kind
        // takes the plain path.
        if (input.kind() == RequestKind.PLAIN_ONLY) {
            return dispatch(input, RequestMode.PLAIN)
        } else {
            return when (inputs) {
                RequestMode.RAW -> {
                    // The executor's result is returned unparsed, typed as ApiResult<T>.
                    executor.execute(input)
                }

                else -> dispatch(input, inputs)
            }
        }
    }

    private suspend fun <T> dispatch(
        input: ApiRequest,
        inputs: RequestMode
    ): ApiResult<T> {
        // Serves as an out parameter: send fills it only in ENCRYPTED mode and leaves it null
        // otherwise.
        val pendingFocusPreference = arrayOfNulls<ResponseKey>(1)
        val output = send(input, inputs, pendingFocusPreference)
        // A failed send is rewrapped as a Failure carrying the same error, so parsing is skipped.
        val response = ApiResults.valueOrNull<ApiResponse>(output)
            ?: return ApiResult.Failure(ApiResults.errorOf(output))
        return parseResponse(inputs, response, input, pendingFocusPreference[0])
    }

    private suspend fun send(
        input: ApiRequest,
        inputs: RequestMode,
        pendingFocusPreference: Array<ResponseKey?>
    ): ApiResult<ApiResponse> {
        return when (inputs) {
            RequestMode.PLAIN -> executor.execute(
                input.withBody(
                    ApiResponse::class.java,
                    encoder.encode(
                        input.payload()
                    )
                )
            )

            RequestMode.ENCRYPTED -> {
                val result = encrypter.encrypt(
                    input.payload()
                )
                // kept so the response of this request can be read later
                pendingFocusPreference[0] = result.second
                executor.execute(
                    input.withBody(
                        ApiResponse::class.java, result.first
                    )
                )
            }

            // handle never sends RAW to dispatch, but the when must cover every mode.
            RequestMode.RAW -> ApiResult.Failure(
                ApiError(UNSUPPORTED_MODE_MESSAGE)
            )
        }
    }

    private fun <T> parseResponse(
        inputs: RequestMode,
        response: ApiResponse,
        input: ApiRequest,
        pendingFocusPreference: ResponseKey?
    ): ApiResult<T> {
        return when (inputs) {
            RequestMode.PLAIN -> responseParser.parse(response, input.resultType())

            RequestMode.ENCRYPTED -> {
                // A null key means no encrypted send filled the slot, so this fails rather than
                // calling the parser without a key.
                val key = pendingFocusPreference
                    ?: return ApiResult.Failure(ApiError(MISSING_KEY_MESSAGE))
                encryptedResponseParser.parse(response, input.resultType(), key)
            }

            RequestMode.RAW -> ApiResult.Failure(
                ApiError(UNSUPPORTED_MODE_MESSAGE)
            )
        }
    }

    private companion object {

        /**
         * Read only by decodeName, which dereferences it in its loop.
         */
        private var nameTable: ByteArray? = byteArrayOf()

        private const val DECODE_SEED = -1739470549

        /**
         * Built once when the companion initializes, with arguments taken from platform calls at
         * that moment; intern returns the pooled copy of the decoded text.
         */
        val UNSUPPORTED_MODE_MESSAGE: String = decode(
            "",
            214 - (Process.myPid() shr 22),
            20 - KeyEvent.normalizeMetaState(0),
            ImageFormat.getBitsPerPixel(0) + 18,
            false
        ).intern()

        val MISSING_KEY_MESSAGE: String = decode(
            "",
            208 - Color.red(0),
            9 - Process.getGidForName(""),
            10 - ViewConfiguration.getZoomControlsTimeout().sign,
            true
        ).intern()

        // Shifts each char, maps it through a resolved method, then optionally rotates and reverses the result.
        private fun decode(text: String, offset: Int, length: Int, rotation: Int, reverse: Boolean): String {
            val chars = text.toCharArray()
            val state = DecodeState()
            var out = CharArray(length)
            state.index = 0
            // The loop has no increment of its own; advance moves state.index, so the loop depends
            // on it to end.
            while (state.index < length) {
                val index = state.index
                state.current = chars[index]
                // Adds offset to the char code, e.g. code 65 with offset 3 gives 68, then writes
                // it as a provisional value.
                val shifted = (offset + state.current.code).toChar()
                out[index] = shifted
                val mapped = try {
                    // Uses the cached method for this id and falls back to MethodResolver.resolve
                    // only when the cache returns null.
                    val method = MethodResolver.cached(-249410985)
                        ?: MethodResolver.resolve(
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 3394,
                            TextUtils.getTrimmedLength("").toChar(),
                            ExpandableListView.getPackedPositionGroup(0L) + 46,
                            -964750466,
                            false,
                            decodeName(0, 0, 0),
                            arrayOf(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        )
                    (method as Method).invoke(null, shifted.code, DECODE_SEED) as Char
                } catch (e: Throwable) {
                    // Rethrows the cause of a reflective failure, or the exception itself when it
                    // has none, so callers see the invoked method's own error.
                    throw e.cause ?: e
                }
                out[index] = mapped
                advance(state)
            }
            // Rotates left by rotation, e.g. length 5, rotation 2: copy[0..1] go to out[3..4] and
            // copy[2..4] to out[0..2], so abcde becomes cdeab.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(out, 0, copy, 0, length)
                System.arraycopy(copy, 0, out, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, out, 0, length - state.rotation)
            }
            // Runs after rotation, so cdeab would become baedc; it also relies on advance to step
            // the index.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val index = state.index
                    reversed[index] = out[length - index - 1]
                    advance(state)
                }
                out = reversed
            }
            return String(out)
        }

        // Moves the decode state on by invoking the resolved step method.
        private fun advance(state: DecodeState) {
            // Invokes the resolved static method with the same state object as both arguments; any
            // cause is unwrapped as in decode.
            try {
                val method = MethodResolver.cached(-1029501799)
                    ?: MethodResolver.resolve(
                        5611 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        (KeyEvent.keyCodeFromString("") + 53196).toChar(),
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 41,
                        -167881296,
                        false,
                        "",
                        arrayOf(Any::class.java, Any::class.java)
                    )
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        private fun decodeName(count: Short, start: Int, seedByte: Byte): String {
            val table = nameTable
            // With count 0, bytes has one slot and last is 0, so the loop writes the first value
            // and returns before reading the table.
            var position = 3 - start * 2
            val scaled = count * 3
            var value = 121 - seedByte * 2
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index = 0
            // A null table makes value depend only on position and last.
            if (table == null) {
                value = position + -last
            }
            while (true) {
                position++
                bytes[index] = value.toByte()
                if (index == last) {
                    // each byte becomes one char with a zero high byte
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                value += -table!![position]
            }
        }
    }
}
