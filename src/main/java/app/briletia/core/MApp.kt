/*
 * Process-wide facade whose properties read and write the context, location, reporter and atomic
 * status flags kept in MStaticProvider, so the two objects always agree. init must run before
 * anything that needs the Application. The last three fields are plain, non-atomic state held only
 * here.
 */
package app.briletia.core

import android.app.Application
import android.content.Context
import android.location.Location
import app.briletia.core.exception.ExceptionReport
import delivery.borabora.common.rx.RxBus
import delivery.borabora.common.rx.RxBusEventApp
import delivery.borabora.data.model.Pedido

object MApp {
	/**
	 * Built once, on first access, from the Application, so reading it before init throws
	 * IllegalStateException.
	 */
	val appConfig: MAppConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MAppConfig(MStaticProvider.application) }
	val app: Application get() = MStaticProvider.application
	val appContext: Context get() = MStaticProvider.applicationContext

	var lastLocation: Location?
		get() = MStaticProvider.lastLocation
		set(value) {
			MStaticProvider.lastLocation = value
		}
	var reportException: ExceptionReport
		get() = MStaticProvider.reportException
		set(value) {
			MStaticProvider.reportException = value
		}
	/**
	 * Each call also resets the reporter to DefaultExceptionReport.
	 */
	fun init(context: Context) = MApp.apply {
		MStaticProvider(context.applicationContext)
	}

	var isConnectedInHub: Boolean
		get() = MStaticProvider.isConnectedInHub.get()
		set(value) {
			MStaticProvider.isConnectedInHub.set(value)
		}
	val isInitialized: Boolean
		get() = MStaticProvider.isInitialized
	var isLocationUpdateOnline: Boolean
		get() = MStaticProvider.isLocationUpdateOnline.get()
		set(value) {
			MStaticProvider.isLocationUpdateOnline.set(value)
		}
	var isMarketplaceOnline: Boolean
		get() = MStaticProvider.isMarketplaceOnline.get()
		set(value) {
			// compareAndSet(!value, value) succeeds only on a real flip, so setting true while
			// already true publishes no event.
			if (MStaticProvider.isMarketplaceOnline.compareAndSet(!value, value)) {
				RxBus.publish(RxBusEventApp.ChangeMarketPlaceOnline(value))
			}
		}
	val isNetworkFull: Boolean
		get() = MStaticProvider.isNetworkFull
	var isNetworkOnline: Boolean
		get() = MStaticProvider.isNetworkOnline.get()
		set(value) {
			MStaticProvider.isNetworkOnline.set(value)
		}

	var orderInProgress: Pedido? = null
	var flutterRoute: String? = null
	var currentDeliveryOrderId: Long? = null
}
