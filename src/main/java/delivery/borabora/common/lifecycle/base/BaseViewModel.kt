/*
 * Plain-ViewModel twin of BaseAndroidViewModel for view models that need no Application: the
 * coroutine helpers run in viewModelScope, so they end with the view model. It can observe the
 * lifecycle of the screen that owns it.
 */
package delivery.borabora.common.lifecycle.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel(), DefaultLifecycleObserver {

    fun launchIO(
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job = viewModelScope.launch(Dispatchers.IO, start, block)
}
