/*
 * Keeps the push token registered with the backend, Intercom and WebEngage as background work. The
 * companion's run enqueues a one-shot unique job that needs a network connection and passes the
 * token as "fcm_token". doWork first checks the stored access token. It then hands the token to
 * Intercom and stops early when the token equals the saved one. Otherwise it sends the token to
 * the backend, retries on error, and on success saves it through SessionManager so later runs
 * compare against it.
 */
package delivery.borabora.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.briletia.core.MApp
import com.auth0.android.jwt.JWT
import com.webengage.sdk.android.WebEngage
import delivery.borabora.data.repository.briletia.BffUserRepository
import delivery.borabora.data.source.ApiResult
import delivery.borabora.helpers.SessionManager
import delivery.borabora.helpers.reportException
import io.intercom.android.sdk.push.IntercomPushClient
import kotlinx.coroutines.coroutineScope

class WorkerUpdateFcmToken(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

    /**
     * Used only by doRefreshFcmToken to send the token to the backend.
     */
    private val userBffBriletia = BffUserRepository()

    override suspend fun doWork() : Result = coroutineScope {
        return@coroutineScope try {
            val token  = SessionManager.token ?: return@coroutineScope onFailure("Token de acesso inválido")
            // Fails if the stored access token is not a valid JWT
            JWT(token)
            // A missing input becomes an empty string, so an absent token still reaches Intercom
            // and the comparison below.
            val newToken = inputData.getString("fcm_token") ?: ""
            val oldToken = SessionManager.fetchFcmToken() ?: ""
            // Runs before the equality check, so Intercom receives the token on every run, even
            // when nothing else changes.
            intercomPushClient.sendTokenToIntercom(MApp.app, newToken)
            if (newToken == oldToken) return@coroutineScope onSuccess("O novo FCM Token é igual ao anterior")

            val response = doRefreshFcmToken(newToken)

            if (response.erro()) {
                // runAttemptCount starts at 0, so runs 0, 1 and 2 are retried and the fourth run
                // (count 3) fails for good.
                if (runAttemptCount < 3) {
                    Result.retry()
                } else {
                    onFailure("Limite de tentativas excedidas")
                }
            } else {
                // Saved only after the backend accepted the token; an error leaves the previously
                // saved token in place.
                SessionManager.saveFcmToken(newToken)
                onSuccess("FCM Token atualizado com sucesso")
            }

        } catch (e: Exception) {
            e.reportException("Error WorkerUpdateFcmToken")
            onFailure(e.message)
        }
    }

    suspend fun doRefreshFcmToken(fcmToken: String) : ApiResult<String> {
        WebEngage.get().setRegistrationID(fcmToken)
        return userBffBriletia.sendFcmTokenAwait(fcmToken)
    }

    /**
     * The output keeps every input entry and adds a message, with null stored as an empty string;
     * onFailure builds the same data.
     */
    private fun onSuccess(message: String? = null) : Result {
        val outputData = Data.Builder()
            .putAll(inputData)
            .putString("message", message ?: "")
            .build()

        return Result.success(outputData)
    }

    private fun onFailure(message: String? = null) : Result {
        val outputData = Data.Builder()
            .putAll(inputData)
            .putString("message", message ?: "")
            .build()

        return Result.failure(outputData)
    }

    companion object {

        private const val TAG = "WorkerUpdateFcmToken"

        val UNIQUE_WORK_NAME: String = WorkerUpdateFcmToken::class.java.name

        /**
         * With REPLACE, a call made while an earlier job is still pending or running cancels that
         * job, so only the latest token is sent.
         */
        fun run(context : Context, token: String){
            val input = workDataOf("fcm_token" to token)

            val request = OneTimeWorkRequest.Builder(WorkerUpdateFcmToken::class.java)
                .setInputData(input)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()

            WorkManager
                .getInstance(context)
                .enqueueUniqueWork(
                    UNIQUE_WORK_NAME,
                    ExistingWorkPolicy.REPLACE,
                    request
                )
        }

        /**
         * Held in the companion, so every worker instance shares one client.
         */
        private val intercomPushClient = IntercomPushClient()
    }
}
