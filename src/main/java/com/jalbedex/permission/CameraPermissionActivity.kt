/*
 * Abstract base activity that makes its screen depend on the camera permission. Each resume checks
 * the grant, and if it is missing the activity asks for it and then closes. The result callback
 * shows a short toast and finishes for request codes other than REQUESTCODE.
 */
package com.jalbedex.permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

abstract class CameraPermissionActivity : AppCompatActivity(){
    companion object {
        //call when you request permission
        var REQUESTCODE = 10

    }

    /**
     * True only when the camera permission is granted right now; the permission is read from a
     * one-item array.
     */
    fun getPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            arrayOf(Manifest.permission.CAMERA)[0]
        ) == PackageManager.PERMISSION_GRANTED

    }
    @SuppressLint("MissingSuperCall")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A result that carries REQUESTCODE returns here and does nothing; any other code falls
        // through to the toast and finish.
        if (requestCode == REQUESTCODE) return
        Toast.makeText(this, "Permissão acesso camera negada", Toast.LENGTH_SHORT)
            .show()
        finish()

    }
    @RequiresApi(Build.VERSION_CODES.M)
    public override fun onResume() {
        super.onResume()
        if (!this.getPermission()) {
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                REQUESTCODE
            )
            finish()
        }
    }
}
