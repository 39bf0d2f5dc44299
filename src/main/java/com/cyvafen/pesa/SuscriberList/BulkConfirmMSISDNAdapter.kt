/*
 * Shows a paged list of subscriber registration records for bulk confirmation, with each row drawn
 * by BulkConfirmMSISDNItemView. Binding a row recomputes the ticked count, asks the fragment for
 * the next page when needed, and wires the row's bar button and two checkboxes. Ticking or
 * unticking either box changes the count and the list of ticked numbers, and writes both to
 * Services after every change. An enabled bar button records the line's representation type and a
 * request code, then opens a yes/no dialog whose yes stores the number and proof number and
 * navigates to the bulk check screen. checkRepType derives a representation type from a record's
 * fields and stores it.
 */
package com.cyvafen.pesa.SuscriberList

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.api.responses.ResponseAgentStaffList
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberData

import kotlinx.android.synthetic.main.back_confirm_dialog.view.*
import kotlinx.android.synthetic.main.dse_dialog.*
import kotlinx.android.synthetic.main.dse_dialog.view.*

class BulkConfirmMSISDNAdapter(private val context: Context, val fragment: BulkConfirmMSISDNListFragment) : RecyclerView.Adapter<BulkConfirmMSISDNAdapter.Holder>() {
    // Rows currently shown; every listener reads them by the adapter position captured at bind
    // time.
    private val items = mutableListOf<ResponseStatusSubscriberData>()
    var onRowclicked: (ResponseAgentStaffList) -> Unit = {}
    // Running number of ticked lines, recomputed on each bind and written to Services as a string
    // after each toggle.
    var count = 0
    // Numbers ticked on this screen; a row with both boxes ticked adds its number twice.
    var listOFCheckedMSISDN = arrayListOf<String>()
    class Holder(val view: BulkConfirmMSISDNItemView) : RecyclerView.ViewHolder(view)

