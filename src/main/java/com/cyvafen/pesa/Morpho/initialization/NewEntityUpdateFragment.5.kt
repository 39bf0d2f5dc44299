package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.fromMainActivity

class NewEntityUpdateFragment : MorphoKotlinFragment(), EnrollContract.View {
    private var documentUrlListBL = ArrayList<EntityDocumentUrls>()
    private var documentUrlListTIN = ArrayList<EntityDocumentUrls>()
    private var documentUrlListMACHINGA = ArrayList<EntityDocumentUrls>()
    private var documentUrlListCERTINCORPORATION = ArrayList<EntityDocumentUrls>()
    private var documentUrlListCERTREGISTRATION = ArrayList<EntityDocumentUrls>()
    private var documentUrlListLETTERAUTHHORIZATION = ArrayList<EntityDocumentUrls>()
    private var documentUrlListVAT = ArrayList<EntityDocumentUrls>()
    private lateinit var entityDocumentUrls: EntityDocumentUrls
    private var screenId = 0
    /**
     * Read by the error dialog to decide whether closing it also leaves the fragment.
     */
    private var submitted = 0
    /**
     * Each counter starts at 1 and only increases, so names within one type never repeat while the
     * fragment lives.
     */
    private var documentCountBL = 1
    private var documentCountTIN = 1
    private var documentCountMACHINGA = 1
    private var documentCountCERTINCORPORATION = 1
    private var documentCountCERTREGISTRATION = 1
    private var documentCountLETTERAUTHHORIZATION = 1
    private var documentCountVAT = 1

    /**
     * These numbers are the values held in screenId. Back navigation steps down by 1, so the order
     * of the screens matters.
     */
    enum class SCREEN(val number: Int) {
        SEARCH_EAN_COMPANY(0),
        SELECT_COMPANY(1),
        OFFICER_DETAILS(2),
        DOCUMENT_DETAILS(3)
    }

