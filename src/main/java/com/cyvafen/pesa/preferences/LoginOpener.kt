package com.cyvafen.pesa.preferences

import android.content.Intent
import com.cyvafen.pesa.Services

/**
 * Sends the user back to sign in after the session ended: the app's launcher screen starts
 * afresh in a new task, which ends the screens of the old one (as the main screen's navigator
 * does it).
 */
class LoginOpener {

    fun openLogin(services: Services) {
        val application = services.application
        application.packageManager.getLaunchIntentForPackage(application.packageName)?.let {
            application.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
