/*
 * CaptureEvent holds three Gson-mapped strings (type, action, orientation) and provides equality,
 * hashing, getters and a toString that puts labels built by the companion's decode in front of
 * each field value. Every member method also advances two shared counters, stateA and stateB, held
 * in the companion; the getters and hashCode choose their branch by the parity of these counters.
 * The companion's init block calls initTables first, so decodeName has a table to read before
 * decode runs. The nested Error, Detailed, Details and EventKey types give event subtypes, their
 * detail accessors and the keys events are sent under.
 */
package io.unico.sdk.capture

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import androidx.collection.a_2
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Open, so Error and Detailed subclasses inherit the three fields and the equals and hashCode
 * built on them.
 */
public open class CaptureEvent {
    /**
     * Gson sets these by their SerializedName keys; each is lateinit, so reading one before it is
     * set throws UninitializedPropertyAccessException.
     */
    @SerializedName("type")
    private lateinit var type: String

    @SerializedName("action")
    private lateinit var action: String

    @SerializedName("orientation")
    private lateinit var orientation: String

    /**
     * An object that is not a CaptureEvent is never equal; matching type, action and orientation,
     * checked in that order, gives true.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CaptureEvent) {
            stateB = (stateA + 9) % 128
            stateA = (stateB + 39) % 128
            return false
        }
        if (type != other.type) {
            val i = stateA + 65
            stateB = i % 128
            return i % 2 == 0
        }
        if (action != other.action) {
            stateA = (stateB + 107) % 128
            return false
        }
        if (orientation != other.orientation) {
            return false
        }
        return true
    }

    /**
     * Example: with stateA at 0, i is 101, which is odd, so the second branch runs and stateB
     * becomes 101 before stateA is set to (101 + 113) % 128 = 86.
     */
    override fun hashCode(): Int {
        val i = stateA + 101
        stateB = i % 128
        val result = if (i % 2 == 0) {
            (type.hashCode() shr 84) % action.hashCode() % 84 / orientation.hashCode()
        } else {
            // The type hash is multiplied by 31 and passed to a_2.d with action; the orientation
            // hash is then added to that result.
            a_2.d(type.hashCode() * 31, 31, action) + orientation.hashCode()
        }
        stateA = (stateB + 113) % 128
        return result
    }

    fun getType(): String {
        val i = stateA + 43
        stateB = i % 128
        if (i % 2 == 0) {
            val value = type
            val unused = 80 / 0
            return value
        }
        return type
    }

    /**
     * Reads stateB before writing stateA; with stateB at 1, stateA becomes 32.
     */
    fun getAction(): String {
        val i = stateB
        val value = action
        stateA = (i + 31) % 128
        return value
    }

    fun getOrientation(): String {
        val i = stateB + 91
        stateA = i % 128
        if (i % 2 != 0) {
            val value = orientation
            val unused = 32 / 0
            return value
        }
        return orientation
    }

    /**
     * Builds three segments, each a decoded label followed by a field value, in the order type,
     * action, orientation.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        val shift = KeyEvent.keyCodeFromString("") + 255
        // MeasureSpec.getMode(0) is 0, so this label is 28 characters long.
        val length = 28 - View.MeasureSpec.getMode(0)
        // TextUtils.lastIndexOf returns -1 when the character is absent, so the rotation here is
        // 27.
        val rotation = 26 - TextUtils.lastIndexOf("", '0', 0, 0)
        val builder = sb.append(decode("", shift, length, rotation, false).intern()).append(type)

        val elapsedRealtime = SystemClock.elapsedRealtime()
        // elapsedRealtime is positive once the device has booted, so its sign is 1 and shift2 is
        // 241.
        val shift2 = 242 - elapsedRealtime.sign
        val length2 = (ViewConfiguration.getFadingEdgeLength() shr 16) + 9
        val rotation2 = (ViewConfiguration.getWindowTouchSlop() shr 8) + 1
        val builder2 = builder.append(decode("", shift2, length2, rotation2, true).intern()).append(action)

        val shift3 = 250 - (ViewConfiguration.getEdgeSlop() shr 16)
        val length3 = 14 - (ViewConfiguration.getPressedStateDuration() shr 16)
        val rotation3 = TextUtils.indexOf("", '0') + 4
        // The third label and orientation go through t.q together with ')' to give the returned
        // string.
        val str = t.q(builder2.append(decode("", shift3, length3, rotation3, true).intern()), orientation, ')')

        stateA = (stateB + 93) % 128
        return str
    }

    /** An event told by its number alone (SelfieScanProcessor reports its SDK errors this way). */
    class Error(@JvmField val code: Int) : CaptureEvent()

