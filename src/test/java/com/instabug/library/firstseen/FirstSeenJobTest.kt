/*
 * Runs the first-seen fetch end to end over HTTPS against an InstabugBackend that serves a
 * self-signed loopback certificate made with keytool. Before each test, it marks the shadowed
 * active network as online and validated, makes HttpsURLConnection use the loopback TLS context by
 * default, and writes the backend's host into IBGDomainProvider. After each test, it restores the
 * saved default socket factory and stops the backend. The test waits for a stored last app
 * version, then checks the stored first-seen value and that no second fetch is asked for.
 */
package com.instabug.library.firstseen

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import backend.InstabugBackend
import com.instabug.library.internal.contentprovider.InstabugApplicationProvider
import com.instabug.library.networkv2.utils.IBGDomainProvider
import com.instabug.library.settings.SettingsManager
import com.instabug.library.util.DeviceStateProvider
import java.io.File
import java.nio.file.Files
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * First-seen, fetched as the SDK fetches it: over https from the API domain its instabug_config names, here a loopback TLS
 * stand-in. The SDK fixes its base URL once per class loader, so this class gets its own sandbox (other instrumented packages).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.instabug.library.firstseen"])
class FirstSeenJobTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new key store is generated in a fresh temporary directory for each test instance; the same
     * context serves the backend and, through the default socket factory, the client connections.
     */
    private val tls = loopbackTls(Files.createTempDirectory("loopback-tls").toFile())
    private val backend = InstabugBackend(tls).start()
    /**
     * The process-wide default factory is saved before setup replaces it, so stop can put it back
     * for later tests in the same JVM.
     */
    private val systemSockets = HttpsURLConnection.getDefaultSSLSocketFactory()

    @Before
    fun pointTheSdkDomainAtTheBackend() {
        InstabugApplicationProvider.init(app)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        // Both INTERNET and VALIDATED are set on the active network, so the network state reads as
        // connected and usable.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        com.instabug.library.networkv2.detectors.a.b(app) // the network-state detector the SDK starts with itself
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)
        IBGDomainProvider::class.java.getDeclaredField("a").apply { isAccessible = true }
            .set(null, backend.url().removePrefix("https://"))
    }

    @After
    fun stop() {
        HttpsURLConnection.setDefaultSSLSocketFactory(systemSockets)
        backend.stop()
    }

    @Test
    fun firstSeenIsFetchedAndStoredUntilTheVersionChanges() {
        val version = DeviceStateProvider.getAppVersion(app)
        FirstSeenManager.getInstance().fetch(app, false)
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s in 50 ms steps; a non-null lastAppVersion is taken as the sign that
        // the fetch result has been stored.
        while (SettingsManager.getInstance().lastAppVersion == null && System.currentTimeMillis() < end) Thread.sleep(50)
        // The stored first-seen value must equal the one the backend holds for this app version.
        assertEquals(backend.firstSeen[version], SettingsManager.getInstance().firstSeen)
        assertEquals(version, SettingsManager.getInstance().lastAppVersion)
        // Once this version is stored, shouldFetch returns false.
        assertFalse(FirstSeenManager.getInstance().shouldFetch(app, false))
    }

    private fun loopbackTls(dir: File): SSLContext {
        val store = File(dir, "loopback.p12")
        val pass = "loopback"
        val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "loopback",
            "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "1",
            "-storetype", "PKCS12", "-keystore", store.path, "-storepass", pass, "-keypass", pass).inheritIO().start()
        // A non-zero exit fails setup here, before an unwritten store would be read.
        check(keytool.waitFor() == 0) { "keytool failed" }
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, pass.toCharArray()) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, pass.toCharArray()) }
        // The trust managers are built from the same store that holds the key, so the self-signed
        // certificate is its own trust anchor.
        val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keys) }
        // Passing null as the random source makes the context use the default SecureRandom.
        return SSLContext.getInstance("TLS").apply { init(keyManagers.keyManagers, trustManagers.trustManagers, null) }
    }
}
