/*
 * How the licence plate scanner reads plates, as the JSON configuration names it.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json

enum class JsonLicensePlateScanStrategy {
    CLASSIC,
    ML,
}
