/*
 * Maps SchedulerProvider onto RxJava's shared computation and I/O pools, a new-thread scheduler
 * and the Android main thread.
 */
package delivery.borabora.common.rx

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

class AppSchedulerProvider : SchedulerProvider {

    override fun computation(): Scheduler = Schedulers.computation()

    override fun io(): Scheduler = Schedulers.io()

    /**
     * Creates a new thread for each worker instead of reusing a pool.
     */
    override fun thread(): Scheduler = Schedulers.newThread()

    override fun ui(): Scheduler = AndroidSchedulers.mainThread()
}
