package io.unico.internal

import java.util.concurrent.Future
import org.tensorflow.lite.Interpreter

/** A TFLite model read from [source] under its [name]; [runModel] answers one input. */
internal abstract class BaseModel<I, O>(private val source: ModelSource) : InferenceModel<I, O> {

    abstract val name: String

    /** The interpreter, loaded once, on first use. */
    val interpreterFuture: Future<Interpreter?> by lazy { ModelFiles.load(source) { name } }

    abstract fun runModel(input: I): O

    override fun predict(input: I): O = runModel(input)

    override fun modelName(): String = name
}
