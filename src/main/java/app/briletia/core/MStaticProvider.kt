/*
 * Holds the process-wide state behind MApp: a weak reference to the application context, the
 * exception reporter, the last location and atomic status flags. invoke must be called first, and
 * until then the context getters throw IllegalStateException. The getters also throw when the weak
 * reference has been cleared, and the Application getters throw ClassCastException when the stored
 * context is not of the requested type.
 */
package app.briletia.core

import android.app.Application
import android.content.Context
import android.location.Location
import app.briletia.commons.DefaultExceptionReport
import app.briletia.core.exception.ExceptionReport
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

object MStaticProvider : IAppProvider {
	/**
	 * Weak, so this object never keeps the context alive; isInitialized tests whether this
	 * lateinit field has been set.
	 */
	lateinit var staticContext: WeakReference<Context>
	/**
	 * Reading reportException before invoke throws UninitializedPropertyAccessException.
	 */
	lateinit var staticReportException: ExceptionReport
	var lastLocation: Location? = null
	val isNetworkOnline = AtomicBoolean(false)
	val isMarketplaceOnline = AtomicBoolean(false)
	val isLocationUpdateOnline = AtomicBoolean(false)
	val isConnectedInHub = AtomicBoolean(false)

	operator fun invoke(context: Context) {
		staticContext = WeakReference(context.applicationContext)
		staticReportException = DefaultExceptionReport()
	}

	val isInitialized: Boolean get() = this::staticContext.isInitialized

	override val application: Application
		get() =
			if (isInitialized) {
				val ctx = staticContext.get()
				(ctx ?: throw IllegalStateException("MApp --> MApp has not been initialized.")).let { context ->
					if (context is Application) context
					else throw ClassCastException("MApp --> ${context::class.java.name} is not an instance of ${Application::class.java.name}.")
				}
			} else {
				throw IllegalStateException("MApp --> MApp has not been initialized.")
			}

	override val applicationContext: Context
		get() =
			if (isInitialized) staticContext.get()
				?: throw IllegalStateException("MApp --> MApp has not been initialized.")
			else {
				throw IllegalStateException("MApp --> MApp has not been initialized.")
			}

	/**
	 * Reified T lets the is-check run against a specific Application subclass, so callers get the
	 * context already cast to that type.
	 */
	inline fun <reified T : Application> getApp(): T =
		if (isInitialized) {
			val ctx = staticContext.get()
			(ctx ?: throw IllegalStateException("MApp --> ${MApp::class.java.simpleName} has not been initialized.")).let { context ->
				if (context is T) context
				else throw ClassCastException("MApp --> ${context::class.java.name} is not an instance of ${Application::class.java.name}.")
			}
		} else {
			throw IllegalStateException("MApp --> ${MApp::class.java.simpleName} has not been initialized.")
		}

	override var reportException: ExceptionReport
		get() = staticReportException
		set(report) {
			staticReportException = report
		}

	/**
	 * True only when both the network and marketplace flags are set.
	 */
	val isNetworkFull: Boolean
		get() = isNetworkOnline.get() && isMarketplaceOnline.get()
}
