package io.unico.sdk.capture

/** The [CaptureComponent] DrawSupplier builds from what it resolves in the registry. */
class DrawComponent(
    val context: CaptureContext,
    val eventHandlers: List<Any>,
    val animationConfig: AnimationConfig,
    val packageConfiguration: PackageConfiguration
) : CaptureComponent
