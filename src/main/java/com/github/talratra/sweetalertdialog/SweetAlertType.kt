/*
 * The kinds of SweetAlertDialog: each shows its own frame (icon, image or dropdown) above the text.
 */
package com.github.talratra.sweetalertdialog

enum class SweetAlertType {
    NORMAL_TYPE,
    ERROR_TYPE,
    SUCCESS_TYPE,
    WARNING_TYPE,
    CUSTOM_IMAGE_TYPE,
    SELECT_DROPDOWN_TYPE,
}
