package com.privora.acessobio_android.onboarding

/** The locale the SDK is started for; [type] is what the remote configuration is loaded with (AcessoBioConfigJson). */
class LocaleTypes(val type: String)
