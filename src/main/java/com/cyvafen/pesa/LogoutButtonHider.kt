/*
 * A function object that hides the logout button and the user name inside the activity's testtool
 * view, acting only when that view exists and contains the logout button.
 */
package com.cyvafen.pesa

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.main.MainActivity

object LogoutButtonHider : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        if (activity.testtool != null && activity.testtool!!.findViewById<ImageView>(R.id.button_logout) != null) {
            val logoutButton: ImageView = activity.testtool!!.findViewById(R.id.button_logout)
            logoutButton.visibility = View.GONE
            // The user name is hidden only when the logout button was found.
            val userName: TextView = activity.testtool!!.findViewById(R.id.userName)
            userName.visibility = View.GONE
        }
    }
}
