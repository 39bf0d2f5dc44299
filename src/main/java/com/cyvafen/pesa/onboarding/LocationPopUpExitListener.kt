/*
 * Dialog button handler that ignores which button was pressed and ends the process with exit
 * status 0.
 */
package com.cyvafen.pesa.onboarding

import android.content.DialogInterface

class LocationPopUpExitListener : DialogInterface.OnClickListener {

    override fun onClick(paramDialogInterface: DialogInterface, paramInt: Int) {
       System.exit(0)
    }

}
