/*
 * Forwards transitions and project info to ProjectApiKey's static send methods with the stored
 * listener. Any Exception from them becomes a single onErrorAcessoBio call with
 * UnicoCheckCameraOpener.setAnalizy.
 */
package io.unico.sdk.capture

class ReportSender(private val listener: AcessoBioConfigJsonClientInfoAndroidClientInfo, private val projectApiKey: ProjectApiKey) {

    fun  sendTransition(transition: ActivityTransition) {
		try {
			ProjectApiKey .sendTransition (listener, transition)
		} catch (e: Exception) {
            listener.onErrorAcessoBio (UnicoCheckCameraOpener .setAnalizy)
		}
    }
    fun sendInfo(info: AcessoBioConfigJsonProjectInfo) {
        try {
            ProjectApiKey.sendInfo(listener, info)
        } catch (e: Exception) {
            listener.onErrorAcessoBio (UnicoCheckCameraOpener.setAnalizy)
        }
    }
}
