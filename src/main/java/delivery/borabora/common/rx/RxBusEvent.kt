/*
 * Marker type of every event that travels over RxBus.
 */
package delivery.borabora.common.rx

interface RxBusEvent
