/*
 * Contract for reaching the running Application, its context and the replaceable exception
 * reporter.
 */
package app.briletia.core

import android.app.Application
import android.content.Context
import app.briletia.core.exception.ExceptionReport

interface IAppProvider {
	val application: Application
	val applicationContext: Context
	var reportException: ExceptionReport
}