    /** An event that carries what went wrong (SelfieScanProcessor checks the details against its ErrorPolicy). */
    abstract class Detailed : CaptureEvent() {
        abstract fun details(): Details
    }

    /** The details of a [Detailed] event. */
    interface Details {
        /**
         * All three accessors return Any?, so callers must check or cast what they get.
         */
        fun code(): Any?

        fun type(): Any?

        fun message(): Any?
    }

    /**
     * These fields are shared by every instance and are updated as plain vars with no locking, so
     * calls from several threads interleave their counter updates.
     */
    companion object {
        // The keys MessageDispatcher and PayloadDispatcher send under (CaptureEvent.MESSAGE / PAYLOAD).
        @JvmField
        val MESSAGE = EventKey.MESSAGE

        @JvmField
        val PAYLOAD = EventKey.PAYLOAD

        /**
         * Read only by decodeName; initTables sets it.
         */
        private var decodeTable: ByteArray? = null
        private var tableSeed: Int = 0
        private var decodeCounterA: Int = 0
        private var decodeCounterB: Int = 0
        private var stateA: Int = 0
        private var stateB: Int = 0
        /**
         * Passed as the second argument to the per-character helper in decode.
         */
        private var decodeKey: Int = 0

        /**
         * Runs once, when the companion is first initialised; initTables comes first so
         * decodeTable is set before any decode call reaches decodeName.
         */
        init {
            initTables()
            decodeCounterA = 0
            decodeCounterB = 1
            stateA = 0
            stateB = 1
            decodeKey = -1739470375
        }

        // Decodes an obfuscated string, each character mapped by a reflectively loaded helper,
        // then optionally rotated and reversed.
        private fun decode(source: String?, shift: Int, length: Int, rotation: Int, reverse: Boolean): String {
            decodeCounterA = (decodeCounterB + 113) % 128
            val chars = source?.toCharArray()
            val state = DecodeState()
            // The output is sized by length, not by the source, so source must have at least
            // length characters; a null source fails at chars!! below.
            var result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val position = state.index
                decodeCounterA = (decodeCounterB + 89) % 128
                state.current = chars!![position]
                // Example: a source character of code 65 with shift 254 gives code 319 before the
                // helper maps it.
                val shifted = (shift + state.current.code).toChar()
                result[position] = shifted
                val key = decodeKey
                val decoded: Char
                try {
                    // The helper is looked up by id in MethodLoader's cache, loaded only on a
                    // miss, then invoked statically with the shifted code and decodeKey, and its
                    // result is cast to Char.
                    var method = MethodLoader.cached(-249410985)
                    if (method == null) {
                        val id = (ViewConfiguration.getWindowTouchSlop() shr 8) + 3394
                        val marker = Drawable.resolveOpacity(0, 0).toChar()
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val size = 47 - elapsedRealtimeNanos.sign
                        val b: Byte = 0
                        val b1: Byte = b
                        val name = decodeName(b.toShort(), b1.toShort(), b1)
                        val parameterTypes = arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                        method = MethodLoader.load(id, marker, size, -964750466, false, name, parameterTypes)
                    }
                    decoded = (method as Method).invoke(null, shifted.code, key) as Char
                } catch (e: Throwable) {
                    // Reflection wraps failures in InvocationTargetException; rethrowing the cause
                    // surfaces the original exception.
                    throw e.cause ?: e
                }
                result[position] = decoded
                try {
                    // The loop body never changes state.index itself; only this call receives
                    // state, so the loop ends only if this call advances the index.
                    var method = MethodLoader.cached(-1029501799)
                    if (method == null) {
                        val id = TextUtils.lastIndexOf("", '0', 0, 0) + 5612
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        method = MethodLoader.load(
                            id,
                            ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 53195).toChar(),
                            40 - packedPositionForChild.sign,
                            -167881296, false, "", arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation places: for example, length 5 and rotation 2 turn abcde
            // into cdeab. A rotation larger than length makes arraycopy throw
            // IndexOutOfBoundsException.
            if (rotation > 0) {
                state.offset = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.offset, state.offset)
                System.arraycopy(copy, state.offset, result, 0, length - state.offset)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val position = state.index
                    // The parity of decodeCounterA + 17 picks the branch for each position.
                    val counter = decodeCounterA + 17
                    decodeCounterB = counter % 128
                    if (counter % 2 == 0) {
                        reversed[position] = result[(length + position) % 0]
                        try {
                            var method = MethodLoader.cached(-1029501799)
                            if (method == null) {
                                val id = 5610 - ExpandableListView.getPackedPositionChild(0L)
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val complexToFloat = TypedValue.complexToFloat(0)
                                method = MethodLoader.load(
                                    id,
                                    (uptimeMillis.sign + 53195).toChar(),
                                    41 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                                    -167881296, false, "", arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        // Copies from the mirrored position: with length 4, position 0 takes
                        // result[3] and position 3 takes result[0].
                        reversed[position] = result[length - position - 1]
                        try {
                            // As in the first loop, state.index advances only through this
                            // reflective call.
                            var method = MethodLoader.cached(-1029501799)
                            if (method == null) {
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val id = uptimeMillis.sign + 5610
                                val marker = ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 53196).toChar()
                                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                method = MethodLoader.load(
                                    id,
                                    marker,
                                    42 - elapsedRealtimeNanos.sign,
                                    -167881296, false, "", arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                }
                decodeCounterA = (decodeCounterB + 93) % 128
                result = reversed
            }
            return String(result)
        }

        // Builds a method name from the decode table.
        private fun decodeName(first: Short, length: Short, base: Byte): String {
            // Each output byte is a running sum: it starts at 121 - 2 * base, and each later byte
            // adds the next table entry to the one before it.
            var value = 121 - base * 2
            val end = length * 4
            var position = 4 - first * 4
            val table = decodeTable
            // Output length is 4 * length + 1, so a length of 0 still yields one byte.
            val out = ByteArray(end + 1)
            var index = -1
            // With no table, position moves on by one and value is raised by the old position
            // before the loop starts.
            if (table == null) {
                var next = position
                next++
                value = position + value
                position = next
                index = -1
            }
            while (true) {
                index++
                out[index] = value.toByte()
                if (index == end) {
                    // This String constructor takes a high byte of 0, so each byte becomes one
                    // character with the same low 8 bits.
                    return java.lang.String(out, 0).toString()
                }
                val b = table!![position]
                position++
                value = b + value
            }
        }

        /**
         * JvmStatic lets Java callers reach this as a static method; calling it again replaces the
         * table and seed.
         */
        @JvmStatic
        fun initTables() {
            decodeTable = byteArrayOf()
            tableSeed = 97
        }
    }

    /** A key listeners are told a value under; the key text is nowhere in the tree, so it is the entry's name. */
    enum class EventKey {
        MESSAGE,
        PAYLOAD;

        /**
         * Returns the constant's own name, so MESSAGE gives "MESSAGE".
         */
        fun eventKey(): String = name
    }
}
