/*
 * Keeps one process-wide holder for the fused location client, its settings client, the update
 * request and the update callback, and exposes one-shot location lookups. initLocationUpdate must
 * run before any method that reads these lateinit fields, and it builds them in order: provider,
 * settings client, request, settings request, which needs the request, then callback.
 * checkLocationSettings asks Play Services whether device settings satisfy the request; on failure
 * it logs and may show dialogs on the current activity. getCurrentLocation and getLastLocation
 * turn Play Services tasks into suspend calls, while getLastKnownLocation queries the platform
 * LocationManager directly.
 */
package delivery.borabora.helpers

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.location.Location
import android.location.LocationManager
import android.util.Log

import androidx.annotation.Keep
import androidx.annotation.RequiresPermission

import app.briletia.core.MApp
import app.briletia.location.LocationUtils

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.CancellationTokenSource

import delivery.borabora.R
import delivery.borabora.broadcast.IOBusReceiver
import delivery.borabora.common.rx.RxBus
import delivery.borabora.common.rx.RxBusEventApp
import delivery.borabora.common.types.AlertContentEnum
import delivery.borabora.common.types.PermissionEnum

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

@Keep
class LocationUpdateManager private constructor(val context: Context) {

    /**
     * Variaveis para controle das localizacoes
     * */
    private val LOG_TAG = "LocationUpdateManager"

    /**
     * Reading any of these five before initLocationUpdate has assigned it throws
     * UninitializedPropertyAccessException, so callers must initialize first.
     */
    lateinit var locationProvider: FusedLocationProviderClient
    lateinit var locationSettings: SettingsClient
    lateinit var locationRequest: LocationRequest
    lateinit var locationSettingsRequest: LocationSettingsRequest
    lateinit var locationCallback: LocationCallback

    /**
     * initLocationUpdate reads this to decide whether the provider must be created.
     */
    val isInitializedLocationProvider get() = this::locationProvider.isInitialized

    /**
     * Resolved on first use, so a manager that only uses the fused client never fetches the
     * platform service.
     */
    private val locationManager: LocationManager by lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    val isProviderGPSEnabled get() = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    val isProviderNetworkEnabled get() = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

    /**
     * GPS wins over network when both are enabled; null when neither is, which makes
     * getLastKnownLocation return null without querying.
     */
    val providerEnabled: String?
        get() = when {
            isProviderGPSEnabled -> LocationManager.GPS_PROVIDER
            isProviderNetworkEnabled -> LocationManager.NETWORK_PROVIDER
            else -> null
        }

    /**
     * -------------------------------------- AREA DOS COMPANION -----------------------------------
     * */
    companion object {
        /**
         * Volatile makes the stored instance visible to other threads once invoke assigns it.
         */
        @Volatile
        @SuppressLint("StaticFieldLeak")
        private var instance: LocationUpdateManager? = null

        /**
         * Creation is serialized on the companion object, so only one instance is built; the
         * context passed on the first call is kept and later contexts are ignored.
         */
        operator fun invoke(context: Context) = synchronized(this) {
            instance ?: LocationUpdateManager(context).also {
                instance = it
            }
        }

        private fun showAirplaneModeDialog(activity: Activity) {
            AlertHelpers.showDialogAcaoUnica(
                context = activity,
                popupEnum = AlertContentEnum.NETWORK_AIRPLANE,
                confirmAction = {
                    PermissionHelpers.setAirplaneMode(activity)
                },
            )
        }

        /**
         * Logs and reports the failure, shows a dialog matched to the status code, then always
         * runs callback, even when no activity is current or the code matches neither branch.
         */
        private fun onLocationSettingsFailure(
            self: LocationUpdateManager,
            ex: Exception,
            callback: () -> Unit,
        ) {
            ex as ApiException
            loge("LocationUpdate >>> addOnFailureListener() \nLocationProviders : ${self.locationManager.getProviders(true)} \nstatusCode : ${ex.statusCode} \nexception.message : ${ex.message}", "${self.LOG_TAG}.LocationUpdate")
            reportException(ex, "Error checkLocationSettings statusCode : ${ex.statusCode}")

            // Permissao de gps e Servico de Localizacao
            when (ex.statusCode) {
                // Shows the system resolution with request code 6 when the exception is
                // resolvable; otherwise shows the app's own GPS dialog on the UI thread.
                CommonStatusCodes.RESOLUTION_REQUIRED -> {
                    // With no current activity nothing is shown, but callback still runs.
                    MApp.appConfig.currentActivity?.let { activity ->
                        try {
                            (ex as? ResolvableApiException)?.startResolutionForResult(
                                activity, 6,
                            ) ?:
                            activity.runOnUiThread {
                                // Reached only when the safe cast yields null, since
                                // startResolutionForResult returns Unit and never null.
                                showGpsResolutionDialog(activity)
                            }
                        } catch (e: IntentSender.SendIntentException) {
                            Log.i(self.LOG_TAG, "LocationUpdate >>> PendingIntent desabilitado request.")
                            activity.runOnUiThread {
                                // The resolution intent could not be sent, so the app's dialog is
                                // shown instead.
                                showGpsOffDialog(activity)
                            }
                        }
                    }
                }
                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                    // Settings cannot be changed from the app; only airplane mode gets a dialog,
                    // offering to switch it off.
                    if (PermissionHelpers.isAirplaneMode(self.context)) {
                        MApp.appConfig.currentActivity?.let { activity ->
                            activity.runOnUiThread {
                                showAirplaneModeDialog(activity)
                            }
                        }
                    }
                    ex.printStackTrace()
                }
            }

            callback()
        }

