/*
 * Writes license Status values with their prefix removed and inherits reading from the base
 * adapter.
 */
package io.gallero.sdk_wrapper.json_helpers

class SBLicenseStateTypeAdapter<T>(enumClass: Class<in T>): SBGenericEnumTypeAdapter<T>(enumClass) {
    override fun modifyEnumValueToWrite(value: T?): String? {
        return when (value?.toString()) {
            null -> null
            else -> when {
                // StatusFailure is checked before Status, so StatusFailureFoo becomes Foo and not
                // FailureFoo.
                value.toString().startsWith("StatusFailure") -> value.toString().replace("StatusFailure","")
                value.toString().startsWith("Status") -> value.toString().replace("Status","")
                else -> value.toString()
            }
        }
    }
}
