/*
 * True when the location came from a mock provider (a fake GPS app).
 */
package app.briletia.location

import android.location.Location
import android.os.Build

@Suppress("DEPRECATION")
fun Location.isFake(): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) isMock else isFromMockProvider
