/*
 * Backs the staff list RecyclerView: it holds the staff rows, binds each one into a
 * StaffActivityItemView, and drives paging through the owning fragment. When the last row is bound
 * and the list fills every page loaded so far, it increments the fragment's page number and asks
 * the fragment to load that page. Tapping a row stores the staff member's MSISDN in Services and
 * navigates to the agent subscriber list screen.
 */
package com.cyvafen.pesa.SuscriberList

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.LinearLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.ResponseAgentStaffList
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity

class StaffActivityListAdapter(private val context: Context, val fragment: StaffActivityFragment):RecyclerView.Adapter<StaffActivityListAdapter.Holder>() {
    private val items: MutableList<ResponseAgentStaffList> = mutableListOf()

    var onRowclicked: (ResponseAgentStaffList) -> Unit = AgentStaffListResponseIgnorer

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {

        // Request the next page once the last row of a full page is bound
        if (position == items.size - 1) {
            // Pages hold 9 rows. With pageNum 0 and 9 items, binding the last row requests page 1;
            // with 14 items the last page came back short, so nothing more is requested.
            if (items.size >= (fragment.pageNum + 1) * 9) {
                fragment.pageNum = fragment.pageNum + 1
                fragment.loadNextData("" + fragment.pageNum)
            }
        }

        if (holder != null) {
            holder.view.render(items[position])

            holder.view.findViewById<LinearLayout>(R.id.agent_staff_detail).setOnClickListener {
                val staffMsisdn = items[position].msisdn!!
                fromServices(context) {
                   it.FLMSISDN = staffMsisdn
                }

                inMainActivity(context) { mainActivity ->
                    mainActivity.navigator.goTo(context.getString(R.string.api_name_agent_subscriber_list), null, false)
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(StaffActivityItemView(context))
    }

    fun updateItems(list: List<ResponseAgentStaffList>) {
        items.clear()
        // Because items was cleared just before, the subtraction removes nothing and the whole new
        // list is copied in.
        items += list - items
        notifyDataSetChanged()
    }

    class Holder(val view: StaffActivityItemView) : RecyclerView.ViewHolder(view)


}
