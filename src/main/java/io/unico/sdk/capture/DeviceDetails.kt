package io.unico.sdk.capture

/** The device's build details DefaultDeviceInfoProvider reads. */
interface DeviceDetails {
    fun getBrand(): String
    fun getSdkVersion(): Int
    fun getModel(): String
    fun getDevice(): String
    fun getManufacturer(): String?

    /** The OS version (DefaultDeviceInfoProvider reads it, through [dispatch], into its osVersion). */
    fun getOsVersion(): String

    companion object {
        /** Shrinker-merged accessor: the one case DefaultDeviceInfoProvider calls (807121491 + -807121491) reads the
         * OS version of args[0]; [salt] does not change the choice. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun dispatch(args: Array<Any>, first: Int, second: Int, salt: Int): Any =
            (args[0] as DeviceDetails).getOsVersion()
    }
}
