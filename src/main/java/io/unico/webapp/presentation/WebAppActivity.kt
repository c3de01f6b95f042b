/*
 * Runs a web-based capture flow, either in this activity's WebView or in a trusted web activity,
 * and reports one result or error through a static callback before closing. The companion's start
 * stores the callback, loading style, configuration request and TWA flag in static fields and then
 * launches the activity, so those fields must be set before onCreate runs. onCreate builds the
 * loading overlay, observes the view model and asks for permissions. Only when permissions are
 * granted does fetchConfiguration ask the view model for the configuration, whose states a
 * StateEventHandler turns into calls such as loadWebApp or onSuccessTwa. Page messages arrive
 * through the JavaScript bridge and are parsed into results or errors, and both paths post onto
 * the activity and end it.
 */
package io.unico.webapp.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ExpandableListView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.privora.acessobio_android.R
import io.unico.sdk.capture.ActivityWebAppBinding
import io.unico.sdk.capture.CharCipherState
import io.unico.sdk.capture.LoadingStyle
import io.unico.sdk.capture.LongCipherState
import io.unico.sdk.capture.MethodCache
import io.unico.sdk.capture.PermissionRequester
import io.unico.sdk.capture.TrustedWebLauncher
import io.unico.sdk.capture.TrustedWebListener
import io.unico.sdk.capture.TwaConfiguration
import io.unico.sdk.capture.UnicoWebAppCallback
import io.unico.sdk.capture.UrlRequest
import io.unico.sdk.capture.UrlViewModel
import io.unico.sdk.capture.WebAppMessageParser
import io.unico.sdk.capture.WebError
import io.unico.sdk.capture.WebViewBridge
import io.unico.sdk.capture.createLoadingView
import io.unico.sdk.capture.finishThen
import io.unico.sdk.capture.postInvoke
import java.lang.reflect.Method

/**
 * Every instance reads its inputs from the companion's static fields, not from the launching
 * Intent, so all instances share whatever start stored last.
 */
class WebAppActivity : AppCompatActivity() {

    /**
     * The lazy binding is first inflated by setContentView in onCreate, and loadWebApp later
     * reuses the same instance to reach the WebView.
     */
    private val binding by lazy { ActivityWebAppBinding.inflate(layoutInflater) }

    /**
     * viewModels scopes the view model to this activity, so it outlives configuration changes; it
     * is built by the factory that StringDecryptor.createFactory returns.
     */
    private val viewModel: UrlViewModel by viewModels { StringDecryptor.createFactory() }

    /**
     * WebView calls JavaScript interface methods on a thread other than the UI thread, so the
     * first and last callbacks reach the loading view through postInvoke. The other five are
     * routed to parseError and parseResult, and their results go to handleError and handleResult.
     */
    private val javascriptInterface = WebViewBridge(
        { postInvoke(this) { hideLoading() } },
        { message: String -> handleError(WebAppMessageParser.parseError(message)) },
        { message: String -> handleResult(WebAppMessageParser.parseResult(message)) },
        { message: String -> handleError(WebAppMessageParser.parseError(message)) },
        { message: String -> handleResult(WebAppMessageParser.parseResult(message)) },
        { message: String -> handleError(WebAppMessageParser.parseError(message)) },
        { postInvoke(this) { showLoading() } }
    )

    /**
     * This is assigned in setupLoading, so calling showLoading or hideLoading before onCreate has
     * run throws UninitializedPropertyAccessException.
     */
    internal lateinit var loading: View

