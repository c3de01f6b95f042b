/*
 * Abstract base activity that makes its screen depend on the camera permission. Each resume checks
 * the grant, and if it is missing the activity asks for it. The result callback shows a short
 * toast and finishes when the camera permission asked with REQUESTCODE is denied.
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
     * True only when the camera permission is granted right now.
     */
    fun getPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED

    }
    @SuppressLint("MissingSuperCall")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a result that carries REQUESTCODE is handled; a denial falls through to the toast
        // and finish.
        if (requestCode != REQUESTCODE) return
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) return
        Toast.makeText(this, "Permissão acesso camera negada", Toast.LENGTH_SHORT)
            .show()
        finish()

    }
    @RequiresApi(Build.VERSION_CODES.M)
    public override fun onResume() {
        super.onResume()
        if (!this.getPermission() && !isFinishing) {
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                REQUESTCODE
            )
        }
    }
}
