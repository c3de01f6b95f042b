package io.unico.liveness.sdk.customization

/** Animation of the gesture hints; the default one is used as it is. */
class HintAnimation