    /**
     * attachBaseContext, onStart, onResume and onPause only call the superclass and add no
     * behavior.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first so that the WebView exists by the time a state event calls
        // loadWebApp.
        setContentView(binding.root)
        setupLoading()
        // The observer is registered before the permission check, so the states that loadUrl
        // produces after permissions are granted reach StateEventHandler.
        observeConfiguration()
        checkPermissions()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    private fun setupLoading() {
        loading = createLoadingView(this, unicoWebAppCustomization)
        // The !! throws if the loading view has no close button. Tapping the button counts as an
        // error, so the caller gets onError with CLOSE_ERROR_MESSAGE and the activity finishes.
        loading.findViewById<View>(R.id.dorothy_ic_close)!!.setOnClickListener {
            handleError(WebError(CLOSE_ERROR_MESSAGE))
        }
    }

    private fun observeConfiguration() {
        // A new StateEventHandler bound to this activity is created for each emitted state.
        // Observing with the activity as lifecycle owner stops delivery once the activity is
        // destroyed.
        viewModel.result.observe(this) { state -> StateEventHandler(this).invoke(state) }
    }

    private fun checkPermissions() {
        // The first lambda runs when permissions are granted. The second runs when they are
        // refused, and it builds an error message and a detail string with decryptKeyedCipher.
        PermissionRequester.request(this, { fetchConfiguration() }, {
            val message = decryptKeyedCipher(
                "",
                "",
                (View.MeasureSpec.makeMeasureSpec(0, 0) + 20648).toChar(),
                ExpandableListView.getPackedPositionType(0L),
                ""
            ).intern()
            // The sign of this value, as -1, 0 or 1, is subtracted from the key shift passed for
            // the detail string.
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val detail = decryptKeyedCipher(
                "",
                "",
                (23130 - ExpandableListView.getPackedPositionGroup(0L)).toChar(),
                -319661869 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                ""
            ).intern()
            // Refusing permissions ends the flow just as a page error does: the callback's onError
            // runs and the activity finishes.
            handleError(WebError(message, detail))
        })
    }

    private fun fetchConfiguration() {
        // This reads the lateinit request that start stored; if start was never called, the access
        // throws before any request is made.
        viewModel.loadUrl(sdkSConfigurationRequest, twaEnabled)
    }

    internal fun showLoading() {
        loading.visibility = View.VISIBLE
        // The overlay is made visible first and then brought to the front, so it is drawn above
        // the WebView, which loadWebApp makes visible separately.
        startLoadingThread()
    }

    internal fun hideLoading() {
        loading.visibility = View.GONE
    }

    /**
     * The thread does no work of its own. It only schedules bringToFront back onto the UI thread
     * through runOnUiThread, so the reorder happens after the current UI work.
     */
    private fun startLoadingThread() {
        object : Thread() {
            override fun run() {
                runOnUiThread { loading.bringToFront() }
            }
        }.start()
    }

