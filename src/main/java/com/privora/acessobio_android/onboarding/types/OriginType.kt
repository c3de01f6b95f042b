package com.privora.acessobio_android.onboarding.types

/** The platform the SDK is called from (Mappers.toPlatform maps each to its Platform). */
enum class OriginType {
    ANDROID,
    FLUTTER,
    REACT_NATIVE,
}
