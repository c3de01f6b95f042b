/*
 * Builds a new OzLocalizationCode on each call from the given context, config and action, and
 * passes every instance the same status listener.
 */
package io.unico.internal

import android.content.Context
import io.unico.liveness.sdk.core.model.OzAction
import io.unico.liveness.sdk.customization.OzConfig

/**
 * Implementing the function type lets this object be passed wherever a (Context, OzConfig,
 * OzAction) -> OzLocalizationCode factory is expected.
 */
internal class LocalizationFactory(private val statusListener: StatusChangeListener) :
    (Context, OzConfig, OzAction) -> OzLocalizationCode {

    override fun invoke(
        context: Context,
        config: OzConfig,
        action: OzAction
    ): OzLocalizationCode {

        val localization = OzLocalizationCode(
            context,
            config,
            action,
            statusListener
        )

        return localization
    }
}
