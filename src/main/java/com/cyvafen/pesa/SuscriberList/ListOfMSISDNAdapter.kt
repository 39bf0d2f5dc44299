/*
 * Shows subscriber records in a paged list, binding each record to a ListOfMSISDNItemView and
 * asking the fragment for the next page when the last row of a full page comes on screen. Each
 * row's button opens a confirmation dialog for that subscriber's MSISDN. If the user confirms, the
 * dialog stores the proof number and MSISDN through fromServices and then goes to the NIDA check
 * screen through fromMainActivity. The fragment's pageNum is shared state: it is raised here and
 * passed to loadNextData.
 */
package com.cyvafen.pesa.SuscriberList

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.ResponseAgentStaffList
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberData
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices

class ListOfMSISDNAdapter(val context: Context, val fragment: ListOfMSISDNFragment) : RecyclerView.Adapter<ListOfMSISDNAdapter.Holder>() {

    var onRowclicked: (ResponseAgentStaffList) -> Unit = {}

    private val items: MutableList<ResponseStatusSubscriberData> = mutableListOf()

    override fun getItemCount(): Int = items.size


    /**
     * With pageNum 1 and 9 items, binding position 8 raises pageNum to 2 and requests page "2".
     * The next request needs at least 18 items, so a short page stops paging.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {

        // Request the next page once the last row of a full page is bound
        if (position == items.size - 1
                && items.size >= fragment.pageNum *9) {

            fragment.pageNum++

            fragment.loadNextData("${fragment.pageNum}")
        }

        holder?.let {
            it.view.render(items[position])
            val button = it.view.findViewById<Button>(R.id.btn_bar)
            // The click handler reads items[position] when the button is tapped, not when the row
            // is bound.
            button.setOnClickListener {
                val barcode = items[position].registrationDTO!!.customerMsisdn
                val idNumber = items[position].registrationDTO!!.proofNumber
                ShowConfirmDialog(barcode.orEmpty(), idNumber.orEmpty())
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(ListOfMSISDNItemView(context))

    /**
     * Because items was just cleared, minus(items) removes nothing, so the given list replaces the
     * whole contents.
     */
    fun updateItems(list: List<ResponseStatusSubscriberData>) {
        items.clear()
        items.addAll(list.minus(items))
        notifyDataSetChanged()
    }

    class Holder(val view: ListOfMSISDNItemView) : RecyclerView.ViewHolder(view)

    /**
     * Touching outside the dialog does not close it, so only the two buttons dismiss it.
     */
    private fun ShowConfirmDialog(barcode:String, idNumber:String) {
        val view = LayoutInflater.from(context).inflate(R.layout.back_confirm_dialog, null)
        val builder = AlertDialog.Builder(context)
                .setView(view)
                .setTitle("")
        val dialog = builder.show()
        dialog.let {
            it.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCanceledOnTouchOutside(false)
        }

        val title: TextView = view.findViewById(R.id.title_text)
        title.text = context.getString(R.string.bar_number)


        val description: TextView = view.findViewById(R.id.description_text)
        description.text = context.getString(R.string.confirm_bar_number,barcode)

        val yesBtn:Button = view.findViewById(R.id.ok_dialog)
        yesBtn.text = context.getString(R.string.yes)
        yesBtn.setOnClickListener {
            dialog.dismiss()


            // Both values are stored before navigating, so they are set when the verify screen is
            // opened.
            fragment.fromServices {
                IDProofNumber = idNumber
            }

            fragment.fromServices {
                scannedSIMBardcode = barcode
            }

            fragment.fromMainActivity {
                navigator.goTo(context.getString(R.string.api_name_nida_check_verify), null)
            }



        }

        val cancelBtn:Button = view.findViewById(R.id.cancle_dialog)
        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }
    }
}
