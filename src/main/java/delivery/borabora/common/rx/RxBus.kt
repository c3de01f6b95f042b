/*
 * Process-wide event bus: publish pushes non-null events into one shared PublishSubject, and
 * observers get a typed stream filtered with ofType, delivered either on the I/O scheduler or on
 * the Android main thread. Subscribers see only events published after they subscribe, because
 * PublishSubject keeps no history.
 */
package delivery.borabora.common.rx

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

object RxBus {

    private val schedulerProvider = AppSchedulerProvider()

    /**
     * Typed as Any so events of every class share the same stream; serialized, as events are
     * published from several threads at once.
     */
    private val publishSubject: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    private val stopSignal: Subject<Scheduler> = PublishSubject.create<Scheduler>().toSerialized()

    fun <T : Any> observeEvent(eventType: Class<T>): Observable<T> {
        return publishSubject.ofType(eventType)
            .takeUntil(stopSignal.filter { it == schedulerProvider.io() })
            .subscribeOn(schedulerProvider.io())
            .unsubscribeOn(schedulerProvider.io())
    }

    fun <T : Any> observeEventOnUi(eventType: Class<T>): Observable<T> {
        return publishSubject.ofType(eventType)
            .takeUntil(stopSignal.filter { it == schedulerProvider.ui() })
            .subscribeOn(schedulerProvider.io())
            .unsubscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .unsubscribeOn(schedulerProvider.ui())
    }

    /**
     * Calling publish() with no argument, or with null, emits nothing.
     */
    fun publish(event: RxBusEvent? = null) {
        event?.let { it -> publishSubject.onNext(it) }
    }

    fun unsubscribeAll() {
        unsubscribeOn(schedulerProvider.io())
        unsubscribeOn(schedulerProvider.ui())
    }

    fun unsubscribeOn(scheduler: Scheduler) {
        stopSignal.onNext(scheduler)
    }

    fun unsubscribeOnIO() {
        unsubscribeOn(schedulerProvider.io())
    }

    fun unsubscribeOnUI() {
        unsubscribeOn(schedulerProvider.ui())
    }
}
