/*
 * Handles taps on the secondary tab, which is tab index 2. When another tab was selected, it
 * refills fragment.list from listSecondary, passes listAllMSISDN to the services through
 * SecondaryTabServicesAction, hides the action buttons and shows the secondary count.
 * selectSecondary follows on every tap made outside a refresh.
 */
package com.cyvafen.pesa.SuscriberList

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*

class SecondaryTabClickListener(val fragment: BulkConfirmMSISDNListFragment) : View.OnClickListener {

    override fun onClick(view: View?) {

        // Taps are ignored while a swipe refresh is running.
        if (fragment.view.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff).isRefreshing) {
            return
        }

        // take action only when the secondary tab
        // is not the currently selected tab
        if (fragment.selectedtab != 2) {
            fragment.selectedtab = 2

            // The adapter first receives the emptied list, then the refilled one.
            fragment.list.clear()
            (fragment.view.findViewById<RecyclerView>(R.id.msisdn_list).adapter as BulkConfirmMSISDNAdapter).updateItems(fragment.list)

            for (data in fragment.listSecondary) {
                fragment.list.add(data)
            }

            (fragment.view.findViewById<RecyclerView>(R.id.msisdn_list).adapter as BulkConfirmMSISDNAdapter).updateItems(fragment.list)

            // update MSISDN list in services
            fromServices(fragment, SecondaryTabServicesAction(this))

            // The action buttons are hidden on this tab whatever its count; for example, a count
            // of 2 shows "Secondary MSISDN Count: 2".
            fragment.view.findViewById<LinearLayout>(R.id.ll_button).visibility = View.GONE
            fragment.view.findViewById<TextView>(R.id.count_txt).text = "Secondary MSISDN Count: " + fragment.secondaryCount


        }

        fragment.selectSecondary()
    }
}
