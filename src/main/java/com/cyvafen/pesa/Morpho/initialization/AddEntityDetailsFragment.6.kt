package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.integration.android.IntentIntegrator
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.cyvafen.pesa.R
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.codes.CaptureActivityNidaPortrait
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.EntityDocumentDetails
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer

/**
 * Gathers merchant details from the form into the officer, address, contact and document lists,
 * then wraps them in entityDetailsObject for QR association.
 */
class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    /**
     * Set only in associateQRDetails; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var entityDetailsObject: EntityDetailsParameters
    var officerList:ArrayList<EntityVerifyingOfficer> = ArrayList()
    var addressList:ArrayList<EntityAddressDetails> = ArrayList()
    var contactList:ArrayList<EntityContactDetails> = ArrayList()
    var documentList:ArrayList<EntityDocumentDetails> = ArrayList()
    private lateinit var entityDetails: EntityDetails
    private lateinit var entityAddressDetails:EntityAddressDetails
    private lateinit var entityContactDetails:EntityContactDetails
    private var entityDocumentDetails:EntityDocumentDetails? = null
    private var entityDocumentUrls:EntityDocumentUrls? = null
    private var selectedPrefLanguage: String? = null


    /**
     * Needs entityDetails to be set and the fragment's view to exist; view!! throws once the view
     * is gone.
     */
    private fun merchantQR()
    {
        val text = entityDetails.QRCode
        val writer = MultiFormatWriter()
        try {
            // Encodes the QR text as a 300 x 300 module matrix.
            val matrix = writer.encode(text, BarcodeFormat.QR_CODE, 300, 300)
            val encoder = BarcodeEncoder()
            val bitmap = encoder.createBitmap(matrix)
            view!!.findViewById<ImageView>(R.id.merchantQRImage).setImageBitmap(bitmap)
        } catch (e: WriterException) {
            // If encoding fails, the image is left unchanged, but the account number and name
            // below are still filled in.
            e.printStackTrace()
        }
        view!!.findViewById<EditText>(R.id.generatedMerchantQR).setText(entityDetails.entityAccountNumber)
        view!!.findViewById<EditText>(R.id.merchantQRBusinessName).setText(entityDetails.entityName)
    }

    private fun updateAddressListData()
    {
        // A blank street/plot field means no address is added. Each non-blank call appends a new
        // record, so calling twice adds two entries.
        val addressList1 = view!!.findViewById<EditText>(R.id.street_plot_number).text.toString()
        if(addressList1.trim().isNotEmpty()) {
            entityAddressDetails = EntityAddressDetails()
            entityAddressDetails.addressType = view!!.findViewById<TextView>(R.id.addressTypeListSpinnerValue).text.toString()
            entityAddressDetails.region = view!!.findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString()
            entityAddressDetails.district = view!!.findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString()
            entityAddressDetails.ward = view!!.findViewById<TextView>(R.id.merchantWardListSpinnerValue).text.toString()
            entityAddressDetails.tzaPostalCode = view!!.findViewById<EditText>(R.id.merchantPostalCode).text.toString()
            // Only the street/plot number is trimmed and upper-cased; the other fields are stored
            // as typed.
            entityAddressDetails.streetNoPlotNo = view!!.findViewById<EditText>(R.id.street_plot_number).text.toString().trim().toUpperCase()
            entityAddressDetails.businessPhoneNo = view!!.findViewById<EditText>(R.id.businessPhoneNum).text.toString()
            entityAddressDetails.altBusinessPhoneNo = view!!.findViewById<EditText>(R.id.altBusinessPhoneNum).text.toString()
            // New records start as Inactive and Submitted; contacts get the same pair below.
            entityAddressDetails.status = "Inactive"
            entityAddressDetails.verificationStatus = "Submitted"
            addressList.add(entityAddressDetails)
        }
    }

    private fun updateContactListData()
    {
        val contactList1 = view!!.findViewById<EditText>(R.id.contactNotificationNumber).text.toString()

        // A blank notification number means no contact is added. Each non-blank call appends
        // another entry.
        if(contactList1.trim().isNotEmpty()) {
            entityContactDetails = EntityContactDetails()
            entityContactDetails.entityContactType = view!!.findViewById<TextView>(R.id.contactTypeListSpinnerValue).text.toString()
            entityContactDetails.entityContactMobileNo = getTrimmedMSISDN(view!!.findViewById<EditText>(R.id.contactNotificationNumber).text.toString())
            entityContactDetails.entityContactEmailAddress = view!!.findViewById<EditText>(R.id.contactEmailAdd).text.toString()
            entityContactDetails.status = "Inactive"
            entityContactDetails.verificationStatus = "Submitted"
            // Stays null when no preferred language has been selected.
            entityContactDetails.entityContactPreferredLanguageId = selectedPrefLanguage
            contactList.add(entityContactDetails)
        }
    }

    private fun associateQRDetails()
    {
        // Built from whatever the lists hold at this moment, so the update methods must run first
        // for their entries to be included.
        entityDetailsObject = EntityDetailsParameters(entityDetails,
            officerList,
            addressList,
            contactList,
            documentList)

        Log.d("TAG ", "entityOfficerDetails AssociateQR> " + entityDetailsObject.entityOfficerDetails.toString())
        Log.d("TAG ", "entityAddressDetails AssociateQR> " + entityDetailsObject.entityAddressDetails.toString())
        Log.d("TAG ", "entityContactDetails AssociateQR> " + entityDetailsObject.entityContactDetails.toString())
        Log.d("TAG ", "entityDetails AssociateQR> " + entityDetailsObject.entityDetails.toString())

        // Requires entityDocumentDetails and every document's entityDocumentUrls to be non-null; a
        // null throws here, before the button listeners below are attached.
        Log.d("TAG ", "entityDocumentDetails AssociateQR> " + entityDetailsObject.entityDocumentDetails!!.size)
        for (docDetails: EntityDocumentDetails in entityDetailsObject.entityDocumentDetails!!) {
            Log.d("TAG ", "entityDocumentDetails AssociateQR> " + docDetails.entityDocumentType + " images> " + docDetails.entityDocumentUrls!!.size)
            for (docUrls: EntityDocumentUrls in docDetails.entityDocumentUrls!!) {
                Log.d("TAG ", "entityDocumentDetails entityDocumentUrls> " + docUrls.fileName)
            }
        }


        view!!.findViewById<Button>(R.id.onDemandQR).setOnClickListener(object : View.OnClickListener {
            override fun onClick(clickedView: View) {
                setQrType("ON_DEMAND_QR")
                showOnlyLoder()

                //call the get entity details
                callGetEntityDetails()
            }
        })

        view!!.findViewById<Button>(R.id.scanMerchantQR).setOnClickListener(object : View.OnClickListener {
            override fun onClick(clickedView: View) {
                // Skips the scan when the fragment has no context, such as after it is detached.
                if (context != null) {
                    val inputMethodManager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // Hides the keyboard opened for the QR number field before the scanner takes
                    // the screen.
                    inputMethodManager.hideSoftInputFromWindow(view!!.findViewById<EditText>(R.id.merchantQRNumber).windowToken, 0)
                    // Initiate the Barcode scanning activity from the current support fragment
                    val integrator = IntentIntegrator.forSupportFragment(this@AddEntityDetailsFragment)
                    // Disable beep
                    integrator.setBeepEnabled(false)
                    // Use the custom portrait CaptureActivity
                    integrator.setCaptureActivity(CaptureActivityNidaPortrait::class.java)
                    // Start scanning
                    integrator.initiateScan()
                }
            }
        })
    }

}