    // Replaces the shown rows with those of the given list and redraws every row.
    fun updateItems(list: List<ResponseStatusSubscriberData>) {
        items.clear()
        items.addAll(list - items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        var holder = Holder(BulkConfirmMSISDNItemView(context))


        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The running count is the stored primary count plus the lines ticked so far, so toggles
        // made before this bind are kept.
        count = fromServices(context) { it.getPrimaryMSISDNCountBulk }.toInt() + listOFCheckedMSISDN.size

        // The next page is requested only when the last row is bound and the list holds at least
        // pageNum times 1999 rows. Example: pageNum 1, 1999 items, binding position 1998 raises
        // pageNum to 2 and calls loadNextData("2"); with 1500 items nothing is loaded.
        if (position == items.size - 1 && items.size >= fragment.pageNum * 1999) {
            fragment.pageNum++
            fragment.loadNextData("" + fragment.pageNum)
        }
        holder?.let {

            it.view.render(items[position])


            it.view.findViewById<Button>(R.id.btn_bar).setOnClickListener {

                // Looks the button up again at click time, so its enabled state is read as it is
                // then, not as it was at bind.
                var btnEnable = holder.view.findViewById<Button>(R.id.btn_bar)


                // A disabled button ignores the click; otherwise the rep type and request code are
                // stored before the dialog opens, so they are already set when the user confirms.
                if (btnEnable.isEnabled) {

                    // The !! throws if the record has no registrationDTO.
                    fromServices(fragment) { it.confirmMsisdnRepType = items[position].registrationDTO!!.representationType }
                    fromServices(fragment) { it.requestLineUpdate = "3" }
                    ShowConfirmDialog(items[position].registrationDTO!!.customerMsisdn, items[position].registrationDTO!!.proofNumber)
                }
            }
            // Ticking stores this row's rep type; unticking leaves the last stored type in place.
            holder.view.findViewById<CheckBox>(R.id.cb_secondary)
                    .setOnCheckedChangeListener { buttonView, isChecked ->
                        if (isChecked) {

                            fromServices(fragment) { it.confirmMsisdnRepType = items[position].registrationDTO!!.representationType }
                            count += 1
                            fromServices(context) { it.checkedLineCountBulk = count.toString() }
                            listOFCheckedMSISDN.add(items[position].registrationDTO!!.customerMsisdn!!)
                            fromServices(context) { it.listOFCheckedMSISDNBulk = listOFCheckedMSISDN }

                        } else {
                            count -= 1
                            fromServices(context) { it.checkedLineCountBulk = count.toString() }
                            // remove drops only the first matching entry, so a number ticked in
                            // both boxes stays listed until both are unticked.
                            listOFCheckedMSISDN.remove(items[position].registrationDTO!!.customerMsisdn!!)
                            fromServices(context) { it.listOFCheckedMSISDNBulk = listOFCheckedMSISDN }

                        }
                    }

            // Same bookkeeping as the secondary box; both boxes feed one count and one list.
            holder.view.findViewById<CheckBox>(R.id.cb_primary)
                    .setOnCheckedChangeListener { buttonView, isChecked ->
                        if (isChecked) {

                            fromServices(fragment) { it.confirmMsisdnRepType = items[position].registrationDTO!!.representationType }

                            count += 1
                            fromServices(context) { it.checkedLineCountBulk = count.toString() }
                            listOFCheckedMSISDN.add(items[position].registrationDTO!!.customerMsisdn!!)
                            fromServices(context) { it.listOFCheckedMSISDNBulk = listOFCheckedMSISDN }
                        } else {
                            count -= 1

                            fromServices(context) { it.checkedLineCountBulk = count.toString() }
                            listOFCheckedMSISDN.remove(items[position].registrationDTO!!.customerMsisdn!!)
                            fromServices(context) { it.listOFCheckedMSISDNBulk = listOFCheckedMSISDN }
                        }
                    }
        }
    }

    // Shows the bar confirmation for one number; nothing is stored or navigated unless the user
    // picks yes.
    private fun ShowConfirmDialog(msisdn: String?, proofNumber: String?) {
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.back_confirm_dialog, null)
        val alert = AlertDialog.Builder(context)
                .setView(mDialogView)
                .setTitle("")
                .show()

        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        alert.window.setBackgroundDrawable(ColorDrawable(0))
        // Touches outside are ignored; the dialog closes through its buttons or the back key.
        alert.setCanceledOnTouchOutside(false)
        mDialogView.title_text.setText(context.getString(R.string.bar_number))
        mDialogView.findViewById<android.widget.TextView>(R.id.description_text).setText(context.getString(R.string.confirm_bar_number, msisdn))
        mDialogView.ok_dialog.setText(context.getString(R.string.yes))
        mDialogView.ok_dialog.setOnClickListener {
            alert.dismiss()
            // Stored after dismissing and before navigating, so the target screen finds the proof
            // number and the number, with a null number stored as an empty string.
            fromServices(fragment) { it.IDProofNumber = proofNumber }
            fromServices(fragment) { it.scannedSIMBardcode = msisdn.orEmpty() }
            fromMainActivity(fragment) { it.navigator.goTo(context.getString(R.string.api_name_confirm_msisdn_bulk_nida_check), null) }


        }
        mDialogView.cancle_dialog.setOnClickListener {
            alert.dismiss()
        }

    }

    // Shows a message under a fixed title with the logo hidden; the single button only dismisses
    // it.
    private fun ShowErroDialog(message: String) {
        var alert: AlertDialog
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        alert = AlertDialog.Builder(context)
                .setView(mDialogView)
                .setTitle("")
                .show()

        alert.window.setBackgroundDrawable(ColorDrawable(0))
        alert.setCanceledOnTouchOutside(false)
        // Views are reached through the shown dialog, which holds the inflated layout once show()
        // has run.
        alert.logo_image.visibility = View.GONE

        alert.dsetitle.setText(context.resources.getString(R.string.dear_customer))
        alert.dsedescription.setText(message)
                alert.dsetitle.setTypeface(alert.dsetitle.typeface, Typeface.BOLD)
                alert.dsedescription.setTextColor(Color.DKGRAY)
        alert.dse_cancleprmotp.setBackgroundResource(R.drawable.confirm_button)
        mDialogView.findViewById<View>(R.id.dse_cancleprmotp).setOnClickListener { alert.dismiss() }
    }


