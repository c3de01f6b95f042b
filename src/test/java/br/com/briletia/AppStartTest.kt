/*
 * Starts the main activity under Robolectric and checks how the app is set up. It checks the
 * application class and the three plugins on the Flutter engine. It then makes one permissions
 * call through the Dart executor and checks the reply once the main looper has been drained.
 */
package br.com.briletia

import android.os.Looper
import br.com.briletia.channels.app.BriletiaAppPlugin
import br.com.briletia.channels.LocationUpdatePlugin
import br.com.briletia.ui.MainActivity
import br.com.talrolor.permissions.briletia_app_permissions.BriletiaAppPermissionsPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsAppAndAnswersChannel() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.application is CustomApp)
        // The !! fails the test at once if the activity has no engine attached.
        val engine = activity.flutterEngine!!
        assertTrue(engine.plugins.has(BriletiaAppPlugin::class.java))
        assertTrue(engine.plugins.has(LocationUpdatePlugin::class.java))
        assertTrue(engine.plugins.has(BriletiaAppPermissionsPlugin::class.java))

        val reply = engine.dartExecutor.dart.invokeMethod("briletia_app_permissions", "getStoragePermissionType", null)
        // Runs the main looper's pending tasks, so the reply can be done before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(reply.done)
        assertEquals(9, reply.result)
    }
}
