/*
 * Base for app providers that passes the application, its context and the exception reporter
 * through to the shared MStaticProvider state.
 */
package app.briletia.core

import app.briletia.core.exception.ExceptionReport

abstract class AppProvider : IAppProvider {
	override val application get() = MStaticProvider.application
	override val applicationContext get() = MStaticProvider.applicationContext
	override var reportException: ExceptionReport
		set(report) {
			MStaticProvider.reportException = report
		}
		get() = MStaticProvider.reportException
}
