/*
 * Collects device, network, SIM, battery and environment facts into string maps for reporting. It
 * does this through a process-wide singleton that holds a Context, a TelephonyManager and a
 * ConnectivityManager. The object must be invoked with a Context once before any other member,
 * because every method reads these lateinit fields. The map builders call the single-value getters
 * inside try/catch, so one failing probe does not lose the rest, and then replace blank or "null"
 * values with "unknown". Most getters return a fallback such as "unknown", false or -1 rather than
 * throwing.
 */
package delivery.borabora.helpers

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.MediaDrm
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.briletia.core.extensions.getConnectivityManager
import app.briletia.core.extensions.isAtLeastApi21
import app.briletia.core.extensions.isAtLeastApi24
import app.briletia.core.extensions.isAtLeastApi26
import app.briletia.core.extensions.isAtLeastApi28
import app.briletia.core.extensions.isAtLeastApi29
import java.io.File
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Arrays
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

@SuppressLint("StaticFieldLeak")
object DeviceHelpers {

    /**
     * Assigned only by build and kept for the object's lifetime; the class-level suppression
     * covers this static Context reference.
     */
    private lateinit var context: Context
    private lateinit var telMgr: TelephonyManager
    private lateinit var connectivityManager: ConnectivityManager

    /**
     * Builds only once: later calls with another Context are ignored because telMgr is already
     * set. It is synchronized so two threads cannot both pass the check and build twice.
     */
    @Synchronized
    operator fun invoke(context: Context) {
        if (!::telMgr.isInitialized) {
            build(context)
        }
    }

    @Synchronized
    private fun build(context: Context) {
        this.context = context
        this.telMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        this.connectivityManager = context.getConnectivityManager()
    }

    /**
     * Returns true if any one of the three global animation scales is exactly 0. A missing setting
     * defaults to 1, so it counts as enabled.
     */
    fun getAreAnimationsDisabled(): Boolean {
        val animator = Settings.Global.getFloat(
            context.applicationContext.contentResolver,
            Settings.Global.WINDOW_ANIMATION_SCALE,
            1f
        )

        val transition = Settings.Global.getFloat(
            context.applicationContext.contentResolver,
            Settings.Global.TRANSITION_ANIMATION_SCALE,
            1f
        )

        val windowAnimation = Settings.Global.getFloat(
            context.applicationContext.contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1f
        )

        return animator == 0f || transition == 0f || windowAnimation == 0f
    }

    /**
     * Keys take the given prefix, for example "device-model" with the default. The DRM id has its
     * own try, so its failure does not stop the other probes. The remaining probes share one try,
     * so an exception keeps only the entries added before it.
     */
    @SuppressLint("HardwareIds")
    fun getAllBuildInfoMin(prefix: String = "device"): Map<String, String> {
        val infoMap: MutableMap<String, String> = mutableMapOf()

        try {
            infoMap[prefix + "-unique-id-drm"] = getDeviceUniqueIdDrm()
        } catch (e: Exception) {
            e.reportException("Error : getDeviceUniqueIdDrm")
        }

        try {
            infoMap[prefix + "-rooted"] = isDeviceRooted().toString()
            infoMap[prefix + "-android-id"] = getAndroidId()
            infoMap[prefix + "-id"] = Build.ID
            infoMap[prefix + "-locale"] = Locale.getDefault().toString()
            infoMap[prefix + "-locale-country"] = Locale.getDefault().country
            infoMap[prefix + "-fingerprint"] = Build.FINGERPRINT
            infoMap[prefix + "-timezone"] = TimeZone.getDefault().id
            infoMap[prefix + "-version-sdk"] = Build.VERSION.SDK_INT.toString()
            infoMap[prefix + "-version-release"] = Build.VERSION.RELEASE.toString()
            infoMap[prefix + "-battery-level"] = getBatteryLevel().toString()
            infoMap[prefix + "-battery-saver-enabled"] = isBatterySaverEnabled().toString()
            infoMap[prefix + "-animations-disabled"] = getAreAnimationsDisabled().toString()
            infoMap[prefix + "-model"] = Build.MODEL
        } catch (e: Exception) {
            e.reportException("Error : getAllBuildInfoMin")
        }

        // Any value that is blank or the text "null" is rewritten to "unknown". The loop only
        // overwrites existing keys and never adds or removes them.
        infoMap.keys.forEach { key ->
            if (infoMap[key] == null || infoMap[key] == "null" || infoMap[key].toString().isBlank() || infoMap[key].toString().isEmpty()) {
                infoMap[key] = "unknown"
            }
        }

        return infoMap
    }


