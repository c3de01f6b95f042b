package io.unico.sdk.capture

/** The direct-actions component that DirectActionsProvider hands out. */
interface DirectActionsComponent

/** The direct-actions component registered by default (DirectActionsProvider). */
class DefaultDirectActionsComponent : DirectActionsComponent
