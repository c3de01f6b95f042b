/*
 * Platform-level checks: true when the device runs at least the named API level.
 */
package app.briletia.core.extensions

import android.os.Build

/**
 * Each check compares the running SDK level with one platform version code: isAtLeastApi26 is true
 * on API 26 and every later level, and false on 25.
 */
fun isAtLeastApi21(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
fun isAtLeastApi23(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
fun isAtLeastApi24(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
fun isAtLeastApi26(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
fun isAtLeastApi27(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
fun isAtLeastApi28(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
fun isAtLeastApi29(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
fun isAtLeastApi30(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
fun isAtLeastApi31(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
/**
 * TIRAMISU is API level 33, so this is true from that level on.
 */
fun isAtLeastApi33(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
