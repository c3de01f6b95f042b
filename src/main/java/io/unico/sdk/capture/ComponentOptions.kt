package io.unico.sdk.capture

/** Options a screen component is asked for with (ScreenService.getComponent); callers pass [defaults]. */
class ComponentOptions {
    companion object {
        @JvmStatic
        fun defaults(): ComponentOptions = ComponentOptions()
    }
}
