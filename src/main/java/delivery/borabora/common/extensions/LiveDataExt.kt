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
    // The owner's earlier observers are removed first, so repeated calls don't stack callbacks.
    removeObservers(owner)
    this.observeNonNull(owner, f)
}

fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, f: (T) -> Unit) =
    observe(owner, Observer<T> { if (it != null) f(it) })
