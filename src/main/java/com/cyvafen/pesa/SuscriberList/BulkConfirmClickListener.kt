/*
 * Handles the bulk confirm tap by checking checked MSISDNs against the configured primary-line
 * limit. With nothing checked it shows an error. While the current primary count is below the
 * limit, it scans, requests a line update and opens the bulk NIDA check, but only if the checked
 * count fits within the limit. Once the primary count has reached the limit, it runs the copy
 * variants and navigates straight to the bulk NIDA check route.
 */
package com.cyvafen.pesa.SuscriberList

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices

class BulkConfirmClickListener (internal val fragment: BulkConfirmMSISDNListFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Both values are read once before branching and truncated to Int, so every comparison
        // below uses the same snapshot.
        val primaryLineConfigLimit = fragment.fromServices { getPrimaryLineConfigLimitBulk }.toInt()
        val checkedLineCount = fragment.fromServices { getCheckedLineCountBulk }.toInt()
        if ((fragment.fromServices { CheckedMsisdnCountAction(this) } as Number).toInt() > 0 ){
            if (fragment.fromServices { PrimaryMsisdnCountBulkAction(this) }.toInt() < primaryLineConfigLimit){
                // For example, with a limit of 3, checking 3 lines passes, while checking 4 shows
                // the error with 3 in the message.
                if (checkedLineCount <= primaryLineConfigLimit) {
                    // Scan, update request and screen opening run in this order, all passed this
                    // listener or the services where needed.
                    fragment.fromServices { ScanFirstCheckedAction(this@BulkConfirmClickListener)(this) }
                    fragment.fromServices { RequestLineUpdate1Action(this) }
                    fragment.fromMainActivity { OpenBulkNidaCheckAction(this@BulkConfirmClickListener)(it) }
                }
                else {
                    fragment.ShowErroDialog("You can not select more then $primaryLineConfigLimit Primary MSISDN.")
                }

            }else {
                // Here no checked-count check applies; navigation uses the route name with a null
                // argument.
                fragment.fromServices { ScanFirstCheckedCopyAction(this@BulkConfirmClickListener)(this) }
                fragment.fromServices { RequestLineUpdate2Action(this) }
                fragment.fromMainActivity {
                    getNavigator().goTo(fragment.context.getString(R.string.api_name_confirm_msisdn_bulk_nida_check),
                    null)
                }
            }

        }else{
            fragment.ShowErroDialog( "Please select a MSISDN.")
        }

    }
}
