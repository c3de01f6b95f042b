package io.unico.sdk.capture

/**
 * Takes an [AcessoBio] result (ResultForwarder passes it on to a [ResultCallback]).
 * Not the screen-colour interface of the same name in com.privora.acessobio_android.onboarding.
 */
fun interface IAcessoBioTheme {
    fun accept(bio: AcessoBio)
}
