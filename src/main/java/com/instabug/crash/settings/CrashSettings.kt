/*
 * When crash requests were last started and synced, and until when the server limits them, kept in the crash
 * feature's preferences.
 */
package com.instabug.crash.settings

import com.instabug.commons.preferences.PreferencesUtils
import com.instabug.library.util.TimeUtils

class CrashSettings {
    private var requestStartedAt by PreferencesUtils.preference("last_crash_request_started_at" to 0L)
    private var limitedUntil by PreferencesUtils.preference("crash_requests_limited_until" to 0L)
    private var syncTime by PreferencesUtils.preference("last_crash_sync_time" to 0L)

    fun isRateLimited(): Boolean = TimeUtils.currentTimeMillis() < limitedUntil

    fun setLastRequestStartedAt(time: Long) {
        requestStartedAt = time
    }

    /** [period] is the server's limit in seconds from now. */
    fun setLimitedUntil(period: Int) {
        limitedUntil = TimeUtils.currentTimeMillis() + period * 1000L
    }

    fun setLastSyncTime(time: Long) {
        syncTime = time
    }
}
