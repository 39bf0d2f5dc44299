/*
 * Sets the logout button and user name views inside the activity's testtool view to VISIBLE, doing
 * nothing when testtool is null or has no logout button.
 */
package com.cyvafen.pesa

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.main.MainActivity

internal object ShowLogoutButtonAction : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        with(mainActivity) {
            if (testtool != null && (testtool as View).findViewById<ImageView>(R.id.button_logout) != null) {
                (testtool as View).findViewById<ImageView>(R.id.button_logout).setVisibility(View.VISIBLE)
                (testtool as View).findViewById<TextView>(R.id.userName).setVisibility(View.VISIBLE)
            }
        }
    }
}
