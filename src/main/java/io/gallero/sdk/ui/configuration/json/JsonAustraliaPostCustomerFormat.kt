/*
 * Two choices, numeric or alphanumeric, for the Australia Post customer format.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonAustraliaPostCustomerFormat {
    NUMERIC,
    ALPHA_NUMERIC
}
