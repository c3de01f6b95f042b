package io.unico.sdk.capture

/** The parts ReflectionResultFactory resolves from the registry for one class name, held together. */
class ReflectionResult(
    val caller: CallerClass,
    val className: String,
    val styleable: StyleableClass,
    val loaded: LoadedDependency,
    val loader: LoaderClass
) : ReflectionResultBase
