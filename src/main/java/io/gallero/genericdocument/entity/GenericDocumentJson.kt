/*
 * Turns a nested map, such as parsed JSON, into a GenericDocument tree by handing type, fields and
 * points to their own builders and recursing for children. The keys type, confidence and
 * confidenceWeight are read with getValue, so a missing one throws NoSuchElementException. An
 * absent fields or children key gives an empty list, while an absent quad key gives null.
 */
package io.gallero.genericdocument.entity

/**
 * Builds a [GenericDocument] from its JSON map representation.
 */
object GenericDocumentJson {

    /**
     * Factory method used by standalone JSON deserializer of [GenericDocument].
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun fromJson(source: Map<String, Any?>): GenericDocument =
        GenericDocument(
            type = GenericDocumentTypeJson.fromJson(source.getValue("type") as Map<String, Any?>),
            fields = if (source.containsKey("fields")) {
                // A key that is present with a null value is not treated as absent: the cast to a
                // non-null List throws instead.
                val value = source["fields"] as List<Any?>
                value.map { FieldJson.fromJson(it as Map<String, Any?>) }.toList()
            } else { emptyList() },
            children = if (source.containsKey("children")) {
                val value = source["children"] as List<Any?>
                // Calls this same function on each child map, so the depth of the result follows
                // the nesting of the input.
                value.map { fromJson(it as Map<String, Any?>) }.toList()
            } else { emptyList() },
            confidence = (source.getValue("confidence") as Number).toFloat(),
            confidenceWeight = (source.getValue("confidenceWeight") as Number).toFloat(),
            quad = if (source.containsKey("quad")) {
                // Leaving the key out yields null, whereas an empty JSON array yields an empty
                // list, so the two cases stay distinguishable.
                val value = source["quad"] as List<Any?>
                value.map { PointFJson.fromJson(it as Map<String, Any?>) }.toList()
            } else { null },
            quadInRoot = if (source.containsKey("quadInRoot")) {
                val value = source["quadInRoot"] as List<Any?>
                value.map { PointFJson.fromJson(it as Map<String, Any?>) }.toList()
            } else { null }
        )
}
