/*
 * Runs a liveness-check screen as a Fragment that implements LivenessView and passes the check's
 * flow to a LivenessPresenter built once the view exists. The companion's create checks the
 * license and a permission, then stores the requested actions as ordinal ints in the arguments,
 * which the actions property maps back lazily. Lifecycle callbacks drive the presenter in order:
 * start after binding in onViewCreated, resume in onResume, pause and stop with one log line each,
 * and release in onDestroy. finish publishes the outcome through the fragment result API and
 * removes the fragment. Private helpers build the log, permission and error strings at run time
 * from tables and methods fetched through ReflectionCache.
 */
package io.unico.liveness.sdk.screens

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewPropertyAnimator
import android.widget.ExpandableListView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import io.unico.internal.ActivityActionBinding
import io.unico.internal.CipherState
import io.unico.internal.DecodeState
import io.unico.internal.LivenessContract
import io.unico.internal.LivenessPresenter
import io.unico.internal.LivenessView
import io.unico.internal.PresenterConfig
import io.unico.internal.ReflectionCache
import io.unico.internal.withLocale
import io.unico.liveness.sdk.R
import io.unico.liveness.sdk.core.OzLivenessSDK
import io.unico.liveness.sdk.core.model.OzAbstractMedia
import io.unico.liveness.sdk.core.model.OzAction
import io.unico.liveness.sdk.customization.Icon
import java.lang.reflect.Method

/**
 * The constructor is private, so the companion's create is the only way to build one here, and
 * that is what fills the arguments that actions reads.
 */
class LivenessFragment private constructor() : Fragment(R.layout.activity_action), LivenessView {

    /**
     * Non-null only between onViewCreated and onDestroyView, so every use goes through a null
     * check or a safe call.
     */
    override var binding: ActivityActionBinding? = null
    /**
     * Set in onViewCreated and cleared in onDestroy; callbacks use safe calls, so they do nothing
     * while it is null.
     */
    override var presenter: LivenessContract.Presenter? = null
    override var currentIcon: Icon? = null
    override var lowLightWasDetected = false
    override var scanAnimator: ViewPropertyAnimator? = null
    override val customization = OzLivenessSDK.config.customization
    override val allowDebugVisualization = OzLivenessSDK.config.allowDebugVisualization
    /**
     * Evaluated on first access and then cached, so if the fragment is detached at that moment the
     * value stays null.
     */
    override val localeContext by lazy { context?.withLocale(OzLivenessSDK.config.locale) }
    /**
     * Reads the int array written by create, each int an index into OzAction.values(), keeping
     * order; a missing array gives an empty list and an out-of-range int throws.
     */
    override val actions by lazy {
        requireArguments().getIntArray(OzLivenessSDK.Extra.EXTRA_ACTIONS)
            ?.map { OzAction.values()[it] } ?: listOf()
    }
    /**
     * requireContext throws if the fragment is not attached.
     */
    override val uiContext: Context
        get() = requireContext()

    /**
     * Listeners registered on the parent fragment manager under REQUEST_CODE get the code, message
     * and media in one bundle.
     */
    override fun finish(code: Int, errorMessage: String?, result: Array<OzAbstractMedia?>?) {
        setFragmentResult(OzLivenessSDK.Extra.REQUEST_CODE, bundleOf(
            OzLivenessSDK.Extra.EXTRA_RESULT_CODE to code,
            OzLivenessSDK.Extra.EXTRA_ERROR_MESSAGE to errorMessage,
            OzLivenessSDK.Extra.EXTRA_MEDIA_RESULT to result
        ))
        // Removing the fragment runs onPause, onStop and onDestroy, which stop and release the
        // presenter; commit is queued, not immediate.
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is bound to this fragment's lifecycle, so it only intercepts back while the
        // fragment is started and goes away when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back ends the check through finish with code 13 rather than letting the activity
                // handle it.
                finish(13)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // lifecycleScope ties any coroutines the presenter launches to this fragment, so they are
        // cancelled on destroy.
        presenter = LivenessPresenter(view.context, this, lifecycleScope, PresenterConfig.DEFAULT)

        val viewBinding = ActivityActionBinding.bind(view)
        initViews(viewBinding)
        // binding is published only after initViews has set up the views.
        binding = viewBinding
        // start runs last so the presenter sees a bound view and the parsed actions.
        presenter?.start(requireContext(), actions)
    }

