/*
 * Dialog action kinds that Gson handles through EnumByIdAdapter; each exposes its id via HasId.
 */
package delivery.borabora.common.types

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(EnumByIdAdapter::class)
enum class PullingDialogActionType(override val id: Int) : HasId {
    Info(0),
    Success(1),
    Cancel(2),
    None(3)
}
