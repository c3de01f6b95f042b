/*
 * Gives view models shared plumbing for coroutines, RxJava disposables, lifecycle hooks and two
 * LiveData channels for loading and results. The launch and async helpers all pass supervisorJob
 * plus a context into viewModelScope. When that context carries no Job, for example a bare
 * dispatcher, the new coroutine becomes a child of supervisorJob. The default context carries
 * viewModelScope's own Job, which overrides supervisorJob, so launch() and async() with no
 * arguments give children of viewModelScope. Lifecycle callbacks forward to empty onEvent hooks,
 * and onCleared releases the disposables and supervisorJob, which nothing else cancels.
 */
package delivery.borabora.common.lifecycle.base

import android.app.Application
import androidx.annotation.CallSuper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import delivery.borabora.common.rx.AppSchedulerProvider
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CoroutineStart.DEFAULT
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * A base [ViewModel] class with enhanced functionalities, including:
 * - [Lifecycle] management support through the use of [LifecycleObserver] and [DefaultLifecycleObserver] interfaces.
 * - Built-in management for `viewModelScope`, `compositeDisposable` and an `appSchedulerProvider` instance.
 * - Coroutine helper functions for handling asynchronous operations within [ViewModel] class.
 * - Properties and methods to handle and observe loading state and results of asynchronous operations.
 *
 * @constructor Creates an instance of [BaseAndroidViewModel] with an [Application] context.
 *
 * @param application The [Application] hosting the [BaseAndroidViewModel] instance.
 */