    override fun onStop() {
        super.onStop()
        val logger = OzLivenessSDK.logger
        // The tag and message come from decryptText; intern makes repeated calls share one pooled
        // String.
        val tag = decryptText(
            TextUtils.getCapsMode("", 0, 0) + 1007443149,
            "\u0000\u0000\u0000\u0000",
            (TextUtils.lastIndexOf("", '0') + 14679).toChar(),
            "",
            ""
        ).intern()
        val message = decryptText(
            Color.blue(0),
            "\u0000\u0000\u0000\u0000",
            View.combineMeasuredStates(0, 0).toChar(),
            "",
            ""
        ).intern()
        logger.log(tag, message)
        // elapsedRealtime is a monotonic clock, so the timestamp is unaffected by changes to the
        // wall clock.
        presenter?.stop(SystemClock.elapsedRealtime())
    }

    override fun onPause() {
        super.onPause()
        val logger = OzLivenessSDK.logger
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val complexToFloat = TypedValue.complexToFloat(0)
        // The first and third arguments depend on the sign of values read from the platform at run
        // time rather than on literals.
        val tag = decryptText(
            (if (scrollFriction > 0f) 1 else if (scrollFriction == 0f) 0 else -1) + 1007443148,
            "\u0000\u0000\u0000\u0000",
            (14678 - (if (complexToFloat > 0f) 1 else if (complexToFloat == 0f) 0 else -1)).toChar(),
            "",
            ""
        ).intern()
        val message = decryptText(
            2116663418 - Color.alpha(0),
            "\u0000\u0000\u0000\u0000",
            TextUtils.getOffsetBefore("", 0).toChar(),
            "",
            ""
        ).intern()
        logger.log(tag, message)
        presenter?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Views are refreshed only while a view exists, and before the presenter resumes.
        binding?.let { refreshViews(it) }
        presenter?.resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment holding the destroyed view hierarchy; the
        // presenter lives on until onDestroy.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // release is called before the reference is cleared so the presenter can free its
        // resources.
        presenter?.release()
        presenter = null
    }

    companion object {
        /**
         * decryptText XORs this with each of cipherMask, cipherLow and cipherChar to rebuild the
         * constants it mixes into every output char.
         */
        private const val CIPHER_MASK = -0x5f28cf7823b27102L

        private val nameData: ByteArray? = byteArrayOf()
        private val cipherMask = -6856958547573502210L
        private val cipherLow = -598896898
        private val cipherChar = '\u9d6e'

        private val messageNameData: ByteArray? = byteArrayOf()
        private val alphabet: CharArray? = charArrayOf()
        private val alphabetKey = 1905836708
        private val useBytes = true
        private val useText = true

        /**
         * The primitive int class is needed in parameter-type arrays so reflective lookup matches
         * methods declared with int rather than Integer.
         */
        private val intType: Class<*> = Int::class.javaPrimitiveType!!

        @JvmStatic
        @RequiresPermission(Manifest.permission.CAMERA)
        fun create(actions: List<OzAction>): LivenessFragment {
            // The license is checked first, so an invalid license fails before the permission is
            // looked at.
            OzLivenessSDK.licenseManager.checkLicense(true)
            val context = OzLivenessSDK.requireContext
            val permission = decryptMessage(
                127 - (ViewConfiguration.getKeyRepeatDelay() shr 16), null, null, ""
            ).intern()
            // 0 is PackageManager.PERMISSION_GRANTED; any other result throws
            // IllegalStateException with a decoded message.
            if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                val message = decryptMessage(126 - TextUtils.indexOf("", '0'), null, null, "").intern()
                throw IllegalStateException(message)
            }
            // Actions are stored as ordinals because a Bundle holds an int array directly; actions
            // decodes them back in the same order.
            return LivenessFragment().apply {
                arguments = bundleOf(
                    OzLivenessSDK.Extra.EXTRA_ACTIONS to actions.map { it.ordinal }.toIntArray()
                )
            }
        }

        // Rethrows the cause of a failed reflective call instead of its wrapper.
        private inline fun <T> invokeUnwrapped(block: () -> T): T =
            try {
                // Method.invoke wraps exceptions thrown inside the target in
                // InvocationTargetException, so callers would otherwise see only the wrapper.
                block()
            } catch (e: Throwable) {
                // When there is no cause, the caught throwable itself is rethrown.
                throw e.cause ?: e
            }

