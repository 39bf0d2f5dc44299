/*
 * Starts the activity's initiatePayWithCode flow directly, changing no Services state beforehand.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

object NavigatorGoTo2_7 : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.initiatePayWithCode()
    }
}
