package io.unico.sdk.capture

/** Hands out the screen components by name (ScreenComponentsFactory asks it for four). */
interface ScreenService {
    fun getComponent(name: String, options: ComponentOptions): Any?
}
