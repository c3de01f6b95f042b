/*
 * Keeps the global session in step with the locally stored user and clears that store on logout.
 * The database, user data source and flow are built lazily on first use. Collection starts when an
 * observed lifecycle owner reaches onCreate and runs in viewModelScope until the ViewModel is
 * cleared.
 */
package br.com.briletia.ui

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.briletia.commons.bi.EventTrack
import app.briletia.core.MApp
import delivery.borabora.bi.AnalyticsApp
import delivery.borabora.data.db.AppDatabase
import delivery.borabora.data.source.local.user.UserLocalDataSource
import delivery.borabora.helpers.SessionManager
import delivery.borabora.helpers.reportException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class MainViewModel : ViewModel(), DefaultLifecycleObserver {

    /** Logger **/
    internal val TAG = "MainViewModel"

    /** Dependency Injection **/
    private val appDatabase: AppDatabase by lazy { AppDatabase(MApp.app.applicationContext) }
    private val repositoryUserLocal by lazy { userLocalDataSourceOf(this) }
    /**
     * Lazy, so the flow is obtained only when handleIntent first collects it.
     */
    private val userSessionFlow by lazy { userSessionFlowOf(this) }

    private fun handleIntent() {
        viewModelScope.launch {
            userSessionFlow
                .catch { Log.e("$TAG.NetObserver", "UserSession >>> userSessionFlow.catch", it) }
                .collect {
                    // Null emissions are skipped, so the session is never cleared from this
                    // collector.
                    if (it != null) {
                        // Each stored user gets its own IO child job under the collector, which is
                        // cancelled with viewModelScope.
                        launch(Dispatchers.IO) {
                            SessionManager.setUserSession(it)
                        }
                    }
                }
        }
    }

    /** Lifecycle **/

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Every onCreate call starts another collector, so registering this observer twice
        // duplicates session updates.
        handleIntent()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    fun onLogout() {
        AnalyticsApp.logEvent(EventTrack.LOGOUT)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                repositoryUserLocal.deleteAll()
            } catch (e: Exception) {
                reportException(e, "$TAG.onLogout")
            } finally {
                // This cancels only the launched logout job, after deletion succeeds or fails, and
                // leaves viewModelScope running.
                cancel("$TAG.onLogout : finally")
            }
        }


    }

    companion object {
        @JvmStatic
        fun userLocalDataSourceOf(model: MainViewModel) = UserLocalDataSource(model.appDatabase.userDao())

        @JvmStatic
        fun userSessionFlowOf(model: MainViewModel) = model.repositoryUserLocal.firstFlow
    }
}