    @SuppressLint("SetJavaScriptEnabled")
    internal fun loadWebApp(url: String): WebView {
        val webView = binding.webapp
        webView.visibility = View.VISIBLE
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // With this set to false, the page can start media playback without the user tapping
        // first.
        webView.settings.mediaPlaybackRequiresUserGesture = false
        // LOAD_NO_CACHE, together with clearCache(true), which also clears disk files, makes each
        // launch fetch the web app fresh.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.clearCache(true)
        // The bridge is exposed to page scripts under JAVASCRIPT_INTERFACE_NAME. An added
        // interface only becomes visible on the next page load, so this call must come before
        // loadUrl.
        webView.addJavascriptInterface(javascriptInterface, JAVASCRIPT_INTERFACE_NAME)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.webViewClient = WebViewClient()
        // The URL is parsed once, and the chrome client below captures it for every later origin
        // check.
        val webAppUri = Uri.parse(url)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                // All requested resources are granted only to the web app's own origin; requests
                // from any other origin are denied.
                if (isSameOrigin(request.origin, webAppUri)) {
                    request.grant(request.resources)
                } else {
                    request.deny()
                }
            }
        }
        webView.loadUrl(url)
        return webView
    }

    /**
     * Uri.port returns -1 when no port is written. So an origin with scheme https, host h and no
     * port does not match the same scheme and host with an explicit port 443. A null origin never
     * matches. Two null schemes or hosts compare equal, because the nullable equals treats
     * both-null as equal.
     */
    private fun isSameOrigin(origin: Uri?, webAppUri: Uri): Boolean =
        origin != null &&
            origin.scheme.equals(webAppUri.scheme, ignoreCase = true) &&
            origin.host.equals(webAppUri.host, ignoreCase = true) &&
            origin.port == webAppUri.port

    internal fun onSuccessTwa(configuration: TwaConfiguration) {
        // The overlay is hidden before control passes to the trusted web activity.
        hideLoading()
        // The listener sends the trusted activity's outcome into the same handleResult and
        // handleError used by the WebView bridge, so both flows end the same way.
        TrustedWebLauncher.launchTrustedWebActivity(this, configuration.origin, configuration.url, object : TrustedWebListener {
            override fun onResult(result: String?) {
                handleResult(result)
            }

            override fun onError(error: WebError) {
                handleError(error)
            }
        })
    }

    private fun handleResult(result: String?) {
        // The result, which may be null, is passed through unchanged. finishThen with the activity
        // decides how finishing is ordered against the callback's onResult.
        postInvoke(this) {
            finishThen(this) { unicoWebAppCallback.onResult(result) }
        }
    }

    internal fun handleError(error: WebError) {
        // Unlike handleResult, this calls onError first and only then requests finish.
        postInvoke(this) {
            unicoWebAppCallback.onError(error)
            finish()
        }
    }

    /**
     * The companion holds the decoder tables and keys, the strings built from them, and the static
     * launch parameters that start fills in.
     */
    companion object {
        /**
         * decodeName reads nameTable, decryptLongCipher reads longCipherTable and longCipherSeed,
         * and decryptCharCipher reads charCipherTable. Each table is swapped for a decoded copy
         * inside its routine and is never written back.
         */
        private var nameTable: ByteArray? = byteArrayOf()
        private var longCipherTable: CharArray? = charArrayOf()
        private var longCipherSeed = 5658848497539680091L
        private var charCipherTable: CharArray? = charArrayOf()

        /**
         * decodeKeyedName and decryptKeyedCipher read these. Before the three keys enter the final
         * mix of decryptKeyedCipher, each is xored with the same 64-bit constant.
         */
        private var keyedNameTable: ByteArray? = byteArrayOf()
        private var keyedLongKey = 6905210535238000237L
        private var keyedIntKey = 2082823789
        private var keyedCharKey = '\u3027'

        /**
         * Companion properties are initialized in the order they are written, so these strings
         * must stay below the tables and keys they read. Otherwise the decoders would see the
         * tables as null and the keys as zero.
         */
        private val CLOSE_ERROR_MESSAGE = decryptCharCipher(intArrayOf(), true, null).intern()
        private val CHAR_CIPHER_TEXT = decryptCharCipher(intArrayOf(), false, "").intern()
        private val LONG_CIPHER_TEXT = decryptLongCipher(
            17 - TextUtils.indexOf("", '0'),
            ((Process.getThreadPriority(0) + 20) shr 6) + 29,
            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
        ).intern()
        /**
         * loadWebApp registers the bridge under this name, so page scripts must call it by exactly
         * this name.
         */
        private val JAVASCRIPT_INTERFACE_NAME = decryptLongCipher(
            Drawable.resolveOpacity(0, 0),
            17 - TextUtils.indexOf("", '0', 0),
            (3480 - (Process.myPid() shr 22)).toChar()
        ).intern()

        /**
         * start sets this before launching, and every later result or error is delivered to it. It
         * is internal, so code outside this class in the module can also read it.
         */
        internal lateinit var unicoWebAppCallback: UnicoWebAppCallback
        /**
         * This may be null; it is passed as is to createLoadingView.
         */
        private var unicoWebAppCustomization: LoadingStyle? = null
        private lateinit var sdkSConfigurationRequest: UrlRequest
        private var twaEnabled = false

        fun start(
            context: Context,
            unicoWebAppCustomization: LoadingStyle?,
            unicoWebAppCallback: UnicoWebAppCallback,
            sdkSConfigurationRequest: UrlRequest,
            twaEnabled: Boolean
        ) {
            this.unicoWebAppCallback = unicoWebAppCallback
            this.unicoWebAppCustomization = unicoWebAppCustomization
            this.sdkSConfigurationRequest = sdkSConfigurationRequest
            this.twaEnabled = twaEnabled
            // All four fields are stored before startActivity, because the new activity reads them
            // in onCreate and fetchConfiguration. A second call to start replaces the callback
            // that a running instance will use.
            context.startActivity(Intent(context, WebAppActivity::class.java))
        }

        /** The close button's click as the shrinker-merged MultiTargetClickListener calls it (its default case). */
        @JvmStatic
        fun k(activity: WebAppActivity, view: View) {
            // This does the same as the listener set in setupLoading: the flow ends with
            // CLOSE_ERROR_MESSAGE as the error.
            activity.handleError(WebError(CLOSE_ERROR_MESSAGE))
        }

        /** The state observer's step as the shrinker-merged LiveDataObserver calls it (its default case). */
        @JvmStatic
        fun l(value: Any?, callback: Function1<Any?, Unit>) {
            // The value reaches the callback unchecked and untransformed.
            callback.invoke(value)
        }

        // Reflection failures are rethrown as their underlying cause.
        private inline fun <T> unwrapReflection(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

        // Builds the name of a reflectively resolved helper method from the name table.
        private fun decodeName(length: Byte, start: Short, position: Byte): String {
            // The first byte is start + 66 and the output length is 1 - length * 4. With length 0,
            // the size is 1, so the loop writes start + 66 once and returns before it reads the
            // table. With length -1, the size is 5.
            var value = start + 66
            val size = 1 - length * 4
            val table = nameTable
            var index = position + 4
            val bytes = ByteArray(size)
            var written = 0
            // With a null table, the first byte becomes size minus the value. Only a one-byte name
            // then completes, because any later step dereferences the table with !!.
            if (table == null) {
                value = -value + size
            }
            while (true) {
                bytes[written] = value.toByte()
                written++
                index++
                if (written == size) {
                    return String(bytes, 0, size, Charsets.ISO_8859_1)
                }
                // Each later byte is the previous byte minus the table entry. index is incremented
                // before it is read, so the first entry used is at position + 5.
                value = -table!![index] + value
            }
        }

        private fun decodeKeyedName(length: Int, start: Byte, position: Byte): String {
            // The output has length * 2 + 1 bytes and starts with start + 103. Each later byte
            // adds the table entry at index, which starts at position * 3 + 4 and rises by one per
            // byte.
            var index = position * 3 + 4
            var value = start + 103
            val last = length * 2
            val table = keyedNameTable
            val bytes = ByteArray(last + 1)
            var written = 0
            // With a null table, the first byte becomes index + last and reading begins one entry
            // later. Any name longer than one byte still needs the table.
            if (table == null) {
                value = index + last
                index++
            }
            while (true) {
                bytes[written] = value.toByte()
                if (written == last) {
                    return String(bytes, 0, bytes.size, Charsets.ISO_8859_1)
                }
                written++
                value += table!![index]
                index++
            }
        }

        /**
         * Each of the length chars starting at offset in longCipherTable is converted by one
         * reflective helper into an encoded long. A second helper combines that long with its
         * position, longCipherSeed and key. The results are then narrowed to chars.
         */
        private fun decryptLongCipher(offset: Int, length: Int, key: Char): String {
            val intClass = Int::class.javaPrimitiveType!!
            val longClass = Long::class.javaPrimitiveType!!
            val state = LongCipherState()
            val values = LongArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                val source = longCipherTable!![offset + index]
                val encoded = unwrapReflection {
                    // Each helper is first looked up by id in MethodCache and is only resolved,
                    // with a name built by decodeName, when the lookup misses.
                    val method = MethodCache.get(-1726319290) ?: run {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        MethodCache.resolve(
                            ExpandableListView.getPackedPositionType(0L) + 3903,
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                            49 - KeyEvent.getDeadChar(0, 0),
                            -1371067281,
                            false,
                            decodeName(0, 0x2f, -1),
                            arrayOf<Class<*>>(intClass)
                        )
                    }
                    (method as Method).invoke(null, source.code) as Long
                }
                val position = state.index.toLong()
                // The seed is read from the field on every pass, so a change to longCipherSeed
                // made during a call affects the chars after it.
                val seed = longCipherSeed
                values[index] = unwrapReflection {
                    val method = MethodCache.get(483691620) ?: MethodCache.resolve(
                        (ViewConfiguration.getScrollBarSize() shr 8) + 3803,
                        View.combineMeasuredStates(0, 0).toChar(),
                        43 - Color.argb(0, 0, 0, 0),
                        730453325,
                        false,
                        decodeName(0, (-nameTable!![2]).toByte().toShort(), -1),
                        arrayOf<Class<*>>(longClass, longClass, longClass, intClass)
                    )
                    (method as Method).invoke(null, encoded, position, seed, key.code) as Long
                }
                // The loop body never increments state.index itself. The loop ends only because
                // this helper, given the state twice, advances it.
                unwrapReflection {
                    val method = MethodCache.get(1690502892) ?: MethodCache.resolve(
                        4298 - TextUtils.getTrimmedLength(""),
                        TextUtils.indexOf("", "").toChar(),
                        82 - Drawable.resolveOpacity(0, 0),
                        1402888133,
                        false,
                        decodeName(0, 0x2e, -1),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                    (method as Method).invoke(null, state, state)
                }
            }
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                // toInt().toChar() keeps only the low 16 bits of each computed long.
                chars[index] = values[index].toInt().toChar()
                // This loop also relies on the same helper to advance state.index, because the
                // index is not incremented here either.
                unwrapReflection {
                    val method = MethodCache.get(1690502892) ?: MethodCache.resolve(
                        4298 - View.resolveSize(0, 0),
                        Gravity.getAbsoluteGravity(0, 0).toChar(),
                        82 - (ViewConfiguration.getLongPressTimeout() shr 16),
                        1402888133,
                        false,
                        decodeName(0, 0x2e, -1),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                    (method as Method).invoke(null, state, state)
                }
            }
            return String(chars)
        }

        private fun decryptCharCipher(params: IntArray, reverse: Boolean, mask: String?): String {
            val maskBytes = mask?.toByteArray(charset(""))
            val state = CharCipherState()
            // params holds offset, length, shift and rotation, in that order, so it needs at least
            // four entries.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = charCipherTable
            val intClass = Int::class.javaPrimitiveType!!
            // A non-null table is first converted char by char through a reflective helper, and
            // the slice is taken from that converted copy rather than from the field.
            if (table != null) {
                val decoded = CharArray(table.size)
                for (index in table.indices) {
                    val source = table[index]
                    decoded[index] = unwrapReflection {
                        val method = MethodCache.get(432053339) ?: MethodCache.resolve(
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 1953,
                            View.MeasureSpec.getMode(0).toChar(),
                            (ViewConfiguration.getEdgeSlop() shr 16) + 38,
                            782091634,
                            false,
                            decodeName(0, 0, -1),
                            arrayOf<Class<*>>(intClass)
                        )
                        (method as Method).invoke(null, source.code) as Char
                    }
                }
                table = decoded
            }
            var chars = CharArray(length)
            System.arraycopy(table, offset, chars, 0, length)
            // A non-null mask chains the chars. A mask byte equal to 1 at a position selects one
            // helper, and any other byte selects another. Each helper gets the current char and
            // the previous output char, which starts as 0.
            if (maskBytes != null) {
                val masked = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                while (state.index < length) {
                    val index = state.index
                    val current = chars[index]
                    if (maskBytes[index].toInt() == 1) {
                        masked[index] = unwrapReflection {
                            val method = MethodCache.get(1683182008) ?: run {
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                MethodCache.resolve(
                                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 3593,
                                    ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1).toChar(),
                                    55 - Gravity.getAbsoluteGravity(0, 0),
                                    1393428625,
                                    false,
                                    decodeName(0, nameTable!![1].toShort(), -1),
                                    arrayOf<Class<*>>(intClass, intClass)
                                )
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        }
                    } else {
                        masked[index] = unwrapReflection {
                            val method = MethodCache.get(1834798806) ?: run {
                                val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                                MethodCache.resolve(
                                    (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 2260,
                                    (-16750862 - Color.rgb(0, 0, 0)).toChar(),
                                    36 - View.resolveSizeAndState(0, 0, 0),
                                    1510053887,
                                    false,
                                    decodeName(0, 1, -1),
                                    arrayOf<Class<*>>(intClass, intClass)
                                )
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        }
                    }
                    // The char just produced becomes the next position's previous input, so each
                    // output depends on all the outputs before it.
                    previous = masked[state.index]
                    // As in decryptLongCipher, this loop advances only through this helper, which
                    // receives the state twice.
                    unwrapReflection {
                        val method = MethodCache.get(-889310967) ?: run {
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val elapsed = SystemClock.elapsedRealtime()
                            MethodCache.resolve(
                                3846 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                                (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                                58 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1),
                                -39622624,
                                false,
                                decodeName(0, 7, -1),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, state, state)
                    }
                }
                chars = masked
            }
            // This rotates the chars left by rotation. With length 5 and rotation 2, abcde becomes
            // cdeab: a and b are moved to positions 3 and 4, and c, d and e to positions 0 to 2.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal runs after rotation, so cdeab from the rotation example becomes baedc.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index++
                }
                chars = reversed
            }
            // Subtraction comes last. With shift 3, a char with code 100 becomes code 97.
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    chars[state.index] = chars[state.index] - shift
                    state.index++
                }
            }
            return String(chars)
        }

        private fun decryptKeyedCipher(data: String?, key: String?, keyMask: Char, keyShift: Int, table: String?): String {
            // The key needs at least four chars, because the loop reads key positions 0 to 3
            // through state.index % 4, and the table needs at least three. Both are copied, so the
            // changes below stay local to this call.
            val tableChars = table?.toCharArray()
            val keyChars = key?.toCharArray()
            val dataChars = data?.toCharArray()
            val state = io.unico.sdk.capture.Error()
            val keyCopy = CharArray(keyChars!!.size)
            val tableCopy = CharArray(tableChars!!.size)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyCopy.size)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableCopy.size)
            // Before any data is processed, the first key char is xored with keyMask and the third
            // table char is raised by keyShift.
            keyCopy[0] = (keyCopy[0].code xor keyMask.code).toChar()
            tableCopy[2] = tableCopy[2] + keyShift
            val result = CharArray(dataChars!!.size)
            val intClass = Int::class.javaPrimitiveType!!
            state.index = 0
            while (state.index < result.size) {
                val nameSeed = keyedNameTable!![1]
                // For each data char, two helpers read the shared state to pick the indices first
                // and second into the table and key copies.
                val first = unwrapReflection {
                    val method = MethodCache.get(1350754391) ?: MethodCache.resolve(
                        KeyEvent.getDeadChar(0, 0) + 3952,
                        (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                        42 - KeyEvent.getDeadChar(0, 0),
                        1742715262,
                        false,
                        decodeKeyedName(nameSeed.toInt(), (nameSeed + 2).toByte(), nameSeed),
                        arrayOf<Class<*>>(Any::class.java)
                    )
                    (method as Method).invoke(null, state) as Int
                }
                val second = unwrapReflection {
                    val method = MethodCache.get(-310638235) ?: run {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val pointLength = PointF.length(0.0f, 0.0f)
                        MethodCache.resolve(
                            3902 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                            (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar(),
                            KeyEvent.keyCodeFromString("") + 49,
                            -635350964,
                            false,
                            decodeKeyedName(nameSeed.toInt(), nameSeed, nameSeed),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state) as Int
                }
                // The key char cycles every four positions. With index 5, the code of key char 1
                // is multiplied by 32718.
                val product = keyCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[first]
                // This helper stores into the state from the product and the table char, and
                // state.value is read back into the key copy two steps later.
                unwrapReflection {
                    val method = MethodCache.get(468741255) ?: MethodCache.resolve(
                        3164 - (Process.myPid() shr 22),
                        (25757 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(),
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 102,
                        749548974,
                        false,
                        decodeKeyedName(nameSeed.toInt(), (nameSeed + 3).toByte(), nameSeed),
                        arrayOf<Class<*>>(Any::class.java, intClass, intClass)
                    )
                    (method as Method).invoke(null, state, product, tableChar.code)
                }
                val secondProduct = keyCopy[second].code * 32718
                val secondTableChar = tableCopy[first]
                tableCopy[second] = unwrapReflection {
                    val method = MethodCache.get(-894969560) ?: MethodCache.resolve(
                        3846 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                        Color.alpha(0).toChar(),
                        57 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        -33914879,
                        false,
                        decodeKeyedName(nameSeed.toInt(), (nameSeed + 1).toByte(), nameSeed),
                        arrayOf<Class<*>>(intClass, intClass)
                    )
                    (method as Method).invoke(null, secondProduct, secondTableChar.code) as Char
                }
                keyCopy[second] = state.value
                val mixed = keyCopy[second]
                val index = state.index
                // The output is the key char xor the data char xor the three xored keys. The int
                // key adds only its low 32 bits and the char key only its low 16, and the final
                // toInt().toChar() keeps only the low 16 bits of the whole value.
                result[index] = ((mixed.code xor dataChars[index].code).toLong()
                        xor (keyedLongKey xor 0x5fd43c657c255e6dL)
                        xor (keyedIntKey.toLong() xor 0x5fd43c657c255e6dL).toInt().toLong()
                        xor (keyedCharKey.code.toLong() xor 0x5fd43c657c255e6dL).toInt().toChar().code.toLong())
                    .toInt().toChar()
                // Unlike the other decoders, this loop advances the index itself.
                state.index = index + 1
            }
            return String(result)
        }
    }
}
