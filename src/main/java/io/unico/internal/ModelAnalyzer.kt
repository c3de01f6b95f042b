package io.unico.internal

import java.util.concurrent.Future
import org.tensorflow.lite.Interpreter

/**
 * A TFLite model from the app's assets, named by [analyzerName], that [analyze]s one input. [changed] is the status
 * receiver the model is built with.
 */
abstract class ModelAnalyzer<I, O>(protected val changed: StatusListener) : InferenceModel<I, O?> {

    private val interpreter: Future<Interpreter?> by lazy { ModelFiles.load(ModelFiles.assets) { analyzerName() } }

    abstract fun analyzerName(): String

    abstract fun analyze(checkData: I?): O?

    /** The interpreter, loaded once, on first use. */
    fun interpreterFuture(): Future<Interpreter?> = interpreter

    override fun predict(input: I): O? = analyze(input)

    override fun modelName(): String = analyzerName()
}
