/*
 * Chooses the first screen from a stored login flag and then closes itself.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.splash

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.garnedor.intellinectsschool.intellitestschool.authentication.LoginActivity
import com.garnedor.intellinectsschool.intellitestschool.home.dash.activity.NewDashboardActivity

/** The launcher: the dashboard while a login is stored (loggedInFlag), else the login screen. */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the flag has never been written, the default false sends the user to login.
        val loggedIn = getSharedPreferences("Sharda Mandir School App", MODE_PRIVATE)
            .getBoolean("loggedInFlag", false)
        startActivity(Intent(this, if (loggedIn) NewDashboardActivity::class.java else LoginActivity::class.java))
        // finish removes the splash from the back stack, so pressing Back does not return here.
        finish()
    }
}
