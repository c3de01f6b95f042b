/*
 * Builds each v1 scanner screen straight from the intent its newIntent creates and checks it with
 * no Flutter plugin in between. Most scanner tests share one path: open the screen, see the camera
 * permission request and the placeholder, finder and cancel views, grant the camera, feed one
 * frame, and expect the screen to close with 501. Other tests cover single behaviours: the
 * touch-to-focus setting, the barcode auto-cancel timer, the enable-camera button, the batch sheet
 * colours, cancel, the 502 close when uninitialised and the cropping screen's licence refusal. The
 * initialised flag is set by reflection before each test and cleared after.
 */
package io.gallero.sdk.ui.view

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.Button
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity
import io.gallero.sdk.ui.view.edit.CroppingActivity
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfiguration
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfiguration
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfiguration
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration
import io.gallero.sdk.ui.view.vin.VinScannerActivity
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration
import io.gallero.sdk.ui.mc.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Opens each v1 screen with the intent its newIntent builds, as the Flutter plugin does. The native
 * engine libraries cannot load on the JVM, so the SDK is marked initialised directly; no licence
 * is set, so the licence stays invalid and every screen must refuse its first frame with code 501.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class V1ScreensTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Writes the private static initialized field of GalleroSDKInitializer; the uninitialised test
     * calls it with false before building its screen.
     */
    private fun sdkInitialized(value: Boolean) =
        GalleroSDKInitializer::class.java.getDeclaredField("initialized").run {
            isAccessible = true
            setBoolean(null, value)
        }

    @Before
    fun initialise() = sdkInitialized(true)

    @After
    fun reset() = sdkInitialized(false)

    /**
     * Runs every task already due on the main looper without moving the clock forward, unlike the
     * idleFor calls in the timer test.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the screen, checks the permission request and the camera UI, grants the camera and feeds one frame. */
    private fun <A : Activity> opensAndRefusesInvalidLicence(activityClass: Class<A>, intent: Intent, finderId: Int = R.id.finder_overlay, cancelId: Int = R.id.cancelBtn) {
        // setup() runs create, start and resume, so the permission request checked next must
        // already have been made.
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        idle()
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))
        // Before the grant the placeholder over the camera is visible, along with the finder
        // overlay, or the view passed as finderId, and the cancel button.
        val placeholder = activity.findViewById<View>(R.id.camera_permission_view)!!
        assertEquals(View.VISIBLE, placeholder.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(finderId)!!.visibility)
        assertTrue(activity.findViewById<View>(cancelId)!!.isShown)

        // The grant is set on the application shadow first so later permission checks pass, then
        // delivered through onRequestPermissionsResult; the placeholder must then be gone.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(2726, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertEquals(View.GONE, placeholder.visibility)

        val camera = activity.findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)!!
        // One zero-filled frame fed to the attached handler makes the screen run its licence
        // check.
        camera.getAttachedFrameHandler(FrameHandler::class.java)!!.handleFrame(FrameHandler.Frame(ByteArray(96), 8, 8, 0))
        idle()
        // Both the finishing state and the 501 code are asserted, so the screen must close as well
        // as set its result.
        assertTrue(activity.isFinishing)
        assertEquals(501, shadowOf(activity).resultCode)
    }

    @Test
    fun vinScanner() = opensAndRefusesInvalidLicence(
        VinScannerActivity::class.java, VinScannerActivity.newIntent(app, VinScannerConfiguration())
    )

    @Test
    fun mrzScanner() = opensAndRefusesInvalidLicence(
        MRZScannerActivity::class.java, MRZScannerActivity.newIntent(app, MRZScannerConfiguration())
    )

    /**
     * The text data configuration is read from JSON with a full step, including a preferred zoom
     * of 1.4, and must still open the screen.
     */
    @Test
    fun textDataScanner() = opensAndRefusesInvalidLicence(
        TextDataScannerActivity::class.java,
        TextDataScannerActivity.newIntent(app, TextDataScannerConfiguration.fromJson(
            """{"textDataScannerStep":{"guidanceText":"Scan the code","pattern":"[A-Z]+","preferredZoom":1.4,"aspectRatio":{"width":4,"height":1}}}"""
        ))
    )

    @Test
    fun licensePlateScanner() = opensAndRefusesInvalidLicence(
        LicensePlateScannerActivity::class.java, LicensePlateScannerActivity.newIntent(app, LicensePlateScannerConfiguration())
    )

    @Test
    fun healthInsuranceCardScanner() = opensAndRefusesInvalidLicence(
        HealthInsuranceCardScannerActivity::class.java,
        HealthInsuranceCardScannerActivity.newIntent(app, HealthInsuranceCardScannerConfiguration())
    )

    @Test
    fun medicalCertificateScanner() = opensAndRefusesInvalidLicence(
        MedicalCertificateRecognizerActivity::class.java,
        MedicalCertificateRecognizerActivity.newIntent(app, MedicalCertificateRecognizerConfiguration())
    )

    @Test
    fun checkScanner() = opensAndRefusesInvalidLicence(
        CheckRecognizerActivity::class.java, CheckRecognizerActivity.newIntent(app, CheckRecognizerConfiguration())
    )

    @Test
    fun touchToFocusSettingReachesTheCamera() {
        // Each listed screen gets touchToFocusEnabled false from JSON; the filter keeps only the
        // screens whose camera view still has autoFocusOnTouch on, so an empty list means the
        // setting reached all five.
        val json = """{"touchToFocusEnabled":false}"""
        val stillFocusingOnTouch = listOf(
            CheckRecognizerActivity::class.java to CheckRecognizerActivity.newIntent(app, CheckRecognizerConfiguration.fromJson(json)),
            VinScannerActivity::class.java to VinScannerActivity.newIntent(app, VinScannerConfiguration.fromJson(json)),
            TextDataScannerActivity::class.java to TextDataScannerActivity.newIntent(app, TextDataScannerConfiguration.fromJson(json)),
            HealthInsuranceCardScannerActivity::class.java to
                HealthInsuranceCardScannerActivity.newIntent(app, HealthInsuranceCardScannerConfiguration.fromJson(json)),
            GenericDocumentRecognizerActivity::class.java to
                GenericDocumentRecognizerActivity.newIntent(app, GenericDocumentRecognizerConfiguration.fromJson(json))
        ).filter { (activityClass, intent) ->
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            activity.findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)!!.cameraView.autoFocusOnTouch
        }.map { it.first.simpleName }
        assertEquals(emptyList<String>(), stillFocusingOnTouch)
    }

    @Test
    fun genericDocumentRecognizer() = opensAndRefusesInvalidLicence(
        GenericDocumentRecognizerActivity::class.java,
        GenericDocumentRecognizerActivity.newIntent(app, GenericDocumentRecognizerConfiguration())
    )

    /**
     * The barcode and document screens pass their own scanner view ids in place of the finder
     * overlay, and the finder document screen also passes its own cancel id.
     */
    @Test
    fun barcodeScanner() = opensAndRefusesInvalidLicence(
        BarcodeScannerActivity::class.java, BarcodeScannerActivity.newIntent(app, BarcodeScannerConfiguration()),
        io.gallero.sdk.ui.barcode.R.id.barcode_scanner_view
    )

    @Test
    fun documentScanner() = opensAndRefusesInvalidLicence(
        DocumentScannerActivity::class.java, DocumentScannerActivity.newIntent(app, DocumentScannerConfiguration()),
        io.gallero.sdk.ui.docdetector.R.id.document_scanner_view
    )

    @Test
    fun finderDocumentScanner() = opensAndRefusesInvalidLicence(
        FinderDocumentScannerActivity::class.java, FinderDocumentScannerActivity.newIntent(app, FinderDocumentScannerConfiguration()),
        io.gallero.sdk.ui.docdetector.R.id.document_scanner_view, io.gallero.sdk.ui.docdetector.R.id.cancel
    )

    @Test
    fun barcodeAutoCancelTimeoutCountsFromTheCameraOpening() {
        val intent = BarcodeScannerActivity.newIntent(
            app, BarcodeScannerConfiguration(BarcodeScannerJsonConfiguration(autoCancelTimeout = 5000))
        )
        val activity = Robolectric.buildActivity(BarcodeScannerActivity::class.java, intent).setup().get()
        idle()
        // The user grants the camera 4 s after the screen opened; the camera opens then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(2726, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()

        // Worked example with autoCancelTimeout 5000 ms: the grant comes at 4 s. A timer counted
        // from the screen opening would fire at 5 s, and the screen would already be finishing at
        // 8 s. Counted from the camera opening it fires at 4 + 5 = 9 s, so the screen is still
        // open at 8 s and finishing at 9 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.isFinishing)
        // extractResult reads the closing code and intent; the auto-cancel flag tells a timeout
        // apart from a user cancel.
        assertTrue(BarcodeScannerActivity.extractResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent).isAutoCancelledByTimeout)
    }

    @Test
    fun enableCameraAsksAgainBeforeOpeningTheSettings() {
        val activity = Robolectric.buildActivity(
            BarcodeScannerActivity::class.java, BarcodeScannerActivity.newIntent(app, BarcodeScannerConfiguration())
        ).setup().get()
        idle()
        // The automatic request at start is denied.
        activity.onRequestPermissionsResult(2726, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        val enableCamera = activity.findViewById<View>(io.gallero.sdk.ui.barcode.R.id.enable_camera_btn)!!
        // The request recorded after the denial is kept so the first click can be shown to make a
        // new one.
        val firstRequest = shadowOf(activity).lastRequestedPermission

        // The first click after a denial asks for the permission again; the second click, with the
        // started-activities queue cleared, must open the app details settings screen instead.
        enableCamera.performClick()
        idle()
        // assertNotSame compares identity, so any new request object passes, even one for the same
        // permission.
        assertNotSame(firstRequest, shadowOf(activity).lastRequestedPermission)
        shadowOf(activity).clearNextStartedActivities()
        enableCamera.performClick()
        idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun batchDetailsActionColorPaintsTheSubmitButtonNotTheSheet() {
        // Distinct colours for the details action and the sheet background show which view got
        // which: the sheet's background tint must hold the background colour, and the submit
        // button's text must hold the action colour.
        val configuration = BatchBarcodeScannerConfiguration.fromJson(
            """{"detailsActionColor":"#FF00AA00","detailsBackgroundColor":"#FF222222"}"""
        )
        val activity = Robolectric.buildActivity(
            BatchBarcodeScannerActivity::class.java, BatchBarcodeScannerActivity.newIntent(app, configuration)
        ).setup().get()
        idle()
        val sheet = activity.findViewById<View>(io.gallero.sdk.ui.barcode.R.id.batch_barcode_bottom_sheet)!!
        assertEquals(Color.parseColor("#FF222222"), sheet.backgroundTintList!!.defaultColor)
        val submit = activity.findViewById<Button>(io.gallero.sdk.ui.barcode.R.id.batch_barcode_submit_button)!!
        assertEquals(Color.parseColor("#FF00AA00"), submit.currentTextColor)
    }

    @Test
    fun cancelClosesTheScreenAsCanceled() {
        val activity = Robolectric.buildActivity(
            VinScannerActivity::class.java, VinScannerActivity.newIntent(app, VinScannerConfiguration())
        ).setup().get()
        // Clicking cancel before any permission or frame must finish with RESULT_CANCELED, read
        // back through the screen's own extractResult.
        activity.findViewById<View>(R.id.cancelBtn)!!.performClick()
        idle()
        assertTrue(activity.isFinishing)
        val result = VinScannerActivity.extractResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
    }

    @Test
    fun uninitialisedSdkClosesTheScreenWith502() {
        sdkInitialized(false)
        // Only create() runs, and parseResult gets no result intent: the code alone must mark the
        // SDK as not initialised.
        val activity = Robolectric.buildActivity(
            MRZScannerActivity::class.java, MRZScannerActivity.newIntent(app, MRZScannerConfiguration())
        ).create().get()
        assertTrue(activity.isFinishing)
        assertTrue(MRZScannerActivity.ResultContract().parseResult(shadowOf(activity).resultCode, null).sdkIsNotInitialized)
    }

    @Test
    fun croppingScreenRefusesTheInvalidLicence() {
        // A 40 by 30 page is stored and handed to the cropping screen inside its native
        // configuration; with no licence the screen must finish at once with its licence-invalid
        // result, read with null data.
        val page = GalleroSDK(app).createPageFileStorage()
            .add(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), PageStorageProcessor.Configuration())
        val intent = CroppingActivity.newIntent(app, CroppingConfiguration(nativeParams = CroppingNativeConfiguration(page)))
        val activity = Robolectric.buildActivity(CroppingActivity::class.java, intent).setup().get()
        idle()
        assertTrue(activity.isFinishing)
        assertTrue(CroppingActivity.extractResult(shadowOf(activity).resultCode, null).isLicenseInvalid)
    }
}
