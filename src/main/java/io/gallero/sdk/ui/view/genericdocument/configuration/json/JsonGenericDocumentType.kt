/*
 * Document types of the JSON configuration of the generic document recognizer.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

enum class JsonGenericDocumentType {
    DE_ID_CARD_FRONT,
    DE_ID_CARD_BACK,
    DE_PASSPORT,
    DE_DRIVER_LICENSE_FRONT,
    DE_DRIVER_LICENSE_BACK,
    DE_RESIDENCE_PERMIT_FRONT,
    DE_RESIDENCE_PERMIT_BACK,
    DE_HEALTH_INSURANCE_CARD_FRONT,
    EU_HEALTH_INSURANCE_CARD,
}

enum class JsonFieldDisplayState {
    HIDDEN,
    VISIBLE_IF_NOT_EMPTY,
    ALWAYS_VISIBLE,
}