    /**
     * Re-creates the connectivity manager if it is unset, and returns a single net-error entry
     * when that fails. With no active network only net-status is set. An exception while reading
     * is stored as net-error instead of being thrown.
     */
    fun getAllNetworkInfo(): Map<String, String> {
        val infoMap: MutableMap<String, String> = mutableMapOf()

        if (!::connectivityManager.isInitialized) {
            try {
                connectivityManager = context.getConnectivityManager()
            } catch (e: Exception) {
                e.printStackTrace()
                return mapOf("net-error" to "Cannot initialize connectivity manager")
            }
        }

        try {
            val networkInfo = connectivityManager.activeNetworkInfo

            if (networkInfo != null) {
                infoMap["net-type-name"] = networkInfo.typeName ?: "unknown"
                infoMap["net-subtype-name"] = networkInfo.subtypeName ?: "unknown"
                infoMap["net-extra-info"] = networkInfo.extraInfo ?: "unknown"
                infoMap["net-connected"] = networkInfo.isConnected.toString()
                infoMap["net-available"] = networkInfo.isAvailable.toString()
            } else {
                infoMap["net-status"] = "No active network"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            infoMap["net-error"] = e.message ?: "Unknown error getting network info"
        }

        // normalizar/padronizar os valores nulos
        infoMap.keys.forEach { key ->
            if (infoMap[key] == null || infoMap[key] == "null" || infoMap[key].toString().isBlank() || infoMap[key].toString().isEmpty()) {
                infoMap[key] = "unknown"
            }
        }

        return infoMap
    }


    /**
     * Returns an empty map when READ_PHONE_STATE is not granted, the SIM is not ready or telephony
     * is absent. Fields from newer APIs are added only on levels that have them.
     */
    @SuppressLint("HardwareIds")
    fun getAllSimInfoMin(): Map<String, String> {
        val infoMap: MutableMap<String, String> = mutableMapOf()

        // Verificar permissão
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return infoMap // Retorna vazio sem verificar SIM se não houver permissão
        }

        // Verificar disponibilidade e telefonia
        if (!isSIMAvailable() || !hasTelephony()) {
            return emptyMap() // Só retorna vazio se as verificações específicas falharem
        }


        try {
            // isSIMAvailable has just required SIM_STATE_READY, so this records that state's
            // numeric constant as text.
            infoMap["sim-state"] = telMgr.simState.toString()
            infoMap["sim-country-iso"] = getSimCountryIso()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (isAtLeastApi24()) {
                infoMap["data-network-type"] = telMgr.dataNetworkType.toString()
            }

            if (isAtLeastApi28()) {
                infoMap["sim-carrier-id-name"] = telMgr.simCarrierIdName?.toString() ?: ""
            }

            if (isAtLeastApi29()) {
                infoMap["is-multi-sim-supported"] = telMgr.isMultiSimSupported.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // normalizar/padronizar os valores nulos
        infoMap.keys.forEach { key ->
            if (infoMap[key] == null || infoMap[key] == "null" || infoMap[key].toString().isBlank() || infoMap[key].toString().isEmpty()) {
                infoMap[key] = "unknown"
            }
        }

        return infoMap
    }

    /**
     * Falls back to "unknown" only if the settings lookup throws.
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
            "unknown"
        }
    }


    /**
     * Registering a null receiver returns the last sticky battery intent without subscribing. The
     * percentage is level*100/scale in integer division, so level 37 of scale 50 gives 74. The
     * result is -1 if either extra is missing.
     */
    fun getBatteryLevel(): Int {
        val batteryManager =
            context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        batteryManager?.let {
            val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            if (level != -1 && scale != -1) {
                return (level * 100 / scale)
            }
        }
        return -1
    }


    /**
     * Formats the current instant in UTC with no zone suffix or fraction; returns null below API
     * 26.
     */
    fun getDeviceDateTime(): String? {
        if (!isAtLeastApi26()) return null
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
            .withZone(ZoneOffset.UTC)
            .format(Instant.now())
    }


    /**
     * Reads the Widevine MediaDrm unique-id bytes and renders them as signed decimals with
     * Arrays.toString. It strips brackets, commas, minus signs and spaces, then keeps the first 15
     * digits, so [12, -7, 100] becomes "127100" before truncation. Any failure, including fewer
     * than 15 digits, yields "unknown".
     */
    fun getDeviceUniqueIdDrm(): String {
        return try {
            val WIDEVINE_UUID_MSB: Long = -0x121074568629b532L
            val WIDEVINE_UUID_LSB: Long = -0x5c37d8232ae2de13L
            val WIDEVINE_UUID = UUID(WIDEVINE_UUID_MSB, WIDEVINE_UUID_LSB)
            val wvDrm = MediaDrm(WIDEVINE_UUID)
            val widevineId = try {
                wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
            } finally {
                if (isAtLeastApi28()) {
                    wvDrm.close()
                } else {
                    @Suppress("DEPRECATION")
                    wvDrm.release()
                }
            }

            val widevineIdText = Arrays.toString(widevineId)
            val widevineIdSpaced = widevineIdText.replace("[", "").replace("]", "").replace(",", "")
            val widevineIdDigits = widevineIdSpaced.replace("-", "").replace(" ", "")

            widevineIdDigits.substring(0, 15)
        } catch (e: Exception) {
            e.printStackTrace()
            "unknown"
        }
    }

    /**
     * Returns the SIM country code only when the permission is granted, the SIM is ready and
     * telephony exists.
     */
    fun getSimCountryIso(): String {
        return try {
            if (isSIMAvailable() && hasTelephony()) {
                return telMgr.simCountryIso
            } else {
                "unknown"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "unknown"
        }
    }

    /**
     * Calls hasSystemFeature(FEATURE_TELEPHONY) through reflection on the PackageManager. A null
     * manager, a non-Boolean result or any reflection error gives false.
     */
    fun hasTelephony(): Boolean {
        return try {
            (context.packageManager?.run {
                (javaClass.getMethod("hasSystemFeature", String::class.java).invoke(
                    this, PackageManager.FEATURE_TELEPHONY
                ) as? Boolean)
            } ?: false) ?: false
        } catch (e: Exception) {
            false
        }
    }

    fun isBatterySaverEnabled(): Boolean {
        return try {
            if (isAtLeastApi21()) {
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                powerManager.isPowerSaveMode
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * The first listed su binary or superuser app path that exists returns true; an exception
     * during the checks gives false.
     */
    fun isDeviceRooted(): Boolean {
        return try {
            val paths = arrayOf(
                "/system/bin/su",
                "/system/xbin/su",
                "/sbin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/data/local/su",
                "/system/sbin/su",
                "/su/bin/su",
                "/usr/bin/su",
                "/vendor/bin/su",
                "/system/app/Superuser.apk",
                "/system/app/KingoUser.apk"
            )

            for (path in paths) {
                if (File(path).exists()) {
                    return true
                }
            }

            false

        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * The permission check runs first, and && short-circuits, so telMgr's SIM state is read only
     * when READ_PHONE_STATE is granted.
     */
    fun isSIMAvailable(): Boolean =
        ContextCompat.checkSelfPermission(
            context, Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED
                && telMgr.simState == TelephonyManager.SIM_STATE_READY
}
