/*
 * Starts WebEngage through WebengageInitializer with location tracking disabled, while a
 * FlutterEngine holds WebengageFlutterPlugin. After idling the main looper, it checks that the
 * config kept the DISABLED strategy and that the plugin told Dart the current anonymous id. The
 * plugin is added to the engine before initialize runs.
 */
package com.webengage.webengage_plugin

import android.os.Looper
import com.webengage.sdk.android.LocationTrackingStrategy
import com.webengage.sdk.android.WebEngage
import com.webengage.sdk.android.WebEngageConfig
import io.flutter.embedding.engine.FlutterEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebengageInitializerTest {

    @Test
    fun startEngagesWebEngageAndSendsAnonymousIdToDart() {
        val app = RuntimeEnvironment.getApplication()
        val engine = FlutterEngine(app)
        engine.plugins.add(WebengageFlutterPlugin())
        // as CustomApp.initWebEngage does
        WebengageInitializer.initialize(
            app, WebEngageConfig.Builder().setWebEngageKey("YOUR_WEBENGAGE_LICENSE_CODE")
                .setLocationTrackingStrategy(LocationTrackingStrategy.DISABLED).setDebugMode(false).build()
        )
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(LocationTrackingStrategy.DISABLED, WebEngage.get().config.locationTrackingStrategy)
        // The last onAnonymousIdChanged call is checked: it must be on
        // WebengageFlutterPlugin.CHANNEL, and its only argument entry must be the SDK's anonymous
        // id at assertion time.
        val call = engine.dartExecutor.dart.calls.last { it.method == "onAnonymousIdChanged" }
        assertEquals(WebengageFlutterPlugin.CHANNEL, call.channel)
        assertEquals(mapOf("anonymousUserID" to WebEngage.get().anonymousId), call.arguments)
        engine.destroy()
    }
}
