/*
 * Lists the blur styles a JSON configuration may name: five basic styles, then five system
 * material thicknesses, which are repeated with light and dark suffixes. Entry order defines each
 * ordinal.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonBlurEffect {
    EXTRA_LIGHT,
    LIGHT,
    DARK,
    REGULAR,
    PROMINENT,
    SYSTEM_ULTRA_THIN_MATERIAL,
    SYSTEM_THIN_MATERIAL,
    SYSTEM_MATERIAL,
    SYSTEM_THICK_MATERIAL,
    SYSTEM_CHROME_MATERIAL,
    SYSTEM_ULTRA_THIN_MATERIAL_LIGHT,
    SYSTEM_THIN_MATERIAL_LIGHT,
    SYSTEM_MATERIAL_LIGHT,
    SYSTEM_THICK_MATERIAL_LIGHT,
    SYSTEM_CHROME_MATERIAL_LIGHT,
    SYSTEM_ULTRA_THIN_MATERIAL_DARK,
    SYSTEM_THIN_MATERIAL_DARK,
    SYSTEM_MATERIAL_DARK,
    SYSTEM_THICK_MATERIAL_DARK,
    SYSTEM_CHROME_MATERIAL_DARK
}
