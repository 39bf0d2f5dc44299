/*
 * Handles a click on an error dialog raised from AddEntityDetailsFragment. Every click closes the
 * dialog. A nonzero error code also clears the temporary ID through Services and then moves to the
 * new-merchant screen through MainActivity.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.view.View
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import android.os.Build
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.getTrimmedMSISDN

class ErrorDialogClickListener(private val fragment: AddEntityDetailsFragment,
                                        private val errorCode: Int,
                                        private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {

        if (errorCode == 0)
            alertDialog.dismiss()
        else {
            alertDialog.dismiss()
            // This runs before the navigation, so the temp ID is already empty when the
            // new-merchant screen opens.
            fragment.fromServices(ClearTempId)
            fragment.fromMainActivity(NavigateToNewMerchant(fragment))
        }
    }
}
