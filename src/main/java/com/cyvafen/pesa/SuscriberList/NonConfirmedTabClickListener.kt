/*
 * Handles taps on the non confirmed tab, which is tab index 0 of BulkConfirmMSISDNListFragment.
 * When another tab was selected, it refills fragment.list from listNormal, stores listAllMSISDN in
 * the services and updates the button row and count label. selectNonConfirmed follows on every tap
 * made outside a refresh.
 */
package com.cyvafen.pesa.SuscriberList

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices

class NonConfirmedTabClickListener(val fragment: BulkConfirmMSISDNListFragment) : View.OnClickListener {

    override fun onClick(view: View?) {

        // A tap during swipe refresh is ignored entirely, so neither the list nor the tab
        // highlight changes.
        if (fragment.view.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).isRefreshing) {
            return
        }

        // take action only when the non confirmed tab
        // is not the currently selected tab

        if (fragment.selectedtab != 0) {
            fragment.selectedtab = 0


            // fragment.list is shared by all three tab listeners, so it is emptied and refilled
            // rather than replaced.
            fragment.list.clear()
            (fragment.view.findViewById<RecyclerView>(R.id.msisdn_list).adapter as BulkConfirmMSISDNAdapter).updateItems(fragment.list)

            for (data in fragment.listNormal) {
                fragment.list.add(data)
            }
            (fragment.view.findViewById<RecyclerView>(R.id.msisdn_list).adapter as BulkConfirmMSISDNAdapter).updateItems(fragment.list)

            // update MSISDN list in services
            fromServices(fragment) { listOFMSISDN = fragment.listAllMSISDN }
            // action buttons are shown only when there are non confirmed MSISDNs
            if (fragment.nonConfirmedCount > 0) {
                // With a count of zero, the row keeps its earlier visibility, so it stays GONE
                // after the primary or secondary tab hid it.
                fragment.view.findViewById<LinearLayout>(R.id.ll_button).visibility = View.VISIBLE
            }
            fragment.view.findViewById<TextView>(R.id.count_txt).text = "Non Confirmed MSISDN Count: " + fragment.nonConfirmedCount


        }

        // This runs even when this tab was already selected.
        fragment.selectNonConfirmed()
    }
}
