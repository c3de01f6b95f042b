/*
 * Builds Retrofit services on top of OkHttp clients that share one setup: device and status
 * interceptors, one timeout for connect, read and write (120 seconds unless the caller gives
 * another), and an event listener. Each of the three public factories calls newClientBuilder. That
 * builder installs a pinning hostname verifier when pins are given. On API level 24 and lower it
 * also installs a trust manager built from a bundled root certificate plus the system CAs. Strings
 * such as the certificate type, key store alias, TLS protocol and pinning event texts are not
 * literals: decryptString and decodeChars compute them at runtime from the key fields, calling
 * helper methods found by reflection through MethodCache. The object's init block fills those
 * fields before any other member runs.
 */
package io.unico.internal

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Build
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import io.unico.liveness.sdk.R
import io.unico.liveness.sdk.core.OzLivenessSDK
import io.unico.liveness.sdk.network.OzConnection
import io.unico.liveness.sdk.network.SslPin
import okhttp3.OkHttpClient
import okhttp3.internal.tls.CertificateChainCleaner
import okhttp3.tls.HandshakeCertificates
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * All state lives in plain vars on this singleton, so every caller and every service built here
 * reads and writes the same fields.
 */
object ApiClientFactory {

    /**
     * Source of the byte deltas that decodeLiteral sums into method names; a null value makes
     * decodeLiteral take its fallback start value.
     */
    private var keyBytes: ByteArray? = null
    private var keySeed: Int = 0

    /**
     * Table that decodeChars indexes with either seed shl index or seed plus index; it must be
     * long enough for the largest index a caller produces.
     */
    private var keyChars: CharArray = CharArray(0)
    /**
     * Passed unchanged as the key argument of the per-character compute call in decodeChars.
     */
    private var mediaKey: Long = 0L
    private var runChar: Char = Char.MIN_VALUE
    private var folderId: Int = 0
    /**
     * These three values are each xored with the same 64-bit mask and folded into every character
     * decryptString produces.
     */
    private var analysesKey: Long = 0L

    // Contatori interni aggiornati durante le chiamate
    private var counterA: Int = 0
    private var counterB: Int = 1
    private var mediaSetIndex = 0
    private var instantModeIndex = 1

    /**
     * Built on first use only, from the platform's trusted certificates, and then shared by every
     * PinnedVerifier created in configureSsl; Kotlin's default lazy mode makes the first
     * initialisation synchronized.
     */
    private val cleanerLazy = lazy {
        val platformManager = HandshakeCertificates.Builder()
            .addPlatformTrustedCertificates()
            .build()
            .trustManager
        CertificateChainCleaner.get(platformManager)
    }

    /**
     * Runs on first access to the object, so the key tables and constants are filled before
     * decryptString or decodeChars can read them.
     */
    init {
        initKeyBytes()
        initConstants()
        val step = mediaSetIndex + 109
        instantModeIndex = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Parses the bundled PEM root into an empty key store, then copies in every CA the default
     * system trust manager accepts, and returns a factory initialised with that store, so the
     * result trusts the bundled root together with the system roots.
     */
    fun createTrustManagerFactory(context: Context): TrustManagerFactory {
        // 1) Carica i bytes del PEM
        val pemStream = context.resources.openRawResource(R.raw.isrgrootx1)
        val pemContent = InputStreamReader(pemStream, StandardCharsets.UTF_8).readText()

        // 2) Costruisci un CertificateFactory e parsea the cert
        val typeSeed = ((ViewConfiguration.getTouchSlop() shr 8) + 39311).toChar()
        val minVolume = AudioTrack.getMinVolume()
        val typeShift = (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1) - 1208027552
        val certificateType = arrayOfNulls<Any>(1)
        decryptString("", "", typeSeed, "", typeShift, certificateType)
        // The certificate type name is the string decryptString wrote into slot 0 of the out
        // array.
        val cf = CertificateFactory.getInstance((certificateType[0] as String).intern())

        val certificate = cf.generateCertificate(
            ByteArrayInputStream(pemContent.toByteArray(StandardCharsets.UTF_8))
        )

        // 3) Crea un KeyStore e aggiunge il CA
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            // Loading with null creates an empty store; a KeyStore must be loaded before
            // setCertificateEntry, or it throws KeyStoreException.
            load(null, null)
            val aliasSeed = (-1 - TextUtils.lastIndexOf("", '0')).toChar()
            val aliasShift = -1812447296 - (ViewConfiguration.getPressedStateDuration() shr 16)
            val alias = arrayOfNulls<Any>(1)
            decryptString("", "", aliasSeed, "", aliasShift, alias)
            setCertificateEntry((alias[0] as String).intern(), certificate)
        }
        // 4) Carica i trust manager di sistema e copia le loro CA nel KeyStore
        val defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
            // Initialising with a null KeyStore makes the factory use the platform's default trust
            // store.
            init(null as KeyStore?)
        }
        // Only the first trust manager is used and it is cast to X509TrustManager; any other type
        // would throw ClassCastException here.
        val sysManager = defaultFactory.trustManagers[0] as X509TrustManager
        sysManager.acceptedIssuers.forEachIndexed { i, ca ->
            instantModeIndex = (mediaSetIndex + 21) % 128
            // System CAs are stored under their index as alias ("0", "1", ...), so no two of them
            // overwrite each other.
            keyStore.setCertificateEntry(i.toString(), ca)
            instantModeIndex = (mediaSetIndex + 89) % 128
        }

