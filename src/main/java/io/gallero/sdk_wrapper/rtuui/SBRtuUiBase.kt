/*
 * Base for screens launched through an ActivityResultContract. A subclass supplies the
 * configuration, createIntentAndStartActivity launches it under requestCode, and the host later
 * passes the matching result to handleActivityResult. Parsed results go to the subclass's
 * handleResult, while every failure or cancellation is reported to the delegate on the main
 * thread.
 */
package io.gallero.sdk_wrapper.rtuui

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import java.io.IOException
import org.json.JSONObject

abstract class SBRtuUiBase<ConfigurationType, ResultType>(
  protected val wrapperConfiguration: JSONObject,
  protected val resultDelegate: SBResultDelegate,
  private val resultContract: ActivityResultContract<ConfigurationType, ResultType>,
  private val requestCode: Int,
  protected val screenName: String
) {
  companion object {
    const val RTU_CONFIGURATION_SCREEN_KEY = "screen"
  }

  /**
   * Mutates the caller's JSONObject in place, so the screen name is also visible to anyone else
   * holding that object.
   */
  init {
    wrapperConfiguration.put(RTU_CONFIGURATION_SCREEN_KEY, screenName)
  }

  internal fun getResultDelegate() = resultDelegate

  internal fun getScreenName() = screenName

  internal fun getWrapperConfiguration() = wrapperConfiguration

  abstract val configuration: ConfigurationType

  @Throws(IOException::class)
  abstract fun handleResult(activityResult: ResultType)

  fun createIntentAndStartActivity(activity: Activity) {
    activity.startActivityForResult(resultContract.createIntent(activity, configuration), requestCode)
  }

  fun getRequestCode() = requestCode

  /**
   * Any exception from parsing or from handleResult, including its declared IOException, is caught
   * and reported as a failure rather than propagated.
   */
  fun handleActivityResult(resultCode: Int, intent: Intent?) {
    try {
      handleResult(resultContract.parseResult(resultCode, intent))
    } catch (exception: Exception) {
      handleFailureResult(exception)
    }
  }

  /**
   * Without an exception the delegate gets a generic message, e.g. screenName "X" gives "Cannot
   * parse X result".
   */
  internal fun handleFailureResult(ex: Exception? = null) {
    ex?.let {
      SBResultDelegate.sendFailureOnMainThread(resultDelegate, it)
    } ?: SBResultDelegate.sendFailureOnMainThread(resultDelegate, "Cannot parse $screenName result")
  }

  /**
   * The result code is embedded in the message, e.g. 0 yields "Result code: 0".
   */
  internal fun handleCanceledResult(resultCode: Int) {
    SBResultDelegate.sendCanceledOnMainThread(resultDelegate, "Result code: $resultCode")
  }

}
