/*
 * Maps a RemoteConfig into the settings objects used during capture: basic, content, status and
 * instruction settings, each read from the session, features and display options of the same
 * config. All four mappers share toDisplaySettings, and capture options go through dispatch, which
 * hands args[0] to buildCaptureResult to fill a CaptureSettings field by field. Three string
 * fields pass through transformValue, which gets a search string and a replacement string from
 * decode. The object keeps mutable counters (keyMixIndex, nextStateIndex, errorState, flowState)
 * that several methods rewrite on every call, so all callers in the process share that state.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

object ConfigMapper {
    /**
     * Lookup table read by decodeName; init calls initDecoder before anything else, so the table
     * is set before decode can reach decodeName.
     */
    private var decodeBytes: ByteArray? = null
    private var decodeSeed: Int = 0
    private var keyMixIndex: Int = 0
    private var nextStateIndex: Int = 0
    private var errorState: Int = 0
    private var flowState: Int = 0
    /**
     * Combined with a constant by XOR in decode to unmask each character's value, so changing it
     * changes every decoded character.
     */
    private var mixKey: Long = 0L

    /**
     * initDecoder runs first so decodeBytes is set; the counters then start from fixed values that
     * the mapping methods go on to update.
     */
    init {
        initDecoder()
        keyMixIndex = 0
        nextStateIndex = 1
        errorState = 0
        flowState = 1
        mixKey = 1635005915890427640L
    }

    @JvmStatic
    fun toBasicSettings(menu: RemoteConfig): BasicSettings {
        val identifier = menu.session().identifier()
        val search = menu.features()
        // Null when features or captureOptions is absent; no default is substituted here.
        val colorBackgroundButtonPopupError = search?.captureOptions()?.getColorBackgroundButtonPopupError()
        // Both must hold: a session that enables the feature still yields false when the global
        // FeatureFlags.current reports it unavailable.
        val enabled = menu.session().isFeatureEnabled() && FeatureFlags.current.isAvailable()
        val sessionKey = menu.session().sessionKey()
        val transition = toDisplaySettings(menu.displayOptions())
        return BasicSettings(identifier, colorBackgroundButtonPopupError, enabled, sessionKey, transition)
    }

    // Decodes an encoded string constant and stores the result in out[0].
    private fun decode(encoded: String, key: Int, out: Array<Any?>) {
        val step = keyMixIndex + 27
        nextStateIndex = step % 128
        if (step % 2 == 0) {
            val check = 65 / 0
        }
        // Two passes over the characters share one ErrorBio state: the first turns each character
        // into a masked long through a reflected method, the second narrows each unmasked value to
        // a char.
        val chars = encoded.toCharArray()
        val state = ErrorBio()
        state.key = key
        val length = chars.size
        val mixed = LongArray(length)
        state.index = 0
        // Neither loop body changes state.index itself; the reflected method invoked with the
        // state advances it, so the loops end only through that call.
        while (state.index < chars.size) {
            val index = state.index
            val c = chars[index]
            val value = try {
                // The method is looked up by a numeric id and loaded through
                // ReflectionCache.loadMethod only on a miss, so later characters reuse it.
                var method = ReflectionCache.cachedMethod(513406987)
                if (method == null) {
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val b: Byte = 0
                    val b1: Byte = b
                    method = ReflectionCache.loadMethod(
                        1953 - Color.alpha(0),
                        ExpandableListView.getPackedPositionGroup(0L).toChar(),
                        (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 37,
                        700752162, false, decodeName(b, b1.toInt(), b1.toShort()),
                        arrayOf<Class<*>>(Int::class.java, Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, c.code, state, state) as Long
            } catch (e: Throwable) {
                // Reflection wraps failures in InvocationTargetException; rethrowing the cause
                // lets callers see the reflected method's own exception, or the original Throwable
                // when there is no cause.
                throw e.cause ?: e
            }
            mixed[index] = value xor (mixKey xor 0x918ac38e54b87c1L)
            try {
                var method = ReflectionCache.cachedMethod(540935024)
                if (method == null) {
                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                    method = ReflectionCache.loadMethod(
                        1795 - TextUtils.indexOf("", ""),
                        (-1 - MotionEvent.axisFromString("")).toChar(),
                        (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 43,
                        392387161, false, "", arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val decoded = CharArray(length)
        // Reset because the first pass leaves index at chars.size; without it the second loop
        // would not run and decoded would stay zero-filled.
        state.index = 0
        while (state.index < chars.size) {
            val index = state.index
            keyMixIndex = (nextStateIndex + 95) % 128
            // toInt then toChar keeps only the low 16 bits of the long.
            decoded[index] = mixed[index].toInt().toChar()
            try {
                var method = ReflectionCache.cachedMethod(540935024)
                if (method == null) {
                    method = ReflectionCache.loadMethod(
                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 1795,
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                        AndroidCharacter.getMirror('0').code - 4,
                        392387161, false, "", arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val text = String(decoded)
        keyMixIndex = (nextStateIndex + 85) % 128
        // The result is handed back through the array because the function returns Unit; callers
        // read out[0] and cast it to String.
        out[0] = text
    }

    @JvmStatic
    fun toContentSettings(menu: RemoteConfig): ContentSettings {
        // Each item becomes one ContentEntry in the same order; a missing features, content or
        // items link gives an empty list.
        val colorBackgroundButton = menu.features()?.content()?.items()?.map {
            ContentEntry(it.key(), it.label(), it.description())
        } ?: emptyList()
        val colorBackgroundButtonError = menu.session().sessionKey()
        // Either label falls back to an empty string when any link in its chain is null.
        val colorBoxMessage = Labels(
            menu.features()?.content()?.labels()?.primary() ?: "",
            menu.features()?.content()?.labels()?.secondary() ?: ""
        )
        val transition = toDisplaySettings(menu.displayOptions())
        val backgroundPrimary = menu.session().mode()
        // A missing captureOptions yields a default CaptureSettings() instead of null.
        val heightOrientationError = menu.features()?.captureOptions()?.let {
            dispatch(arrayOf<Any?>(it), 1436210457, -1436210457, System.currentTimeMillis().toInt()) as CaptureSettings?
        } ?: CaptureSettings()
        val session = menu.session()
        val statusKind = toStatusKind(
            (SessionConfig.dispatch(arrayOf<Any?>(session), -2098815415, 2098815415, System.identityHashCode(session)) as SessionState).status()
        )
        return ContentSettings(colorBackgroundButton, colorBackgroundButtonError, colorBoxMessage, transition, backgroundPrimary, heightOrientationError, statusKind)
    }

    private fun toStatusKind(status: Int): StatusKind {
        val step = flowState + 75
        errorState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        // Only an exact 0 maps to NONE; any other value, for example 1 or -1, maps to PRESENT.
        if (status == 0) {
            return StatusKind.NONE
        }
        val instance = StatusKind.PRESENT
        errorState = (flowState + 85) % 128
        return instance
    }

    @JvmStatic
    fun toStatusSettings(menu: RemoteConfig): StatusSettings {
        val timeout = menu.session().isActive()
        val theme = menu.session().sessionKey()
        val session = menu.session()
        // Same status lookup as in toContentSettings, but passed on as the raw value, not turned
        // into a StatusKind.
        val animCustom = (SessionConfig.dispatch(arrayOf<Any?>(session), -2098815415, 2098815415, System.identityHashCode(session)) as SessionState).status()
        val animIntro = toDisplaySettings(menu.displayOptions())
        val child = StatusSettings(timeout, theme, animCustom, animIntro)
        val step = errorState + 17
        flowState = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return child
    }

    // Entry point that builds capture settings from args[0]; the remaining arguments are not used.
    @JvmStatic
    fun dispatch(args: Array<Any?>, key: Int, mask: Int, seed: Int): Any? {
        // args[0] must be a CaptureOptions: an empty array throws ArrayIndexOutOfBoundsException
        // and another type throws ClassCastException in buildCaptureResult.
        return buildCaptureResult(args)
    }

    @JvmStatic
    fun toInstructionSettings(menu: RemoteConfig): InstructionSettings {
        // Every instruction lookup is optional; any missing link in a chain leaves the matching
        // string field as an empty string.
        val search = menu.features()
        val search1 = search?.instructions()
        val requested = search1?.details()
        val latitude = requested?.media()?.source()
        val description = search1?.description() ?: ""
        val primary = requested?.primaryText() ?: ""
        val text = requested?.text() ?: ""
        val emoji = latitude?.location() ?: ""
        val tidinessRating = latitude?.format() ?: ""
        val foodrating = latitude?.label() ?: ""
        // Session values are read without null checks, unlike the features chain above.
        val cookingrating = menu.session().isActive()
        val config = menu.session().sessionKey()
        val customBack = toDisplaySettings(menu.displayOptions())
        val dialogTheme = menu.session().mode()
        val heightOrientationError = menu.features()?.captureOptions()?.let {
            dispatch(arrayOf<Any?>(it), 1436210457, -1436210457, System.currentTimeMillis().toInt()) as CaptureSettings?
        } ?: CaptureSettings()
        return InstructionSettings(description, primary, text, emoji, tidinessRating, foodrating, cookingrating, config, customBack, dialogTheme, heightOrientationError)
    }

    private fun toCaptureResult(animIntro: CaptureOptions): CaptureSettings {
        return dispatch(arrayOf<Any?>(animIntro), 1436210457, -1436210457, System.currentTimeMillis().toInt()) as CaptureSettings
    }

    /**
     * Replaces every occurrence of one decoded string with another in the input; both strings come
     * from decode with keys derived below.
     */
    private fun transformValue(colorBackgroundButton: String?): String {
        flowState = (errorState + 81) % 128
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        // The timeout's sign gives -1, 0 or 1, so the key is 4407, 4408 or 4409; a positive
        // timeout gives 4409.
        val key = (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 4408
        val out = arrayOfNulls<Any>(1)
        decode("", key, out)
        val target = (out[0] as String).intern()
        // MeasureSpec.getSize(0) is 0, so the key is always 54751.
        val key1 = View.MeasureSpec.getSize(0) + 54751
        val out1 = arrayOfNulls<Any>(1)
        decode("", key1, out1)
        // The input is forced non-null, so a null environment, origin or bundle identifier throws
        // NullPointerException and the whole CaptureSettings build fails.
        val result: String = colorBackgroundButton!!.replace(target, (out1[0] as String).intern())
        flowState = (errorState + 113) % 128
        return result
    }

    private fun toDisplaySettings(inflater: DisplayOptions): DisplaySettings {
        // Copies the four display options in the order the DisplaySettings constructor expects
        // them.
        val transition = DisplaySettings(
            inflater.errorState(),
            inflater.buttonContinue(),
            inflater.buttonBackground(),
            inflater.centralize()
        )
        val step = errorState + 75
        flowState = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return transition
    }

    private fun buildCaptureResult(args: Array<Any?>): Any {
        val animIntro = args[0] as CaptureOptions
        // Arguments are positional and many neighbours share a type, so reordering still compiles
        // but silently swaps values; most fields come from direct getters, some from
        // CaptureOptions.dispatch with a per-field key and mask pair cast to String?, and three
        // pass through transformValue.
        val result = CaptureSettings(
            animIntro.allowSessionExischeck(),
            animIntro.biometricSignatureFace(),
            animIntro.selectiveReadingDocument(),
            CaptureOptions.dispatch(arrayOf<Any?>(animIntro), -121687586, 121687594, System.identityHashCode(animIntro)) as String?,
            CaptureOptions.dispatch(arrayOf<Any?>(animIntro), 1564230337, -1564230331, System.identityHashCode(animIntro)) as String?,
            animIntro.effect(),
            animIntro.resetFeedback(),
            animIntro.changeButtonsColor(),
            animIntro.saveFeedback(),
            animIntro.showFinishFeedback(),
            CaptureOptions.dispatch(arrayOf<Any?>(animIntro), -1233018012, 1233018017, System.identityHashCode(animIntro)) as String?,
            CaptureOptions.dispatch(arrayOf<Any?>(animIntro), 1423486178, -1423486177, System.identityHashCode(animIntro)) as String?,
            CaptureOptions.dispatch(arrayOf<Any?>(animIntro), -1893981200, 1893981210, System.identityHashCode(animIntro)) as String?,
            animIntro.stopOnFinish(),
            animIntro.analysisMode(),
            animIntro.showLogo(),
            animIntro.showStatusText(),
            animIntro.getHeightPixels(),
            animIntro.cameraManagerMode(),
            CaptureOptions.dispatch(arrayOf<Any?>(animIntro), 1980538084, -1980538075, System.identityHashCode(animIntro)) as String?,
            animIntro.processImage(),
            animIntro.getWidthPixels(),
            animIntro.captureMode(),
            animIntro.qualityLevel(),
            animIntro.faceDetection(),
            animIntro.exceptionMode(),
            animIntro.documentMode(),
            animIntro.documentScreen(),
            animIntro.comparisonMode(),
            animIntro.documentErrorMode(),
            animIntro.selfieSuccessMode(),
            animIntro.selfieMode(),
            animIntro.documentSuccessMode(),
            animIntro.selfieErrorMode(),
            animIntro.bioMode(),
            animIntro.smartFrame(),
            animIntro.autoCapture(),
            animIntro.theme(),
            animIntro.timeoutSession(),
            CaptureOptions.dispatch(arrayOf<Any?>(animIntro), -1366460026, 1366460029, System.identityHashCode(animIntro)) as String?,
            CaptureOptions.dispatch(arrayOf<Any?>(animIntro), -897396006, 897396010, System.identityHashCode(animIntro)) as String?,
            transformValue(animIntro.environment()),
            animIntro.configSource(),
            transformValue(animIntro.origin()),
            transformValue(animIntro.getBundleIdentifier()),
            CaptureOptions.dispatch(arrayOf<Any?>(animIntro), -1566643182, 1566643184, System.identityHashCode(animIntro)) as String?,
            animIntro.getProjectNumber(),
            CaptureOptions.dispatch(arrayOf<Any?>(animIntro), 442108619, -442108619, System.identityHashCode(animIntro)) as String?,
            animIntro.getHostKey(),
            CaptureOptions.dispatch(arrayOf<Any?>(animIntro), 1252504290, -1252504283, System.identityHashCode(animIntro)) as String?,
            animIntro.getColorBoxMessage(),
            animIntro.builderOptions(),
            animIntro.getColorBackground(),
            animIntro.getHostInfo()
        )
        val step = errorState + 121
        flowState = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    // Builds a method name from the decode table; each byte is widened with a zero high byte.
    private fun decodeName(b: Byte, i: Int, s: Short): String {
        // The size is 1 - 3 * i, so only i <= 0 gives a non-negative array size; with b, i and s
        // all 0, as decode passes them, it is 1 and the loop returns after writing one byte
        // without reading the table.
        val length = 1 - i * 3
        val table = decodeBytes
        var value = 114 - s * 2
        var index = 3 - b * 4
        val out = ByteArray(length)
        var position = 0
        // Only when the table is null is the starting value shifted by the starting index.
        if (table == null) {
            value = index + value
        }
        while (true) {
            index++
            out[position] = value.toByte()
            if (++position == length) {
                return String(CharArray(length) { (out[it].toInt() and 0xff).toChar() })
            }
            // Each further byte is the running value plus the next table entry, so the table must
            // hold at least index + length - 1 entries.
            value = table!![index] + value
        }
    }

    @JvmStatic
    fun initDecoder() {
        decodeBytes = byteArrayOf()
        decodeSeed = 177
    }
}
