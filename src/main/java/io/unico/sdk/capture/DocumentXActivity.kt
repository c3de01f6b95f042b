/*
 * Looks up a set of encoded names in this app's package and reports whether a match was found and
 * for which origin. resolve decodes the request's names, stores them, and then searches
 * application meta-data, activities or providers, depending on the origin. The first decoded name
 * that matches wins, and its value comes from MetaDataReader.read.
 */
package io.unico.sdk.capture

import android.content.pm.ComponentInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

class DocumentXActivity(
    private val decoder: StringDecoder,
    private val packageManager: PackageManager,
    private val packageName: String
) : ResultResolver {
    /**
     * Replaced on every resolve call and read by the lookup helpers, so they only see names from
     * the current request.
     */
    private var decodedNames: List<String>? = null

    private fun readPackageInfo(flags: Int): PackageInfo =
        packageManager.getPackageInfo(packageName, flags)

    private fun componentsFor(origin: Origin): List<ComponentInfo> =
        if (origin == Origin.ACTIVITY)
            readPackageInfo(PackageManager.GET_ACTIVITIES).activities!!.asList()
        else
            readPackageInfo(PackageManager.GET_PROVIDERS).providers?.asList().orEmpty()

    /**
     * Names that decode to null are dropped. The order is kept, and it sets the priority of
     * matches.
     */
    private fun decodeNames(encodedNames: List<String>): List<String> =
        encodedNames.mapNotNull { encoded ->
            decoder.decode(DecodeRequest(encoded, DecodeMode.DEFAULT))
        }

    override fun resolve(locale: ResolveRequest): ResolveResult {
        decodedNames = decodeNames(locale.names())
        return when (locale.origin()) {
            Origin.APPLICATION -> resolveApplication()
            Origin.ACTIVITY -> resolveComponents(locale.origin())
            Origin.PROVIDER -> resolveComponents(locale.origin())
        }
    }

    private fun resolveApplication(): ResolveResult {
        decodedNames?.forEach { name ->
            val metadata = readPackageInfo(PackageManager.GET_META_DATA).applicationInfo!!.metaData ?: return@forEach
            if (metadata.containsKey(name))
                return ResolveResult(Origin.APPLICATION, LookupStatus.FOUND, MetaDataReader.read(name))
        }
        return ResolveResult(Origin.APPLICATION, LookupStatus.NOT_FOUND, null)
    }

    private fun resolveComponents(origin: Origin): ResolveResult {
        val componentName = findComponentName(componentsFor(origin))
        return if (componentName.isNullOrBlank()) {
            ResolveResult(origin, LookupStatus.NOT_FOUND, null)
        } else {
            ResolveResult(origin, LookupStatus.FOUND, MetaDataReader.read(componentName))
        }
    }

    /**
     * The outer loop runs over the decoded names, not the components. So with names [A, B] and
     * components declared B then A, A is returned.
     */
    private fun findComponentName(components: List<ComponentInfo>): String? {
        decodedNames?.forEach { decoded ->
            components.find { it.name == decoded }?.let { return it.name }
        }
        return null
    }
}
