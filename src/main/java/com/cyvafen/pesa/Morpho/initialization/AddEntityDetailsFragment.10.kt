package com.cyvafen.pesa.Morpho.initialization

import android.support.v7.widget.CardView
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.checkDateFormat
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.common.DateInputMask
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.EntityDocumentDetails
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import java.util.ArrayList

/**
 * Holds the attachment documents for an entity being added. It keeps a per-type document count and
 * captured image data, and attachmentsDetails binds both to the attachment cards.
 */
class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    /**
     * This must be assigned before attachmentsDetails runs. Reading the lateinit earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var entityDetails: EntityDetails
    internal lateinit var entityDetailsObject: EntityDetailsParameters
    private var officerList: ArrayList<EntityVerifyingOfficer> = ArrayList()
    private var addressList: ArrayList<EntityAddressDetails> = ArrayList()
    private var contactList: ArrayList<EntityContactDetails> = ArrayList()
    private var documentList: ArrayList<EntityDocumentDetails> = ArrayList()

    /**
     * Counts start at 1 and each badge shows the count minus one, so a type with a single document
     * shows no badge.
     */
    private var documentCountBL = 1
    private var documentCountTIN = 1
    private var documentCountMACHINGA = 1
    private var documentCountCERTINCORPORATION = 1
    private var documentCountCERTREGISTRATION = 1
    private var documentCountVAT = 1

    /**
     * An empty string means no image has been captured for that type. A non-empty value hides the
     * matching placeholder text in attachmentsDetails.
     */
    private var merchantLicenseBase64 = ""
    private var tinCertificateBase64 = ""
    private var machingaLicenseBase64 = ""
    private var certIncorporationBase64 = ""
    private var certRegistrationBase64 = ""
    private var vatCertificateBase64 = ""

    // Builds the attachment section: sets the visibility of the document cards and counters,
    // attaches the image viewers, and wires the date pickers and validation for each licence,
    // tax and certificate entry.
    fun attachmentsDetails() {
        // This is rebuilt on every call from entityDetails and the four lists as they stand at
        // that moment.
        entityDetailsObject = EntityDetailsParameters(entityDetails, officerList, addressList, contactList, documentList)
        Log.d("TAG ", "entityAddressDetails attachmentsDetails> " + entityDetailsObject.entityAddressDetails.toString())

        // Branch order sets priority: if several entity flags are true, the first matching branch
        // decides the cards. When no flag is true, none of these five cards is touched and each
        // keeps its layout visibility.
        if (fromServices<Boolean> { it.isPrivateCompany } || fromServices<Boolean> { it.isPublicCompany } ||
            fromServices<Boolean> { it.isPartnership } || fromServices<Boolean> { it.isNgo } ||
            fromServices<Boolean> { it.isGovernmentEntity }) {
            // requireView throws IllegalStateException when the fragment has no view, so this
            // method must run only while the fragment's view exists.
            requireView().findViewById<CardView>(R.id.layout_bl).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_tin).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_incorporation_certificate).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_registration_certificate).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_machinga).visibility = View.GONE
        } else if (fromServices<Boolean> { it.isSoleProprietor }) {
            requireView().findViewById<CardView>(R.id.layout_bl).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_tin).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_incorporation_certificate).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.layout_registration_certificate).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.layout_machinga).visibility = View.GONE
        } else if (fromServices<Boolean> { it.isMachinga }) {
            requireView().findViewById<CardView>(R.id.layout_machinga).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_incorporation_certificate).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.layout_registration_certificate).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.layout_bl).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.layout_tin).visibility = View.GONE
        }

        // The VAT card is shown for every entity type, outside the branch above.
        requireView().findViewById<CardView>(R.id.layout_vat).visibility = View.VISIBLE

        // For example, documentCountBL = 3 shows " +2", and a count of 1 hides the badge.
        if (documentCountBL > 1) {
            requireView().findViewById<TextView>(R.id.merchantLicenseCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.merchantLicenseCount).text = " +" + (documentCountBL - 1).toString()
        } else
            requireView().findViewById<TextView>(R.id.merchantLicenseCount).visibility = View.GONE

        if (documentCountMACHINGA > 1) {
            requireView().findViewById<TextView>(R.id.machingaLicenseCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.machingaLicenseCount).text = " +" + (documentCountMACHINGA - 1).toString()
        } else
            requireView().findViewById<TextView>(R.id.machingaLicenseCount).visibility = View.GONE

        if (documentCountTIN > 1) {
            requireView().findViewById<TextView>(R.id.tinLicenseCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tinLicenseCount).text = " +" + (documentCountTIN - 1).toString()
        } else
            requireView().findViewById<TextView>(R.id.tinLicenseCount).visibility = View.GONE

        if (documentCountCERTINCORPORATION > 1) {
            requireView().findViewById<TextView>(R.id.incorporationCertificateCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.incorporationCertificateCount).text = " +" + (documentCountCERTINCORPORATION - 1).toString()
        } else
            requireView().findViewById<TextView>(R.id.incorporationCertificateCount).visibility = View.GONE

        if (documentCountCERTREGISTRATION > 1) {
            requireView().findViewById<TextView>(R.id.registrationCertificateCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.registrationCertificateCount).text = " +" + (documentCountCERTREGISTRATION - 1).toString()
        } else
            requireView().findViewById<TextView>(R.id.registrationCertificateCount).visibility = View.GONE

        if (documentCountVAT > 1) {
            requireView().findViewById<TextView>(R.id.vatLicenseCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.vatLicenseCount).text = " +" + (documentCountVAT - 1).toString()
        } else
            requireView().findViewById<TextView>(R.id.vatLicenseCount).visibility = View.GONE

        // These listeners are set even while a badge is GONE. A GONE view takes no taps, so they
        // only fire once its count is above 1.
        requireView().findViewById<TextView>(R.id.merchantLicenseCount).setOnClickListener {
            ShowImageDetails(getDocumentUrlListBL(), "Bussiness License Images")
        }

        requireView().findViewById<TextView>(R.id.machingaLicenseCount).setOnClickListener {
            ShowImageDetails(getDocumentUrlListMACHINGA(), "Machinga ID Images")
        }

        requireView().findViewById<TextView>(R.id.tinLicenseCount).setOnClickListener {
            ShowImageDetails(getDocumentUrlListTIN(), "TIN License Images")
        }

        requireView().findViewById<TextView>(R.id.incorporationCertificateCount).setOnClickListener {
            ShowImageDetails(getDocumentUrlListTIN(), "Certificate of Incorporation Images")
        }

        requireView().findViewById<TextView>(R.id.registrationCertificateCount).setOnClickListener {
            ShowImageDetails(getDocumentUrlListTIN(), "Certificate Of Registration Images")
        }

        requireView().findViewById<TextView>(R.id.vatLicenseCount).setOnClickListener {
            ShowImageDetails(getDocumentUrlListVAT(), "VAT License Images")
        }

        // These checks only ever hide the placeholder texts. Nothing in this method makes them
        // visible again.
        if (merchantLicenseBase64.length > 0) requireView().findViewById<TextView>(R.id.merchantLicenseText).visibility = View.GONE
        if (tinCertificateBase64.length > 0) requireView().findViewById<TextView>(R.id.tinPortraitText).visibility = View.GONE
        if (machingaLicenseBase64.length > 0) requireView().findViewById<TextView>(R.id.machingaLicenseText).visibility = View.GONE
        if (certIncorporationBase64.length > 0) requireView().findViewById<TextView>(R.id.incorporationCertificateText).visibility = View.GONE
        if (certRegistrationBase64.length > 0) requireView().findViewById<TextView>(R.id.registrationCertificateText).visibility = View.GONE
        if (vatCertificateBase64.length > 0) requireView().findViewById<TextView>(R.id.vatPortraitText).visibility = View.GONE

        // Expiry fields open the picker with true, and effective-date fields open it with false.
        requireView().findViewById<ImageView>(R.id.machingaLicenseExpiryIcon).setOnClickListener { datePickerDialog(true, requireView().findViewById<EditText>(R.id.machingaLicenseExpiryDate)) }
        // The mask is attached only while the field does not already hold a full 10-character
        // value.
        if (requireView().findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.length != 10)
            DateInputMask(requireView().findViewById(R.id.machingaLicenseExpiryDate)).listen()

        requireView().findViewById<ImageView>(R.id.licenseExpiryIcon).setOnClickListener { datePickerDialog(true, requireView().findViewById<EditText>(R.id.licenseExpiryDate)) }
        if (requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.length != 10)
            DateInputMask(requireView().findViewById(R.id.licenseExpiryDate)).listen()

        requireView().findViewById<ImageView>(R.id.withEffectFromDateIcon).setOnClickListener { datePickerDialog(false, requireView().findViewById<EditText>(R.id.withEffectFromDate)) }
        if (requireView().findViewById<EditText>(R.id.withEffectFromDate).text.length != 10)
            DateInputMask(requireView().findViewById(R.id.withEffectFromDate)).listen()

        requireView().findViewById<ImageView>(R.id.withEffectIncorporationCertificateIcon).setOnClickListener { datePickerDialog(false, requireView().findViewById<EditText>(R.id.withEffectIncorporationCertificate)) }
        if (requireView().findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.length != 10)
            DateInputMask(requireView().findViewById(R.id.withEffectIncorporationCertificate)).listen()

        requireView().findViewById<ImageView>(R.id.withEffectRegistrationCertificateIcon).setOnClickListener { datePickerDialog(false, requireView().findViewById<EditText>(R.id.withEffectRegistrationCertificate)) }
        if (requireView().findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.length != 10)
            DateInputMask(requireView().findViewById(R.id.withEffectRegistrationCertificate)).listen()

        requireView().findViewById<ImageView>(R.id.withEffectFromDateIconVat).setOnClickListener { datePickerDialog(false, requireView().findViewById<EditText>(R.id.withEffectFromDateVat)) }
        if (requireView().findViewById<EditText>(R.id.withEffectFromDateVat).text.length != 10)
            DateInputMask(requireView().findViewById(R.id.withEffectFromDateVat)).listen()

        // The checks run in order and stop at the first failure: the number, then an empty date,
        // then the format, then validateDateField. Short-circuiting means checkDateFormat never
        // sees empty text, and validateDateField only sees text that passed the format check. The
        // camera opens only when every check passes.
        requireView().findViewById<ImageView>(R.id.merchantLicensePhotoIcon).setOnClickListener {
            when {
                // A true result from validateDateField rejects the date. Expiry dates pass true as
                // the second argument, while effective dates rely on the default.
                requireView().findViewById<EditText>(R.id.businessLicenseNumber).text.toString().isEmpty() ->
                    ShowErroDialog("Please enter a valid business license number.", "", "")

                (requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString(), true)) ->
                    ShowErroDialog("Please enter a valid license expiry date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.merchantLicensePhoto, 0) }
            }
        }

        // These are the same checks as the licence icon, but the TIN date is an effective date, so
        // validateDateField is called without the extra argument.
        requireView().findViewById<ImageView>(R.id.tinCertificatePhotoIcon).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.tinNumber).text.isEmpty() ->
                    ShowErroDialog("Please enter a valid tin number.", "", "")

                (requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString())) ->
                    ShowErroDialog("Please enter a valid tin effective date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.tinCertificatePhoto, 0) }
            }
        }

        // The machinga expiry date is validated like the licence expiry, with true passed to
        // validateDateField.
        requireView().findViewById<ImageView>(R.id.machingaLicensePhotoIcon).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.machingaNumber).text.toString().isEmpty() ->
                    ShowErroDialog("Please enter a valid machinga ID number.", "", "")

                (requireView().findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString(), true)) ->
                    ShowErroDialog("Please enter a valid machinga ID expiry date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.machingaLicensePhoto, 0) }
            }
        }

        // This date is checked in the effective-date style, without the extra argument to
        // validateDateField.
        requireView().findViewById<ImageView>(R.id.incorporationCertificateTitlePhotoIcon).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.incorporationCertificateNumber).text.toString().isEmpty() ->
                    ShowErroDialog("Please enter a valid Certificate Of Incorporation number.", "", "")

                (requireView().findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString())) ->
                    ShowErroDialog("Please enter a valid Certificate Of Incorporation expiry date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.incorporationCertificateTitlePhoto, 0) }
            }
        }

        requireView().findViewById<ImageView>(R.id.registrationCertificateTitlePhotoIcon).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.registrationCertificateNumber).text.toString().isEmpty() ->
                    ShowErroDialog("Please enter a valid Certificate Of Registration number.", "", "")

                (requireView().findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString())) ->
                    ShowErroDialog("Please enter a valid Certificate Of Registration expiry date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.registrationCertificateTitlePhoto, 0) }
            }
        }

        requireView().findViewById<ImageView>(R.id.vatCertificatePhotoIcon).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.vatNumber).text.isEmpty() ->
                    ShowErroDialog("Please enter a valid VAT number.", "", "")

                (requireView().findViewById<EditText>(R.id.withEffectFromDateVat).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.withEffectFromDateVat).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.withEffectFromDateVat).text.toString())) ->
                    ShowErroDialog("Please enter a valid VAT effective date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.vatCertificatePhoto, 0) }
            }
        }

        // This repeats the photo-icon validation for the business licence. It differs only in the
        // value passed to goCamera: 2 here, against 0 from the photo icon.
        requireView().findViewById<LinearLayout>(R.id.addNewLicense).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.businessLicenseNumber).text.toString().isEmpty() ->
                    ShowErroDialog("Please enter a valid business license number.", "", "")

                (requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString(), true)) ->
                    ShowErroDialog("Please enter a valid license expiry date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.merchantLicensePhoto, 2) }
            }
        }

        // This mirrors the TIN photo-icon checks and passes 2 to goCamera instead of 0.
        requireView().findViewById<LinearLayout>(R.id.addNewTin).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.tinNumber).text.isEmpty() ->
                    ShowErroDialog("Please enter a valid tin number.", "", "")

                (requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString())) ->
                    ShowErroDialog("Please enter a valid tin effective date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.tinCertificatePhoto, 2) }
            }
        }
        // This mirrors the machinga photo-icon checks and passes 2 to goCamera instead of 0.
        requireView().findViewById<LinearLayout>(R.id.addNewMachingaLicense).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.machingaNumber).text.toString().isEmpty() ->
                    ShowErroDialog("Please enter a valid machinga ID number.", "", "")

                (requireView().findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.machingaLicenseExpiryDate).text.toString(), true)) ->
                    ShowErroDialog("Please enter a valid machinga ID expiry date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.machingaLicensePhoto, 2) }
            }
        }

        requireView().findViewById<LinearLayout>(R.id.addNewIncorporationCertificate).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.incorporationCertificateNumber).text.toString().isEmpty() ->
                    ShowErroDialog("Please enter a valid Certificate Of Incorporation number.", "", "")

                (requireView().findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.withEffectIncorporationCertificate).text.toString())) ->
                    ShowErroDialog("Please enter a valid Certificate Of Incorporation expiry date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.incorporationCertificateTitlePhoto, 2) }
            }
        }

        requireView().findViewById<LinearLayout>(R.id.addNewRegistrationCertificate).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.registrationCertificateNumber).text.toString().isEmpty() ->
                    ShowErroDialog("Please enter a valid Certificate Of Registration number.", "", "")

                (requireView().findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.withEffectRegistrationCertificate).text.toString())) ->
                    ShowErroDialog("Please enter a valid Certificate Of Registration expiry date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.registrationCertificateTitlePhoto, 2) }
            }
        }

        // This mirrors the VAT photo-icon checks and passes 2 to goCamera instead of 0.
        requireView().findViewById<LinearLayout>(R.id.addNewVat).setOnClickListener {
            when {
                requireView().findViewById<EditText>(R.id.vatNumber).text.isEmpty() ->
                    ShowErroDialog("Please enter a valid VAT number.", "", "")

                (requireView().findViewById<EditText>(R.id.withEffectFromDateVat).text.toString().isEmpty()
                        || !checkDateFormat(requireView().findViewById<EditText>(R.id.withEffectFromDateVat).text.toString())
                        || validateDateField(requireView().findViewById<EditText>(R.id.withEffectFromDateVat).text.toString())) ->
                    ShowErroDialog("Please enter a valid VAT effective date.", "", "")

                else -> fromMainActivity { it.goCamera(R.string.vatCertificatePhoto, 2) }
            }
        }
    }

}
