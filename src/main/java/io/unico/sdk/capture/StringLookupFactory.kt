/*
 * Supplies QualityComponent instances: each invoke builds a DefaultQualityComponent from fourteen
 * collaborators pulled from ServiceLocator, and throws NotImplementedError at the first one that
 * is missing. Object initialization fills byteTable and charTable, and createQuality depends on
 * both being ready, because it first builds an error-message prefix from charTable through
 * decodeChars. decodeChars resolves its per-character helpers reflectively through MethodCache and
 * builds their selector strings with decodeString, which reads byteTable. The tables and the four
 * state counters live in this singleton and are changed on every call without any synchronization.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import decoding.CharsetChars
import java.lang.reflect.Method

internal object StringLookupFactory : () -> QualityComponent {
    /**
     * Read by decodeString, and its size is passed as an argument when resolving the advance
     * helper, so it must be set before decodeChars runs.
     */
    private var byteTable: ByteArray? = null
    private var byteTableKey: Int = 0
    /**
     * stateA to stateD are each recomputed as (another counter + constant) % 128, which keeps them
     * in 0..127; their parity selects branches below.
     */
    private var stateA: Int = 0
    private var stateB: Int = 1
    private var stateC: Int = 0
    private var stateD: Int = 1
    /**
     * Fed unchanged into the combine helper for every character, so every decoded character
     * depends on it.
     */
    private var seedLong: Long = 0L
    /**
     * lateinit: any read before initCharTable has run throws UninitializedPropertyAccessException,
     * which is why init fills it before any factory call.
     */
    private lateinit var charTable: CharArray

    /**
     * initByteTable runs first and initCharTable second, so both tables exist before invoke can
     * reach decodeChars.
     */
    init {
        initByteTable()
        initCharTable()
        stateD = (stateC + 31) % 128
        if (stateD % 2 == 0) {
            64 / 0
        }
    }

    /**
     * Lets the object stand in for a () -> QualityComponent provider; the work is done by
     * createQuality.
     */
    override fun invoke(): QualityComponent {
        stateD = (stateC + 75) % 128
        val obj: QualityComponent
        if (stateD % 2 == 0) {
            obj = createQuality()
            26 / 0
        } else {
            obj = createQuality()
        }
        stateD = (stateC + 37) % 128
        return obj
    }

    // Resolves every dependency from the service locator and builds the component from them.
    fun createQuality(): QualityComponent {
        // ambient is 92 shifted by the sign of the key timeout, giving 91, 92 or 93; a positive
        // timeout gives 93 as the start offset into charTable.
        val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val ambient = (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1) + 92
        // For thread priorities -20 through 19 the sum is 0..39, which shifts right by 6 to 0, so
        // radius, the decoded length, is 28.
        val radius = ((Process.getThreadPriority(0) + 20) shr 6) + 28
        val cpuTime = Process.getElapsedCpuTime()
        // The sign of elapsed CPU time minus 1, as a char; a positive CPU time gives char 0.
        val category = ((if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1) - 1).toChar()
        val obj = arrayOfNulls<Any>(1)
        // decodeChars has no return value; it writes its result into obj[0], which is read back
        // and cast to String on the next line.
        decodeChars(ambient = ambient, radius = radius, category = category, event = obj)
        val message = (obj[0] as String).intern()
        // Every lookup follows this pattern: a null result throws NotImplementedError, whose text
        // comes from androidx.core.graphics.a_2.k given the class and message; a non-null result
        // of the wrong type fails the cast with ClassCastException.
        val traversalBefore = (ServiceLocator.lookup(AccessibilityTraversalBeforeAlt::class)
            ?: throw NotImplementedError(
                androidx.core.graphics.a_2.k(AccessibilityTraversalBeforeAlt::class.java, StringBuilder(), message)
            )) as AccessibilityTraversalBeforeAlt
        val description = (ServiceLocator.lookup(ContentDescription::class)
            ?: throw NotImplementedError(
                androidx.core.graphics.a_2.k(ContentDescription::class.java, StringBuilder(), message)
            )) as ContentDescription
        val before = (ServiceLocator.lookup(AccessibilityTraversalBefore::class)
            ?: throw NotImplementedError(
                androidx.core.graphics.a_2.k(AccessibilityTraversalBefore::class.java, StringBuilder(), message)
            )) as AccessibilityTraversalBefore
        val title = (ServiceLocator.lookup(AccessibilityPaneTitleAlt::class)
            ?: throw NotImplementedError(
                androidx.core.graphics.a_2.k(AccessibilityPaneTitleAlt::class.java, StringBuilder(), message)
            )) as AccessibilityPaneTitleAlt
        val focusChanged = (ServiceLocator.lookup(FocusChange::class)
            ?: throw NotImplementedError(
                androidx.core.graphics.a_2.k(FocusChange::class.java, StringBuilder(), message)
            )) as FocusChange
        stateD = (stateC + 87) % 128
        val focusable: ExplicitFocusable = if (stateD % 2 == 0) {
            ServiceLocator.lookup(ExplicitFocusable::class)
            throw NullPointerException()
        } else {
            (ServiceLocator.lookup(ExplicitFocusable::class)
                ?: throw NotImplementedError(
                    androidx.core.graphics.a_2.k(ExplicitFocusable::class.java, StringBuilder(), message)
                )) as ExplicitFocusable
        }
        stateC = (stateD + 35) % 128
        val checked: UncheckedAccessibilityEvent =
            if (stateC % 2 != 0) {
                ServiceLocator.lookup(UncheckedAccessibilityEvent::class)
                throw NullPointerException()
            } else {
                (ServiceLocator.lookup(UncheckedAccessibilityEvent::class)
                    ?: throw NotImplementedError(
                        androidx.core.graphics.a_2.k(UncheckedAccessibilityEvent::class.java, StringBuilder(), message)
                    )) as UncheckedAccessibilityEvent
            }
        // The lookup is kept apart from its cast, which happens only after the stateC check below.
        val title2Lookup = ServiceLocator.lookup(AccessibilityPaneTitle::class)
            ?: throw NotImplementedError(
                androidx.core.graphics.a_2.k(AccessibilityPaneTitle::class.java, StringBuilder(), message)
            )
        stateC = (stateD + 63) % 128
        if (stateC % 2 != 0) {
            throw NullPointerException()
        }
        val title2 = title2Lookup as AccessibilityPaneTitle
        val accessibilityEvent = (ServiceLocator.lookup(PopulateAccessibilityEvent::class)
            ?: throw NotImplementedError(
                androidx.core.graphics.a_2.k(PopulateAccessibilityEvent::class.java, StringBuilder(), message)
            )) as PopulateAccessibilityEvent
        stateC = (stateD + 113) % 128
        val accessibilityEvent2 = (ServiceLocator.lookup(AccessibilityEventSender::class)
            ?: throw NotImplementedError(
                androidx.core.graphics.a_2.k(AccessibilityEventSender::class.java, StringBuilder(), message)
            )) as AccessibilityEventSender
        val announcement = (ServiceLocator.lookup(AccessibilityAnnouncement::class)
            ?: throw NotImplementedError(
                androidx.core.graphics.a_2.k(AccessibilityAnnouncement::class.java, StringBuilder(), message)
            )) as AccessibilityAnnouncement
        stateD = (stateC + 121) % 128
        if (stateD % 2 == 0) {
            ServiceLocator.lookup(StructureProvider::class)
            throw NullPointerException()
        }
        val structure = (ServiceLocator.lookup(StructureProvider::class)
            ?: throw NotImplementedError(
                androidx.core.graphics.a_2.k(StructureProvider::class.java, StringBuilder(), message)
            )) as StructureProvider
        val infoInsets = (ServiceLocator.lookup(NodeInfoInitializer::class)
            ?: throw NotImplementedError(
                androidx.core.graphics.a_2.k(NodeInfoInitializer::class.java, StringBuilder(), message)
            )) as NodeInfoInitializer
        val accessibilityEvent3 = (ServiceLocator.lookup(AccessibilityEventInitializer::class)
            ?: throw NotImplementedError(
                androidx.core.graphics.a_2.k(AccessibilityEventInitializer::class.java, StringBuilder(), message)
            )) as AccessibilityEventInitializer
        // Arguments go in constructor order, not lookup order: infoInsets is resolved before
        // accessibilityEvent3 but passed last.
        return DefaultQualityComponent(
            traversalBefore,
            description,
            before,
            title,
            focusChanged,
            focusable,
            checked,
            title2,
            accessibilityEvent,
            accessibilityEvent2,
            announcement,
            structure,
            accessibilityEvent3,
            infoInsets
        )
    }

    // Decodes [radius] chars of charTable starting at [ambient] through reflectively resolved
    // helpers and stores the resulting string in event[0].
    private fun decodeChars(ambient: Int, radius: Int, category: Char, event: Array<Any?>) {
        // result.index is the loop counter, but nothing in this loop increments it; the loop ends
        // only because the reflectively invoked advance helper, given result twice, moves it on.
        val result = Props()
        // One long per output character, converted to chars in the second pass.
        val decoded = LongArray(radius)
        result.index = 0
        while (result.index < radius) {
            val index = result.index
            // With ambient at most 93 and radius 28 the highest index read is 120, within
            // charTable's 1355 entries.
            val charAt = charTable[ambient + index]
            try {
                val charArgs = arrayOf<Any?>(charAt.code)
                // cached returns null until a method exists for this id; only then are the lookup
                // arguments computed and MethodCache.lookup called.
                var charMethod = MethodCache.cached(-1726319290)
                if (charMethod == null) {
                    // complexToFloat(0) is 0.0, so the sign term is 0 and className is 3903.
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val className = 3903 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                    val uid = View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                    val memoryUsage = (ViewConfiguration.getJumpTapTimeout() shr 16) + 49
                    val zero: Byte = 0
                    val minusOne = (zero - 1).toByte()
                    charMethod = MethodCache.lookup(
                        className,
                        uid,
                        memoryUsage,
                        -1371067281,
                        false,
                        decodeString(zero.toInt(), minusOne.toShort(), (minusOne + 4).toByte().toShort()),
                        arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                    )
                }
                // The helper is static (invoked with a null receiver) and its result must unbox as
                // Long or the cast throws.
                val charValue = (charMethod as Method).invoke(null, *charArgs) as Long
                // Arguments follow the combine helper's declared parameter types: three longs
                // (char value, position, seedLong) and an int (category code).
                val combineArgs = arrayOf<Any?>(charValue, result.index.toLong(), seedLong, category.code)
                var combineMethod = MethodCache.cached(483691620)
                if (combineMethod == null) {
                    // The search always fails on an empty string, so lastIndexOf returns -1 and
                    // className is 3803.
                    val className = 3802 - TextUtils.lastIndexOf("", '0')
                    val uid = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val memoryUsage = 42 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)
                    val zero: Byte = 0
                    val minusOne = (zero - 1).toByte()
                    val input = decodeString(zero.toInt(), minusOne.toShort(), (minusOne + 1).toByte().toShort())
                    val longType = Long::class.javaPrimitiveType!!
                    combineMethod = MethodCache.lookup(
                        className,
                        uid,
                        memoryUsage,
                        730453325,
                        false,
                        input,
                        arrayOf<Class<*>>(longType, longType, longType, Int::class.javaPrimitiveType!!)
                    )
                }
                decoded[index] = (combineMethod as Method).invoke(null, *combineArgs) as Long
                // The same Props is passed as both arguments; this call is what advances
                // result.index.
                val advanceArgs = arrayOf<Any?>(result, result)
                var advanceMethod = MethodCache.cached(1690502892)
                if (advanceMethod == null) {
                    val className = (Process.myTid() shr 22) + 4298
                    val minVolume = AudioTrack.getMinVolume()
                    val uid = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                    val memoryUsage = Color.red(0) + 82
                    val zero: Byte = 0
                    advanceMethod = MethodCache.lookup(
                        className,
                        uid,
                        memoryUsage,
                        1402888133,
                        false,
                        decodeString(zero.toInt(), (zero - 1).toByte().toShort(), byteTable!!.size.toByte().toShort()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advanceMethod as Method).invoke(null, *advanceArgs)
            } catch (th: Throwable) {
                // Reflective invoke wraps a helper's exception in InvocationTargetException;
                // rethrowing the cause lets callers see the helper's own exception instead of the
                // wrapper.
                val cause = th.cause
                if (cause != null) {
                    throw cause
                }
                throw th
            }
            stateB = (stateA + 95) % 128
        }
        // Second pass: each long is truncated to its low 16 bits to form a char.
        val chars = CharArray(radius)
        // The index is reset to 0 so the advance helper can walk the same range a second time.
        result.index = 0
        while (result.index < radius) {
            val index = result.index
            chars[index] = decoded[index].toInt().toChar()
            try {
                val advanceArgs = arrayOf<Any?>(result, result)
                var advanceMethod = MethodCache.cached(1690502892)
                if (advanceMethod == null) {
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val className = 4297 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val uid = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()
                    val memoryUsage = ExpandableListView.getPackedPositionGroup(0L) + 82
                    val zero: Byte = 0
                    advanceMethod = MethodCache.lookup(
                        className,
                        uid,
                        memoryUsage,
                        1402888133,
                        false,
                        decodeString(zero.toInt(), (zero - 1).toByte().toShort(), byteTable!!.size.toByte().toShort()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advanceMethod as Method).invoke(null, *advanceArgs)
            } catch (th: Throwable) {
                val cause = th.cause
                if (cause != null) {
                    throw cause
                }
                throw th
            }
        }
        // Stored in event[0] rather than returned; createQuality reads it from there.
        val resultString = String(chars)
        stateA = (stateB + 5) % 128
        event[0] = resultString
    }

    fun initCharTable() {
        // The table size of 1355 bounds ambient + index in decodeChars.
        val chars = CharArray(1355)
        CharsetChars.fillChars("", "ISO-8859-1", chars, 0, 1355)
        charTable = chars
        seedLong = 9152425900061147472L
    }

    // Builds a string from running sums over byteTable; each byte becomes one char.
    private fun decodeString(
        doubleTapTimeout: Int,
        ambientContrastEnabled: Short,
        touchSlop: Short
    ): String {
        // The output has 1 - 2*doubleTapTimeout bytes and the loop stops when position reaches
        // last (-2*doubleTapTimeout); with doubleTapTimeout 0 the length is 1, so one byte is
        // written and the table is never read.
        val doubled = doubleTapTimeout * 2
        // tableIndex is incremented before each write, so the first byte added from the table is
        // at ambientContrastEnabled + 6.
        var tableIndex = ambientContrastEnabled + 4
        var current = 116 - touchSlop
        val table = byteTable
        val byteArray = ByteArray(1 - doubled)
        val last = 0 - doubled
        var position = 0
        // With no table the start value comes from tableIndex + last instead of 116 - touchSlop.
        if (table == null) {
            current = tableIndex + last
        }
        // Each iteration writes current as a byte, returns once the last slot is filled, and
        // otherwise adds the next table byte to current, so each output byte is a running sum.
        while (true) {
            tableIndex++
            byteArray[position] = current.toByte()
            if (position == last) {
                return String(byteArray, Charsets.ISO_8859_1)
            }
            position++
            current += table!![tableIndex]
        }
    }

    fun initByteTable() {
        // Its size is what decodeChars passes as touchSlop when resolving the advance helper.
        byteTable = byteArrayOf()
        byteTableKey = 224
    }
}
