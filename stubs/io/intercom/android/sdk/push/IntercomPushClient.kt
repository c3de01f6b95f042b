/*
 * Stand-in for Intercom's push client (the Intercom SDK is a vendor service no registry serves).
 * It keeps the last push token handed to it, which is all the app does with Intercom.
 */
package io.intercom.android.sdk.push

import android.app.Application

class IntercomPushClient {
    fun sendTokenToIntercom(application: Application, token: String) {
        lastToken = token
    }

    companion object {
        @Volatile
        var lastToken: String? = null
            private set
    }
}
