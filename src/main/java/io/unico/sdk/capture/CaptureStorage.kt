/*
 * Gives storage access through one type: each public method hands its arguments unchanged to one
 * of the constructor's collaborators and returns that collaborator's result, covering string
 * reads, writes and resolution and object saves and loads.
 */
package io.unico.sdk.capture

class CaptureStorage internal constructor(
    private val assist: StringReader,
    private val action: StringSaver,
    private val content: StringResolver,
    private val description: DescriptionProvider,
    private val shortcuts: ObjectSaver,
    private val assistData: ObjectLoader
) {
    fun resolveString(key: String, value: String): String? =
        content.resolve(key, value)

    fun <T> loadObject(key: String): T? =
        assistData.load(key)

    fun saveString(key: String, value: String) =
        action.save(key, value)

    fun saveObject(key: String, value: Any) = shortcuts.save(key, value)

    fun readString(key: String): String? =
        assist.read(key)
}
