/*
 * Lists the alert dialogs the app can show. Each constant bundles Android resource ids for a
 * title, a message, optional button labels and an optional icon. The annotations let lint check
 * that only string or drawable resources are passed. Any button or icon a constant does not set
 * stays null.
 */
package delivery.borabora.common.types

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import delivery.borabora.R

enum class AlertContentEnum (
    @StringRes val stringResIdTitle: Int,
    @StringRes val stringResIdMessage: Int,
    @StringRes val stringResIdBtnPositive: Int? = null,
    @StringRes val stringResIdBtnNegative: Int? = null,
    @DrawableRes val drawableResId: Int? = null
) {
    /**
     * Both location constants set only a negative button, while every constant below sets only a
     * positive one, so no entry gives both buttons.
     */
    GPS_RESOLUTION_REQUIRED(
        stringResIdTitle = R.string.msg_error_gps_title,
        stringResIdMessage = R.string.msg_error_gps_content,
        stringResIdBtnNegative = R.string.action_turn_off,
        drawableResId = R.drawable.ic_map_marker_question
    ),
    GPS_FAKE(
        stringResIdTitle = R.string.msg_error_gps_fake_title,
        stringResIdMessage = R.string.msg_error_gps_fake_content,
        stringResIdBtnNegative = R.string.action_turn_off,
        drawableResId = R.drawable.ic_map_marker_question
    ),

    NETWORK_AIRPLANE(
        stringResIdTitle = R.string.msg_attention,
        stringResIdMessage = R.string.error_connection_airplane,
        stringResIdBtnPositive = R.string.action_ok,
        drawableResId = R.drawable.ic_warning
    ),
    ATUALIZAR_APP(
        stringResIdTitle = R.string.msg_update_app_title,
        stringResIdMessage = R.string.msg_update_app,
        stringResIdBtnPositive = R.string.action_go_to_store,
        drawableResId = R.drawable.ic_briletia
    ),
    USUARIO_KICKADO_DO_PEDIDO(
        stringResIdTitle = R.string.msg_attention,
        stringResIdMessage = R.string.msg_pedido_usuario_kickado,
        stringResIdBtnPositive = R.string.action_entendi,
        drawableResId = R.drawable.check_circle
    ),
    PEDIDO_COM_PAGAMENTO_OFFLINE(
        stringResIdTitle = R.string.delivery_pay_off_dialog_title,
        stringResIdMessage = R.string.msg_pay_off_popup,
        stringResIdBtnPositive = R.string.delivery_pay_off_popup_button_text,
        drawableResId = R.drawable.ic_warning
    ),
}
