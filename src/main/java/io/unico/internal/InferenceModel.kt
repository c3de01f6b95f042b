package io.unico.internal

/** An on-device model as LocalAnalyzer uses it: [predict] one input, [modelName] for its log lines. */
interface InferenceModel<I, O> {
    fun predict(input: I): O

    fun modelName(): String
}
