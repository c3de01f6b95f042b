/*
 * Reads a named asset as JSON, has Gson build it into a class whose name decryptString produces at
 * run time, and hands that to AcessoBioConfigunicoStorage2.fromJson. loadConfig drives the path:
 * hasName rejects an empty name, and readAsset turns the asset into a JsonElement. Failure at
 * either step reports a code through errorReporter and ends in null. The companion holds counters
 * shared by all methods, plus the key and byte table the decoders read.
 */
package io.unico.sdk.capture

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.privora.acessobio_android.onboarding.models.AcessoBioConfig
import com.privora.acessobio_android.onboarding.models.AcessoBioConfigJson
import com.google.gson.Gson
import com.google.gson.JsonElement
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets

class AssetConfigLoader(private val errorReporter: ErrorReporter) {

    /**
     * Returns null for an empty name or an unreadable asset, and the converted config otherwise.
     * The branch taken follows the parity of stateCounter + 21: stateCounter 0 gives 21, which is
     * odd, so the else branch runs.
     */
    fun loadConfig(context: Context, fileName: String): AcessoBioConfig? {
        val counter = stateCounter + 21
        stateIndex = counter % 128
        if (counter % 2 == 0) {
            val named = hasName(fileName)
            // always throws ArithmeticException on this path
            6 / 0
            if (!named) {
                return null
            }
        } else {
            if (!hasName(fileName)) {
                return null
            }
        }
        stateIndex = (stateCounter + 47) % 128

        val jsonParser = readAsset(context, fileName)
            ?: return null

        val gson = Gson()
        val array = arrayOfNulls<Any>(1)
        // Fills array[0] with the class name Gson targets; Drawable.resolveOpacity(0, 0) supplies
        // the int argument.
        decryptString("", Drawable.resolveOpacity(0, 0), array)
        // The cast holds only if the decoded class is AcessoBioConfigJson or a subtype.
        val config = gson.fromJson(
            jsonParser,
            Class.forName((array[0] as String).intern())
        ) as AcessoBioConfigJson

        return AcessoBioConfigunicoStorage2.fromJson(config)
    }

    /**
     * Any exception while opening, reading or parsing reports ASSET_READ_FAILED and returns null
     * rather than propagating.
     */
    private fun readAsset(context: Context, fileName: String): JsonElement? {
        var assetParser: JsonElement? = null
        try {
            val input = context.assets.open(fileName)
            val buffer = ByteArray(input.available())
            input.read(buffer)
            input.close()
            assetParser = Gson().fromJson(
                String(buffer, StandardCharsets.UTF_8),
                JsonElement::class.java
            )
        } catch (e: Exception) {
            errorReporter.reportError(UnicoCheckCameraOpener.ASSET_READ_FAILED)
            return null
        }

        val counter = stateCounter + 71
        stateIndex = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        return assetParser
    }

    /**
     * Only the exact empty string fails and reports INVALID_FILE_NAME; blank names such as a
     * single space pass.
     */
    private fun hasName(fileName: String): Boolean {
        val counter = stateIndex + 99
        stateCounter = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return when (fileName) {
            "" -> {
                stateCounter = (stateIndex + 17) % 128
                errorReporter.reportError(UnicoCheckCameraOpener.INVALID_FILE_NAME)
                false
            }

            else -> {
                true
            }
        }
    }

