/*
 * Initializes the SDK with a key that is not a valid licence and checks three things. The call
 * still resolves, with a result text naming the invalid key. The licence info then reports invalid
 * with status StatusFailureCorrupted, both as the enum and in its JSON form. Cleanup, a
 * licence-gated operation, is rejected with a "license is not valid" message. Each call gets its
 * own Delegate, and the main looper is idled after each call so replies posted to it arrive before
 * the assertions.
 */
package io.gallero.sdk_wrapper

import android.app.Application
import android.os.Looper
import io.gallero.sap.Status
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.flutter.utils.licenseStatusJson
import io.gallero.sdk_wrapper.document.operations.setup.SBDSetupOperations
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkSetupAndLicenceTest {
    /**
     * Keeps only the latest resolved and rejected JSON. A null means no reply came, and the later
     * !! fails the test there.
     */
    private class Delegate : SBResultDelegate {
        var resolved: JSONObject? = null
        var rejected: JSONObject? = null
        override fun didResolvePromise(resultAsJSON: JSONObject) { resolved = resultAsJSON }
        override fun didRejectPromise(errorAsJSON: JSONObject) { rejected = errorAsJSON }
    }

    @Test
    fun initializingWithoutAValidKeyReportsTheLicenceAndKeepsTheGateClosed() {
        val app = RuntimeEnvironment.getApplication() as Application
        val init = Delegate()
        SBDSetupOperations.initializeSdk(app, JSONObject().put("licenseKey", "any-key").put("loggingEnabled", true), init)
        shadowOf(Looper.getMainLooper()).idle()
        // The resolved JSON is the assertion message, so a failure prints the whole reply.
        assertTrue(init.resolved.toString(), init.resolved!!.getString("result").contains("with invalid license key"))

        val info = GalleroSDK(app).licenseInfo
        assertFalse(info.isValid)
        assertEquals(Status.StatusFailureCorrupted, info.status)
        assertEquals("StatusFailureCorrupted", info.licenseStatusJson.get("status").asString)

        // Every gated operation answers with the licence error.
        val cleanup = Delegate()
        SBDSetupOperations.cleanup(cleanup)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cleanup.rejected.toString(), cleanup.rejected!!.getString("message").contains("license is not valid"))
    }
}
