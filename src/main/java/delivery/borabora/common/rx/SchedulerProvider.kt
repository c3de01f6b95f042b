/*
 * Scheduler sources for computation, I/O, dedicated-thread and UI work, implemented by
 * AppSchedulerProvider.
 */
package delivery.borabora.common.rx

import io.reactivex.rxjava3.core.Scheduler

interface SchedulerProvider {

    fun computation(): Scheduler

    fun io(): Scheduler

    fun thread(): Scheduler

    fun ui(): Scheduler
}