    /**
     * Stores one captured image under document type `from`: 1 BL, 2 TIN, 3 MACHINGA, 4
     * CERT_INCORPORATION, 5 CERT_REGISTRATION, 6 LETTER_AUTHHORIZATION, 7 VAT. Any other value
     * stores nothing. imageBase64 must not be null, or the `!!` throws.
     */
    fun saveDocument(from: Int, imageBase64: String?) {
        // Strips the platform line separator so the Base64 text is on one line.
        val parsedString = imageBase64!!.replace(System.getProperty("line.separator"), "")
        val filtered_string = checkEmptyField(parsedString)
        when (from) {
            1 -> {
                entityDocumentUrls = EntityDocumentUrls()
                // The counter is read and then incremented, so successive BL captures are named
                // "BL_1", "BL_2" and so on. The other six cases follow the same pattern.
                entityDocumentUrls.fileName = "BL_" + documentCountBL++
                entityDocumentUrls.image = filtered_string
                documentUrlListBL.add(entityDocumentUrls)
            }
            2 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "TIN_" + documentCountTIN++
                entityDocumentUrls.image = filtered_string
                documentUrlListTIN.add(entityDocumentUrls)
            }
            3 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "MACHINGA_"+ documentCountMACHINGA++
                entityDocumentUrls.image = filtered_string
                documentUrlListMACHINGA.add(entityDocumentUrls)
            }
            4 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "CERT_INCORPORATION_"+ + documentCountCERTINCORPORATION++
                entityDocumentUrls.image = filtered_string
                documentUrlListCERTINCORPORATION.add(entityDocumentUrls)
            }
            5 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "CERT_REGISTRATION_"+ + documentCountCERTREGISTRATION++
                entityDocumentUrls.image = filtered_string
                documentUrlListCERTREGISTRATION.add(entityDocumentUrls)
            }
            6 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "LETTER_AUTHHORIZATION_"+ + documentCountLETTERAUTHHORIZATION++
                entityDocumentUrls.image = filtered_string
                documentUrlListLETTERAUTHHORIZATION.add(entityDocumentUrls)
            }
            7 -> {
                entityDocumentUrls = EntityDocumentUrls()
                entityDocumentUrls.fileName = "VAT_"+ + documentCountVAT++
                entityDocumentUrls.image = filtered_string
                documentUrlListVAT.add(entityDocumentUrls)
            }
        }
    }

    override fun onBackPressed(): Boolean {
        if (screenId != 0) {
            // Back from DOCUMENT_DETAILS goes straight to SELECT_COMPANY and skips
            // OFFICER_DETAILS.
            if (screenId == SCREEN.DOCUMENT_DETAILS.number) {
                navigateToScreen(SCREEN.SELECT_COMPANY.number)
            } else {
                screenId -= 1
                navigateToScreen(screenId)
            }
        } else {
            // On the first screen, back leaves this fragment by popping the back stack.
            fromMainActivity(this) { it.supportFragmentManager.popBackStack() }
        }
        // Always returns true, marking the back press as handled here.
        return true
    }

    /**
     * Generic alert dialog.
     */
    private fun ShowErroDialog(message: String) {
        val alertLayout = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        alertLayout.setTitle("")
        val dialogView = inflater.inflate(R.layout.dse_dialog, null)
        alertLayout.setView(dialogView)
        val alertDialog = alertLayout.show()
        // The transparent window background lets the dialog layout's own shape show.
        alertDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.parseColor("#00000000")));
        // Touching outside does not close the dialog, so it closes only through its button.
        alertDialog.setCanceledOnTouchOutside(false)

        val image = alertDialog.findViewById<ImageView>(R.id.logo_image)
        image.visibility = View.GONE
        var title = alertDialog.findViewById<TextView>(R.id.dsetitle)
        title.text = resources.getString(R.string.dear_customer)

        var textdse = alertDialog.findViewById<TextView>(R.id.dsedescription)
        textdse.text = message

        title = alertDialog.findViewById<TextView>(R.id.dsetitle)
        title.setTypeface(title.typeface, Typeface.BOLD)
        textdse = alertDialog.findViewById<TextView>(R.id.dsedescription)
        textdse.setTextColor(Color.DKGRAY)

        val dse_cancleprmotpReturn = alertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
        dse_cancleprmotpReturn.setBackgroundResource(R.drawable.confirm_button)

        val dse_cancleprmotp = dialogView.findViewById<Button>(R.id.dse_cancleprmotp)
        dse_cancleprmotp.setOnClickListener(View.OnClickListener { alertDialog.dismiss() })
    }

    /**
     * Shows an error message, with the AV and MC codes appended when both are present.
     */
    internal fun ShowErroDialog(message: String, av: String, mc: String) {
        var temMessage = message
        // The codes are appended only when both are non-empty, e.g. "Failed [AV: 12 MC: 3]". If
        // either is empty, the message is shown unchanged.
        if (av.length > 0 && mc.length > 0) {
            temMessage = "$temMessage [AV: $av MC: $mc]"
        }
        val alertLayout = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        alertLayout.setTitle("")
        val dialogView = inflater.inflate(R.layout.dse_dialog, null)
        alertLayout.setView(dialogView)
        val alertDialog = alertLayout.show()
        alertDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.parseColor("#00000000")));
        alertDialog.setCanceledOnTouchOutside(false)

        val image = alertDialog.findViewById<ImageView>(R.id.logo_image)
        image.visibility = View.GONE
       var title = alertDialog.findViewById<TextView>(R.id.dsetitle)
        title.text = resources.getString(R.string.dear_customer)

        var textdse = alertDialog.findViewById<TextView>(R.id.dsedescription)
        textdse.text = temMessage

        title = alertDialog.findViewById<TextView>(R.id.dsetitle)
        title.setTypeface(title.typeface, Typeface.BOLD)
        textdse = alertDialog.findViewById<TextView>(R.id.dsedescription)
        textdse.setTextColor(Color.DKGRAY)

        val dse_cancleprmotpReturn = alertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
        dse_cancleprmotpReturn.setBackgroundResource(R.drawable.confirm_button)

        val dse_cancleprmotp = dialogView.findViewById<Button>(R.id.dse_cancleprmotp)
        dse_cancleprmotp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                alertDialog.dismiss()
                // After the dialog closes, the fragment is popped only when submitted is 1.
                // Otherwise the user stays on the current screen.
                if (submitted == 1) {
                    fromMainActivity(
                        this@NewEntityUpdateFragment
                    ) { it.supportFragmentManager.popBackStack() }
                }

            }
        })
    }


}
