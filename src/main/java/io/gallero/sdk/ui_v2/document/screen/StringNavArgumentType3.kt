/*
 * Configures a navigation argument as a string by assigning the string nav type to the builder it
 * receives.
 */
package io.gallero.sdk.ui_v2.document.screen

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object StringNavArgumentType3 : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
    }
}
