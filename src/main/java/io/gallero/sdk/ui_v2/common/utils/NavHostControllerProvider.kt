/*
 * Gives composables the NavController. Reading it without a provider throws.
 */
package io.gallero.sdk.ui_v2.common.utils

import androidx.compose.runtime.compositionLocalOf
import androidx.navigation.NavController

val LocalNavControllerProvider = compositionLocalOf<NavController> {
    error("No NavHostController provided")
}
