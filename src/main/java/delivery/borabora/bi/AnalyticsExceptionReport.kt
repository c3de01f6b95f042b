/*
 * Reports caught exceptions to Crashlytics as non-fatal events, after first passing them to the
 * base ExceptionReport. Each of the three reportException overloads does the same steps in order.
 * It writes a shared set of custom keys about app, network and device state, adding any keys of
 * its own. It then writes log lines and finally records the exception. The keys and log lines are
 * written before recordException so that they are attached to that recorded event.
 */
package delivery.borabora.bi

import app.briletia.commons.bi.ITrack
import app.briletia.core.MApp
import app.briletia.core.exception.ExceptionReport
import com.google.firebase.crashlytics.ktx.KeyValueBuilder
import com.google.firebase.crashlytics.ktx.setCustomKeys
import delivery.borabora.helpers.DeviceHelpers
import delivery.borabora.helpers.FirebaseUtil
import delivery.borabora.helpers.NetworkHelpers

class AnalyticsExceptionReport() : ExceptionReport() {
    override val printStackTrace = false
    private val LOG_TAG = "AnalyticsExceptionReport"
    /**
     * Writes the default keys in a single setCustomKeys call. The block runs last inside the same
     * builder, so callers add keys such as message or event_name alongside the defaults.
     */
    private fun setCustomKeysDefault(block: KeyValueBuilder.() -> Unit = {}) {
        FirebaseUtil.crashlytics.setCustomKeys {
            val mmApp = MApp
            key("isConnectedInHub", mmApp.isConnectedInHub)
            key("isMarketplaceOnline", mmApp.isMarketplaceOnline)
            key("isLocationUpdateOnline", mmApp.isLocationUpdateOnline)

            // The isOnline() result is turned into a string, while the MApp flags above are passed
            // as they are.
            key("network_isConnected", NetworkHelpers.isOnline.toString())
            key("network_typeName", NetworkHelpers.networkTypeName)
            key("network_subtypeName", NetworkHelpers.networkSubtypeName)

            key("battery-level", DeviceHelpers.getBatteryLevel())
            key("battery-saver-enabled", DeviceHelpers.isBatterySaverEnabled())
            key("animations-disabled", DeviceHelpers.getAreAnimationsDisabled())

            block(this)
        }
    }


    override fun reportException(exception: Throwable) {
        super.reportException(exception)
        setCustomKeysDefault()
        FirebaseUtil.apply {
            crashlytics.log("${LOG_TAG}.reportException")
            // A null exception message adds no log line, but the exception is still recorded
            // below.
            exception.message?.let {
                crashlytics.log(it)
            }
            crashlytics.recordException(exception)
        }
    }

    override fun reportException(exception: Throwable,
                                 msg: String) {
        super.reportException(exception, msg)
        setCustomKeysDefault {
            key("message", getMessageMin(msg))
        }
        FirebaseUtil.apply {
            crashlytics.log("${LOG_TAG}.reportException")
            crashlytics.log(msg)
            exception.message?.let {
                crashlytics.log(it)
            }
            crashlytics.recordException(exception)
        }
    }


    override fun reportException(exception: Throwable,
                                 msg: String,
                                 event: ITrack) {
        super.reportException(exception, msg, event)
        setCustomKeysDefault {
            key("message", getMessageMin(msg))
            key("event_name", event.value)
        }
        FirebaseUtil.apply {
            // Unlike the other overloads, this one logs the event value in place of the LOG_TAG
            // marker line.
            crashlytics.log(event.value)
            crashlytics.log(msg)
            exception.message?.let {
                crashlytics.log(it)
            }
            crashlytics.recordException(exception)
        }
    }

}
