/*
 * Marks bus events that carry an actionName string naming their action.
 */
package delivery.borabora.common.rx

interface RxBusEventPulling : RxBusEvent {

    val actionName: String
}
