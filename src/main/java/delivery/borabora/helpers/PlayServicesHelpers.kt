/*
 * Checks whether Google Play services is usable on the device and guides the user when it is not.
 * Both checkAvailable overloads end in the Activity version. It asks GoogleApiAvailability for a
 * status code, and on anything other than SUCCESS it shows the library's resolution dialog when
 * the error is user-resolvable, or otherwise a warning message.
 */
package delivery.borabora.helpers

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.fragment.app.Fragment

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import delivery.borabora.R
import delivery.borabora.common.extensions.showWarning

object PlayServicesHelpers {

    fun checkAvailable(fragment: Fragment) = checkAvailable(fragment.requireActivity())

    fun getGooglePlayServicesAvailable(context: Context): Int {
        val apiAvailability = GoogleApiAvailability.getInstance()
        return apiAvailability.isGooglePlayServicesAvailable(context)
    }

    fun isGooglePlayServicesAvailable(context: Context): Boolean {
        return getGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

    fun checkAvailable(activity: Activity) {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val status = apiAvailability.isGooglePlayServicesAvailable(activity)
        Log.d("PlayServicesHelpers", "checkPlayServicesAvailable status: $status")
        if (status != ConnectionResult.SUCCESS) {
            // Resolvable statuses get the library's dialog, opened with request code 1;
            // getErrorDialog can return null, in which case nothing is shown.
            if (apiAvailability.isUserResolvableError(status)) {
                val dialog = apiAvailability.getErrorDialog(activity, status, 1)
                if (dialog != null) {
                    dialog.show()
                }
            } else {
                activity.showWarning(message = activity.getString(R.string.permission_required_play_service))
            }
        }
    }

    fun makeGooglePlay(activity: Activity) {
        val apiAvailability = GoogleApiAvailability.getInstance()
        // Starts the library's own flow to install, update or enable Play services; the returned
        // task is not observed.
        apiAvailability.makeGooglePlayServicesAvailable(activity)
    }
}
