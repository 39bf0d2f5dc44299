/*
 * Ends the whole process with exit status 0 when the view is clicked.
 */
package com.cyvafen.pesa.main.money

import android.view.View
import kotlin.system.exitProcess

object NidaFingerLessCloseListener : View.OnClickListener {

    override fun onClick(it: View) {
        exitProcess(0)
    }
}
