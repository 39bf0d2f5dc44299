/*
 * Shows subscriber registration records in a RecyclerView for MSISDN confirmation, renders each
 * row through ConfirmMSISDNItemView and asks the fragment for the next page when the last row of a
 * full page is bound. Each row has three buttons that write a request code plus the row's
 * representation type, proof number and MSISDN into shared state through fromServices(fragment),
 * then open the screen named by R.string.api_name_confirm_msisdn_nida_check through the main
 * activity's navigator. The bar button (code "3") first asks for confirmation in a dialog, while
 * the other two (codes "2" and "1") navigate at once. When the selected option is Diplomat, rows
 * whose representation type is not Diplomat get an error dialog instead. checkRepType derives a
 * representation type for a row and stores it in the same shared state.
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
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.ResponseAgentStaffList
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberData
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices

/**
 * The fragment is used both as the paging controller (pageNum, loadNextData) and as the receiver
 * for the shared-state and navigation calls.
 */
class ConfirmMSISDNAdapter(private val context: Context, val fragment: ConfirmMSISDNListFragment) : RecyclerView.Adapter<ConfirmMSISDNAdapter.Holder>(){
    var onRowclicked: (ResponseAgentStaffList) -> Unit = {}
    /**
     * Replaced as a whole by updateItems, and read by index from the click listeners and
     * checkRepType.
     */
    internal val items: MutableList<ResponseStatusSubscriberData> = mutableListOf()
    override fun getItemCount(): Int {
        return items.size
    }
    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Load the next page once the last row of a full page is bound
        if(position == items.size-1 && items.size >= fragment.pageNum*199) {
            // Example: with pageNum 1 the threshold is 199, so binding position 198 of 199 items
            // makes pageNum 2 and requests page "2". The threshold then rises to 398, so the same
            // row does not trigger the request again unless the list grows.
            fragment.pageNum++
            fragment.loadNextData(""+fragment.pageNum)
        }
        if (holder != null) {
        // The row's look, including which buttons are enabled, comes from render.
        holder.view.render(items[position])
        // Listeners are replaced on every bind, and each captures this bind's position, so a click
        // reads items at that index.
        holder.view.findViewById<Button>(R.id.btn_bar).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The option check reads the stored selection from context, and the row's type is
                // compared without regard to case. The same rule is repeated in all three buttons.
                if(fromServices(context) { getConfirmMSISDNOptionSelected }.equals("Diplomat", ignoreCase = true)){
                    if(items[position].registrationDTO!!.representationType.equals("Diplomat", ignoreCase = true)) {
                        val button = holder.view.findViewById<Button>(R.id.btn_bar)
                        // A click on a disabled-looking button does nothing.
                        if (button.isEnabled) {
                            fromServices(fragment) { confirmMsisdnRepType = items[position].registrationDTO!!.representationType }
                            // Only the request code and representation type are stored here. The
                            // proof number and MSISDN are written only if the user confirms in the
                            // dialog.
                            fromServices(fragment) { requestLineUpdate = "3" }
                            ShowConfirmDialog(items[position].registrationDTO!!.customerMsisdn, items[position].registrationDTO!!.proofNumber)
                        }
                    } else {
                        // The message text is hard-coded, not taken from a resource.
                        ShowErroDialog("Please contact Tigo customer care. Your Representation Type is not Diplomat.")
                    }
                } else {
                    val button = holder.view.findViewById<Button>(R.id.btn_bar)
                    if (button.isEnabled) {
                        fromServices(fragment) { confirmMsisdnRepType = items[position].registrationDTO!!.representationType }
                        fromServices(fragment) { requestLineUpdate = "3" }
                        ShowConfirmDialog(items[position].registrationDTO!!.customerMsisdn, items[position].registrationDTO!!.proofNumber)
                    }
                }
            }
        })
        holder.view.findViewById<Button>(R.id.btn_secondary).setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                if (fromServices(context) { getConfirmMSISDNOptionSelected }.equals("Diplomat", ignoreCase = true)) {
                    if(items[position].registrationDTO!!.representationType.equals("Diplomat", ignoreCase = true)) {
                        val button = holder.view.findViewById<Button>(R.id.btn_secondary)
                        if (button.isEnabled) {
                            fromServices(fragment) { confirmMsisdnRepType = items[position].registrationDTO!!.representationType }
                            // Code "2" stores the proof number and MSISDN at once and skips the
                            // confirmation dialog. A null MSISDN is stored as an empty string.
                            fromServices(fragment) { requestLineUpdate = "2"}
                            fromServices(fragment) { iDProofNumber = items[position].registrationDTO!!.proofNumber }
                            fromServices(fragment) { scannedSIMBardcode = items[position].registrationDTO!!.customerMsisdn.orEmpty() }
                            fromMainActivity(fragment) { navigator.goTo(context.getString(R.string.api_name_confirm_msisdn_nida_check), null) }

                        }
                    } else {
                            ShowErroDialog("Please contact Tigo customer care. Your Representation Type is not Diplomat.")
                    }
                } else {
                    val button = holder.view.findViewById<Button>(R.id.btn_secondary)
                    if (button.isEnabled) {
                        fromServices(fragment) { confirmMsisdnRepType = items[position].registrationDTO!!.representationType }
                        fromServices(fragment) { requestLineUpdate = "2"}
                        fromServices(fragment) { iDProofNumber = items[position].registrationDTO!!.proofNumber }
                        fromServices(fragment) { scannedSIMBardcode = items[position].registrationDTO!!.customerMsisdn.orEmpty() }
                        fromMainActivity(fragment) { navigator.goTo(context.getString(R.string.api_name_confirm_msisdn_nida_check), null) }

                    }
                }
            }
        })
        holder.view.findViewById<Button>(R.id.btn_primary).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(fromServices(context) { getConfirmMSISDNOptionSelected }.equals("Diplomat", ignoreCase = true)){
                    if(items[position].registrationDTO!!.representationType.equals("Diplomat", ignoreCase = true)) {
                        val button = holder.view.findViewById<Button>(R.id.btn_primary)
                        if (button.isEnabled) {
                            fromServices(fragment) { confirmMsisdnRepType = items[position].registrationDTO!!.representationType }
                            // Code "1" follows the same steps as the secondary button but with a
                            // different request code.
                            fromServices(fragment) { requestLineUpdate = "1" }
                            fromServices(fragment) { iDProofNumber = items[position].registrationDTO!!.proofNumber }
                            fromServices(fragment) { scannedSIMBardcode = items[position].registrationDTO!!.customerMsisdn.orEmpty() }

                            fromMainActivity(fragment) { navigator.goTo(context.getString(R.string.api_name_confirm_msisdn_nida_check), null) }
                        }

                    } else {
                        ShowErroDialog("Please contact Tigo customer care. Your Representation Type is not Diplomat.")
                    }
                } else {
                    val button = holder.view.findViewById<Button>(R.id.btn_primary)
                    if (button.isEnabled) {
                        fromServices(fragment) { confirmMsisdnRepType = items[position].registrationDTO!!.representationType }
                        fromServices(fragment) { requestLineUpdate = "1" }
                        fromServices(fragment) { iDProofNumber = items[position].registrationDTO!!.proofNumber }
                        fromServices(fragment) { scannedSIMBardcode = items[position].registrationDTO!!.customerMsisdn.orEmpty() }

                        fromMainActivity(fragment) { navigator.goTo(context.getString(R.string.api_name_confirm_msisdn_nida_check), null) }
                    }
                }
            }
        })
        }
    }

    /**
     * Every holder gets a new item view built from the context, and parent and viewType are not
     * used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder  = Holder(ConfirmMSISDNItemView(context))

    fun updateItems(list: List<ResponseStatusSubscriberData>) {
        items.clear()
        // items has just been cleared, so list.minus(items) keeps every element of list, and the
        // adapter ends up holding exactly the new list.
        items.addAll(list.minus(items))
        notifyDataSetChanged()
    }
    /**
     * The dialog text includes the MSISDN. Cancelling leaves the representation type and request
     * code that the caller already stored.
     */
    fun ShowConfirmDialog(customerMsisdn: String?, proofNumber: String?) {
        val mAlertDialog: android.app.AlertDialog
        val mBuilder = android.app.AlertDialog.Builder(context)
        val mView2 = LayoutInflater.from(context).inflate(R.layout.back_confirm_dialog, null)
        mBuilder.setView(mView2)
        mBuilder.setTitle("")
        // show() builds and displays the dialog, and the views are then looked up on the inflated
        // layout mView2 itself.
        mAlertDialog = mBuilder.show()
        mAlertDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Tapping outside the dialog does not close it, so it is closed through its buttons.
        mAlertDialog.setCanceledOnTouchOutside(false)

        val titleText = mView2.findViewById<View>(R.id.title_text) as TextView
        titleText.text = context.getString(R.string.bar_number)
        val descriptionText = mView2.findViewById<View>(R.id.description_text) as TextView
        descriptionText.text = context.getString(R.string.confirm_bar_number,customerMsisdn)
        val ok_dialog = mView2.findViewById<View>(R.id.ok_dialog) as Button
        ok_dialog.text = context.getString(R.string.yes)
        mView2.findViewById<Button>(R.id.ok_dialog).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mAlertDialog.dismiss()
                // The proof number and MSISDN are stored only after the user presses yes, just
                // before navigating.
                fromServices(fragment) { iDProofNumber = proofNumber }
                fromServices(fragment) { scannedSIMBardcode = customerMsisdn.orEmpty() }
                fromMainActivity(fragment) { navigator.goTo(context.getString(R.string.api_name_confirm_msisdn_nida_check), null) }


            }
        })
        val mno = mView2.findViewById<View>(R.id.cancle_dialog) as Button
        mno.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mAlertDialog.dismiss()
            }
        })
    }
    /**
     * Reuses the dse_dialog layout as a plain message box. The logo is hidden, the title is set to
     * the dear_customer string and made bold, and the single button only dismisses the dialog.
     */
    fun ShowErroDialog(msg: String?){
        val mAlertDialog : android.app.AlertDialog
        val mBuilder = AlertDialog.Builder(context)
        val mView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        mBuilder.setView(mView)
        mBuilder.setTitle("")
        mAlertDialog = mBuilder.show()
        mAlertDialog.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.setText(context.getResources().getString(R.string.dear_customer))
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setText(msg)

        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        mView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            mAlertDialog.dismiss()
        }
    }
    // Works out the representation type from the registration, or from the ID document and
    // nationality when it is missing or not a known type; stores it and returns whether one was found.
    fun checkRepType(pos: Int):Boolean{
        // The stored type is cleared first, so it stays empty whenever no type can be worked out.
        fromServices(fragment){confirmMsisdnRepType = ""}
        var returnval = true
        var repType = ""
        // Known types are matched without regard to case and stored as they appear in the
        // registration. A null representationType matches none of them and falls through to the
        // nationality rules. registrationDTO and customerDetails must be non-null, or the !!
        // operators throw.
        if (items[pos].registrationDTO!!.representationType.equals("INDIVIDUAL", ignoreCase = true) || items[pos].registrationDTO!!.representationType.equals("FOREIGNER", ignoreCase = true)){
            returnval = true
            repType = items[pos].registrationDTO!!.representationType!!
        } else if (items[pos].registrationDTO!!.representationType.equals("VISITOR", ignoreCase = true)){
            returnval = true
            repType = items[pos].registrationDTO!!.representationType!!
        } else if (items[pos].registrationDTO!!.representationType.equals("DIPLOMAT", ignoreCase = true)){
            returnval = true
            repType = items[pos].registrationDTO!!.representationType!!
        } else if (items[pos].customerDetails!!.nationality != null){
            if (items[pos].registrationDTO!!.proofDocType.equals("National ID", ignoreCase = true)){
                if (items[pos].customerDetails!!.nationality.equals("Tanzania", ignoreCase = true) ||
                    items[pos].customerDetails!!.nationality.equals("TANZANIAN", ignoreCase = true)){
                    returnval = true
                    repType = "Individual"
                } else {
                    returnval = true
                    repType = "Foreigner"
                }
            } else if (items[pos].registrationDTO!!.proofDocType.equals("Passport", ignoreCase = true)){
                if (items[pos].customerDetails!!.nationality.equals("Tanzania", ignoreCase = true) ||
                    items[pos].customerDetails!!.nationality.equals("TANZANIAN", ignoreCase = true)){
                    // A Tanzanian nationality on a passport yields no type, so false is returned
                    // and an empty type is stored.
                    returnval = false
                } else {
                    returnval = true
                    repType = "VISITOR"
                }
            } else {
                // Proof document types other than National ID or Passport cannot be mapped.
                returnval = false
            }
        } else {
            returnval = false
        }
        // The type is written even on failure, and in that case it is the empty string.
        fromServices(fragment){confirmMsisdnRepType = repType}
        return returnval
    }
    /**
     * Keeps the view typed as ConfirmMSISDNItemView so that onBindViewHolder can call render on it
     * directly.
     */
    class Holder(val view: ConfirmMSISDNItemView) : RecyclerView.ViewHolder(view)
}
