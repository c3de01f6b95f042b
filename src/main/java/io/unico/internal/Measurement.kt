package io.unico.internal

// One measured value of a record (RecordBuffer.addRecord): a plain value, a float, four floats, or a list of vectors.
internal sealed class Measurement {
    class ValuePayload(val value: Any) : Measurement()

    class FloatPayload(val value: Float) : Measurement()

    class RangePayload(val first: Float, val second: Float, val third: Float, val fourth: Float) : Measurement()

    class ListPayload(val values: List<FloatArray>) : Measurement()
}
