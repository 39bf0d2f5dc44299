/*
 * Restarts the given MainActivity through the restart extension, as a reusable action on the
 * activity.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.restart

object RestartMainActivityAction: (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) =
        activity.restart()
}
