/*
 * Adds lambda-based observer helpers to LiveData; some of them skip null values.
 */
package delivery.borabora.common.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observe(owner: LifecycleOwner, f: (T) -> Unit) =
    observe(owner, Observer<T> { t: T -> f(t) })

fun <T> LiveData<T>.observeIfNotActiveNonNull(owner: LifecycleOwner, f: (T) -> Unit) {
    // Nothing is registered while an observer is active, so repeated calls don't stack callbacks.
    if (!hasActiveObservers()) this.observeNonNull(owner, f)
}

fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, f: (T) -> Unit) =
    observe(owner, Observer<T> { if (it != null) f(it) })