        // 5) Crea il TrustManagerFactory finale
        return TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
            init(keyStore)
        }
    }

    fun initKeyBytes() {
        keyBytes = byteArrayOf()
        keySeed = 155
    }

    // Costruisce il nome di un metodo a partire da keyBytes
    private fun decodeLiteral(offset: Byte, shift: Int, lengthKey: Int): String {
        var value = 114 - shift
        val bytes = keyBytes
        var position = offset + 4
        val scaled = lengthKey * 4
        // The length is 1 - 4 * lengthKey, so callers pass zero or negative keys; the loop stops
        // when i reaches last, which is the final index of result.
        val result = ByteArray(1 - scaled)
        val last = 0 - scaled
        var i = 0
        // With no key table the start value becomes position plus last; reading a second byte
        // would then hit the non-null assertion and throw.
        if (bytes == null) {
            value = position + last
        }
        while (true) {
            result[i] = value.toByte()
            position++
            if (i == last) {
                // Each byte is masked with 0xff before becoming a char, so values map to code
                // points 0 to 255 and never to negative chars.
                return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
            }
            val next = bytes!![position]
            i++
            value = next + value
        }
    }

    /**
     * 2) decryptString decodifica la stringa cifrata.
     */
    private fun decryptString(
        encoded: String,
        keyText: String,
        seed: Char,
        maskText: String,
        shift: Int,
        out: Array<Any?>
    ) {
        // Copia i dati in array temporanei
        val maskChars = maskText.toCharArray()
        val keyTextChars = keyText.toCharArray()
        val encodedChars = encoded.toCharArray()
        val holder = IndexHolder()

        val keyA = CharArray(maskChars.size)
        val keyB = CharArray(keyTextChars.size)
        System.arraycopy(maskChars, 0, keyA, 0, maskChars.size)
        System.arraycopy(keyTextChars, 0, keyB, 0, keyTextChars.size)

        // Works on copies, so the caller's strings are untouched; keyA[0] needs a non-empty
        // maskText and keyB[2] needs keyText of at least three chars, or these lines throw
        // ArrayIndexOutOfBoundsException. Only the low 16 bits of shift reach keyB[2].
        keyA[0] = (keyA[0].code xor seed.code).toChar()
        keyB[2] = keyB[2] + shift.toChar().code

        val mask = 0xa0d73087dc4d8efeuL.toLong()
        val decoded = CharArray(encodedChars.size)
        holder.position = 0
        counterA = (counterB + 23) % 128
        // One output char per encoded char, so an empty encoded string yields an empty result;
        // holder.position is the shared cursor that the reflective helpers read and that is
        // advanced at the end of each pass.
        while (holder.position < decoded.size) {
            val first = try {
                var firstIndex: Any? = MethodCache.find(512588608)
                if (firstIndex == null) {
                    val lookupChar = (ExpandableListView.getPackedPositionChild(0L) + 1).toChar()
                    val lookupLength = Color.alpha(0) + 35
                    val lookupOffset = ExpandableListView.getPackedPositionGroup(0L) + 593
                    val flag: Byte = -1
                    // The name of the helper method is computed by decodeLiteral from the current
                    // size of keyBytes; the resolved Method is cached, so this branch runs only
                    // while MethodCache.find still returns null.
                    val size = keyBytes!!.size.toByte()
                    firstIndex = MethodCache.load(
                        lookupChar, lookupLength, lookupOffset, -1417114600, false,
                        decodeLiteral(flag, size.toInt(), (size - 4).toByte().toInt()),
                        arrayOf<Class<*>>(Any::class.java)
                    )
                }
                (firstIndex as Method).invoke(null, holder) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps errors thrown by the target in InvocationTargetException;
                // rethrowing the cause surfaces the helper's own exception to the caller.
                throw e.cause ?: e
            }
            val second = try {
                var secondIndex: Any? = MethodCache.find(612250520)
                if (secondIndex == null) {
                    val lookupChar = (((android.os.Process.getThreadPriority(0) + 20) shr 6) + 39818).toChar()
                    val lookupLength = 37 - Drawable.resolveOpacity(0, 0)
                    val lookupOffset = 1310 - AndroidCharacter.getMirror('0').code
                    val flag: Byte = -1
                    val three = (flag + 4).toByte()
                    secondIndex = MethodCache.load(
                        lookupChar, lookupLength, lookupOffset, -1854159680, false,
                        decodeLiteral(flag, three.toInt(), (three - 3).toByte().toInt()),
                        arrayOf<Class<*>>(Any::class.java)
                    )
                }
                (secondIndex as Method).invoke(null, holder) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // holder.position % 4 means keyA must hold at least four chars once the position
            // reaches 3.
            val product = keyA[holder.position % 4].code * 32718
            val keyChar = keyB[first]
            try {
                var update: Any? = MethodCache.find(617796753)
                if (update == null) {
                    val lookupChar = (SystemClock.uptimeMillis().compareTo(0L) - 1).toChar()
                    val lookupLength = 32 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)
                    val lookupOffset = 2111 - TextUtils.indexOf("", '0', 0, 0)
                    val flag: Byte = -1
                    update = MethodCache.load(
                        lookupChar, lookupLength, lookupOffset, -1848171575, false,
                        decodeLiteral(flag, flag.toInt() and 7, 0),
                        arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java)
                    )
                }
                (update as Method).invoke(null, holder, product, keyChar.code)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val secondProduct = keyA[second].code * 32718
            val secondKeyChar = keyB[first]
            val mixed = try {
                var mix: Any? = MethodCache.find(-11446767)
                if (mix == null) {
                    val lookupChar = Drawable.resolveOpacity(0, 0).toChar()
                    val lookupLength = android.os.Process.getGidForName("") + 35
                    val lookupOffset = SystemClock.uptimeMillis().compareTo(0L) + 2260
                    val flag: Byte = -1
                    val zero = (flag + 1).toByte()
                    mix = MethodCache.load(
                        lookupChar, lookupLength, lookupOffset, 1247060297, false,
                        decodeLiteral(flag, zero.toInt(), zero.toInt()),
                        arrayOf<Class<*>>(Int::class.java, Int::class.java)
                    )
                }
                (mix as Method).invoke(null, secondProduct, secondKeyChar.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The mix result overwrites keyB[second], and keyA[second] takes the value the update
            // call left in holder.result, so the key arrays evolve from pass to pass and each char
            // depends on all the earlier ones.
            keyB[second] = mixed
            keyA[second] = holder.result
            val current = keyA[second]

            // decodifica: decoded[i]
            val pos = holder.position
            // Every term is truncated before use (folderId to 32 bits, runChar to 16), and the
            // final toInt().toChar() keeps only the low 16 bits of the whole xor, so only the low
            // 16 bits of each term affect the output char.
            decoded[pos] = (current.code.toLong()
                    xor encodedChars[pos].code.toLong()
                    xor (analysesKey xor mask)
                    xor (folderId.toLong() xor mask).toInt().toLong()
                    xor (runChar.code.toLong() xor mask).toInt().toChar().code.toLong()).toInt().toChar()

            // Advancing the cursor here is what ends the loop; the helper calls above read the
            // position but are not relied on to move it.
            holder.position = pos + 1
            counterB = (counterA + 107) % 128
        }

        val result = String(decoded)
        counterA = (counterB + 89) % 128
        // The result goes into slot 0 of the caller's array; callers then cast it to String and
        // intern it.
        out[0] = result
    }

    fun initConstants() {
        keyChars = charArrayOf()
        mediaKey = -3662402233411150245L
        analysesKey = -8201895637557014663L
        folderId = -598896898
        runChar = 0x8EFE.toChar()
    }

    // Decodifica una sequenza di keyChars tramite metodi risolti per riflessione
    private fun decodeChars(
        length: Int,
        seed: Int,
        flags: Char,
        out: Array<Any?>
    ) {
        val longType = Long::class.java
        val counter = LoopCounter()
        // Works in two passes: the first computes a Long per position through three reflective
        // helpers, the second turns each Long into a char. A length of 0 returns an empty string
        // without touching keyChars.
        val resultValues = LongArray(length)
        counter.index = 0
        while (counter.index < length) {
            val idx = counter.index
            val step = counterB + 51
            counterA = step % 128
            val useShift = step % 2 != 0
            val intType = Int::class.java
            // The index formula switches on the parity of counterB + 51: with seed 14 and idx 2
            // the shift form reads keyChars[56], while the sum form reads keyChars[16].
            val code = keyChars[if (useShift) seed shl idx else seed + idx]

            val id = try {
                var createId: Any? = MethodCache.find(-1044261828)
                if (createId == null) {
                    val lookupChar = (if (useShift) {
                        ExpandableListView.getPackedPositionType(0L)
                    } else {
                        TextUtils.getTrimmedLength("")
                    }).toChar()
                    val lookupLength = if (useShift) {
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 42
                    } else {
                        41 - KeyEvent.getModifierMetaStateMask().toByte()
                    }
                    val lookupOffset = if (useShift) {
                        val pointLength = PointF.length(0f, 0f)
                        (if (pointLength > 0f) 1 else if (pointLength == 0f) 0 else -1) + 1865
                    } else {
                        1865 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                    }
                    val flag: Byte = -1
                    createId = MethodCache.load(
                        lookupChar, lookupLength, lookupOffset, 1959011172, false,
                        decodeLiteral(flag, flag.toInt() and 0xe, 0),
                        arrayOf<Class<*>>(intType)
                    )
                }
                (createId as Method).invoke(null, code.code) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val skip = counter.index.toLong()
            val key = mediaKey
            // Each value combines the per-char id, the current index, mediaKey and the flags char,
            // so the same input char gives different values at different positions or with
            // different flags.
            resultValues[idx] = try {
                var computeId: Any? = MethodCache.find(-1869248685)
                if (computeId == null) {
                    val lookupChar = (if (useShift) {
                        -1 - TextUtils.lastIndexOf("", '0')
                    } else {
                        View.getDefaultSize(0, 0)
                    }).toChar()
                    val lookupLength = if (useShift) {
                        View.MeasureSpec.getSize(0) + 65
                    } else {
                        SystemClock.elapsedRealtime().compareTo(0L) + 64
                    }
                    val lookupOffset = if (useShift) {
                        1065 - (ViewConfiguration.getTapTimeout() shr 16)
                    } else {
                        1065 - TextUtils.indexOf("", "", 0, 0)
                    }
                    val flag: Byte = -1
                    computeId = MethodCache.load(
                        lookupChar, lookupLength, lookupOffset, 630222859, false,
                        decodeLiteral(flag, flag.toInt() and 0x11, 0),
                        arrayOf<Class<*>>(longType, longType, longType, intType)
                    )
                }
                (computeId as Method).invoke(null, id, skip, key, flags.code) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // The loop never increments counter.index itself; this reflective call receives the
            // counter and is what must move the index forward, otherwise the loop would not end.
            try {
                var advance: Any? = MethodCache.find(-467071883)
                if (advance == null) {
                    val lookupChar = (if (useShift) {
                        ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 44418
                    } else {
                        View.getDefaultSize(0, 0) + 44418
                    }).toChar()
                    val lookupLength = if (useShift) {
                        35 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                    } else {
                        KeyEvent.keyCodeFromString("") + 35
                    }
                    val lookupOffset = if (useShift) {
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1030
                    } else {
                        1030 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                    }
                    val flag: Byte = -1
                    advance = MethodCache.load(
                        lookupChar, lookupLength, lookupOffset, 1361902381, false,
                        decodeLiteral(flag, flag.toInt() and 0xd, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advance as Method).invoke(null, counter, counter)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            counterB = (counterA + 77) % 128
        }

        // Converte i valori in char
        val finalChars = CharArray(length)
        // Reuses the same counter and the same advance helper, so the second pass also depends on
        // that call moving the index.
        counter.index = 0
        counterB = (counterA + 95) % 128
        while (counter.index < length) {
            val idx = counter.index
            counterB = (counterA + 99) % 128
            // Only the low 16 bits of each computed Long survive the conversion to Char.
            finalChars[idx] = resultValues[idx].toInt().toChar()
            try {
                var advance: Any? = MethodCache.find(-467071883)
                if (advance == null) {
                    val lookupChar = (View.getDefaultSize(0, 0) + 44418).toChar()
                    val lookupLength = 35 - View.MeasureSpec.makeMeasureSpec(0, 0)
                    val lookupOffset = TextUtils.getCapsMode("", 0, 0) + 1030
                    val flag: Byte = -1
                    advance = MethodCache.load(
                        lookupChar, lookupLength, lookupOffset, 1361902381, false,
                        decodeLiteral(flag, flag.toInt() and 0xd, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advance as Method).invoke(null, counter, counter)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Imposta il valore restituito
        out[0] = String(finalChars)
    }

    /**
     * 4) Getter per il Cleaner.
     */
    private fun getCleaner(): CertificateChainCleaner {
        instantModeIndex = (mediaSetIndex + 61) % 128
        // The first call triggers the lazy build of the chain cleaner; later calls return the same
        // instance.
        val value = cleanerLazy.value
        mediaSetIndex = (instantModeIndex + 113) % 128
        return value
    }

    /**
     * 5) createReleaseService implementa il pattern builder in modo flat e leggibile.
     */
    fun createReleaseService(
        release: ReleaseType,
        connection: OzConnection,
        token: AuthToken,
        deviceToken: Boolean,
        changed: StatusListener
    ): OnDeviceService {
        // Adds AuthInterceptor after the interceptors newClientBuilder already installed, so
        // requests pass through the device and status interceptors before the token is applied.
        fun buildClient(): OkHttpClient {
            // costruisci l'OkHttpClient
            return newClientBuilder(
                connection.baseUrl,
                connection.sslPins,
                listener = changed,
                release = release,
                deviceToken = deviceToken
            ).addInterceptor(AuthInterceptor(token)).build()
        }

        // The base URL is given to both Retrofit and the client builder, where it is also used as
        // the cause of any pinning event.
        val service = Retrofit.Builder()
            .baseUrl(connection.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
            .client(buildClient())
            .build()
            .create(OnDeviceService::class.java)
        instantModeIndex = (mediaSetIndex + 69) % 128
        return service
    }

    /**
     * 6) Funzione interna che restituisce un OkHttpClient.Builder già impostato
     * in modo flat (con interceptor, timeouts e SSL pinning).
     */
    private fun newClientBuilder(
        baseUrl: String,
        sslPins: List<SslPin>,
        timeout: Long = 120L,
        listener: StatusListener,
        release: ReleaseType? = null,
        deviceToken: Boolean = false
    ): OkHttpClient.Builder {

        // Connect, read and write timeouts all get the same value in seconds; the interceptors run
        // in the order added, device first, then status.
        fun configureClient(builderValue: OkHttpClient.Builder, timeout: Long): OkHttpClient.Builder {
            val sdk = OzLivenessSDK
            val context = sdk.context
            val deviceInfo = sdk.deviceInfo
            val builder = builderValue.addInterceptor(DeviceInterceptor(context, deviceInfo))
                .addInterceptor(StatusInterceptor(listener))
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .eventListener(EventListenerImpl(listener))
            return builder
        }

        fun configureSsl(
            builderValue: OkHttpClient.Builder,
            pins: List<SslPin>,
            changed: StatusListener
        ) {

            // With an empty pin list no custom verifier is installed and OkHttp keeps its default
            // hostname checks.
            if (pins.isNotEmpty()) {
                val cleaner = getCleaner()
                // The verifier gets the shared cleaner and the listener, so it works on cleaned
                // certificate chains and can report through the same StatusListener.
                val verifier = PinnedVerifier(sslPins = pins, cleaner = cleaner, these = changed)
                builderValue.hostnameVerifier(verifier)

                // A pinning event is reported only when deviceToken is true and a release type was
                // given; createAnalyses passes neither, so it installs pinning without reporting.
                if (deviceToken) {
                    var step = instantModeIndex
                    mediaSetIndex = (step + 115) % 128
                    if (release != null) {
                        step += 63
                        mediaSetIndex = step % 128
                        if (step % 2 != 0) {
                            pins.isEmpty()
                            throw NullPointerException()
                        }

                        // Costruisce il messaggio dell'evento
                        val message = if (pins.isEmpty()) {
                            val length = View.MeasureSpec.getSize(0) + 7
                            val seed = View.resolveSizeAndState(0, 0, 0)
                            val flags = (1 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toChar()
                            val out = arrayOfNulls<Any>(1)
                            decodeChars(length, seed, flags, out)
                            (out[0] as String).intern()
                        } else if (verifier.activePins.isEmpty()) {
                            val length = 7 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                            val seed = MotionEvent.axisFromString("") + 8
                            val flags = ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 47851).toChar()
                            val out = arrayOfNulls<Any>(1)
                            decodeChars(length, seed, flags, out)
                            (out[0] as String).intern()
                        } else {
                            val length = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 7
                            val seed = (ViewConfiguration.getFadingEdgeLength() shr 16) + 14
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val flags = (20962 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar()
                            val out = arrayOfNulls<Any>(1)
                            decodeChars(length, seed, flags, out)
                            (out[0] as String).intern()
                        }

                        // The event name depends only on the release type: FIRST takes its text
                        // from decodeChars and SECOND from decryptString.
                        val eventName = when (release) {
                            ReleaseType.FIRST -> {
                                val length = 2 - ExpandableListView.getPackedPositionChild(0L)
                                val seed = 21 - (ViewConfiguration.getScrollBarSize() shr 8)
                                val flags = (37743 - View.getDefaultSize(0, 0)).toChar()
                                val out = arrayOfNulls<Any>(1)
                                decodeChars(length, seed, flags, out)
                                (out[0] as String).intern()
                            }
                            ReleaseType.SECOND -> {
                                val seed = KeyEvent.getDeadChar(0, 0).toChar()
                                val shift = View.MeasureSpec.getSize(0) - 883462519
                                val out = arrayOfNulls<Any>(1)
                                decryptString("", "", seed, "", shift, out)
                                (out[0] as String).intern()
                            }
                        }

                        // The event is sent at build time, before any request is made, carrying
                        // the chosen message and the base URL.
                        changed.invoke(
                            NetworkEvent.Type.SSL_PINNING,
                            NetworkEvent.Payload(
                                message = message,
                                cause = baseUrl,
                                eventName = eventName,
                            )
                        )
                        mediaSetIndex = (instantModeIndex + 49) % 128
                    }
                }
            }
        }

        fun configureManualCertificates(builderValue: OkHttpClient.Builder) {
            mediaSetIndex = (instantModeIndex + 107) % 128
            // Uses the SDK's required context to reach the raw resource holding the bundled root
            // certificate.
            val factory = createTrustManagerFactory(OzLivenessSDK.requireContext)
            val protocolSeed = (TextUtils.lastIndexOf("", '0') + 46650).toChar()
            val protocolShift = TextUtils.indexOf("", "", 0) + 691832375
            val protocol = arrayOfNulls<Any>(1)
            decryptString("", "", protocolSeed, "", protocolShift, protocol)
            // The protocol name passed to SSLContext.getInstance comes from decryptString; passing
            // null key managers means no client certificate is sent.
            val sslContext = SSLContext.getInstance((protocol[0] as String).intern()).apply {
                init(null, factory.trustManagers, null)
            }
            // OkHttp needs both the socket factory and the matching X509TrustManager, so the first
            // trust manager of the same factory is passed with it.
            builderValue.sslSocketFactory(sslContext.socketFactory, factory.trustManagers[0] as X509TrustManager)
        }

        // Order matters here: all three steps change the same builder, and the builder is returned
        // unbuilt so callers can still add interceptors.
        val builder = configureClient(OkHttpClient.Builder(), timeout)

        configureSsl(builder, sslPins, listener)

        // API level 24 (N) and lower get the combined bundled-plus-system trust store; newer
        // versions keep the platform default trust.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            configureManualCertificates(builder)
        }

        val step = instantModeIndex + 17
        mediaSetIndex = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return builder
    }

    /**
     * 7) Funzioni helper per creare altri servizi.
     */
    @Throws(Exception::class)
    fun createAnalyses(baseUrl: String, these: StatusListener, sslPins: List<SslPin>): OnDeviceService {
        // No release type and deviceToken false, so pinning applies when pins are given but no
        // pinning event is reported; the timeout stays at 120 seconds.
        val service = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
            .client(newClientBuilder(baseUrl, sslPins, listener = these).build())
            .build()
            .create(OnDeviceService::class.java)
        val step = mediaSetIndex + 19
        instantModeIndex = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return service
    }

    fun createAnnotationService(baseUrl: String, these: StatusListener): AnnotationService {
        // No pins and a 20-second timeout, so no pinning verifier is installed, though devices on
        // API level 24 and lower still get the bundled-root trust manager.
        val service = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
            .client(newClientBuilder(baseUrl, emptyList(), 20L, these).build())
            .build()
            .create(AnnotationService::class.java)
        val step = instantModeIndex + 97
        mediaSetIndex = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return service
    }
}
