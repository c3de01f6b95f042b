/*
 * Holds app-wide configuration whose observable properties react to state changes. Flagging a fake
 * GPS forces the marketplace offline and shows a blocking dialog on the current activity. Network
 * changes are mirrored into MApp and broadcast on RxBus.
 */
package app.briletia.core

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.StrictMode.VmPolicy
import app.briletia.commons.util.ProcessUtils
import com.github.talratra.sweetalertdialog.SweetAlertDialog
import delivery.borabora.R
import delivery.borabora.common.rx.RxBus
import delivery.borabora.common.rx.RxBusEventApp
import delivery.borabora.common.types.AlertContentEnum
import delivery.borabora.helpers.AlertHelpers
import delivery.borabora.helpers.SessionManager
import kotlin.properties.Delegates

class MAppConfig(val application: Application) {

	fun initStrictMode() {}

	private val strictModeVmPolicy
		get() = VmPolicy.Builder().apply {

			detectLeakedSqlLiteObjects()
			if (SDK_INT >= Build.VERSION_CODES.O)
				detectContentUriWithoutPermission()

			detectActivityLeaks()
			detectLeakedClosableObjects()
			detectLeakedRegistrationObjects()
			detectFileUriExposure()

			if (SDK_INT >= Build.VERSION_CODES.Q)
				detectCredentialProtectedWhileLocked()

			if (SDK_INT >= Build.VERSION_CODES.S) {
				detectUnsafeIntentLaunch()
				detectIncorrectContextUse()
			}
		}

	val currentActivity: Activity?
		get() = ProcessUtils.getCurrentActivity()

	private var dialogGpsFake: SweetAlertDialog? = null

	/**
	 * Runs only on an actual change and only when there is a current activity; otherwise the new
	 * value is stored and the dialog is left as it is. The same dialog instance is passed back in
	 * so it can be reused, and clearing the flag dismisses it and drops the reference.
	 */
	var isFakeGps: Boolean by Delegates.observable(false) { prop, old, new ->
		if (new == old) return@observable
		currentActivity?.let {
			if (new) {
				MApp.isMarketplaceOnline = false

				dialogGpsFake = AlertHelpers.showDialogAcaoUnica(
					context = it,
					oldDialog = dialogGpsFake,
					popupEnum = AlertContentEnum.GPS_FAKE,
					isCanceledOnTouchOutside = false,
				) { MApp.isMarketplaceOnline = false }.apply {
					showConfirmButton(false)
					setCancelText(R.string.action_turn_off)
				}
			} else if (dialogGpsFake != null) {
				dialogGpsFake?.dismiss()
				dialogGpsFake = null
			}
		}
	}

	/**
	 * Starts from MApp's stored value. Every assignment writes through to MApp, but
	 * ChangeNetworkState is published only when the value differs from the old one.
	 */
	var isNetworkOnline by Delegates.observable(MApp.isNetworkOnline) { prop, old, new ->
		MApp.isNetworkOnline = new

		if (new != old) {
			RxBus.publish(RxBusEventApp.ChangeNetworkState(new))
			if (SessionManager.hasExistsToken) {
				MApp.isMarketplaceOnline
			}
		}
	}
}
