/*
 * Holds a project configuration read from JSON and decodes display labels at run time. Gson fills
 * the private fields by the names in their SerializedName annotations, and the public accessors,
 * equals, hashCode and toString read those fields. Every instance shares the companion's counters:
 * most methods move branchCounter or branchToggle, and some throw when the new sum has a given
 * parity. toString gets each label from decryptString, which builds a character table with
 * reflective calls and then maps input codes through it. The companion init block must run init0
 * before decodeBytes reads encodedBytes.
 */
package io.unico.sdk.capture

import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

/**
 * Mutable only through Gson or reflection: no setters are declared, so after parsing the instance
 * is read through the accessor methods.
 */
class AcessoBioConfigJsonProjectInfo {
    /**
     * token is non-null and defaults to an empty string; the other objects stay null when the JSON
     * omits them, and cameraType defaults to 0.
     */
    @SerializedName("Token") private var token: String = ""
    @SerializedName("Dk") private var dk: String? = null
    @SerializedName("Ec") private var ec: String? = null
    @SerializedName("SdkPk") private var sdkPk: AcessoBioConfigJsonHostInfo? = null
    @SerializedName("CameraType") private var cameraType: Int = 0
    @SerializedName("EnableLogo") private var enableLogo: Boolean? = null
    @SerializedName("MetaTags") private var metaTags: List<String>? = null

    /**
     * Identity returns true at once, and a non-matching type returns false. dk, ec and sdkPk are
     * compared before token, and the remaining fields only when the tokens match. Each early exit
     * also updates the shared counters.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            branchCounter = (branchToggle + 37) % 128
            return true
        }
        if (other !is AcessoBioConfigJsonProjectInfo) {
            branchToggle = (branchCounter + 57) % 128
            return false
        }
        if (dk != other.dk) {
            return false
        }
        if (ec != other.ec) {
            return false
        }
        if (sdkPk != other.sdkPk) {
            return false
        }
        // enableLogo, metaTags and cameraType are checked only on this branch, in that order.
        if (token == other.token) {
            if (enableLogo != other.enableLogo) {
                return false
            }
            if (metaTags != other.metaTags) {
                return false
            }
            if (cameraType != other.cameraType) {
                return false
            }
            val i = branchToggle + 89
            branchCounter = i % 128
            if (i % 2 != 0) {
                throw NullPointerException()
            }
            return true
        }
        val i = branchCounter + 19
        branchToggle = i % 128
        return i % 2 == 0
    }

    /**
     * From the initial counters, branchCounter 0 gives 55, which is odd, so hashing goes on. An
     * even sum throws before any field is read.
     */
    override fun hashCode(): Int {
        val i = branchCounter + 55
        var state = i % 128
        branchToggle = state
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        val dkValue = dk
        val dkHash: Int
        if (dkValue == null) {
            state += 43
            branchCounter = state % 128
            dkHash = 0
        } else {
            dkHash = dkValue.hashCode()
        }
        // Folds fields in the order dk, ec, sdkPk, token, enableLogo, metaTags, with a null field
        // counting as 0 and each step multiplied by 31.
        var result = dkHash * 31
        val ecValue = ec
        val ecHash: Int
        if (ecValue == null) {
            branchCounter = (branchToggle + 37) % 128
            ecHash = 0
        } else {
            ecHash = ecValue.hashCode()
        }
        result = (result + ecHash) * 31
        val hostInfo = sdkPk
        result = (result + (hostInfo?.hashCode() ?: 0)) * 31
        result = (result + token.hashCode()) * 31
        val logo = enableLogo
        val logoHash: Int
        if (logo == null) {
            branchToggle = (branchCounter + 13) % 128
            logoHash = 0
        } else {
            logoHash = logo.hashCode()
        }
        result = (result + logoHash) * 31
        val tags = metaTags
        // cameraType is added after the final multiply, not multiplied itself. With every nullable
        // field null, token hash h and cameraType c, the result is 29791·h + c, wrapping on Int
        // overflow.
        return (result + (tags?.hashCode() ?: 0)) * 31 + cameraType
    }