        /**
         * Offers only a cancel button; dismissing it takes the marketplace offline.
         */
        private fun showGpsResolutionDialog(activity: Activity) =
            AlertHelpers.showDialogAcaoUnica(
                context = activity,
                popupEnum = AlertContentEnum.GPS_RESOLUTION_REQUIRED,
                isCanceledOnTouchOutside = true,
                cancelAction = {
                    MApp.isMarketplaceOnline = false
                }
            ).apply {
                showConfirmButton(false)
                setCancelText(R.string.action_turn_off)
            }

        /**
         * Builds the same dialog as showGpsResolutionDialog, used when the resolution intent
         * cannot be sent.
         */
        private fun showGpsOffDialog(activity: Activity) =
            AlertHelpers.showDialogAcaoUnica(
                context = activity,
                popupEnum = AlertContentEnum.GPS_RESOLUTION_REQUIRED,
                isCanceledOnTouchOutside = true,
                cancelAction = {
                    MApp.isMarketplaceOnline = false
                }
            ).apply {
                showConfirmButton(false)
                setCancelText(R.string.action_turn_off)
            }
    }

    /**
     * -------------------------------------- AREA DAS SOLICITACOES LOCALIZACAO --------------------
     * */

    @RequiresPermission(anyOf = [ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION])
    fun buildLocationSettingsRequest() {
        // Needs locationRequest assigned first; setAlwaysShow(true) asks Play Services to always
        // offer the enable-location dialog when settings are not met.
        locationSettingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest).setAlwaysShow(true).build()
    }

    /**
     * Returns true only when all five fields already existed, so it also tells a caller whether
     * anything was newly created: a first call returns false, and a second call returns true.
     */
    @SuppressLint("MissingPermission")
    fun initLocationUpdate(
    ): Boolean {
        var initialized = when {
            // reinicia a localizacao
            !isInitializedLocationProvider -> {
                locationProvider = LocationServices.getFusedLocationProviderClient(context)
                false
            }
            else -> true
        }
        // Each missing field is created independently, so a partly initialized manager fills only
        // its gaps.
        if (!this::locationSettings.isInitialized) {
            locationSettings = LocationServices.getSettingsClient(context)
            initialized = false
        }
        if (!this::locationRequest.isInitialized) {
            locationRequest = LocationUtils.createLocationRequest()
                .build()
            initialized = false
        }
        if (!this::locationSettingsRequest.isInitialized) {
            // Runs after the request block because the settings request is built from
            // locationRequest.
            buildLocationSettingsRequest()
            initialized = false
        }
        if (!this::locationCallback.isInitialized) {
            // Returns false immediately, since creating the callback means setup was incomplete.
            createLocationProvider()
            return false
        }
        return initialized
    }

    /**
     * Results arrive asynchronously through the task listeners; onFailure runs only after
     * onLocationSettingsFailure has handled the exception.
     */
    fun checkLocationSettings(
        onSuccess: (LocationSettingsResponse) -> Unit = {},
        onFailure: () -> Unit = {}
    ) {
        locationSettings.checkLocationSettings(locationSettingsRequest)
            .addOnSuccessListener(onSuccess::invoke)
            .addOnFailureListener {
                onLocationSettingsFailure(this, it, onFailure)
            }
    }

    /**
     * Only assigns locationCallback; it does not start location updates itself.
     */
    @RequiresPermission(anyOf = [ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION])
    fun createLocationProvider() {
        locationCallback = object : LocationCallback() {
            override fun onLocationAvailability(value: LocationAvailability) {
                super.onLocationAvailability(value)
                // Task that checks for your location availability before calling onLocationResult().
                if (!value.isLocationAvailable) {
                    // An unavailable location is announced on the bus as a GPS permission request.
                    RxBus.publish(RxBusEventApp.RequestPermission(PermissionEnum.GPS))
                }
            }

            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // Repassa a nova localizacao se for valida
                locationResult.lastLocation?.let {
                    // Results without a last location are dropped; valid ones are forwarded with
                    // this manager's context.
                    IOBusReceiver.sendNewLocation(context, it)
                }
            }
        }
    }

    /**
     * -------------------------------------- AREA DAS RECUPERACOES ---------------------------------
     * */

    @RequiresPermission(anyOf = [ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION])
    suspend fun getCurrentLocation(priority: Int): Location? = suspendCancellableCoroutine { task ->
        val cancellationTokenSource = CancellationTokenSource()
        // Suspends until the task completes: a success value, which may be null, resumes the
        // caller, a cancelled task yields null, and a failure is rethrown in the coroutine.
        locationProvider.getCurrentLocation(priority, cancellationTokenSource.token).apply {
            addOnSuccessListener {
                task.resume(it)
            }
            addOnCanceledListener {
                task.resume(null)
            }
            addOnFailureListener {
                task.resumeWithException(it)
            }
            // Cancelling the coroutine cancels the token, so Play Services can stop the pending
            // request.
            task.invokeOnCancellation {
                cancellationTokenSource.cancel()
            }
        }
    }

    /**
     * Any exception, a SecurityException for example, is printed and turned into null, as is
     * having no enabled provider.
     */
    @RequiresPermission(anyOf = [ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION])
    fun getLastKnownLocation(): Location? =
        try {
            providerEnabled?.let {
                locationManager.getLastKnownLocation(it)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }

    /**
     * A non-null result is stored through MApp.lastLocation before the caller resumes; a
     * cancelled task gives null and a failure is rethrown.
     */
    @RequiresPermission(anyOf = [ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION])
    suspend fun getLastLocation(): Location? = suspendCancellableCoroutine { task ->
        locationProvider.lastLocation.apply {
            addOnSuccessListener { location: Location? ->
                location?.let { MApp.lastLocation = it }
                task.resume(location)
            }
            addOnCanceledListener {
                task.resume(null)
            }
            addOnFailureListener {
                task.resumeWithException(it)
            }
        }
    }
}
