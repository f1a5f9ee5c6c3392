package ru.solterio.ralravia.activities

import android.app.Activity
import android.os.Bundle
import kz.ralravia.R

/**
 * What the profile starts for sign-in, written from its callers: the registration screen runs in MainActivity
 * (it goes home and to the profile through it), so this opens it there and closes.
 */
class RegistrationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainActivity.instance.navController.navigate(R.id.action_global_registrationFragment)
        finish()
    }
}
