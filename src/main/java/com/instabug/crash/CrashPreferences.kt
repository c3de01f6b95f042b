/*
 * Keys and defaults of the crash feature's stored switches.
 */
package com.instabug.crash

object CrashPreferences {
    val crashReportingAvailability = "crash_reporting_availability" to true
    val crashMetaDataCallbackAvailability = "crash_metadata_callback_availability" to false
    val nonFatalsAvailability = "non_fatals_availability" to true
    val metadataImmediateSyncAvailability = "metadata_immediate_sync_availability" to false
}