open class BaseAndroidViewModel(application: Application) : AndroidViewModel(application),
    LifecycleObserver,
    DefaultLifecycleObserver,
    CoroutineScope {

    /**
     * The Logger TAG Name.
     */
    private val LOG_TAG: String = "BaseAndroidViewModel"

    /**
     * Composite disposable for managing RxJava disposables.
     */
    val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }


    /**
     * Scheduler provider for managing RxJava scheduling.
     */
    val appSchedulerProvider: AppSchedulerProvider by lazy { AppSchedulerProvider() }

    /**
     * The supervisor [Job] for managing coroutines within the [BaseAndroidViewModel].
     */
    private val supervisorJob = SupervisorJob()

    /**
     * LiveData containing the loading state of the [BaseAndroidViewModel].
     */
    private val _loading = MutableLiveData(false)

    /**
     * LiveData containing the resultRest [Any] of the [BaseAndroidViewModel].
     */
    private val _resultRest = MutableLiveData<Result<Any?>>()


    /**
     * Function for launching asynchronous operations with a specified CoroutineContext and CoroutineStart.
     *
     * @param context The CoroutineContext to use for the coroutine.
     * @param start The CoroutineStart to use for the coroutine.
     * @param block The suspend function to be executed asynchronously.
     * @return A Deferred that can be used to await the result.
     */
    fun <T> async(
        context: CoroutineContext = coroutineContext,
        start: CoroutineStart = DEFAULT,
        block: suspend CoroutineScope.() -> T
    ): Deferred<T> = viewModelScope.async(supervisorJob + context, start, block)

    /**
     * Function for launching asynchronous operations on the [Dispatchers.Default] dispatcher.
     *
     * @param start The CoroutineStart to use for the coroutine.
     * @param block The suspend function to be executed asynchronously.
     * @return A Deferred that can be used to await the result.
     */
    fun <T> asyncDefault(
        start: CoroutineStart = DEFAULT,
        block: suspend CoroutineScope.() -> T
    ): Deferred<T> = async(Dispatchers.Default, start, block)

    /**
     * Function for launching asynchronous operations on the [Dispatchers.IO] dispatcher.
     *
     * @param start The CoroutineStart to use for the coroutine.
     * @param block The suspend function to be executed asynchronously.
     * @return A Deferred that can be used to await the result.
     */
    fun <T> asyncIO(
        start: CoroutineStart = DEFAULT,
        block: suspend CoroutineScope.() -> T
    ): Deferred<T> = async(Dispatchers.IO, start, block)

    /**
     * Function for launching asynchronous operations on the [Dispatchers.Main] dispatcher.
     *
     * @param start The CoroutineStart to use for the coroutine.
     * @param block The suspend function to be executed asynchronously.
     * @return A Deferred that can be used to await the result.
     */
    fun <T> asyncMain(
        start: CoroutineStart = DEFAULT,
        block: suspend CoroutineScope.() -> T
    ): Deferred<T> = async(Dispatchers.Main, start, block)

    /**
     * Function for launching asynchronous operations on the [Dispatchers.Main.immediate] dispatcher.
     *
     * @param start The CoroutineStart to use for the coroutine.
     * @param block The suspend function to be executed asynchronously.
     * @return A Deferred that can be used to await the result.
     */
    fun <T> asyncMainImmediate(
        start: CoroutineStart = DEFAULT,
        block: suspend CoroutineScope.() -> T
    ): Deferred<T> = async(Dispatchers.Main.immediate, start, block)

    /**
     * Clears all coroutines within the [BaseAndroidViewModel].
     */
    fun clearAll() {
        // The cancellation runs as a coroutine inside viewModelScope, so it starts on that scope's
        // dispatcher rather than directly on the calling thread.
        viewModelScope.launch {
            // supervisorJob is created with no parent, so cancelling viewModelScope never reaches
            // it, and children started through the dispatcher-only helpers such as launchIO or
            // asyncDefault hang off it; it must be handled on its own.
            supervisorJob.cancelChildren() // cancel the supervisor job's children
            // This targets coroutines whose parent is viewModelScope's Job, such as those started
            // by launch() or async() with the default context, and the coroutine running this
            // block is itself one of its children.
            viewModelScope.coroutineContext.cancelChildren() // cancel the viewModelScope's children
        }
    }

    /**
     * Returns the [CoroutineContext] of the [BaseAndroidViewModel].
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext + Dispatchers.Main.immediate

    /**
     * Returns the [LiveData] containing the loading state of the [BaseAndroidViewModel].
     */
    val loading: LiveData<Boolean>
        get() = _loading

    /**
     * Returns the [LiveData] containing the resultRest of asynchronous operation of the [BaseAndroidViewModel].
     */
    val resultRest: LiveData<Result<Any?>>
        get() = _resultRest

    /**
     * Function for launching coroutines with a specified [CoroutineContext] and [CoroutineStart].
     *
     * @param context The [CoroutineContext] to use for the coroutine.
     * @param start The [CoroutineStart] to use for the coroutine.
     * @param block The suspend function to be executed asynchronously.
     * @return A [Job] that represents the coroutine.
     */
    fun launch(
        context: CoroutineContext = coroutineContext,
        start: CoroutineStart = DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job = viewModelScope.launch(supervisorJob + context, start, block)

    /**
     * Function for launching asynchronous operations on the [Dispatchers.Default] dispatcher.
     *
     * @param start The CoroutineStart to use for the coroutine.
     * @param block The suspend function to be executed asynchronously.
     * @return A [Job] that represents the coroutine.
     */
    fun launchDefault(
        start: CoroutineStart = DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job = launch(
        Dispatchers.Default,
        start,
        block
    )

    /**
     * Function for launching asynchronous operations on the [Dispatchers.IO] dispatcher.
     *
     * @param start The CoroutineStart to use for the coroutine.
     * @param block The suspend function to be executed asynchronously.
     * @return A [Job] that represents the coroutine.
     */
    fun launchIO(
        start: CoroutineStart = DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job = launch(
        Dispatchers.IO,
        start,
        block
    )

    /**
     * Function for launching asynchronous operations on the [Dispatchers.Main] dispatcher.
     *
     * @param start The CoroutineStart to use for the coroutine.
     * @param block The suspend function to be executed asynchronously.
     * @return A [Job] that represents the coroutine.
     */
    fun launchMain(
        start: CoroutineStart = DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job = launch(
        Dispatchers.Main,
        start,
        block
    )

    /**
     * Function for launching asynchronous operations on the [Dispatchers.Main.immediate] dispatcher.
     *
     * @param start The CoroutineStart to use for the coroutine.
     * @param block The suspend function to be executed asynchronously.
     * @return A [Job] that represents the coroutine.
     */
    fun launchMainImmediate(
        start: CoroutineStart = DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job = launch(
        Dispatchers.Main.immediate,
        start,
        block
    )

    /**
     * Called when the [BaseAndroidViewModel] is about to be cleared.
     */
    public override fun onCleared() {
        // compositeDisposable is lazy, so reading it here creates an empty instance if no subclass
        // ever added a disposable.
        if (!compositeDisposable.isDisposed) {
            // After dispose the container disposes every member, and under RxJava's rules anything
            // added later is disposed at once instead of being kept.
            compositeDisposable.dispose() // Release the RxJava disposables
        } else {
            // This branch runs only when the container was already disposed earlier, so clear here
            // finds nothing left to release.
            compositeDisposable.clear() // Clear the [CompositeDisposable]
        }
        // This cancels every coroutine started through the dispatcher-only helpers, since
        // viewModelScope's own cancellation does not propagate to this parentless job.
        supervisorJob.cancel() // Cancel the supervisor [Job]
        // Resources are released first, and the parent's cleanup comes last.
        super.onCleared()
    }

    /**
     * Called when the lifecycle reaches the creation state.
     *
     * @param owner The [LifecycleOwner] associated with the [BaseAndroidViewModel].
     */
    @CallSuper
    override fun onCreate(owner: LifecycleOwner) {
        // The lifecycle callbacks reach this class only after it is added as an observer of some
        // Lifecycle; the super call keeps the interface's default behaviour before the hook runs.
        super.onCreate(owner)
        // Subclasses override the hook rather than this method, so they need no super call and no
        // owner parameter; a subclass that overrides onCreate must still call super, as @CallSuper
        // requires, or the hook is lost.
        onEventCreate()
    }

    /**
     * Called when the lifecycle reaches the destroy state.
     *
     * @param owner The [LifecycleOwner] associated with the [BaseAndroidViewModel].
     */
    @CallSuper
    override fun onDestroy(owner: LifecycleOwner) {
        // The same forwarding pattern as onCreate, applied to the destroy event.
        super.onDestroy(owner)
        // A lifecycle destroy event is separate from onCleared, so this hook can run while the
        // view model is still retained, for example across a configuration change.
        onEventDestroy()
    }

    /**
     * Called when the lifecycle reaches the pause state.
     *
     * @param owner The [LifecycleOwner] associated with the [BaseAndroidViewModel].
     */
    @CallSuper
    override fun onPause(owner: LifecycleOwner) {
        // The interface's default runs first, then the subclass hook.
        super.onPause(owner)
        // This forwards the pause event to the overridable hook.
        onEventPause()
    }

    /**
     * Called when the lifecycle reaches the resume state.
     *
     * @param owner The [LifecycleOwner] associated with the [BaseAndroidViewModel].
     */
    @CallSuper
    override fun onResume(owner: LifecycleOwner) {
        // The interface's default runs first, then the subclass hook.
        super.onResume(owner)
        // This forwards the resume event to the overridable hook.
        onEventResume()
    }

    /**
     * Called when the lifecycle reaches the start state.
     *
     * @param owner The [LifecycleOwner] associated with the [BaseAndroidViewModel].
     */
    @CallSuper
    override fun onStart(owner: LifecycleOwner) {
        // The interface's default runs first, then the subclass hook.
        super.onStart(owner)
        // This forwards the start event to the overridable hook.
        onEventStart()
    }

    /**
     * Called when the lifecycle reaches the stop state.
     *
     * @param owner The [LifecycleOwner] associated with the [BaseAndroidViewModel].
     */
    @CallSuper
    override fun onStop(owner: LifecycleOwner) {
        // The interface's default runs first, then the subclass hook.
        super.onStop(owner)
        // This forwards the stop event to the overridable hook.
        onEventStop()
    }

    /**
     * Called when the create event is triggered.
     */
    open fun onEventCreate() {}

    /**
     * Called when the destroy event is triggered.
     */
    open fun onEventDestroy() {}

    /**
     * Called when the pause event is triggered.
     */
    open fun onEventPause() {}

    /**
     * Called when the resume event is triggered.
     */
    open fun onEventResume() {}

    /**
     * Called when the start event is triggered.
     */
    open fun onEventStart() {}

    /**
     * Called when the stop event is triggered.
     */
    open fun onEventStop() {}

    /**
     * Sets the [_loading] state to `true`.
     */
    fun startLoading() {
        // This goes through setLoading, so it is posted and never delivered synchronously.
        setLoading(true)
    }

    /**
     * Sets the [_loading] state to `false`.
     */
    fun stopLoading() {
        // Because the value is posted, a call to startLoading immediately followed by this one
        // from a background thread can merge, and observers may see only false.
        setLoading(false)
    }

    /**
     * Sets the [_loading] to the provided [value].
     *
     * @param value The loading state to be set.
     */
    fun setLoading(value: Boolean) {
        // postValue may be called from any thread and delivers on the main thread; several posts
        // before that delivery collapse into the last one, so true then false posted quickly reach
        // observers as a single false.
        _loading.postValue(value)
    }

    /**
     * Sets the [data] of Success for the [_resultRest].
     *
     * @param data The success result to be set.
     */
    fun setSuccess(data: Any?) {
        // data may be null, which gives a successful Result holding null; like the other setters
        // it is posted, so a rapid success then failure can reach observers as only the failure.
        _resultRest.postValue(Result.success(data))
    }

    /**
     * Sets the given [exception] to the [_resultRest] using the `Result.failure` function.
     *
     * @param exception The exception to be set for the failure result.
     */
    fun setException(exception: Throwable) {
        // The exception is stored as is, so observers can check its concrete type when they read
        // the failure.
        _resultRest.postValue(Result.failure(exception))
    }

    /**
     * Sets an error failure for the [_resultRest].
     *
     * @param message An optional message describing the error.
     * @param cause The optional [Throwable] representing the underlying cause.
     */
    fun setError(message: String?, cause: Throwable? = null) {
        // message and cause are wrapped in a plain Throwable, so observers cannot tell errors
        // apart by type; setError(null) yields a failure whose message is null.
        _resultRest.postValue(Result.failure(Throwable(message, cause)))
    }
}
