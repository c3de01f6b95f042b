/*
 * Adapts an IAcessoBioTheme to UnicoCheckLoaderloadSdkInjections118 by passing each AcessoBio
 * given to execute on to the theme's accept.
 */
package io.unico.sdk.capture

internal class UnicoCheckLoaderloadSdkInjections112(
    private val theme: IAcessoBioTheme
) : UnicoCheckLoaderloadSdkInjections118<AcessoBio, Unit> {
    override fun execute(acessoBio: AcessoBio) {
        theme.accept(acessoBio)
    }
}
