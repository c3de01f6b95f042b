/*
 * Supplies a ClickableProvider through a zero-argument function object. createProvider asks
 * DependencyRegistry for a Clickable and wraps it in ClickableWrapper; if nothing is registered,
 * it throws NotImplementedError whose message is the Clickable class name plus text built by
 * decodeName. decodeName shifts each char, passes it with cipherKey to one reflectively loaded
 * method, and hands the shared RotationCipherState to a second one; it then rotates the buffer and
 * can reverse it. The init block must run initEncoding and initKey first, since methodName reads
 * encodedBytes and decodeName reads cipherKey.
 */
package io.unico.sdk.capture

import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

internal object ClickableProviderLambda : () -> ClickableProvider {
    /**
     * Byte table that methodName subtracts from its running value; initEncoding sets it to a
     * non-null array.
     */
    private var encodedBytes: ByteArray? = null
    private var seed = 0
    /**
     * Passed as the second int argument to the per-char reflective method for every char.
     */
    private var cipherKey = 0

    // Control-flow counters used by the string decoder
    private var decodeTick = 0
    private var decodeTock = 1

    // Control-flow counters used by invoke()
    private var invokeTick = 0
    private var invokeTock = 1

    init {
        initEncoding()
        initKey()
        // invokeTick is still 0 here, so invokeTock becomes 1.
        invokeTock = (invokeTick + 1) % 128
    }

    @JvmStatic
    fun initEncoding() {
        encodedBytes = byteArrayOf()
        seed = 78
    }

    @JvmStatic
    fun initKey() {
        cipherKey = -1739470493
    }

    /**
     * Never returns null: it either wraps a resolved instance or throws.
     */
    fun createProvider(): ClickableProvider {
        val instance = DependencyRegistry.resolve(Clickable::class)
        if (instance != null) {
            // A registered object that is not a Clickable makes this cast throw
            // ClassCastException.
            return ClickableWrapper(instance as Clickable)
        }
        val builder = StringBuilder().append(Clickable::class.simpleName)
        // getMirror('0') returns '0' because digits have no mirror, so offset is 48 + 76 = 124;
        // getPackedPositionGroup(0L) and makeMeasureSpec(0, 0) both return 0, giving length 28 and
        // rotation 24.
        val offset = AndroidCharacter.getMirror('0').code + 76
        val length = ExpandableListView.getPackedPositionGroup(0L) + 28
        val rotation = 24 - View.MeasureSpec.makeMeasureSpec(0, 0)
        val decoded = arrayOfNulls<Any>(1)
        decodeName("", offset, length, rotation, false, decoded)
        // The message is the class simple name followed by the text decodeName put into
        // decoded[0].
        throw NotImplementedError(builder.append(decoded[0] as String).toString())
    }

    // Decodes an obfuscated string (shift, rotate, optionally reverse) and stores it in out[0]
    private fun decodeName(encoded: String?, offset: Int, length: Int, rotation: Int, reverse: Boolean, out: Array<Any?>) {
        // A null encoded string leaves source null, so the first source!! access throws
        // NullPointerException whenever length is above 0.
        val source = encoded?.toCharArray()
        val state = RotationCipherState()
        // The buffer is sized by length rather than by the source, so length must not exceed the
        // source length.
        var decoded = CharArray(length)
        state.index = 0
        while (state.index < length) {
            val index = state.index
            decodeTock = (decodeTick + 29) % 128
            state.current = source!![index]
            // Example: with offset 124, 'A' (code 65) becomes the char with code 189 before the
            // reflective step replaces it.
            val shifted = (offset + state.current.code).toChar()
            decoded[index] = shifted
            decoded[index] = try {
                // The method is looked up by numeric id first and only built through
                // MethodResolver.load when that lookup returns null.
                var method = MethodResolver.findCached(-249410985)
                if (method == null) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    method = MethodResolver.load(
                        (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 3393,
                        KeyEvent.normalizeMetaState(0).toChar(),
                        AndroidCharacter.getMirror('0').code - 2,
                        -964750466, false, methodName(0, 0, 0),
                        arrayOf<Class<*>>(Int::class.java, Int::class.java)
                    )
                }
                (method as Method).invoke(null, shifted.code, cipherKey) as Char
            } catch (e: Throwable) {
                // Rethrows the cause so the callee's own exception, not the reflection wrapper,
                // reaches the caller.
                throw e.cause ?: e
            }
            // The loop never increments state.index itself, so it only ends if this call, which
            // receives state, advances the index.
            try {
                var method = MethodResolver.findCached(-1029501799)
                if (method == null) {
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    method = MethodResolver.load(
                        5611 - TextUtils.getOffsetAfter("", 0),
                        (53197 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1)).toChar(),
                        TextUtils.lastIndexOf("", '0') + 42,
                        -167881296, false, "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Left rotation, for example length 5 and rotation 2: "abcde" becomes "cdeab". A rotation
        // larger than length makes arraycopy throw.
        if (rotation > 0) {
            decodeTock = (decodeTick + 41) % 128
            state.rotation = rotation
            val copy = CharArray(length)
            System.arraycopy(decoded, 0, copy, 0, length)
            System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation)
            System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation)
            decodeTock = (decodeTick + 43) % 128
        }
        if (reverse) {
            decodeTick = (decodeTock + 1) % 128
            val reversed = CharArray(length)
            state.index = 0
            // Fills reversed from the end of decoded and again depends on the reflective call
            // below to advance state.index.
            while (state.index < length) {
                val index = state.index
                reversed[index] = decoded[length - index - 1]
                try {
                    var method = MethodResolver.findCached(-1029501799)
                    if (method == null) {
                        val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
                        method = MethodResolver.load(
                            5611 - (ViewConfiguration.getTouchSlop() shr 8),
                            (TextUtils.getTrimmedLength("") + 53196).toChar(),
                            41 - (if (groupPosition < 0L) -1 else if (groupPosition == 0L) 0 else 1),
                            -167881296, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            decodeTock = (decodeTick + 7) % 128
            decoded = reversed
        }
        // The result goes into out[0] because the method returns nothing; createProvider casts it
        // back to String.
        out[0] = String(decoded)
    }

    // Builds a reflective method name from the encoded byte table
    private fun methodName(lengthSeed: Byte, positionSeed: Byte, valueSeed: Short): String {
        // Each output byte is the running value; after each byte the next table byte is
        // subtracted. With all-zero seeds, doubled is 0, so a single byte is written and returned
        // before data is read.
        var value = valueSeed * 4 + 121
        var position = positionSeed * 2 + 4
        val data = encodedBytes
        val doubled = lengthSeed * 2
        val bytes = ByteArray(1 - doubled)
        val last = 0 - doubled
        var cursor: Int
        // When the table is null, the value is negated and the position moves on, but the loop
        // still dereferences data once it passes the first byte.
        if (data == null) {
            value = -value + last
            position++
            cursor = 0
        } else {
            cursor = 0
        }
        while (true) {
            bytes[cursor] = value.toByte()
            if (cursor == last) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            cursor++
            value = -data!![position] + value
            position++
        }
    }

    /**
     * invokeTick is never assigned after its initializer, so flow is always 33 and odd, and the
     * call returns through the last line.
     */
    override fun invoke(): ClickableProvider {
        val flow = invokeTick + 33
        invokeTock = flow % 128
        if (flow % 2 == 0) {
            val provider = createProvider()
            val trap = 21 / 0
            return provider
        }
        return createProvider()
    }
}
