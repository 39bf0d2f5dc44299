package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.getTrimmedMSISDN

class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    /**
     * Parallel to the contact rows. Whether it is empty decides if the notification number may be
     * edited.
     */
    private var contactList: ArrayList<EntityContactDetails> = ArrayList()

    private var documentUrlListBL: ArrayList<EntityDocumentUrls> = ArrayList()
    private var documentUrlListTIN: ArrayList<EntityDocumentUrls> = ArrayList()
    private var documentUrlListMACHINGA: ArrayList<EntityDocumentUrls> = ArrayList()
    private var documentUrlListCERTINCORPORATION: ArrayList<EntityDocumentUrls> = ArrayList()
    private var documentUrlListCERTREGISTRATION: ArrayList<EntityDocumentUrls> = ArrayList()
    private var documentUrlListLETTERAUTHHORIZATION: ArrayList<EntityDocumentUrls> = ArrayList()
    private var documentUrlListVAT: ArrayList<EntityDocumentUrls> = ArrayList()

    /**
     * Replaced by a fresh object on every save and holds only the most recent document.
     */
    private lateinit var entityDocumentUrls: EntityDocumentUrls
    /**
     * Each counter starts at 1 and only ever increases here, so the first BL file is "BL_1" and
     * the next "BL_2". Removing a document never reuses a number.
     */
    private var documentCountBL: Int = 1
    private var documentCountTIN: Int = 1
    private var documentCountMACHINGA: Int = 1
    private var documentCountCERTINCORPORATION: Int = 1
    private var documentCountCERTREGISTRATION: Int = 1
    private var documentCountLETTERAUTHHORIZATION: Int = 1
    private var documentCountVAT: Int = 1

    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer

    private fun addNewView(
        item: EditText,
        clearTextReq: Boolean,
        modelInputLists: ArrayList<CharSequence>?,
        modelRowList: LinearLayout
    ) {
        // The keyboard is hidden before the row is added, so the new row is not covered.
        val imm: InputMethodManager =
            context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(item.windowToken, 0)

        val vi =
            context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v: View = vi.inflate(R.layout.dynamic_row, null)

        val tw = v.findViewById<TextView>(R.id.textViewRow)
        val item_str = item.text.toString()
        tw.text = item_str

        val removeView = v.findViewById<ImageView>(R.id.removeRow)
        removeView.setOnClickListener {
            val rowButton = v.parent as LinearLayout
            rowButton.removeView(v)
            // A null list throws here. Only the first equal entry is removed.
            modelInputLists!!.remove(item_str)

            // Removes the first address whose streetNoPlotNo equals the row text. The break is
            // needed because removing during iteration would otherwise throw on the next step.
            for (address in getAddressList()) {
                val index = getAddressList().indexOf(address)

                if (getAddressList()[index].streetNoPlotNo == item_str
                    &&
                    getAddressList()[index].region == address.region
                    &&
                    getAddressList()[index].district == address.district
                    &&
                    getAddressList()[index].ward == address.ward
                    &&
                    getAddressList()[index].tzaPostalCode == address.tzaPostalCode
                ) {

                    getAddressList().remove(address)
                    break
                }
            }
        }
        modelRowList.addView(v)
        // The row text is recorded only after the view is added. A null list throws.
        modelInputLists!!.add(item_str)
        if (clearTextReq) {
            item.text.clear()
        }

        tw.setOnClickListener {

            for (address in getAddressList()) {

                val index = getAddressList().indexOf(address)
                if (getAddressList()[index].streetNoPlotNo == item_str
                    &&
                    getAddressList()[index].region == address.region
                    &&
                    getAddressList()[index].district == address.district
                    &&
                    getAddressList()[index].ward == address.ward
                    &&
                    getAddressList()[index].tzaPostalCode == address.tzaPostalCode

                ) {

                    // Opens the details of the first address whose street matches this row.
                    ShowContactDetails(
                        contactDetails = null,
                        isContactDetails = false,
                        addDetails = getAddressList()[index],
                        isAddressDetails = true
                    )
                    break
                }
            }
        }
    }


    private fun addContactView(
        item: EditText,
        item2: EditText,
        modelInputLists: ArrayList<CharSequence>?,
        modelRowList: LinearLayout
    ) {
        val imm: InputMethodManager =
            context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(item.windowToken, 0)

        val vi =
            context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v: View = vi.inflate(R.layout.dynamic_row, null)
        val tw = v.findViewById<TextView>(R.id.textViewRow)

        // The number is trimmed to MSISDN form, and both the row and the list use that form.
        val item_str = item.text.toString().getTrimmedMSISDN()
        tw.text = item_str

        val removeView = v.findViewById<ImageView>(R.id.removeRow)
        removeView.setOnClickListener {
            val rowButton = v.parent as LinearLayout
            rowButton.removeView(v)
            modelInputLists!!.remove(item_str)
//          Loop to remove item from List<EntityContactDetails>

            for (contact in getContactList()) {

                // Removes the first contact with this number. The break avoids a
                // concurrent-modification failure when iteration continues.
                val i = getContactList().indexOf(contact)
                if (getContactList()[i].entityContactMobileNo == item_str) {
                    getContactList().remove(contact)
                    // With no contacts left, the notification number falls back to the verifying
                    // officer's number and is locked. Otherwise it stays editable.
                    // entityVerifyingOfficer must already be set, or this throws.
                    if (getContactList().size < 1) {
                        view!!.findViewById<EditText>(R.id.contactNotificationNumber).setText(entityVerifyingOfficer.officerMobileNumber)
                        view!!.findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = false
                    }else{
                        view!!.findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = true
                    }
                    break
                }
            }
        }
        modelRowList.addView(v)
        modelInputLists!!.add(item_str)

        // Both input fields are cleared after every add, unlike addNewView, where clearing is
        // optional.
        item.text.clear()
        item2.text.clear()

        tw.setOnClickListener {

            for (contact in getContactList()) {
                val i = getContactList().indexOf(contact)

                if (getContactList()[i].entityContactMobileNo == item_str) {
                    // Shows the first contact whose number matches this row.
                    ShowContactDetails(
                        contactDetails = getContactList()[i],
                        isContactDetails = true,
                        addDetails = null,
                        isAddressDetails = false
                    )
                    break
                }
            }
        }

        // Checks contactList after the row is added. If it is empty, the officer's number is shown
        // and locked.
        if (contactList.size < 1) {
            view!!.findViewById<EditText>(R.id.contactNotificationNumber).setText(entityVerifyingOfficer.officerMobileNumber)
            view!!.findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = false
        } else {
            view!!.findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = true

        }
    }

    /**
     * Stores one captured document under the list for its kind: 1 BL, 2 TIN, 3 MACHINGA, 4
     * CERT_INCORPORATION, 5 CERT_REGISTRATION, 6 LETTER_AUTHHORIZATION, 7 VAT. Any other code is
     * ignored. A null imageBase64 throws.
     */
    fun saveDocument(from: Int, imageBase64: String?) {
        val newLine = System.getProperty("line.separator")
        // Line separators are stripped so the stored Base64 is a single line.
        val base64Document = imageBase64!!.replace(newLine, "")

        when (from) {
            1 -> {
                entityDocumentUrls = EntityDocumentUrls()
                // The name takes the current count before it is incremented, so names are numbered
                // from 1.
                entityDocumentUrls.fileName = "BL_" + documentCountBL
                documentCountBL++
                entityDocumentUrls.image = checkEmptyField(base64Document)
                documentUrlListBL.add(entityDocumentUrls)
            }
            2 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "TIN_" + documentCountTIN
                documentCountTIN++
                entityDocumentUrls.image = checkEmptyField(base64Document)
                documentUrlListTIN.add(entityDocumentUrls)
            }
            3 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "MACHINGA_" + documentCountMACHINGA
                documentCountMACHINGA++
                entityDocumentUrls.image = checkEmptyField(base64Document)
                documentUrlListMACHINGA.add(entityDocumentUrls)
            }
            4 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "CERT_INCORPORATION_" + documentCountCERTINCORPORATION
                documentCountCERTINCORPORATION++
                entityDocumentUrls.image = checkEmptyField(base64Document)
                documentUrlListCERTINCORPORATION.add(entityDocumentUrls)
            }
            5 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "CERT_REGISTRATION_" + documentCountCERTREGISTRATION
                documentCountCERTREGISTRATION++
                entityDocumentUrls.image = checkEmptyField(base64Document)
                documentUrlListCERTREGISTRATION.add(entityDocumentUrls)
            }
            6 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName =
                    "LETTER_AUTHHORIZATION_" + documentCountLETTERAUTHHORIZATION
                documentCountLETTERAUTHHORIZATION++
                entityDocumentUrls.image = checkEmptyField(base64Document)
                documentUrlListLETTERAUTHHORIZATION.add(entityDocumentUrls)
            }
            7 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "VAT_" + documentCountVAT
                documentCountVAT++
                entityDocumentUrls.image = checkEmptyField(base64Document)
                documentUrlListVAT.add(entityDocumentUrls)
            }
            else -> {
            }
        }
    }

    /**
     * Both an empty string and null become null, so an empty image is sent as absent rather than
     * "".
     */
    private fun checkEmptyField(fieldContents: String?): String? {
        if (fieldContents?.isEmpty() == true || fieldContents.isNullOrEmpty()) {
            return null
        }
        return fieldContents
    }
}
