package com.cyvafen.pesa.Morpho.initialization

import android.support.v7.widget.CardView
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.checkDateFormat
import com.cyvafen.pesa.common.DateInputMask
import com.cyvafen.pesa.domain.api.requests.EntityDetailsUpdateParameters
import com.cyvafen.pesa.domain.api.requests.EntityDocumentDetails
import com.cyvafen.pesa.fromMainActivity

/**
 * Collects the entity's document numbers, dates and captured images for each document type, and
 * sends them as an "edit" update.
 */
class NewEntityUpdateFragment : MorphoKotlinFragment(), EnrollContract.View {

    /**
     * Assigned only when submit finds at least one complete document. Reading it before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var entityDetailsUpdateObject: EntityDetailsUpdateParameters
    /**
     * Gets a new instance for each document added on submit, so every list entry is its own
     * object.
     */
    private lateinit var entityDocumentDetails: EntityDocumentDetails

    /**
     * Counters start at 1 and the badge shows the count minus one. A count of 1 means no extra
     * images, and a count of 3 shows " +2".
     */
    private var documentCountBL: Int = 1
    private var documentCountTIN: Int = 1
    private var documentCountMACHINGA: Int = 1
    private var documentCountCERTINCORPORATION: Int = 1
    private var documentCountCERTREGISTRATION: Int = 1
    private var documentCountVAT: Int = 1

    /**
     * An empty string means nothing has been captured for that type. Any non-empty value hides
     * that type's instruction text.
     */
    private var merchantLicenseBase64: String = ""
    private var tinCertificateBase64: String = ""
    private var machingaLicenseBase64: String = ""
    private var certIncorporationBase64: String = ""
    private var certRegistrationBase64: String = ""
    private var vatCertificateBase64: String = ""


    // Sets up the document screen: shows the document cards and counters,
    // wires the image, date picker and photo handlers, validates the entered
    // fields and builds the submit payload.
    fun documentDetails() {

        // Every view!! in this method throws if it runs before the view is created or after it is
        // destroyed. Call it only while the fragment's view exists.
        view!!.findViewById<Button>(R.id.businessAttachmentsNext).text = getString(R.string.submit)

        view!!.findViewById<CardView>(R.id.layout_bl).visibility = View.VISIBLE
        view!!.findViewById<CardView>(R.id.layout_tin).visibility = View.VISIBLE
        view!!.findViewById<CardView>(R.id.layout_incorporation_certificate).visibility = View.VISIBLE
       view!!.findViewById<CardView>(R.id.layout_registration_certificate).visibility = View.VISIBLE
       view!!.findViewById<CardView>(R.id.layout_machinga).visibility = View.VISIBLE
       view!!.findViewById<CardView>(R.id.layout_vat).visibility = View.VISIBLE

        // The badge is visible only beyond the first image. For example, documentCountBL = 4 shows
        // " +3". At 1 or below the badge is hidden.
        if (documentCountBL > 1) {
           view!!.findViewById<TextView>(R.id.merchantLicenseCount).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.merchantLicenseCount).text = " +" + (documentCountBL - 1)
        } else {
            view!!.findViewById<TextView>(R.id.merchantLicenseCount).visibility = View.GONE
        }

