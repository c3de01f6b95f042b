package io.unico.internal

import android.content.Context
import io.unico.liveness.sdk.core.model.OzAction
import io.unico.liveness.sdk.customization.OzConfig

/**
 * What LocalizationFactory makes for one action: the context, configuration and action it is made for, and the
 * receiver of its status events. (Not the liveness OzLocalizationCode enum, the screens' language.)
 */
internal class OzLocalizationCode(
    val context: Context,
    val config: OzConfig,
    val action: OzAction,
    val statusListener: StatusChangeListener,
)