        // Builds a string from bytes, each byte taken as an unsigned char code.
        private fun byteString(bytes: ByteArray): String =
            String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })

        // Decodes an obfuscated string through the reflectively loaded cipher steps.
        private fun decryptText(shift: Int, keyText: String?, firstKey: Char, dataText: String?, seedText: String?): String {
            // Inputs are turned into char arrays, and the seed and key are then copied so the
            // later in-place edits never touch the caller's strings.
            val seed = seedText?.toCharArray()
            val data = dataText?.toCharArray()
            val key = keyText?.toCharArray()
            val state = CipherState()
            val seedCopy = seed!!.copyOf()
            val keyCopy = key!!.copyOf()
            // Only the first seed char is XORed with firstKey and only the third key char is
            // shifted, so seed needs at least one char and key at least three.
            seedCopy[0] = (seedCopy[0].code xor firstKey.code).toChar()
            keyCopy[2] = (keyCopy[2].code + shift).toChar()
            val out = CharArray(data!!.size)
            // The reflected steps receive state, so position must be set before they first run.
            state.position = 0
            while (state.position < data.size) {
                // first indexes keyCopy and second indexes seedCopy and keyCopy; both come from
                // reflected calls given the shared state.
                val first = invokeUnwrapped {
                    // When find returns nothing for this id, load resolves the method from the
                    // decoded name and parameter types.
                    val method = ReflectionCache.find(512588608) ?: run {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        ReflectionCache.load(
                            View.resolveSizeAndState(0, 0, 0).toChar(),
                            35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            (if (complexToFloat > 0f) 1 else if (complexToFloat == 0f) 0 else -1) + 593,
                            -1417114600,
                            false,
                            decodeName(0, 3, 0),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state) as Int
                }
                val second = invokeUnwrapped {
                    val method = ReflectionCache.find(612250520) ?: run {
                        val size = nameData!!.size.toByte()
                        ReflectionCache.load(
                            (39818 - TextUtils.indexOf("", "")).toChar(),
                            TextUtils.indexOf("", "", 0) + 37,
                            1262 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                            -1854159680,
                            false,
                            decodeName(0, size.toInt(), (size - 4).toByte().toInt()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state) as Int
                }
                // The seed char at position modulo 4 is scaled by 32718; for example, a char code
                // of 2 gives 65436.
                val mix = seedCopy[state.position % 4].code * 32718
                val keyValue = keyCopy[first]
                // The return value is ignored, so this step acts only through the state it is
                // given.
                invokeUnwrapped {
                    val method = ReflectionCache.find(617796753) ?: ReflectionCache.load(
                        (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                        33 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                        2112 - View.combineMeasuredStates(0, 0),
                        -1848171575,
                        false,
                        decodeName(0, 0, 0),
                        arrayOf(Any::class.java, intType, intType)
                    )
                    (method as Method).invoke(null, state, mix, keyValue.code)
                }
                val secondMix = seedCopy[second].code * 32718
                val secondKeyValue = keyCopy[first]
                // The key char at second is replaced by this call's result, so later positions use
                // a changed key.
                keyCopy[second] = invokeUnwrapped {
                    val method = ReflectionCache.find(-11446767) ?: run {
                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                        ReflectionCache.load(
                            (-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 34,
                            2260 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1),
                            1247060297,
                            false,
                            decodeName(0, 7, 0),
                            arrayOf(intType, intType)
                        )
                    }
                    (method as Method).invoke(null, secondMix, secondKeyValue.code) as Char
                }
                // Writing state.value back into the seed makes each output char depend on the
                // steps for earlier positions.
                seedCopy[second] = state.value
                val position = state.position
                // Combines the updated seed char, the input char and the rebuilt mask in a Long
                // before narrowing.
                val mixed = seedCopy[second].code.toLong() xor data[position].code.toLong() xor
                    (cipherMask xor CIPHER_MASK)
                // toChar keeps only the low 16 bits of the final XOR.
                out[position] = ((cipherLow.toLong() xor CIPHER_MASK).toInt().toLong() xor mixed xor
                    (cipherChar.code.toLong() xor CIPHER_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                // position moves forward only here, after all four steps have used the current
                // value.
                state.position = position + 1
            }
            return String(out)
        }

        // Decodes a reflective method name from the name table.
        private fun decodeName(length: Int, start: Int, offset: Int): String {
            // Each output byte is the running value, which then drops by the next table byte;
            // signed bytes below zero raise it instead.
            var value = start + 107
            val data = nameData
            // Length 0 gives size 1, so the result is one char with code start+107 and the table
            // is never read.
            val size = length * 2 + 1
            var index = offset * 2 + 4
            val out = ByteArray(size)
            var written: Int
            // With no table, value becomes size minus the start index and the index moves on by
            // one before the loop.
            if (data == null) {
                val next = index + 1
                value = size - index
                index = next
                written = 0
            } else {
                written = 0
            }
            while (true) {
                val next = written + 1
                // toByte keeps only the low 8 bits; byteString later reads them back as unsigned.
                out[written] = value.toByte()
                if (next == size) {
                    return byteString(out)
                }
                val step = data!![index]
                index++
                value -= step
                written = next
            }
        }

        // Decodes an obfuscated message from bytes, chars or codes through the alphabet table.
        private fun decryptMessage(shift: Int, text: String?, codes: IntArray?, bytesText: String?): String {
            val bytes = bytesText?.toByteArray(charset(""))
            val chars = text?.toCharArray()
            val state = DecodeState()
            // A non-null alphabet is mapped char by char through a reflected one-int method into a
            // new array, leaving the original table unchanged.
            var table = alphabet
            if (table != null) {
                val mapped = CharArray(table.size)
                for (i in table.indices) {
                    val source = table[i]
                    mapped[i] = invokeUnwrapped {
                        val method = ReflectionCache.find(1974738738) ?: ReflectionCache.load(
                            Gravity.getAbsoluteGravity(0, 0).toChar(),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 34,
                            280 - View.resolveSize(0, 0),
                            -1062082454,
                            false,
                            "",
                            arrayOf(intType)
                        )
                        (method as Method).invoke(null, source.code) as Char
                    }
                }
                table = mapped
            }
            // This key is subtracted from every char looked up in the table.
            val key = invokeUnwrapped {
                val method = ReflectionCache.find(391397088) ?: ReflectionCache.load(
                    (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                    ImageFormat.getBitsPerPixel(0) + 38,
                    1194 - (ViewConfiguration.getTouchSlop() shr 8),
                    -1571698248,
                    false,
                    decodeMessageName(0, 0, 1),
                    arrayOf(intType)
                )
                (method as Method).invoke(null, alphabetKey) as Int
            }
            // useBytes is true, so this branch always runs and returns, and the later branches are
            // not reached.
            if (useBytes) {
                state.length = bytes!!.size
                val out = CharArray(state.length)
                state.position = 0
                while (state.position < state.length) {
                    val position = state.position
                    // Input is read backwards: with length 3, position 0 reads index 2; the byte
                    // plus shift indexes the table.
                    out[position] = (table!![bytes[state.length - 1 - position] + shift].code - key).toChar()
                    // The loop has no increment of its own, so it moves forward only if this call
                    // advances state.position.
                    invokeUnwrapped {
                        val method = ReflectionCache.find(-230291716) ?: ReflectionCache.load(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                            TextUtils.indexOf("", "", 0, 0) + 35,
                            1943 - TextUtils.lastIndexOf("", '0', 0),
                            1195635108,
                            false,
                            decodeMessageName(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                        (method as Method).invoke(null, state, state)
                    }
                }
                return String(out)
            }
            if (useText) {
                state.length = chars!!.size
                val out = CharArray(state.length)
                state.position = 0
                while (state.position < state.length) {
                    val position = state.position
                    // Here shift is subtracted from the char code instead of added.
                    out[position] = (table!![chars[state.length - 1 - position].code - shift].code - key).toChar()
                    invokeUnwrapped {
                        val method = ReflectionCache.find(-230291716) ?: ReflectionCache.load(
                            (TextUtils.indexOf("", '0') + 1).toChar(),
                            35 - (ViewConfiguration.getTapTimeout() shr 16),
                            (ViewConfiguration.getEdgeSlop() shr 16) + 1944,
                            1195635108,
                            false,
                            decodeMessageName(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                        (method as Method).invoke(null, state, state)
                    }
                }
                return String(out)
            }
            state.length = codes!!.size
            val out = CharArray(state.length)
            state.position = 0
            while (state.position < state.length) {
                val position = state.position
                // This path advances position itself instead of through a reflected call.
                out[position] = (table!![codes[state.length - 1 - position] - shift].code - key).toChar()
                state.position = position + 1
            }
            return String(out)
        }

        // Decodes a reflective method name from the message name table.
        private fun decodeMessageName(length: Int, start: Int, offset: Int): String {
            // Each output byte is the running value, which then drops by the next table byte, as
            // in decodeName.
            var value = 115 - offset * 2
            // Length 0 gives size 1, so only the start value is written and the table is not read.
            val size = 1 - length * 4
            val data = messageNameData
            var index = start * 2 + 4
            val out = ByteArray(size)
            var written = 0
            // With no table, the index moves on by one and value drops by size before the loop.
            if (data == null) {
                index++
                value -= size
            }
            while (true) {
                out[written] = value.toByte()
                // The prefix increment makes the check happen after each write, so exactly size
                // bytes are written.
                if (++written == size) {
                    return byteString(out)
                }
                value -= data!![index]
                index++
            }
        }
    }
}