    /**
     * Builds a label-then-value string for dk, ec, sdkPk, token, enableLogo, metaTags and
     * cameraType in that order, closed by ')'. Each label comes from decryptString with an empty
     * byte input and an offset near 127 taken from a platform call.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val text0 = arrayOfNulls<Any>(1)
        // decryptString writes its result into slot 0 of the one-element array, which is then cast
        // to String and interned.
        decryptString(null, 127 - (android.os.Process.myPid() shr 22), null, "", text0)
        val builder1 = builder.append((text0[0] as String).intern()).append(dk)

        val text1 = arrayOfNulls<Any>(1)
        decryptString(null, 127 - TextUtils.indexOf("", "", 0, 0), null, "", text1)
        val builder2 = builder1.append((text1[0] as String).intern()).append(ec)

        val text2 = arrayOfNulls<Any>(1)
        decryptString(null, 127 - ((android.os.Process.getThreadPriority(0) + 20) shr 6), null, "", text2)
        val builder3 = builder2.append((text2[0] as String).intern()).append(sdkPk)

        val complexToFloat = TypedValue.complexToFloat(0)
        val text3 = arrayOfNulls<Any>(1)
        decryptString(null, 127 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1), null, "", text3)
        val builder4 = builder3.append((text3[0] as String).intern()).append(token)

        val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val text4 = arrayOfNulls<Any>(1)
        decryptString(null, 127 - (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1), null, "", text4)
        val builder5 = builder4.append((text4[0] as String).intern()).append(enableLogo)

        val text5 = arrayOfNulls<Any>(1)
        decryptString(null, 127 - View.resolveSize(0, 0), null, "", text5)
        val builder6 = builder5.append((text5[0] as String).intern()).append(metaTags)

        val uptimeMillis = SystemClock.uptimeMillis()
        val text6 = arrayOfNulls<Any>(1)
        decryptString(null, (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 126, null, "", text6)
        val res = builder6.append((text6[0] as String).intern()).append(cameraType).append(')').toString()

        // The counter update runs after the string is built, and the result is returned only when
        // branchToggle+49 is even.
        val i = branchToggle + 49
        branchCounter = i % 128
        if (i % 2 != 0) {
            val trap = 13 / 0
        }
        return res
    }

    /**
     * Returns the raw dk field. From the initial counters, 0+39 is 39, which is odd, so no
     * division runs.
     */
    fun dk(): String? {
        val state = branchCounter
        val ret = dk
        val i = state + 39
        branchToggle = i % 128
        if (i % 2 == 0) {
            val trap = 49 / 0
        }
        return ret
    }

    /**
     * From the initial counters, branchCounter becomes 32 and the check sum becomes 127, which is
     * odd, so the token is returned.
     */
    fun token(): String {
        val i = (branchToggle + 31) % 128
        branchCounter = i
        val ret = token
        val eq = i + 95
        branchToggle = eq % 128
        if (eq % 2 == 0) {
            throw NullPointerException()
        }
        return ret
    }

    /**
     * Delegates to decodeAccessor with this instance as the only array element, and casts the
     * untyped result back to a list.
     */
    @Suppress("UNCHECKED_CAST")
    fun metaTags(): List<String>? {
        return decodeAccessor(arrayOf(this), 1430463008, -1430463008, System.identityHashCode(this)) as List<String>?
    }

    /**
     * Reads ec with no parity check. It only advances the two counters.
     */
    fun ec(): String? {
        val i = (branchToggle + 39) % 128
        branchCounter = i
        val ret = ec
        branchToggle = (i + 59) % 128
        return ret
    }

    /**
     * Throws when branchToggle+29 is odd. From the initial branchToggle 1 the sum is 30, so sdkPk
     * is returned.
     */
    fun sdkPk(): AcessoBioConfigJsonHostInfo? {
        val a = branchToggle + 29
        branchCounter = a % 128
        if (a % 2 != 0) {
            throw NullPointerException()
        }
        return sdkPk
    }

