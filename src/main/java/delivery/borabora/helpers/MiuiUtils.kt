/*
 * Xiaomi (MIUI) checks: MIUI guards the overlay permission with its own app-op codes (10021 =
 * show windows while running in the background), readable only through AppOpsManager's int form.
 */
package delivery.borabora.helpers

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build

object MiuiUtils {
    fun isMIUI(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)

    /** True when the app-op is allowed; false when denied or when it cannot be read. */
    fun isCustomPermissionGranted(context: Context, op: Int): Boolean = try {
        val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val check = AppOpsManager::class.java.getMethod(
            "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
        )
        check.invoke(manager, op, Binder.getCallingUid(), context.packageName) == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        false
    }
}