    // Stores the item's representation type in Services and returns whether one could be determined
    fun checkRepType(pos: Int): Boolean {
        var rebType: String = ""
        var switchtommf: Boolean = false
        // Cleared first, so a record with no derivable type leaves an empty type instead of an
        // earlier row's.
        fromServices(fragment) { it.confirmMsisdnRepType = "" }
        when {
            // A type of INDIVIDUAL, FOREIGNER, VISITOR or DIPLOMAT in any letter case is kept as
            // given; any other non-null value falls through to the nationality and document rules
            // below.
            items[pos].registrationDTO!!.representationType != null -> {
                if (items[pos].registrationDTO!!.representationType.equals("INDIVIDUAL", true)
                        || items[pos].registrationDTO!!.representationType.equals("FOREIGNER", true)
                ) {
                    switchtommf = true
                    rebType = items[pos].registrationDTO!!.representationType!!
                } else if (items[pos].registrationDTO!!.representationType.equals("VISITOR", true)) {
                    switchtommf = true
                    rebType = items[pos].registrationDTO!!.representationType!!
                } else if (items[pos].registrationDTO!!.representationType.equals("DIPLOMAT", true)) {
                    switchtommf = true
                    rebType = items[pos].registrationDTO!!.representationType!!
                }
                else if (items[pos].customerDetails!!.nationality != null) {
                    when {
                        // Example: proofDocType "national id" with nationality "TANZANIAN" gives
                        // "Individual"; any other nationality gives "Foreigner".
                        items[pos].registrationDTO!!.proofDocType.equals("National ID", true) -> when {
                            items[pos].customerDetails!!.nationality.equals("Tanzania", true) || items[pos].customerDetails!!.nationality.equals("TANZANIAN", true) -> {
                                switchtommf = true
                                rebType = "Individual"
                            }
                            else -> {
                                switchtommf = true
                                rebType = "Foreigner"
                            }
                        }
                        // A passport held by someone not Tanzanian gives "VISITOR"; a Tanzanian
                        // passport, or any other document type, sets nothing and the method
                        // returns false.
                        items[pos].registrationDTO!!.proofDocType.equals("Passport", true) -> if (!items[pos].customerDetails!!.nationality.equals("Tanzania", true) && !items[pos].customerDetails!!.nationality.equals("TANZANIAN", true)) {
                            switchtommf = true
                            rebType = "VISITOR"
                        }
                    }
                }
            }
            // With no representation type, the same nationality and document rules decide; if
            // nationality is null too, the method returns false and an empty type is stored.
            items[pos].customerDetails!!.nationality != null -> when {
                items[pos].registrationDTO!!.proofDocType.equals("National ID", true) -> when {
                    items[pos].customerDetails!!.nationality.equals("Tanzania", true) || items[pos].customerDetails!!.nationality.equals("TANZANIAN", true) -> {
                        switchtommf = true
                        rebType = "Individual"

                    }
                    else -> {
                        switchtommf = true
                        rebType = "Foreigner"
                    }
                }
                items[pos].registrationDTO!!.proofDocType.equals("Passport", true) -> if (!items[pos].customerDetails!!.nationality.equals("Tanzania", true) && !items[pos].customerDetails!!.nationality.equals("TANZANIAN", true)) {
                    switchtommf = true
                    rebType = "VISITOR"
                }
            }
        }
        // Stores the chosen type, which may be empty, after all branches have run.
        fromServices(fragment) { it.confirmMsisdnRepType = rebType }
        return switchtommf
    }

}