        if (documentCountMACHINGA > 1) {
            view!!.findViewById<TextView>(R.id.machingaLicenseCount).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.machingaLicenseCount).text = " +" + (documentCountMACHINGA - 1)
        } else {
            view!!.findViewById<TextView>(R.id.machingaLicenseCount).visibility = View.GONE
        }

        if (documentCountTIN > 1) {
           view!!.findViewById<TextView>(R.id.tinLicenseCount).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tinLicenseCount).text = " +" + (documentCountTIN - 1)
        } else {
           view!!.findViewById<TextView>(R.id.tinLicenseCount).visibility = View.GONE
        }

        if (documentCountCERTINCORPORATION > 1) {
           view!!.findViewById<TextView>(R.id.incorporationCertificateCount).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.incorporationCertificateCount).text = " +" + (documentCountCERTINCORPORATION - 1)
        } else {
           view!!.findViewById<TextView>(R.id.incorporationCertificateCount).visibility = View.GONE
        }

        if (documentCountCERTREGISTRATION > 1) {
           view!!.findViewById<TextView>(R.id.registrationCertificateCount).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.registrationCertificateCount).text = " +" + (documentCountCERTREGISTRATION - 1)
        } else {
          view!!.findViewById<TextView>(R.id.registrationCertificateCount).visibility = View.GONE
        }

        if (documentCountVAT > 1) {
          view!!.findViewById<TextView>(R.id.vatLicenseCount).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.vatLicenseCount).text = " +" + (documentCountVAT - 1)
        } else {
           view!!.findViewById<TextView>(R.id.vatLicenseCount).visibility = View.GONE
        }

        // Tapping a badge opens that type's URL list. A GONE badge receives no clicks, so this
        // fires only when the count is above 1.
        view!!.findViewById<TextView>(R.id.merchantLicenseCount).setOnClickListener {
            ShowImageDetails(getDocumentUrlListBL(), "Bussiness License Images")
        }

        view!!.findViewById<TextView>(R.id.machingaLicenseCount).setOnClickListener {
            ShowImageDetails(getDocumentUrlListMACHINGA(), "Machinga ID Images")
        }

        view!!.findViewById<TextView>(R.id.tinLicenseCount).setOnClickListener {
            ShowImageDetails(getDocumentUrlListTIN(), "TIN License Images")
        }

        view!!.findViewById<TextView>(R.id.incorporationCertificateCount).setOnClickListener {
            ShowImageDetails(getDocumentUrlListCERTINCORPORATION(), "Certificate of Incorporation Images")
        }

        view!!.findViewById<TextView>(R.id.registrationCertificateCount).setOnClickListener {
            ShowImageDetails(getDocumentUrlListCERTREGISTRATION(), "Certificate Of Registration Images")
        }

        view!!.findViewById<TextView>(R.id.vatLicenseCount).setOnClickListener {
            ShowImageDetails(getDocumentUrlListVAT(), "VAT License Images")
        }

        // if doc captured make text instructuion takenv invisivble

        if(merchantLicenseBase64.length >0){
            // The instruction text is only ever hidden here, never shown again. An emptied Base64
            // string does not bring it back in this method.
            view!!.findViewById<TextView>(R.id.merchantLicenseText).visibility = View.GONE
        }

        if(tinCertificateBase64.length >0){
            view!!.findViewById<TextView>(R.id.tinPortraitText).visibility = View.GONE
        }
        if(machingaLicenseBase64.length >0){
            view!!.findViewById<TextView>(R.id.machingaLicenseText).visibility = View.GONE
        }
        if(certIncorporationBase64.length >0){
            view!!.findViewById<TextView>(R.id.incorporationCertificateText).visibility = View.GONE
        }
        if(certRegistrationBase64.length >0){
            view!!.findViewById<TextView>(R.id.registrationCertificateText).visibility = View.GONE
        }
        if(vatCertificateBase64.length >0){
            view!!.findViewById<TextView>(R.id.vatPortraitText).visibility = View.GONE
        }

        // The first argument is true for expiry dates (license and machinga) and false for
        // effective dates (TIN, VAT and both certificates).
        view!!.findViewById<ImageView>(R.id.machingaLicenseExpiryIcon).setOnClickListener {
            datePickerDialog(true,view!!.findViewById<EditText>(R.id.machingaLicenseExpiryDate))
        }

        // The mask is attached only when the field does not already hold a full 10-character date.
        // A prefilled complete date is left without it.
        if(view!!.findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.length!=10)
            DateInputMask(view!!.findViewById<EditText>(R.id.machingaLicenseExpiryDate)).listen()

        view!!.findViewById<ImageView>(R.id.licenseExpiryIcon).setOnClickListener {
            datePickerDialog(true,view!!.findViewById<EditText>(R.id.licenseExpiryDate))
        }

        if(view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.length!=10)
            DateInputMask(view!!.findViewById<EditText>(R.id.licenseExpiryDate)).listen()

        view!!.findViewById<ImageView>(R.id.withEffectFromDateIcon).setOnClickListener {
            datePickerDialog(false,view!!.findViewById<EditText>(R.id.withEffectFromDate))
        }

        if(view!!.findViewById<EditText>(R.id.withEffectFromDate).text.length!=10)
            DateInputMask(view!!.findViewById<EditText>(R.id.withEffectFromDate)).listen()


        view!!.findViewById<ImageView>(R.id.withEffectIncorporationCertificateIcon).setOnClickListener {
            datePickerDialog(false,view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate))
        }

        if(view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.length!=10)
            DateInputMask(view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate)).listen()
        view!!.findViewById<ImageView>(R.id.withEffectRegistrationCertificateIcon).setOnClickListener {
            datePickerDialog(false,view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate))
        }

        if(view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.length!=10)
            DateInputMask(view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate)).listen()

        view!!.findViewById<ImageView>(R.id.withEffectFromDateIconVat).setOnClickListener {
            datePickerDialog(false,view!!.findViewById<EditText>(R.id.withEffectFromDateVat))
        }

        if(view!!.findViewById<EditText>(R.id.withEffectFromDateVat).text.length!=10)
            DateInputMask(view!!.findViewById<EditText>(R.id.withEffectFromDateVat)).listen()


        // Each photo icon checks the number first, then the date. The date test short-circuits, so
        // checkDateFormat never sees an empty string, and validateDateField runs only on a date
        // that passed the format check. A true result from validateDateField counts as invalid.
        view!!.findViewById<ImageView>(R.id.merchantLicensePhotoIcon).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.businessLicenseNumber).text.toString().length==0){
                ShowErroDialog("Please enter a valid business license number.", "", "")

            }else{
                // Expiry dates pass true to validateDateField. TIN, VAT and both certificates use
                // its default instead.
                if(view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString(),true)){
                    ShowErroDialog("Please enter a valid license expiry date.", "", "")

                }else{
                    // Photo icons send actions 13 to 18 and the add-new links send 19 to 24. Each
                    // range goes one per type in the same order: license, TIN, machinga,
                    // incorporation, registration, VAT.
                    fromMainActivity(this@NewEntityUpdateFragment,documentDetails13Action)

                }
            }

        }

        view!!.findViewById<ImageView>(R.id.tinCertificatePhotoIcon).setOnClickListener {
            // text.length on the Editable equals text.toString().length, so this check behaves
            // like the other types.
            if(view!!.findViewById<EditText>(R.id.tinNumber).text.length==0){
                ShowErroDialog("Please enter a valid tin number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString())){
                    ShowErroDialog("Please enter a valid tin effective date.", "", "")
                }else{
                    fromMainActivity(this@NewEntityUpdateFragment,documentDetails14Action)

                }
            }


        }

        view!!.findViewById<ImageView>(R.id.machingaLicensePhotoIcon).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.machingaNumber).text.toString().length==0){

                ShowErroDialog("Please enter a valid machinga ID number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString(),true)){
                    ShowErroDialog("Please enter a valid machinga ID expiry date.", "", "")
                }else{
                    fromMainActivity(this@NewEntityUpdateFragment,documentDetails15Action)

                }
            }

        }

        view!!.findViewById<ImageView>(R.id.incorporationCertificateTitlePhotoIcon).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.incorporationCertificateNumber).text.toString().length==0){
                ShowErroDialog("Please enter a valid Certificate Of Incorporation number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString())){
                    ShowErroDialog("Please enter a valid Certificate Of Incorporation expiry date.", "", "")
                }else{
                    fromMainActivity(this@NewEntityUpdateFragment,documentDetails16Action)

                }
            }
        }

        view!!.findViewById<ImageView>(R.id.registrationCertificateTitlePhotoIcon).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.registrationCertificateNumber).text.toString().length==0){
                ShowErroDialog("Please enter a valid Certificate Of Registration number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString())){
                    ShowErroDialog("Please enter a valid Certificate Of Registration expiry date.", "", "")
                }else{
                    fromMainActivity(this@NewEntityUpdateFragment,documentDetails17Action)

                }
            }
        }

        view!!.findViewById<ImageView>(R.id.vatCertificatePhotoIcon).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.vatNumber).text.length==0){
                ShowErroDialog("Please enter a valid VAT number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.withEffectFromDateVat).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.withEffectFromDateVat).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.withEffectFromDateVat).text.toString())){
                    ShowErroDialog("Please enter a valid VAT effective date.", "", "")

                }else{
                    fromMainActivity(this@NewEntityUpdateFragment,documentDetails18Action)

                }
            }
        }

        // This uses the same validation as the business license photo icon; only the action sent
        // differs. The paired handlers must change together to stay consistent.
        view!!.findViewById<LinearLayout>(R.id.addNewLicense).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.businessLicenseNumber).text.toString().length==0){
                ShowErroDialog("Please enter a valid business license number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString(),true)){
                    ShowErroDialog("Please enter a valid license expiry date.", "", "")

                }else{
                    fromMainActivity(this@NewEntityUpdateFragment,documentDetails19Action)

                }
            }
        }

        view!!.findViewById<LinearLayout>(R.id.addNewTin).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.tinNumber).text.length==0){
                ShowErroDialog("Please enter a valid tin number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString())){
                    ShowErroDialog("Please enter a valid tin effective date.", "", "")
                }else{
                    fromMainActivity(this@NewEntityUpdateFragment,documentDetails20Action)

                }
            }
        }

        view!!.findViewById<LinearLayout>(R.id.addNewMachingaLicense).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.machingaNumber).text.toString().length==0){
                ShowErroDialog("Please enter a valid machinga ID number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString(),true)){
                    ShowErroDialog("Please enter a valid machinga ID expiry date.", "", "")
                }else{
                    fromMainActivity(this@NewEntityUpdateFragment,documentDetails21Action)

                }
            }
        }

        view!!.findViewById<LinearLayout>(R.id.addNewIncorporationCertificate).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.incorporationCertificateNumber).text.toString().length==0){
                ShowErroDialog("Please enter a valid Certificate Of Incorporation number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString())){
                    ShowErroDialog("Please enter a valid Certificate Of Incorporation expiry date.", "", "")
                }else{
                    fromMainActivity(this@NewEntityUpdateFragment,documentDetails22Action)

                }
            }
        }

        view!!.findViewById<LinearLayout>(R.id.addNewRegistrationCertificate).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.registrationCertificateNumber).text.toString().length==0){
                ShowErroDialog("Please enter a valid Certificate Of Registration number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString())){
                    ShowErroDialog("Please enter a valid Certificate Of Registration expiry date.", "", "")
                }else{
                    fromMainActivity(this@NewEntityUpdateFragment,documentDetails23Action)

                }
            }
        }

        view!!.findViewById<LinearLayout>(R.id.addNewVat).setOnClickListener {
            if(view!!.findViewById<EditText>(R.id.vatNumber).text.length==0){
                ShowErroDialog("Please enter a valid VAT number.", "", "")

            }else{
                if(view!!.findViewById<EditText>(R.id.withEffectFromDateVat).text.toString().isEmpty() || !checkDateFormat(view!!.findViewById<EditText>(R.id.withEffectFromDateVat).text.toString()) || validateDateField(view!!.findViewById<EditText>(R.id.withEffectFromDateVat).text.toString())){
                    ShowErroDialog("Please enter a valid VAT effective date.", "", "")

                }else{
                    fromMainActivity(this@NewEntityUpdateFragment,documentDetails24Action)

                }
            }
        }

        view!!.findViewById<Button>(R.id.businessAttachmentsNext).setOnClickListener {

            // Clearing first means repeated taps rebuild the list instead of appending duplicate
            // entries.
            getDocumentList().clear()
            // A type is sent only when its number is non-empty and it has at least one image URL.
            // Dates are not rechecked here, so the photo and add-new handlers are the only place
            // they are validated.
            if (view!!.findViewById<EditText>(R.id.businessLicenseNumber).text.toString().length > 0 && getDocumentUrlListBL().size >= 1) {
                entityDocumentDetails = EntityDocumentDetails()
                entityDocumentDetails.entityDocumentType = "BUSINESS_LICENSE"
                entityDocumentDetails.entityDocumentNumber = view!!.findViewById<EditText>(R.id.businessLicenseNumber).text.toString()
                // Expiry-based types fill entityDocumentEndDate. The types below fill
                // entityDocumentStartDate instead.
                entityDocumentDetails.entityDocumentEndDate = view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString()
                // Every document is sent as "Submitted" with status "Inactive" and channel "4".
                entityDocumentDetails.verificationStatus = "Submitted"
                entityDocumentDetails.status = "Inactive"
                entityDocumentDetails.channelId = "4"
                entityDocumentDetails.entityDocumentUrls = getDocumentUrlListBL()
                getDocumentList().add(entityDocumentDetails)
            }

            if (view!!.findViewById<EditText>(R.id.tinNumber).text.length > 0 && getDocumentUrlListTIN().size >= 1) {
                entityDocumentDetails = EntityDocumentDetails()
                entityDocumentDetails.entityDocumentType = "TIN"
                entityDocumentDetails.entityDocumentNumber = view!!.findViewById<EditText>(R.id.tinNumber).text.toString()
                entityDocumentDetails.entityDocumentStartDate = view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString()
                entityDocumentDetails.verificationStatus = "Submitted"
                entityDocumentDetails.status = "Inactive"
                entityDocumentDetails.channelId = "4"
                entityDocumentDetails.entityDocumentUrls = getDocumentUrlListTIN()
                getDocumentList().add(entityDocumentDetails)
            }

            if (view!!.findViewById<EditText>(R.id.incorporationCertificateNumber).text.toString().length > 0 && getDocumentUrlListCERTINCORPORATION().size >= 1) {
                entityDocumentDetails = EntityDocumentDetails()
                entityDocumentDetails.entityDocumentType = "CERTIFICATE_OF_INCORPORATION"
                entityDocumentDetails.entityDocumentNumber = view!!.findViewById<EditText>(R.id.incorporationCertificateNumber).text.toString()
                entityDocumentDetails.entityDocumentStartDate = view!!.findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString()
                entityDocumentDetails.verificationStatus = "Submitted"
                entityDocumentDetails.status = "Inactive"
                entityDocumentDetails.channelId = "4"
                entityDocumentDetails.entityDocumentUrls = getDocumentUrlListCERTINCORPORATION()
                getDocumentList().add(entityDocumentDetails)
            }

            if (view!!.findViewById<EditText>(R.id.registrationCertificateNumber).text.toString().length > 0 && getDocumentUrlListCERTREGISTRATION().size >= 1) {
                entityDocumentDetails = EntityDocumentDetails()
                entityDocumentDetails.entityDocumentType = "CERTIFICATE_OF_REGISTRATION"
                entityDocumentDetails.entityDocumentNumber = view!!.findViewById<EditText>(R.id.registrationCertificateNumber).text.toString()
                entityDocumentDetails.entityDocumentStartDate = view!!.findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString()
                entityDocumentDetails.verificationStatus = "Submitted"
                entityDocumentDetails.status = "Inactive"
                entityDocumentDetails.channelId = "4"
                entityDocumentDetails.entityDocumentUrls = getDocumentUrlListCERTREGISTRATION()
                getDocumentList().add(entityDocumentDetails)
            }
            if (view!!.findViewById<EditText>(R.id.vatNumber).text.length > 0 && getDocumentUrlListVAT().size >= 1) {
                entityDocumentDetails = EntityDocumentDetails()
                entityDocumentDetails.entityDocumentType = "VAT"
                entityDocumentDetails.entityDocumentNumber = view!!.findViewById<EditText>(R.id.vatNumber).text.toString()
                entityDocumentDetails.entityDocumentStartDate = view!!.findViewById<EditText>(R.id.withEffectFromDateVat).text.toString()
                entityDocumentDetails.verificationStatus = "Submitted"
                entityDocumentDetails.status = "Inactive"
                entityDocumentDetails.channelId = "4"
                entityDocumentDetails.entityDocumentUrls = getDocumentUrlListVAT()
                getDocumentList().add(entityDocumentDetails)
            }

            // If no document is complete, nothing is sent and the user is asked to capture one.
            if(getDocumentList().size==0){
                ShowErroDialog("Please capture the documents to update.","","")
            }else{
                // The request is "edit" with "1", the current entityDetails, an empty list in the
                // fourth position, and the documents built above.
                entityDetailsUpdateObject = EntityDetailsUpdateParameters("edit",
                    "1",
                    entityDetails,
                    emptyList(),
                    getDocumentList())

                Log.d("TAG ", "entityDetailsUpdateObject to Engrafi> " + entityDetailsUpdateObject.toString())

                // This runs only after entityDetailsUpdateObject has been assigned just above.
                callUpdateEntityDetails()
            }

        }

    }



}