    /**
     * Has two checks: branchCounter+45 must be odd before the read, and branchCounter+89 must be
     * odd after it. From a counter of 0 both are odd.
     */
    fun enableLogo(): Boolean? {
        var state = branchCounter
        val i = state + 45
        branchToggle = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        val ret = enableLogo
        state += 89
        branchToggle = state % 128
        if (state % 2 == 0) {
            val trap = 75 / 0
        }
        return ret
    }

    /**
     * Returns cameraType only when branchToggle+63 is even. From the initial 1 the sum is 64.
     */
    fun cameraType(): Int {
        val state = branchToggle
        val ret = cameraType
        val i = state + 63
        branchCounter = i % 128
        if (i % 2 != 0) {
            throw NullPointerException()
        }
        return ret
    }

    companion object {
        /**
         * Read by decodeBytes as the subtraction table. Null until init0 runs.
         */
        private var encodedBytes: ByteArray? = null
        private var tableVersion: Int = 0

        /**
         * Placed after encodedBytes and tableVersion, so init0's assignments are not overwritten
         * by those declarations' initializers, which run first in textual order.
         */
        init {
            init0()
        }

        private var counter: Int = 0
        private var nextCounter: Int = 1

        // Counters driving the parity checks in the accessors
        private var branchCounter: Int = 0
        private var branchToggle: Int = 1
        /**
         * Starts empty. decryptString maps each char here into its working table, so with no chars
         * the table has no entries to index.
         */
        private var keyChars: CharArray = charArrayOf()
        /**
         * Passed through a reflective call to get the shift that decryptString subtracts from each
         * table char.
         */
        private var keyBase: Int = 1208454055
        /**
         * Both flags start true, so decryptString takes the byte branch. The char branch runs only
         * when useByteInput is false, and the int branch only when both are false.
         */
        private var useCharInput: Boolean = true
        private var useByteInput: Boolean = true

        /**
         * Decodes an obfuscated string from one of the three inputs and stores it in out[0].
         */
        private fun decryptString(charInput: String?, offset: Int, intInput: IntArray?, byteInput: String?, out: Array<Any?>) {
            // Only the input matching the selected branch is dereferenced later with !!. The other
            // inputs may be null.
            val bytes = byteInput?.toByteArray(charset(""))
            val chars = charInput?.toCharArray()
            val cursor = DecodeState()
            var table = keyChars
            val intType: Class<*> = Int::class.javaPrimitiveType!!

            // Builds a fresh table in which each key char goes through a cached reflective static
            // method, taking its code and returning a Char. keyChars itself is never changed.
            val decodedTable = CharArray(table.size)
            for (position in table.indices) {
                val keyChar = table[position]
                val charValue = try {
                    val args = arrayOf<Any?>(keyChar.code)
                    var method = MethodCache.lookup(-2094644729)
                    if (method == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        method = MethodCache.load(
                            1754 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            (40593 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar(),
                            TextUtils.indexOf("", "") + 41, -1267000530, false, "", arrayOf(intType)
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Unwraps the cause of the reflective wrapper exception, so callers see the
                    // invoked method's own exception.
                    throw e.cause ?: e
                }
                decodedTable[position] = charValue
            }
            table = decodedTable

            val keyValue = keyBase
            val shift = try {
                val args = arrayOf<Any?>(keyValue)
                val cached = MethodCache.lookup(167492279)
                ((cached ?: MethodCache.load(
                    1644 - TextUtils.indexOf("", "", 0),
                    (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                    36 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), 1051124638, false, "", arrayOf(intType)
                )) as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Walks the bytes in reverse: for three bytes, index 0 reads bytes[2]. Each byte plus
            // offset selects a table entry, and shift is subtracted from it.
            if (useByteInput) {
                val step = counter + 45
                nextCounter = step % 128
                val out1: CharArray
                if (step % 2 == 0) {
                    cursor.length = bytes!!.size
                    out1 = CharArray(cursor.length)
                } else {
                    cursor.length = bytes!!.size
                    out1 = CharArray(cursor.length)
                }
                cursor.index = 0
                while (true) {
                    val index = cursor.index
                    val length = cursor.length
                    if (index >= length) {
                        out[0] = String(out1)
                        return
                    }
                    counter = (nextCounter + 121) % 128
                    // cursor.index is never increased in this loop. Advancing it depends on the
                    // reflective call below, which receives the cursor as both arguments.
                    out1[index] = (table[bytes[length - 1 - index] + offset].code - shift).toChar()
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = MethodCache.lookup(255605173)
                        if (method == null) {
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val maxVolume = AudioTrack.getMaxVolume()
                            val zero: Byte = 0
                            method = MethodCache.load(
                                3593 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1),
                                ExpandableListView.getPackedPositionType(0L).toChar(),
                                56 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                945905820, false, decodeBytes(zero.toShort(), zero, zero),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Mirrors the byte branch but subtracts offset from each char code instead of adding
            // it, and also reads the input from the end.
            if (useCharInput) {
                counter = (nextCounter + 61) % 128
                cursor.length = chars!!.size
                val out2 = CharArray(cursor.length)
                cursor.index = 0
                while (true) {
                    val index = cursor.index
                    var length = cursor.length
                    if (index >= length) {
                        out[0] = String(out2)
                        return
                    }
                    length--
                    out2[index] = (table[chars[length - index].code - offset].code - shift).toChar()
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = MethodCache.lookup(255605173)
                        if (method == null) {
                            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val zero: Byte = 0
                            method = MethodCache.load(
                                3593 - (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1),
                                ((if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) - 1).toChar(),
                                55 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                                945905820, false, decodeBytes(zero.toShort(), zero, zero),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // The int branch increases the index itself and breaks out of the loop, rather than
            // returning from inside it.
            cursor.length = intInput!!.size
            val out3 = CharArray(cursor.length)
            cursor.index = 0
            while (true) {
                var index = cursor.index
                var length = cursor.length
                if (index >= length) {
                    break
                }
                length--
                out3[index] = (table[intInput[length - index] - offset].code - shift).toChar()
                index++
                cursor.index = index
            }
            out[0] = String(out3)
        }

        /**
         * Ignores its numeric arguments and returns readMetaTags for the instance in objArr[0].
         */
        @JvmStatic
        fun decodeAccessor(objArr: Array<Any?>, seed: Int, mask: Int, identityHash: Int): Any? {
            return readMetaTags(objArr)
        }

        /**
         * Reads the field directly from the given instance. From the initial branchCounter 0 the
         * check sum is 87, which is odd, so the list is returned.
         */
        private fun readMetaTags(objArr: Array<Any?>): Any? {
            val info = objArr[0] as AcessoBioConfigJsonProjectInfo
            val state = branchCounter
            branchToggle = (state + 93) % 128
            val list = info.metaTags
            val i = state + 87
            branchToggle = i % 128
            if (i % 2 == 0) {
                val trap = 23 / 0
            }
            return list
        }

        /**
         * Runs once from the companion init block. It replaces the null table with an empty array
         * and sets tableVersion.
         */
        @JvmStatic
        fun init0() {
            encodedBytes = ByteArray(0)
            tableVersion = 8
        }

        /**
         * Produces a Latin-1 string one byte at a time. Each later byte is the previous value
         * minus the next encodedBytes entry, read from index position onward.
         */
        private fun decodeBytes(seed: Short, offset: Byte, sizeFactor: Byte): String {
            // size is 1 - 4·sizeFactor. With every argument 0 it is 1, so the loop writes only the
            // starting value and returns without reading encodedBytes.
            val size = 1 - sizeFactor * 4
            val bArr = encodedBytes
            var value = seed * 3 + 119
            var position = 4 - offset * 4
            val bArr2 = ByteArray(size)
            var written = 0
            // This branch runs only while encodedBytes is null, that is, before init0. It moves
            // the start position and negates the value against size.
            if (bArr == null) {
                position++
                value = -value + size
            }
            while (true) {
                val next = written + 1
                bArr2[written] = value.toByte()
                if (next == size) {
                    return String(bArr2, Charsets.ISO_8859_1)
                }
                // Runs only when more than one byte is needed, so position must stay inside
                // encodedBytes for all size-1 reads.
                val current = bArr!![position]
                position++
                value = -current + value
                written = next
            }
        }
    }
}
