/*
 * Coordinates a capture screen by passing calls from its callers to a CaptureView and a
 * CaptureSession, and by keeping the current mode, label, entry list and last flag in fields.
 * Token fetching and check-result loading run in coroutines on the injected dispatcher; each saves
 * its data into the session and then advances the session step. The class and companion
 * initializers build the label by passing a string through decryptWithKey. That routine maps
 * character pairs through a square table, calling helper methods that MethodResolver looks up by
 * id. decodeBytes builds the names of those helpers from the companion's key bytes.
 */
package io.unico.sdk.capture

import com.privora.acessobio_android.onboarding.AcessoBioConfigDataSource

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.reflect.Method
import kotlin.coroutines.CoroutineContext

/**
 * Implements CapturePresenter and acts as its own CoroutineScope. The constructor is private, and
 * the dispatcher defaults to Dispatchers.IO, so every launch in this class runs off the caller's
 * thread unless another dispatcher is injected.
 */
class AskPermissionActivity private constructor(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val view: CaptureView,
    private val settingsProvider: CaptureSettingsProvider,
    private val checkLoader: UnicoCheckLoader,
    private val session: CaptureSession,
    private val tokenProvider: TokenProvider,
) : CapturePresenter, CoroutineScope {

    /**
     * The scope context holds only the dispatcher. The launches in loadToken and loadResult
     * therefore run on that dispatcher, and no Job is declared here that could cancel them.
     */
    override val coroutineContext: CoroutineContext = dispatcher

    override fun finish() {
        this.session.finish()
    }

    override fun abort() {
        this.session.abort()
    }

    override fun applySettings(): Boolean = this.view.applySettings(
        this.settingsProvider.settings()
    )

    override fun primaryId(): String? =
        this.session.primaryId()

    /**
     * Remembers the most recent non-null flag passed to addEntry, so later calls with a null flag
     * reuse it.
     */
    private var lastFlag: Boolean = false

    override fun secondaryId(): String? = this.session.secondaryId()

    override fun restart() {
        this.session.restart()
    }

    /**
     * Re-applies the stored mode and label through selectMode before marking the session STARTED.
     * Any later mode or label change must also go through selectMode to keep both fields in step.
     */
    override fun start() {
        selectMode(this.mode, this.label)
        this.session.setStep(CaptureStatus.Step.STARTED)
    }

    override fun refresh() {
        this.view.refresh()
    }

    /**
     * Returns at once. The fetched token is saved before TOKEN_LOADED is set, so anything that
     * reacts to that step can already read the token from the session.
     */
    override fun loadToken() {
        launch {
            val token = tokenProvider.fetchToken()
            session.saveToken(token)
            session.setStep(CaptureStatus.Step.TOKEN_LOADED)
        }
    }

    override fun handleKey(key: CaptureKey): Boolean =
        this.view.handleKey(key)

    /**
     * Starts as INITIAL and is replaced only by selectMode. submit reads it together with label.
     */
    private var mode: CaptureMode = CaptureMode.INITIAL

    /**
     * Builds a STANDARD request from whatever mode and label selectMode last stored, and returns
     * the session's nullable answer unchanged.
     */
    override fun submit(): Boolean? =
        this.session.submit(
            CaptureRequest(
                this.label, this.mode, RequestKind.STANDARD
            )
        )

    /**
     * Reports a CaptureError with code, second field and message all null, then finishes the
     * session, then clears the view. This order means the error is recorded before the session
     * ends.
     */
    override fun reset() {
        this.session.primaryId()
        this.session.reportError(
            CaptureError(
                null, null, null
            )
        )
        this.session.finish()
        this.view.clear()
    }

    /**
     * Maps the boolean onto the view's toggle states: false gives OFF and true gives ON.
     */
    override fun setToggle(enabled: Boolean) {
        if (!enabled) {
            this.view.setToggle(ViewState.Toggle.OFF)
        } else {
            this.view.setToggle(ViewState.Toggle.ON)
        }
    }

    override fun saveAttributes(attributes: Map<String, Any>) {
        session.saveAttributes(attributes)
    }

    /**
     * Entries only accumulate here; nothing in this class removes them. A null flag keeps the
     * previous value. For example, calls with true, null and false show flags true, true and
     * false, with lists of one, two and three entries.
     */
    override fun addEntry(flag: Boolean?, entry: CaptureEntry) {
        this.entries.add(entry)
        this.lastFlag = flag ?: this.lastFlag
        view.showEntries(
            EntryUpdate(
                this.lastFlag, this.entries
            )
        )
    }

    /**
     * Only stores the two values and always returns true. start passes the stored pair back in, so
     * calling it there leaves both fields as they were.
     */
    override fun selectMode(
        mode: CaptureMode,
        label: String,
    ): Boolean {
        this.mode = mode
        this.label = label
        return true
    }

    /**
     * Sets both texts and starts the asynchronous load, then updates the view and marks the
     * session PREPARED. loadResult returns before its coroutine finishes, so PREPARED is normally
     * set before RESULT_LOADED.
     */
    override fun prepare(
        primaryText: String, secondaryText: String,
    ): Boolean {
        this.view.setPrimaryText(primaryText)
        this.view.setSecondaryText(secondaryText)
        this.loadResult()
        this.view.update()
        this.session.setStep(CaptureStatus.Step.PREPARED)
        return true
    }

    override fun setDurations(first: Long, second: Long, third: Long) {
        this.view.setDurations(first, second, third)
    }

    override fun applyConfig(config: AcessoBioConfigDataSource) {
        this.view.applyConfig(config)
    }

    override fun updateCounter(value: Int) {
        this.view.updateCounter(value)
    }

    override fun setDuration(value: Long) {
        this.view.setDuration(value)
    }

    /**
     * The also block refreshes the view before the session builds the result. For example,
     * alternate=true asks the session for ResultKind.ALTERNATE with the given value and extras,
     * and alternate=false asks for STANDARD.
     */
    override fun buildResult(
        alternate: Boolean,
        value: String?,
        extras: CaptureExtras?,
    ): String? = this.also { this.view.update() }.session.buildResult(
        if (alternate) ResultKind.ALTERNATE else ResultKind.STANDARD,
        value,
        extras
    )

    /**
     * Wraps the code and message into a CaptureError whose middle field is null, then hands it to
     * the session.
     */
    override fun onError(code: Int, message: String) {
        session.reportError(
            CaptureError(code, null, message)
        )
    }

    override fun applyUpdate(update: CaptureUpdate) {
        this.view.applyUpdate(update)
    }

    override fun showFeedback(feedback: CaptureFeedback) {
        this.view.showFeedback(feedback)
    }

    /**
     * Owned by this presenter. addEntry passes this same list to the view on every call, not a
     * snapshot of it.
     */
    private val entries: MutableList<CaptureEntry> = ArrayList()

    override fun saveMetadata(metadata: CaptureMetadata) {
        this.session.saveMetadata(metadata)
    }

    /**
     * Has no initializer, so the instance init block at the bottom of the class must assign it
     * before any method reads it.
     */
    private var label: String


    /**
     * Fetches a check result in the background. When the loader returns null, nothing is saved and
     * the step stays unchanged.
     */
    private fun loadResult() {
        launch(coroutineContext) {
            val result = checkLoader.load()
            if (result != null) {
                // Values are read in this order before the copy is built.
                val fifthText = result.fifthText()
                val thirdNumber = result.thirdNumber()
                val firstText = result.firstText()
                val thirdText = result.thirdText()
                val sixthText = result.sixthText()
                val firstNumber = result.firstNumber()
                val secondNumber = result.secondNumber()
                val seventhText = result.seventhText()
                val fourthText = result.fourthText()
                val fourthNumber = result.fourthNumber()
                // This text field alone comes through CaptureResult.dispatch, which receives the
                // result object and its identity hash instead of an accessor call. The cast
                // accepts null.
                val secondText = CaptureResult.dispatch(
                    arrayOf<Any?>(result), 2013299114, -2013299114, System.identityHashCode(result)
                ) as String?
                session.saveResult(
                    CaptureResult(
                        firstNumber,
                        secondNumber,
                        thirdNumber,
                        fourthNumber,
                        firstText,
                        secondText,
                        thirdText,
                        fourthText,
                        fifthText,
                        sixthText,
                        seventhText
                    )
                )
                // Set only after saveResult, so any code that reacts to RESULT_LOADED finds the
                // result already in the session.
                session.setStep(CaptureStatus.Step.RESULT_LOADED)
            }
        }
    }

    /**
     * Companion properties and init blocks run in source order. The init call below must therefore
     * come after decodeKeyBytes and decodeSeed are declared, or their initializers would overwrite
     * the values that initCipherData sets.
     */
    companion object {
        private var decodeKeyBytes: ByteArray? = null
        private var decodeSeed: Int = 0

        init {
            initCipherData()
        }

        private var xorTable: CharArray? = CharArray(0)
        private var xorChar: Char = '\ucd99'

        /**
         * Sets the key bytes to an empty array and the seed to 71. decodeBytes later reads the
         * seed's low bit and the key array.
         */
        fun initCipherData() {
            decodeKeyBytes = ByteArray(0)
            decodeSeed = 71
        }

        // Decodes an obfuscated string pairwise against a character table; the
        // helper methods it needs are resolved reflectively by id.
        private fun decryptWithKey(ciphertext: String?, k: Byte, n: Int, out: Array<Any?>) {
            val intType: Class<*> = Int::class.javaPrimitiveType!!
            val anyType: Class<*> = Any::class.java
            val input: CharArray? = ciphertext?.toCharArray()
            val state = CipherState()
            // Each table character passes through the resolved helper before use, so the lookups
            // below index the mapped copy and not xorTable itself.
            var table: CharArray? = xorTable
            if (table != null) {
                val mapped = CharArray(table.size)
                for (idx in table.indices) {
                    val tableChar = table[idx]
                    mapped[idx] = try {
                        var method = MethodResolver.find(1196947388)
                        if (method == null) {
                            method = MethodResolver.load(
                                1920 - KeyEvent.normalizeMetaState(0),
                                (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(),
                                33 - Color.blue(0), 1879748245, false, "", arrayOf(intType)
                            )
                        }
                        (method as Method).invoke(null, tableChar.code) as Char
                    } catch (e: Throwable) {
                        // Reflective calls wrap failures in an exception whose cause is the
                        // original, so the cause is rethrown when there is one.
                        throw e.cause ?: e
                    }
                }
                table = mapped
            }
            // keyChar is the mapped form of xorChar. Its code is used below as the row width of
            // the table.
            val seedChar = xorChar
            val keyChar: Char = try {
                val method = MethodResolver.find(1196947388) ?: MethodResolver.load(
                    1920 - TextUtils.indexOf("", "", 0),
                    (Process.myTid() shr 22).toChar(),
                    (ViewConfiguration.getLongPressTimeout() shr 16) + 33,
                    1879748245, false, "", arrayOf(intType)
                )
                (method as Method).invoke(null, seedChar.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val result = CharArray(n)
            val adjustedN: Int
            // An odd length leaves one character without a partner. For example, with n=5 index 4
            // is shifted down by k on its own, and indices 0..3 are handled as the pairs (0,1) and
            // (2,3).
            if (n % 2 != 0) {
                adjustedN = n - 1
                result[adjustedN] = (input!![adjustedN].code - k).toChar()
            } else {
                adjustedN = n
            }
            if (adjustedN > 1) {
                state.index = 0
                while (true) {
                    val idx = state.index
                    if (idx >= adjustedN) {
                        break
                    }
                    state.firstChar = input!![idx]
                    state.secondChar = input[idx + 1]
                    // Two identical characters are not looked up in the table. Each is only
                    // shifted down by k.
                    if (state.firstChar == state.secondChar) {
                        result[idx] = (state.firstChar.code - k).toChar()
                        result[idx + 1] = (state.secondChar.code - k).toChar()
                    } else {
                        // The resolved helper receives the shared CipherState and the width. The
                        // row and column fields read next come from that state after this call.
                        val firstResult: Int = try {
                            var method = MethodResolver.find(420478824)
                            if (method == null) {
                                val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                val id = 2031 - (if (packedChild < 0L) -1 else if (packedChild == 0L) 0 else 1)
                                val seed = ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 33065).toChar()
                                val size = 36 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                                val nameStart = (decodeSeed and 1).toByte()
                                val nameOffset = (-nameStart).toByte()
                                method = MethodResolver.load(
                                    id, seed, size, 777168449, false,
                                    decodeBytes(nameStart, nameOffset.toInt(), (nameOffset + 1).toByte()),
                                    arrayOf<Class<*>>(
                                        anyType, anyType, intType, anyType, anyType, intType,
                                        anyType, anyType, intType, anyType, anyType, intType, anyType
                                    )
                                )
                            }
                            (method as Method).invoke(
                                null, state, state, keyChar.code, state, state, keyChar.code,
                                state, state, keyChar.code, state, state, keyChar.code, state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = state.secondColumn
                        // This branch compares the helper's return value with the second column.
                        // The first output character is indexed directly by another helper result,
                        // and the second by secondRow times width plus secondColumn.
                        if (firstResult == secondColumn) {
                            val sameColumn: Int = try {
                                var method = MethodResolver.find(-1696776477)
                                if (method == null) {
                                    val id = (Process.myTid() shr 22) + 3440
                                    val threadTime = SystemClock.currentThreadTimeMillis()
                                    val seed = ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1).toChar()
                                    val size = Color.blue(0) + 60
                                    val nameStart = 0.toByte()
                                    val nameOffset = (nameStart - 1).toByte()
                                    method = MethodResolver.load(
                                        id, seed, size, -1384093750, false,
                                        decodeBytes(nameStart, nameOffset.toInt(), (nameOffset + 1).toByte()),
                                        arrayOf<Class<*>>(
                                            anyType, anyType, intType, intType, anyType, anyType,
                                            intType, intType, anyType, intType, anyType
                                        )
                                    )
                                }
                                (method as Method).invoke(
                                    null, state, state, keyChar.code, keyChar.code, state, state,
                                    keyChar.code, keyChar.code, state, keyChar.code, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val second = state.secondRow * keyChar.code + state.secondColumn
                            val pos = state.index
                            result[pos] = table!![sameColumn]
                            result[pos + 1] = table[second]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // For two characters in the same row, both columns pass through
                            // CipherMath.Grid.shift with the width before the lookup, and each
                            // output uses its own shifted column.
                            if (firstRow == secondRow) {
                                state.firstColumn = CipherMath.Grid.shift(state.firstColumn, keyChar.code, 1, keyChar.code)
                                val firstColumn = state.firstColumn
                                state.secondColumn = CipherMath.Grid.shift(secondColumn, keyChar.code, 1, keyChar.code)
                                val shiftedSecond = state.secondColumn
                                val pos = state.index
                                result[pos] = table!![firstRow * keyChar.code + firstColumn]
                                result[pos + 1] = table[secondRow * keyChar.code + shiftedSecond]
                            } else {
                                // For different rows, the columns are swapped. The first output
                                // takes firstRow with secondColumn, and the second takes secondRow
                                // with firstColumn.
                                val second = secondRow * keyChar.code + state.firstColumn
                                val pos = state.index
                                result[pos] = table!![firstRow * keyChar.code + secondColumn]
                                result[pos + 1] = table[second]
                            }
                        }
                    }
                    state.index += 2
                }
            }
            // Runs over all n characters after the pair step, including the odd trailing one, and
            // XORs each with 0x359a.
            var i = 0
            while (i < n) {
                result[i] = (result[i].code xor 0x359a).toChar()
                i++
            }
            out[0] = String(result)
        }

        // Builds the name of a reflectively resolved helper method from the key bytes.
        private fun decodeBytes(d: Byte, offset: Int, srclen: Byte): String {
            // The output length is 1 minus twice srclen. With srclen 0 the size is 1: the loop
            // writes one byte and returns before reading the key array.
            val size = 1 - srclen * 2
            val key = decodeKeyBytes
            var keyIndex = offset + 4
            var value = d + 107
            val buf = ByteArray(size)
            var pos = 0
            // When no key array is set, the starting value is lowered by the output size.
            if (key == null) {
                value += -size
            }
            while (true) {
                keyIndex++
                val next = pos + 1
                buf[pos] = value.toByte()
                if (next == size) {
                    // Each byte becomes the char with that low byte and a zero high byte.
                    return String(CharArray(size) { (buf[it].toInt() and 0xff).toChar() })
                }
                // Each later byte is the previous value minus the next key byte. keyIndex starts
                // at offset+4 and is increased before each read.
                value += -key!![keyIndex]
                pos = next
            }
        }

    }

    /**
     * Derives the key byte and the output length for decryptWithKey from the signs of two platform
     * return values. It stores the interned result as label, which satisfies the requirement that
     * label be assigned before use.
     */
    init {
        val defaultValue = AudioTrack.getMinVolume()
        val b = (100 - (if (defaultValue > 0.0f) 1 else if (defaultValue == 0.0f) 0 else -1)).toByte()
        val startLocalVar = ExpandableListView.getPackedPositionForGroup(0)
        val i = 6 - (if (startLocalVar < 0L) -1 else if (startLocalVar == 0L) 0 else 1)
        val out = arrayOfNulls<Any>(1)
        decryptWithKey("", b, i, out)
        this.label = (out[0] as String).intern()
    }

}
