/*
 * Holds one capture session as seventeen nullable values and exposes them through getters,
 * equality, hashing, a text form and a nested map form. Some getters delegate to dispatch, which
 * sends a numeric pair to one of three static readers in the companion. The labels used by
 * toString and the keys used by toMap are built at call time by unpackString or scrambleChars,
 * each writing its result into a one-slot array. Those helpers call methods that MethodRegistry
 * looks up by numeric id, resolving only on a cache miss. The companion counters evenCount and
 * oddCount are shared by every instance, and most members update them modulo 128.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import java.lang.reflect.Method

/**
 * Every constructor value is nullable and defaults to null. Only title, rate, classLookup and
 * callback are public mutable fields; the rest are fixed at construction and read through getters
 * or the companion readers.
 */
class SessionRecord(
    @JvmField var title: String? = null,
    private val subtitle: String? = null,
    private val code: String? = null,
    private val address: String? = null,
    private val amount: Double? = null,
    @JvmField var rate: Double? = null,
    @JvmField var classLookup: ClassLookupInfo? = null, // a record value (value()); ClassLookup names the method loader
    private val assets: AssetsInfo? = null,
    private val manager: ManagerInfo? = null,
    private val name: NameInfo? = null,
    private val enabled: Boolean? = null,
    private val theme: ThemeInfo? = null,
    private val locked: LockedInfo? = null,
    @JvmField var callback: CallbackInfo? = null,
    private val items: List<ItemInfo>? = null,
    private val resolver: ResolverInfo? = null,
    private val label: String? = null
) {
    /**
     * The pair -499367773 and 499367775 sums to 2, so dispatch routes to isEnabledTrue. A null
     * enabled therefore reads as false.
     */
    private fun isEnabled(): Boolean {
        return dispatch(arrayOf(this), -499367773, 499367775, System.identityHashCode(this)) as Boolean
    }

    /**
     * Never throws; it only moves evenCount to (oddCount + 111) % 128 before returning the stored
     * theme.
     */
    fun getTheme(): ThemeInfo? {
        val odd = oddCount
        val theme = this.theme
        evenCount = (odd + 111) % 128
        return theme
    }

    /**
     * Throws NullPointerException when evenCount + 1 is even. For example, with the initial
     * evenCount of 0 the sum is 1, which is odd, so the list is returned.
     */
    fun getItems(): List<ItemInfo>? {
        val even = evenCount
        val items = this.items
        val i = even + 1
        oddCount = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        return items
    }

    /**
     * Throws when evenCount + 51 is even. With evenCount at 0 the sum is 51, so the name is
     * returned and oddCount becomes 51.
     */
    fun getName(): NameInfo? {
        val i = evenCount + 51
        oddCount = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        return name
    }

    /**
     * Identity short-circuits to true. Otherwise fields are compared with == in declaration order,
     * and the first mismatch ends the comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionRecord) {
            evenCount = (oddCount + 115) % 128
            return false
        }
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (code != other.code) return false
        if (address != other.address) return false
        // amount and rate are boxed to Any? before comparing, so two nulls are equal and a null
        // never equals a value.
        if ((amount as Any?) != other.amount) return false
        if ((rate as Any?) != other.rate) return false
        if (classLookup != other.classLookup) return false
        if (assets != other.assets) return false
        // The manager and enabled checks are nested instead of early-returning; a mismatch in
        // either falls through to the final return false.
        if (manager == other.manager) {
            if (name != other.name) {
                oddCount = (evenCount + 45) % 128
                return false
            }
            if (enabled == other.enabled) {
                if (theme != other.theme) {
                    oddCount = (evenCount + 27) % 128
                    return false
                }
                if (locked != other.locked) {
                    val i = evenCount + 47
                    oddCount = i % 128
                    return i % 2 == 0
                }
                if (callback != other.callback) {
                    val i = oddCount + 65
                    evenCount = i % 128
                    return i % 2 != 0
                }
                if (items != other.items) return false
                if (resolver != other.resolver) return false
                if (label != other.label) return false
                return true
            }
        }
        return false
    }

    /**
     * Uses the usual 31-multiplier fold in declaration order: each step sets result to (result +
     * fieldHash) * 31, and label is added last without a multiply. title therefore carries a
     * weight of 31^16, with Int overflow wrapping silently.
     */
    override fun hashCode(): Int {
        evenCount = (oddCount + 35) % 128
        var result = (title?.hashCode() ?: 0) * 31
        result = (result + (subtitle?.hashCode() ?: 0)) * 31
        result = (result + (code?.hashCode() ?: 0)) * 31
        result = (result + (address?.hashCode() ?: 0)) * 31
        // amount is a boxed Double, so its hash comes from Double.hashCode, and a null amount
        // contributes 0.
        result = (result + (amount?.hashCode() ?: 0)) * 31
        val rate = this.rate
        val rateHash: Int
        if (rate == null) {
            oddCount = (evenCount + 57) % 128
            rateHash = 0
        } else {
            rateHash = rate.hashCode()
        }
        result = (result + rateHash) * 31
        val classLookup = this.classLookup
        result = (result + (classLookup?.hashCode() ?: 0)) * 31
        val assetsHash: Int
        if (assets == null) {
            evenCount = (oddCount + 25) % 128
            assetsHash = 0
        } else {
            assetsHash = assets.hashCode()
        }
        result = (result + assetsHash) * 31
        val managerHash: Int
        if (manager == null) {
            managerHash = 0
        } else {
            managerHash = manager.hashCode()
            oddCount = (evenCount + 99) % 128
        }
        result = (result + managerHash) * 31
        val nameHash: Int
        if (name == null) {
            evenCount = (oddCount + 25) % 128
            nameHash = 0
        } else {
            nameHash = name.hashCode()
        }
        result = (result + nameHash) * 31
        result = (result + (enabled?.hashCode() ?: 0)) * 31
        val themeHash: Int
        if (theme == null) {
            val i = evenCount + 99
            oddCount = i % 128
            themeHash = if (i % 2 == 0) 1 else 0
        } else {
            themeHash = theme.hashCode()
        }
        result = (result + themeHash) * 31
        result = (result + (locked?.hashCode() ?: 0)) * 31
        val callback = this.callback
        result = (result + (callback?.hashCode() ?: 0)) * 31
        val itemsHash: Int
        if (items == null) {
            oddCount = (evenCount + 45) % 128
            itemsHash = 0
        } else {
            itemsHash = items.hashCode()
        }
        result = (result + itemsHash) * 31
        result = (result + (resolver?.hashCode() ?: 0)) * 31
        return result + (label?.hashCode() ?: 0)
    }

    /**
     * Both checks must see an even sum. Because 93 and 99 are both odd, the two sums always share
     * parity. With oddCount at 1 they are 94 and 100, so the resolver is returned.
     */
    fun getResolver(): ResolverInfo? {
        var odd = oddCount
        val i = odd + 93
        evenCount = i % 128
        if (i % 2 != 0) {
            throw NullPointerException()
        }
        val resolver = this.resolver
        odd += 99
        evenCount = odd % 128
        if (odd % 2 != 0) {
            throw NullPointerException()
        }
        return resolver
    }

    /**
     * oddCount is first set from evenCount, and the second sum is based on that new value. With
     * evenCount at 0, oddCount becomes 61 and the sum is 126, which is even, so the code is
     * returned.
     */
    fun getCode(): String? {
        oddCount = (evenCount + 61) % 128
        val i = oddCount
        val code = this.code
        val next = i + 65
        evenCount = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return code
    }

    /**
     * Never throws; it only updates evenCount from oddCount.
     */
    fun getLocked(): LockedInfo? {
        val odd = oddCount
        val locked = this.locked
        evenCount = (odd + 75) % 128
        return locked
    }

    /**
     * -1060335162 + 1060335163 is 1, which dispatch sends to readLabel.
     */
    fun getLabel(): String? {
        return dispatch(arrayOf(this), -1060335162, 1060335163, System.identityHashCode(this)) as String?
    }

    /**
     * Never throws. It sets oddCount from evenCount and then evenCount from the new oddCount.
     */
    fun getAssets(): AssetsInfo? {
        oddCount = (evenCount + 125) % 128
        val i = oddCount
        val assets = this.assets
        evenCount = (i + 101) % 128
        return assets
    }

    /**
     * Never throws; it only updates evenCount from oddCount.
     */
    fun getAddress(): String? {
        val odd = oddCount
        val address = this.address
        evenCount = (odd + 71) % 128
        return address
    }

    /**
     * Never throws; it only updates oddCount from evenCount.
     */
    fun getSubtitle(): String? {
        val even = evenCount
        val subtitle = this.subtitle
        oddCount = (even + 25) % 128
        return subtitle
    }

    /**
     * Throws when evenCount + 65 is even. With evenCount at 0 the sum is 65, so the manager is
     * returned.
     */
    fun getManager(): ManagerInfo? {
        val i = evenCount + 65
        oddCount = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        return manager
    }

    /**
     * evenCount is set to (oddCount + 113) % 128, and the throw test uses that value plus 85. With
     * oddCount at 1 these are 114 and 199; 199 is odd, so enabled is returned.
     */
    fun getEnabled(): Boolean? {
        evenCount = (oddCount + 113) % 128
        val i = evenCount
        val enabled = this.enabled
        val next = i + 85
        oddCount = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return enabled
    }

    /**
     * Builds the text by appending a decoded label and then each field's value, in declaration
     * order. Null fields append as "null" through StringBuilder.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        val titleName = arrayOfNulls<Any>(1)
        // Each numeric argument is a constant adjusted by a platform call on fixed inputs. For
        // example, Color.red(0) is 0, so the count here is 18.
        scrambleChars(
            SystemClock.uptimeMillis().compareTo(0L) + 208, "",
            1 - TextUtils.indexOf("", "", 0, 0), Color.red(0) + 18, true, titleName
        )
        // The decoder writes only into slot 0 of the array. The cast to String fails if that slot
        // is still null.
        builder.append((titleName[0] as String).intern()).append(title)
        val subtitleName = arrayOfNulls<Any>(1)
        unpackString(intArrayOf(), (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 9, subtitleName)
        builder.append((subtitleName[0] as String).intern()).append(subtitle)
        val codeName = arrayOfNulls<Any>(1)
        unpackString(intArrayOf(), 15 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), codeName)
        builder.append((codeName[0] as String).intern()).append(code)
        val addressName = arrayOfNulls<Any>(1)
        unpackString(intArrayOf(), TextUtils.getOffsetBefore("", 0) + 7, addressName)
        builder.append((addressName[0] as String).intern()).append(address)
        val amountName = arrayOfNulls<Any>(1)
        unpackString(intArrayOf(), (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 19, amountName)
        builder.append((amountName[0] as String).intern()).append(amount)
        val rateName = arrayOfNulls<Any>(1)
        scrambleChars(
            204 - Color.argb(0, 0, 0, 0), "",
            3 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 17, true, rateName
        )
        builder.append((rateName[0] as String).intern()).append(rate)
        // complexToFraction on a zero complex value is used only for its sign, which adjusts the
        // rotation argument below.
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val classLookupName = arrayOfNulls<Any>(1)
        scrambleChars(
            TextUtils.indexOf("", "", 0) + 203, "",
            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 8,
            Gravity.getAbsoluteGravity(0, 0) + 13, false, classLookupName
        )
        builder.append((classLookupName[0] as String).intern()).append(classLookup)
        val assetsName = arrayOfNulls<Any>(1)
        scrambleChars(
            SystemClock.elapsedRealtimeNanos().compareTo(0L) + 189, "",
            8 - TextUtils.indexOf("", ""), TextUtils.lastIndexOf("", '0') + 9, true, assetsName
        )
        builder.append((assetsName[0] as String).intern()).append(assets)
        val managerName = arrayOfNulls<Any>(1)
        scrambleChars(
            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 188, "",
            6 - (ViewConfiguration.getJumpTapTimeout() shr 16),
            6 - (ViewConfiguration.getFadingEdgeLength() shr 16), false, managerName
        )
        builder.append((managerName[0] as String).intern()).append(manager)
        val nameName = arrayOfNulls<Any>(1)
        unpackString(intArrayOf(), 8 - (ViewConfiguration.getPressedStateDuration() shr 16), nameName)
        builder.append((nameName[0] as String).intern()).append(name)
        val enabledName = arrayOfNulls<Any>(1)
        unpackString(intArrayOf(), (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 22, enabledName)
        builder.append((enabledName[0] as String).intern()).append(enabled)
        val themeName = arrayOfNulls<Any>(1)
        unpackString(intArrayOf(), Color.argb(0, 0, 0, 0) + 9, themeName)
        builder.append((themeName[0] as String).intern()).append(theme)
        val lockedName = arrayOfNulls<Any>(1)
        scrambleChars(
            203 - (ViewConfiguration.getFadingEdgeLength() shr 16), "",
            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 7,
            Color.rgb(0, 0, 0) + 16777230, false, lockedName
        )
        builder.append((lockedName[0] as String).intern()).append(locked)
        val callbackName = arrayOfNulls<Any>(1)
        scrambleChars(
            (ViewConfiguration.getTouchSlop() shr 8) + 200, "",
            Gravity.getAbsoluteGravity(0, 0) + 9,
            ExpandableListView.getPackedPositionChild(0L) + 13, true, callbackName
        )
        builder.append((callbackName[0] as String).intern()).append(callback)
        val itemsName = arrayOfNulls<Any>(1)
        scrambleChars(
            201 - Color.argb(0, 0, 0, 0), "",
            TextUtils.getOffsetAfter("", 0) + 3, 11 - KeyEvent.getDeadChar(0, 0), false, itemsName
        )
        builder.append((itemsName[0] as String).intern()).append(items)
        val resolverName = arrayOfNulls<Any>(1)
        unpackString(intArrayOf(), ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 11, resolverName)
        builder.append((resolverName[0] as String).intern()).append(resolver)
        val labelName = arrayOfNulls<Any>(1)
        unpackString(intArrayOf(), KeyEvent.normalizeMetaState(0) + 13, labelName)
        // The last label, the label value and ')' go to t.q. Its result is the returned text, and
        // it is read before the final counter check.
        val text = t.q(builder.append((labelName[0] as String).intern()), label, ')')
        val i = oddCount + 51
        evenCount = i % 128
        if (i % 2 != 0) {
            throw NullPointerException()
        }
        return text
    }

    /**
     * The ids sum to 0, which dispatch sends to readAmount.
     */
    fun getAmount(): Double? {
        return dispatch(arrayOf(this), 1845243494, -1845243494, System.identityHashCode(this)) as Double?
    }

    /**
     * When minimal is true, classLookup, assets, manager, name, enabled, items and label map to
     * null. title, subtitle, code, address, amount, rate, theme, locked, callback and resolver are
     * always kept. Nested objects are turned into plain values with value() or toMap().
     */
    fun toMap(minimal: Boolean): Map<String, Any?> {
        val titleName = arrayOfNulls<Any>(1)
        unpackString(intArrayOf(), 8 - ImageFormat.getBitsPerPixel(0), titleName)
        val titlePair = (titleName[0] as String).intern() to title
        val subtitleName = arrayOfNulls<Any>(1)
        unpackString(intArrayOf(), 7 - SystemClock.currentThreadTimeMillis().compareTo(-1L), subtitleName)
        val subtitlePair = (subtitleName[0] as String).intern() to subtitle
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val codeName = arrayOfNulls<Any>(1)
        unpackString(
            intArrayOf(),
            12 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
            codeName
        )
        val codePair = (codeName[0] as String).intern() to code
        val addressName = arrayOfNulls<Any>(1)
        scrambleChars(
            KeyEvent.keyCodeFromString("") + 221, "",
            2 - KeyEvent.getModifierMetaStateMask().toByte(),
            (ViewConfiguration.getPressedStateDuration() shr 16) + 4, false, addressName
        )
        val addressPair = (addressName[0] as String).intern() to address
        val amountName = arrayOfNulls<Any>(1)
        unpackString(intArrayOf(), View.MeasureSpec.getSize(0) + 16, amountName)
        val amountPair = (amountName[0] as String).intern() to amount
        val rateName = arrayOfNulls<Any>(1)
        scrambleChars(
            216 - SystemClock.elapsedRealtimeNanos().compareTo(0L), "",
            6 - View.MeasureSpec.makeMeasureSpec(0, 0),
            ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 13, true, rateName
        )
        val ratePair = (rateName[0] as String).intern() to rate
        val classLookupName = arrayOfNulls<Any>(1)
        scrambleChars(
            219 - SystemClock.elapsedRealtimeNanos().compareTo(0L), "",
            TextUtils.indexOf("", '0', 0) + 3, 10 - View.MeasureSpec.getMode(0), false, classLookupName
        )
        val classLookup = this.classLookup
        // classLookup?.value() is evaluated before nullIf, so a value is computed even when
        // minimal discards it.
        val classLookupPair =
            (classLookupName[0] as String).intern() to nullIf(minimal, classLookup?.value())
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val assetsName = arrayOfNulls<Any>(1)
        unpackString(
            intArrayOf(),
            6 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
            assetsName
        )
        val assetsPair = (assetsName[0] as String).intern() to nullIf(minimal, assets?.value())
        val managerName = arrayOfNulls<Any>(1)
        scrambleChars(
            222 - Color.alpha(0), "",
            (ViewConfiguration.getWindowTouchSlop() shr 8) + 3,
            ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 4, false, managerName
        )
        val managerPair = (managerName[0] as String).intern() to nullIf(minimal, manager?.value())
        val nameName = arrayOfNulls<Any>(1)
        unpackString(intArrayOf(), -16777211 - Color.rgb(0, 0, 0), nameName)
        val namePair = (nameName[0] as String).intern() to nullIf(minimal, name?.value())
        val enabledName = arrayOfNulls<Any>(1)
        unpackString(intArrayOf(), View.resolveSizeAndState(0, 0, 0) + 19, enabledName)
        val enabledKey = (enabledName[0] as String).intern()
        // Goes through the same dispatch route as isEnabled. The map holds false rather than null
        // when enabled is unset, unless minimal is true.
        val enabledValue = dispatch(arrayOf(this), -499367773, 499367775, System.identityHashCode(this)) as Boolean
        val enabledPair = enabledKey to nullIf(minimal, enabledValue)
        val themeName = arrayOfNulls<Any>(1)
        unpackString(intArrayOf(), ExpandableListView.getPackedPositionType(0L) + 6, themeName)
        val themeKey = (themeName[0] as String).intern()
        val themeMap: Map<String, Any?>?
        if (theme != null) {
            val i = evenCount + 101
            oddCount = i % 128
            if (i % 2 == 0) {
                theme.toMap()
                throw NullPointerException()
            }
            themeMap = theme.toMap()
        } else {
            themeMap = null
        }
        val themePair = themeKey to themeMap
        val maxVolume = AudioTrack.getMaxVolume()
        val lockedName = arrayOfNulls<Any>(1)
        unpackString(
            intArrayOf(),
            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 10,
            lockedName
        )
        // locked and callback are reduced with value() and ignore minimal.
        val lockedPair = (lockedName[0] as String).intern() to locked?.value()
        val callbackName = arrayOfNulls<Any>(1)
        scrambleChars(
            216 - ExpandableListView.getPackedPositionGroup(0L), "",
            ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 3,
            View.resolveSize(0, 0) + 9, false, callbackName
        )
        val callback = this.callback
        val callbackPair = (callbackName[0] as String).intern() to callback?.value()
        val maxVolumeAgain = AudioTrack.getMaxVolume()
        val itemsName = arrayOfNulls<Any>(1)
        scrambleChars(
            TextUtils.getOffsetAfter("", 0) + 219, "",
            10 - (if (maxVolumeAgain > 0.0f) 1 else if (maxVolumeAgain == 0.0f) 0 else -1),
            View.MeasureSpec.getSize(0) + 9, true, itemsName
        )
        // itemsToMaps runs even when minimal is true; its list is simply discarded by nullIf.
        val itemsPair = (itemsName[0] as String).intern() to nullIf(minimal, itemsToMaps(items))
        val resolverName = arrayOfNulls<Any>(1)
        scrambleChars(
            TextUtils.getOffsetAfter("", 0) + 218, "",
            8 - (ViewConfiguration.getWindowTouchSlop() shr 8),
            8 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), true, resolverName
        )
        val resolverKey = (resolverName[0] as String).intern()
        // A null resolver maps to null and nudges oddCount. A present one is nested through toMap,
        // regardless of minimal.
        val resolverMap: Map<String, Any?>?
        if (resolver != null) {
            resolverMap = resolver.toMap()
        } else {
            oddCount = (evenCount + 117) % 128
            resolverMap = null
        }
        val resolverPair = resolverKey to resolverMap
        val labelName = arrayOfNulls<Any>(1)
        unpackString(intArrayOf(), (ViewConfiguration.getTapTimeout() shr 16) + 10, labelName)
        // mapOf keeps insertion order, so iteration follows declaration order. If two decoded keys
        // were equal, the later pair would replace the earlier one.
        val map = mapOf(
            titlePair, subtitlePair, codePair, addressPair, amountPair, ratePair, classLookupPair,
            assetsPair, managerPair, namePair, enabledPair, themePair, lockedPair, callbackPair,
            itemsPair, resolverPair,
            (labelName[0] as String).intern() to nullIf(minimal, label)
        )
        val i = evenCount + 81
        oddCount = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        return map
    }

    /**
     * All state below is static and is shared by every SessionRecord and every thread that calls
     * into it.
     */
    companion object {
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        private var stepCount = 0
        private var turnCount = 1
        /**
         * The two counters start at 0 and 1 and stay in 0..127 because every update takes % 128.
         * Their parity decides whether several accessors throw.
         */
        private var evenCount = 0
        private var oddCount = 1
        /**
         * Key table that unpackString passes, entry by entry, through a reflectively resolved
         * conversion before use.
         */
        private var cipherKeys: IntArray? = intArrayOf()
        /**
         * Passed unchanged as the second argument of every per-character mapping call in
         * scrambleChars.
         */
        private var charKey = -1739470545

        /**
         * Runs at class initialization, so nameBytes and nameSeed are set before any decoding
         * helper can run.
         */
        init {
            initTables()
        }

        // Picks the accessor from the sum of the first two numbers; the last one is ignored.
        @JvmStatic
        fun dispatch(args: Array<Any?>, base: Int, offset: Int, hash: Int): Any? {
            // Only base and offset affect the selector, so hash may be any value. For example,
            // -499367773 with 499367775 gives 2, which selects isEnabledTrue. Any result other
            // than 1 or 2 falls through to readAmount.
            val notOffset = offset.inv()
            val notHash = hash.inv()
            val selector = ((base or offset).inv() or (hash or notOffset).inv()) * 49 +
                (((base.inv() or notHash).inv() or notOffset or (base or hash).inv()) * -49 +
                    (((notOffset or notHash).inv() or (notOffset or base).inv()) * 98 +
                        (offset * -97 + base * 50)))
            if (selector != 1) {
                if (selector != 2) {
                    return readAmount(args)
                }
                return isEnabledTrue(args)
            }
            return readLabel(args)
        }

        // Decodes a block-enciphered string whose round keys come through reflective helpers.
        private fun unpackString(ints: IntArray, count: Int, out: Array<Any?>) {
            // Every pair of input ints yields four chars: the high and low 16 bits of the first
            // int, then those of the second. count then trims the output string.
            val state = DeviceInfoResult()
            val block = CharArray(4)
            val chars = CharArray(ints.size * 2)
            var keys: IntArray? = cipherKeys
            val intType = Int::class.java
            // Each cipherKeys entry passes through the method cached under -1922917214. It is
            // resolved on a miss from a name built by decodeName.
            if (keys != null) {
                val length = keys.size
                val converted = IntArray(length)
                for (i in 0 until length) {
                    turnCount = (stepCount + 43) % 128
                    val key = keys[i]
                    val value = try {
                        val args = arrayOf<Any?>(key)
                        var method = MethodRegistry.cached(-1922917214)
                        if (method == null) {
                            val b: Byte = 0
                            method = MethodRegistry.resolve(
                                KeyEvent.keyCodeFromString("") + 3319,
                                (51887 - android.os.Process.getGidForName("")).toChar(),
                                75 - TextUtils.indexOf("", "", 0), -1170225781, false,
                                decodeName(b.toInt(), b.toInt() or 0x13, b.toShort()), arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        // Reflective calls wrap callee failures in InvocationTargetException.
                        // Rethrowing the cause gives callers the original exception.
                        throw e.cause ?: e
                    }
                    converted[i] = value
                }
                keys = converted
            }
            // The length is taken from the first converted table, and the second converted table
            // is copied into keySchedule. The rounds read entries 0 through 17, so the table needs
            // at least 18 entries.
            val length = keys!!.size
            val keySchedule = IntArray(length)
            var freshKeys: IntArray? = cipherKeys
            if (freshKeys != null) {
                val freshLength = freshKeys.size
                val converted = IntArray(freshLength)
                for (i in 0 until freshLength) {
                    stepCount = (turnCount + 79) % 128
                    val key = freshKeys[i]
                    val value = try {
                        val args = arrayOf<Any?>(key)
                        var method = MethodRegistry.cached(-1922917214)
                        if (method == null) {
                            val b: Byte = 0
                            method = MethodRegistry.resolve(
                                3318 - KeyEvent.getModifierMetaStateMask().toByte(),
                                (TextUtils.indexOf("", '0') + 51889).toChar(),
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 75, -1170225781, false,
                                decodeName(b.toInt(), b.toInt() or 0x13, b.toShort()), arrayOf<Class<*>>(intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    converted[i] = value
                }
                stepCount = (turnCount + 59) % 128
                freshKeys = converted
            }
            System.arraycopy(freshKeys, 0, keySchedule, 0, length)
            state.index = 0
            while (state.index < ints.size) {
                stepCount = (turnCount + 121) % 128
                var index = state.index
                val word = ints[index]
                val c1 = (word shr 16).toChar()
                block[0] = c1
                val c2 = word.toChar()
                block[1] = c2
                val c3 = (ints[index + 1] shr 16).toChar()
                block[2] = c3
                index++
                val c4 = ints[index].toChar()
                block[3] = c4
                // The four chars are packed back into two 32-bit halves, which form the block
                // state for the rounds.
                state.left = (c1.code shl 16) + c2.code
                state.right = (c3.code shl 16) + c4.code
                // flipKeys is applied before and after each block. Each block therefore starts
                // from the same key order.
                DeviceInfoResult.flipKeys(keySchedule)
                // Each of the 16 rounds XORs the left half with that round's key and mixes it. The
                // reflective call derives the new right half, and the old right half becomes the
                // new left.
                for (round in 0 until 16) {
                    stepCount = (turnCount + 85) % 128
                    state.left = state.left xor keySchedule[round]
                    val mixed = DeviceInfoResult.mix(state.left)
                    val next = try {
                        val args = arrayOf<Any?>(state, mixed, state, state)
                        var method = MethodRegistry.cached(-1167101957)
                        if (method == null) {
                            method = MethodRegistry.resolve(
                                (android.os.Process.myTid() shr 22) + 5503,
                                (55073 - KeyEvent.getDeadChar(0, 0)).toChar(),
                                TextUtils.lastIndexOf("", '0', 0) + 56, -1926089006, false, "",
                                arrayOf<Class<*>>(Any::class.java, intType, Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = next
                }
                // Undoes the final round's swap, then XORs the halves with keys 16 and 17 before
                // splitting them back into chars.
                val left = state.left
                val swapped = state.right
                state.left = swapped
                state.right = left
                val right = left xor keySchedule[16]
                state.right = right
                val newLeft = swapped xor keySchedule[17]
                state.left = newLeft
                block[0] = (newLeft ushr 16).toChar()
                block[1] = newLeft.toChar()
                block[2] = (right ushr 16).toChar()
                block[3] = right.toChar()
                DeviceInfoResult.flipKeys(keySchedule)
                val position = state.index
                // Writes four chars starting at twice the block's start index. That matches two
                // ints producing four chars.
                chars[position * 2] = block[0]
                chars[position * 2 + 1] = block[1]
                chars[position * 2 + 2] = block[2]
                chars[position * 2 + 3] = block[3]
                // Nothing else in the loop changes state.index, so the loop relies on this
                // reflective call to move it forward.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = MethodRegistry.cached(825523840)
                    if (method == null) {
                        val b: Byte = 0
                        method = MethodRegistry.resolve(
                            2261 - (ViewConfiguration.getEdgeSlop() shr 16),
                            (View.resolveSize(0, 0) + 26354).toChar(),
                            36 - View.resolveSizeAndState(0, 0, 0), 107554729, false,
                            decodeName(b.toInt(), b.toInt() or 0xc, b.toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Keeps only the first count chars, and String throws if count exceeds the decoded
            // length.
            out[0] = String(chars, 0, count)
        }

        // Shifts each char, maps it reflectively, then optionally rotates and reverses the result.
        private fun scrambleChars(
            offset: Int,
            source: String?,
            rotation: Int,
            count: Int,
            reverse: Boolean,
            out: Array<Any?>
        ) {
            // A null source leaves input null, and the loop's input!! then throws as soon as count
            // is positive.
            val input: CharArray?
            if (source != null) {
                stepCount = (turnCount + 89) % 128
                input = source.toCharArray()
            } else {
                input = null
            }
            val state = DecodeState()
            var chars = CharArray(count)
            state.index = 0
            while (state.index < count) {
                val position = state.index
                state.current = input!![position]
                // Each char is shifted by offset, truncated to 16 bits, and then replaced by the
                // mapping call's result using charKey.
                val shifted = (offset + state.current.code).toChar()
                chars[position] = shifted
                val key = charKey
                val mapped = try {
                    val args = arrayOf<Any?>(shifted.code, key)
                    var method = MethodRegistry.cached(-249410985)
                    if (method == null) {
                        val elapsed = SystemClock.elapsedRealtime()
                        val b: Byte = 0
                        method = MethodRegistry.resolve(
                            3394 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            (elapsed.compareTo(0L) - 1).toChar(),
                            Color.green(0) + 46, -964750466, false,
                            decodeName(b.toInt(), b.toInt(), b.toShort()),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                chars[position] = mapped
                // Like the block loop in unpackString, this loop advances only through this
                // reflective call on state.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = MethodRegistry.cached(-1029501799)
                    if (method == null) {
                        method = MethodRegistry.resolve(
                            ExpandableListView.getPackedPositionChild(0L) + 5612,
                            (View.getDefaultSize(0, 0) + 53196).toChar(),
                            41 - (ViewConfiguration.getEdgeSlop() shr 16), -167881296, false, "",
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation: the first rotation chars move to the end. For example,
            // abcde with rotation 2 becomes cdeab. rotation must not exceed count, or arraycopy
            // throws.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(count)
                System.arraycopy(chars, 0, copy, 0, count)
                System.arraycopy(copy, 0, chars, count - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, chars, 0, count - state.rotation)
            }
            // Reversal runs after rotation. Both branches of the parity test allocate the same
            // array, so the counters change but the output does not.
            if (reverse) {
                val i = stepCount + 95
                turnCount = i % 128
                val reversed: CharArray
                if (i % 2 == 0) {
                    reversed = CharArray(count)
                } else {
                    reversed = CharArray(count)
                }
                state.index = 0
                while (state.index < count) {
                    val position = state.index
                    turnCount = (stepCount + 35) % 128
                    reversed[position] = chars[count - position - 1]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = MethodRegistry.cached(-1029501799)
                        if (method == null) {
                            method = MethodRegistry.resolve(
                                5611 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                (android.os.Process.getGidForName("") + 53197).toChar(),
                                TextUtils.indexOf("", '0', 0) + 42, -167881296, false, "",
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                stepCount = (turnCount + 93) % 128
                chars = reversed
            }
            // The result is the rotated and, when requested, reversed chars; callers then read it
            // from slot 0.
            out[0] = String(chars)
        }

        /**
         * Returns a non-null Boolean that is true only when enabled is exactly true. Throws when
         * oddCount + 11 is odd after the first update.
         */
        private fun isEnabledTrue(args: Array<Any?>): Any {
            val record = args[0] as SessionRecord
            oddCount = (evenCount + 101) % 128
            val result = record.enabled == true
            val i = oddCount + 11
            evenCount = i % 128
            if (i % 2 != 0) {
                throw NullPointerException()
            }
            return result
        }

        /**
         * The first oddCount assignment is overwritten. Only the parity of evenCount + 113 decides
         * the throw, so with evenCount at 0 the sum is 113 and the amount is returned.
         */
        private fun readAmount(args: Array<Any?>): Any? {
            val record = args[0] as SessionRecord
            val even = evenCount
            oddCount = (even + 1) % 128
            val amount = record.amount
            val i = even + 113
            oddCount = i % 128
            if (i % 2 == 0) {
                throw NullPointerException()
            }
            return amount
        }

        /**
         * The label is read before the parity test, and the test throws when oddCount + 29 is odd.
         * With oddCount at 1 the sum is 30, so the label is returned.
         */
        private fun readLabel(args: Array<Any?>): Any? {
            val record = args[0] as SessionRecord
            val i = oddCount + 29
            evenCount = i % 128
            val parity = i % 2
            val label = record.label
            if (parity != 0) {
                throw NullPointerException()
            }
            return label
        }

        /**
         * A null list yields an empty list, never null. Each ItemInfo is converted with toMap in
         * iteration order.
         */
        private fun itemsToMaps(items: List<ItemInfo>?): List<Map<String, Any?>> {
            val list = ArrayList<Map<String, Any?>>()
            if (items != null) {
                val i = evenCount + 73
                oddCount = i % 128
                if (i % 2 == 0) {
                    items.iterator()
                    throw NullPointerException()
                }
                val iterator = items.iterator()
                while (iterator.hasNext()) {
                    oddCount = (evenCount + 61) % 128
                    list.add(iterator.next().toMap())
                }
                oddCount = (evenCount + 49) % 128
            }
            // toList copies into a new read-only list, so callers never receive the mutable
            // ArrayList.
            return list.toList()
        }

        /**
         * Returns null whenever condition is true and value otherwise, while advancing both
         * counters.
         */
        private fun nullIf(condition: Boolean, value: Any?): Any? {
            var i = (oddCount + 79) % 128
            evenCount = i
            if (condition) {
                i += 113
                oddCount = i % 128
                return null
            }
            return value
        }

        // Builds a reflective method name from the byte table.
        private fun decodeName(count: Int, start: Int, position: Short): String {
            // Output length is count * 4 + 1 bytes. Each byte after the first comes from
            // subtracting the next table entry from the running value.
            var value = 121 - start
            var index = position * 3 + 4
            val table = nameBytes
            val last = count * 4
            val bytes = ByteArray(last + 1)
            var n = 0
            // With no table the start values are recomputed. Only count 0 can then finish, because
            // the loop returns before its first table read.
            if (table == null) {
                value = last + -index
                index++
            }
            while (true) {
                bytes[n] = value.toByte()
                val next = n + 1
                // The loop stops only after writing byte number last, so it always produces at
                // least one byte.
                if (n == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += -table!![index]
                index++
                n = next
            }
        }

        @JvmStatic
        fun initTables() {
            nameBytes = byteArrayOf()
            nameSeed = 197
        }
    }
}
