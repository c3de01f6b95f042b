/*
 * Dialog severity kinds that Gson handles through EnumByIdAdapter, with None as id 3.
 */
package delivery.borabora.common.types

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(EnumByIdAdapter::class)
enum class PullingDialogType(override val id: Int) : HasId {
    Info(0),
    Warning(1),
    Error(2),
    None(3)
}
