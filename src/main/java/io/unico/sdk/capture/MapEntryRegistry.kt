/*
 * Keeps entries in a caller-supplied mutable map keyed by each entry's class simple name, so
 * registering a second entry of the same class replaces the first.
 */
package io.unico.sdk.capture

class MapEntryRegistry(
    private val colorsByName: MutableMap<String, RegistryEntry>,
) : EntryRegistry {

    override fun register(color: RegistryEntry): RegistryEntry {
        // An entry whose class has no simple name, such as an anonymous class, is keyed by its
        // hash code instead.
        val key = color::class.simpleName ?: color.hashCode().toString()
        colorsByName[key] = color
        return color
    }

    /**
     * Returns a new list, so later registrations do not change an earlier snapshot.
     */
    override fun snapshot(): List<RegistryEntry> = colorsByName.values.toList()
}
