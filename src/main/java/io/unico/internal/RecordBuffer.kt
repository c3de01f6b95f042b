/*
 * Collects up to maxRecords measurement maps, converting each Measurement into a plain value or a
 * list before storing it. Once the count reaches maxRecords, full latches and later addRecord
 * calls are dropped silently until reset clears the records and restores the limit of 10.
 */
package io.unico.internal

internal class RecordBuffer {
    private val records = ArrayList<Map<String, Any>>()
    private var maxRecords = 10
    private var full = false

    private fun canAdd(): Boolean =
        !full && records.size < maxRecords

    /**
     * Returns the backing list itself, so callers see later adds and resets.
     */
    fun getRecords(): List<Map<String, Any>> =
        records

    /**
     * Raising the limit after full is set does not reopen the buffer, because canAdd still checks
     * full.
     */
    fun setMaxRecords(numRecords: Int) {
        maxRecords = numRecords
    }

    fun reset() {
        records.clear()
        maxRecords = 10
        full = false
    }

    fun addRecord(record: Map<String, Measurement>) {
        if (canAdd()) {
            // The when has no else branch, so each Measurement subtype needs its own branch here.
            val serialized: Map<String, Any> = record.mapValues { (_, value) ->
                when (value) {
                    is Measurement.ValuePayload -> value.value
                    is Measurement.FloatPayload -> value.value
                    is Measurement.RangePayload -> listOf(
                        value.first,
                        value.second,
                        value.third,
                        value.fourth
                    )
                    is Measurement.ListPayload -> value.values.map {
                        it.toList()
                    }
                }
            }
            records.add(serialized)
            if (records.size >= maxRecords) {
                full = true
            }
        }
    }
}
