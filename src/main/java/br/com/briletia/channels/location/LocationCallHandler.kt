/*
 * Serves location requests that arrive over a Flutter method channel. onMethodCall sends each
 * method name to a handler, and every handler replies through the Result it was given. The two GPS
 * handlers first ask DeliveryPlugin about LOCATION and then GPS. Only when both checks report
 * false do they query the fused location provider, replying with a map of latitude, longitude,
 * timestamp and a fake-GPS flag. The address handler geocodes a string on a background coroutine
 * and replies with coordinates, street, city and postal code. Most replies come from task
 * listeners or coroutines, so they arrive after the handler method has returned.
 */
package br.com.briletia.channels.location

import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Location
import app.briletia.core.MApp
import app.briletia.location.GeocoderManager
import app.briletia.location.isFake
import br.com.briletia.channels.delivery.DeliveryPlugin
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import delivery.borabora.common.types.PermissionEnum
import delivery.borabora.helpers.FormatHelpers
import delivery.borabora.helpers.logi
import delivery.borabora.helpers.reportException
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The messenger is only passed on to this handler's own DeliveryPlugin, which does the permission
 * and GPS checks.
 */
class LocationCallHandler(
    private val context: Context,
    messenger: BinaryMessenger
) : MethodChannel.MethodCallHandler {

    companion object {
        const val TAG = "LocationCallHandler"

        /**
         * These names are matched in onMethodCall, and any other name gets notImplemented.
         */
        const val METHOD_GET_CURRENT_LOCATION = "getCurrentLocation"
        const val METHOD_GET_LAST_LOCATION = "getLastLocation"
        const val METHOD_GET_LOCATION_BY_ADDRESS = "getLocationByAddress"
    }

    private val deliveryPlugin = DeliveryPlugin(context, messenger)

    /**
     * Each query reads this property when it runs, so assigning another client changes later calls
     * only.
     */
    internal var locationProvider = LocationServices.getFusedLocationProviderClient(context)

    /**
     * The lock is held only while the work is scheduled, because the location reply is sent later
     * from a coroutine.
     */
    @Synchronized
    private fun getCurrentLocation(call: MethodCall, result: MethodChannel.Result) {
        // Verificar a permissão caso a permissão não foi concedida anteriormente
        if (deliveryPlugin.openPermission(PermissionEnum.LOCATION)) {
            result.success(null)
        } else {
            // The GPS check runs on the current activity's UI thread, and the location query is
            // then moved to an IO coroutine.
            MApp.appConfig.currentActivity?.runOnUiThread {
                if (!deliveryPlugin.openPermission(PermissionEnum.GPS)) {
                    CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, e -> logi("getCurrentLocation: ${e.message}", TAG) }).launch {
                        // This turns the Task into a suspend call: success resumes with the
                        // location, and cancellation resumes with null. Cancelling the coroutine
                        // cancels the token, which stops the pending request.
                        suspendCancellableCoroutine<Location?> { cont ->
                            val token = CancellationTokenSource()
                            // High-accuracy priority asks the provider for a fresh fix instead of
                            // a cached one.
                            locationProvider.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, token.token).apply {
                                addOnSuccessListener { cont.resume(it) }
                                addOnCanceledListener { cont.resume(null) }
                                addOnFailureListener { ex ->
                                    result.error("Error LocationCallHandler.getCurrentLocation", "LocationUpdate interrompido", ex.message)
                                    cont.resumeWithException(ex)
                                }
                            }.run { cont.invokeOnCancellation { token.cancel() } }
                        }?.also { loc ->
                            result.success(mapOf("latitude" to loc.latitude, "longitude" to loc.longitude, "timestamp" to loc.time, "isFakeGps" to loc.isFake()))
                        } ?: run {
                            // A null location or a cancelled task replies null instead of a map.
                            result.success(null)
                        }
                    }
                } else {
                    // The GPS check reported true, so an error with no details is sent and no
                    // query is made.
                    result.error("Error LocationCallHandler.getCurrentLocation", "Usuário com erro ao pegar localização", null)
                }
            } ?: result.error("Error LocationCallHandler.getCurrentLocation", "Nenhuma activity disponível", null)
        }

    }

    @Synchronized
    private fun getLastLocation(call: MethodCall, result: MethodChannel.Result) {
        if(deliveryPlugin.openPermission(PermissionEnum.LOCATION)) {
            result.success(null)
        } else {
            MApp.appConfig.currentActivity?.let {
                if (!deliveryPlugin.openPermission(PermissionEnum.GPS)) {

                    // The cached last location may be null. Even then a map is sent, with every
                    // field null, unlike getCurrentLocation, which replies null in that case.
                    val task = locationProvider.lastLocation

                    task.addOnSuccessListener { location: Location? ->
                        val locationReply = mapOf<String, Any?>(
                            "latitude" to location?.latitude, "longitude" to location?.longitude,
                            "timestamp" to location?.time, "isFakeGps" to (location?.isFake())
                        )
                        result.success(locationReply)
                    }
                    // When the task is cancelled, the reply is null.
                    task.addOnCanceledListener { result.success(null) }
                    task.addOnFailureListener { ex ->
                        result.error("Error LocationCallHandler.getLastLocation", "LocationUpdate interrompido", ex.message)
                    }

                } else {
                    result.error("Error LocationCallHandler.getLastLocation", "Usuário com erro ao pegar localização", null)
                }
            } ?: result.error("Error LocationCallHandler.getLastLocation", "Nenhuma activity disponível", null)

        }

    }

        /**
         * As in the other handlers, the lock covers only setup, because the geocoding finishes on
         * a coroutine after this method returns.
         */
        @Synchronized
    private fun getLocationByAddress(call: MethodCall, result: MethodChannel.Result) {
        try {
            // A missing "address" argument is passed on to the geocoder as an empty string.
            val address = call.argument<String>("address") ?: ""

            val geocoderManager = GeocoderManager(context, FormatHelpers.getLocaleAvailable(), Dispatchers.IO)
            val locale = FormatHelpers.getLocaleAvailable()

                // The surrounding catch only sees failures while the manager is built or the
                // coroutine is launched. Anything thrown during geocoding is outside it.
                GlobalScope.launch(Dispatchers.IO) {
                    val location: Address? = geocoderManager.getAddressFromLocationName(address, locale)

                    if (location != null) {
                        // Street comes from thoroughfare and city from subAdminArea. For example,
                        // an Address with only thoroughfare set replies with city and postalCode
                        // null.
                        val locationResp = mapOf<String, Any?>(
                            "latitude" to location.latitude,
                            "longitude" to location.longitude,
                            "street" to location.thoroughfare,
                            "city" to location.subAdminArea,
                            "postalCode" to location.postalCode
                        )
                        result.success(locationResp)
                    } else {
                        result.error(
                            "getLocationByAddressError",
                            "Não conseguimos obter o endereço.",
                            null
                        )
                    }
                }
        } catch (e: Exception) {
            result.error(
                "getLocationByAddressError",
                "Não conseguimos obter o endereço.",
                null
            )
        }

    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Every incoming method name is logged before dispatch.
        logi("ChannelCall:LocationUpdatePlugin -->  method : " + call.method, TAG)

        // Only exceptions thrown synchronously by a handler reach these catches. Replies sent
        // later from listeners or coroutines are outside them.
        try {
            when (call.method) {
                METHOD_GET_CURRENT_LOCATION -> getCurrentLocation(call, result)

                METHOD_GET_LOCATION_BY_ADDRESS -> getLocationByAddress(call, result)

                METHOD_GET_LAST_LOCATION -> getLastLocation(call, result)

                else -> {
                    result.notImplemented()
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // NameNotFoundException is caught before the general Exception, so it gets its own
            // error code. Both paths send an error and report the exception.
            result.error("Name not found", e.message, e)
            reportException(e, "$TAG --> onMethodCall")
        } catch (e: Exception) {
            result.error("Error", e.message, e)
            reportException(e, "$TAG --> onMethodCall")
        }


    }

}
