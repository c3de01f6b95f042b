/*
 * A close callback that accepts any close reason and does nothing.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.activity.CloseReason

internal val IgnoreCloseReason = { _: CloseReason -> }