    companion object {
        /**
         * calendar, i, stateCounter and stateIndex are always reassigned as sums modulo 128, so
         * they stay in 0..127 while inputs are non-negative.
         */
        private var calendar = 0
        private var i = 1
        private var stateCounter = 0
        private var stateIndex = 1
        private var cursor: ByteArray? = null
        private var decodeOffset: Int = 0
        private var decodeKey: Long = 0

        /**
         * InitializeLicense runs after decodeOffset = 0, so decodeOffset ends at 93 and cursor is
         * set before any decode.
         */
        init {
            decodeOffset = 0
            InitializeLicense()
            calendar = 0
            i = 1
            stateCounter = 0
            stateIndex = 1
            decodeKey = 8155765518162077657L
        }

        // Decodes an obfuscated string and stores the result in array[0]
        private fun decryptString(jsonString: String?, unicoCheckDrawableResId: Int, array: Array<Any?>) {
            val charJsonAsset = jsonString?.toCharArray()
            val parseInput = DecodeState()
            val decodedJson = DecodeState.decodeJson(decryptInt(), charJsonAsset, unicoCheckDrawableResId)
            parseInput.cursor = 4
            // Indices 0..3 form a header: each later char is XORed with the header char at cursor
            // % 4, so cursor 5 uses index 1 and offset 1. No line here changes cursor, so progress
            // rests on the second reflective call.
            while (parseInput.cursor < decodedJson.size) {
                calendar = (i + 27) % 128
                parseInput.offset = parseInput.cursor - 4
                val offset = parseInput.offset
                val xor2 = (decodedJson[parseInput.cursor].code xor decodedJson[parseInput.cursor % 4].code).toLong()
                val key = decodeKey

                val decodedChar = try {
                    val method = ReflectionCache.getCachedMethod(54751318) ?: run {
                        // With decodeOffset 93, b is 93 and 3 = 1 and b1 is 0, so decodeString
                        // builds a one-byte name.
                        val b = (decodeOffset and 3).toByte()
                        val b1 = (b - 1).toByte()
                        ReflectionCache.lookupMethod(
                            2032 + KeyEvent.normalizeMetaState(0),
                            (33065 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                            36 + KeyEvent.keyCodeFromString(""), 874391935, false,
                            decodeString(b.toShort(), b1.toInt(), b1.toShort()),
                            arrayOf<Class<*>>(Long::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!)
                        )
                    }
                    (method as Method).invoke(null, xor2, offset.toLong(), key) as Char
                } catch (e: Throwable) {
                    // Rethrows the cause that reflective invoke wraps, so callers see the original
                    // exception.
                    throw e.cause ?: e
                }
                decodedJson[parseInput.cursor] = decodedChar

                try {
                    val method = ReflectionCache.getCachedMethod(-402909552) ?: ReflectionCache.lookupMethod(
                        4240 + TextUtils.getOffsetBefore("", 0), ((android.os.Process.myTid() shr 22) + 8072).toChar(),
                        58 - (ViewConfiguration.getKeyRepeatDelay() shr 16), -794734663, false,
                        decodeString(0.toShort(), 0, 0.toShort()),
                        arrayOf<Class<*>>(
                            Any::class.java,
                            Any::class.java
                        )
                    )
                    (method as Method).invoke(null, parseInput, parseInput)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val name = String(decodedJson, 4, decodedJson.size - 4)
            i = (calendar + 79) % 128

            array[0] = name
        }

        /**
         * XORs decodeKey with a fixed mask to form the key passed to decodeJson.
         */
        private fun decryptInt(): Long {
            return decodeKey xor 0x877174a63b835c17uL.toLong()
        }

        /**
         * With cursor empty, decodeString can build only one-byte strings (hashMap 0) without
         * indexing past the table.
         */
        fun InitializeLicense() {
            cursor = byteArrayOf()
            decodeOffset = 93
        }

        /**
         * Builds hashMap * 4 + 1 bytes: the first is 99 - encryptedString, plus the length when
         * cursor is null, and each later byte adds cursor[k] for k counting up from 4 -
         * lengthInput * 3. For example, hashMap 0 gives length 1, so it returns without reading
         * cursor.
         */
        private fun decodeString(encryptedString: Short, hashMap: Int, lengthInput: Short): String {
            var codeBlockStartInt = 3 - lengthInput * 3
            var keyBAse = 99 - encryptedString
            val targetlengthVar = hashMap * 4 + 1
            val firstMethodInput: ByteArray? = cursor
            val filledArray = ByteArray(targetlengthVar)
            if (firstMethodInput == null) {
                keyBAse += targetlengthVar
            }
            var constantVal = 0
            while (true) {
                val nextIndex = constantVal + 1
                filledArray[constantVal] = keyBAse.toByte()
                codeBlockStartInt++
                if (nextIndex == targetlengthVar) {
                    return String(filledArray, Charsets.ISO_8859_1)
                }
                keyBAse += firstMethodInput!![codeBlockStartInt]
                constantVal = nextIndex
            }
        }
    }
}
