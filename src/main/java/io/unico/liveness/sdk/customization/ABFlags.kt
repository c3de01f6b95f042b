package io.unico.liveness.sdk.customization

/**
 * AB-testing configuration the server answers at GET api/ab-testings-configs (the SDK's service interface).
 * Its [PodiumRules] carry a rules package (base64 zip) with its version, which RulesRepository unpacks when it is
 * newer than the one it holds. The tree names no other member and no JSON keys (field names are used).
 */
class ABFlags {
    class PodiumRules(
        val version: String,
        val base64: String,
    )
}
