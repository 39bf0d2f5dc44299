package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.CardView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.EntityDetailsUpdateParameters
import com.cyvafen.pesa.domain.api.requests.EntityDocumentDetails
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.api.requests.UpdateEntityDetails
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import kotlin.jvm.internal.Ref

/**
 * Fragment that walks through four screens in one layout (company search, company selection,
 * officer details, document attachments) by toggling which sections are visible.
 */
class NewEntityUpdateFragment : MorphoKotlinFragment(), EnrollContract.View {
    private var pbKillSwitch: Boolean = false
    private var mantraKillSwitch = false
    /**
     * The lateinit request objects are only assigned in onViewCreated, so reading them before the
     * view exists throws.
     */
    private lateinit var entityDetailsUpdateObject: EntityDetailsUpdateParameters
    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer
    private var appversion: String = ""
    var merchantLicenseBase64: String = ""
    var tinCertificateBase64: String = ""
    var machingaLicenseBase64: String = ""
    var certIncorporationBase64: String = ""
    var certRegistrationBase64: String = ""
    var letterAuthorizationBase64: String = ""
    var vatCertificateBase64: String = ""
    private lateinit var entityDetails: UpdateEntityDetails
    private lateinit var entityDocumentDetails: EntityDocumentDetails
    private lateinit var entityDocumentUrls: EntityDocumentUrls

    var certIncorporationImage: Bitmap? = null
    var certRegistrationImage: Bitmap? = null
    var letterAuthorizationImage: Bitmap? = null
    var vatCertificateImage: Bitmap? = null
    private var screenId = 0

    /**
     * These numbers are the ids passed to navigateToScreen and kept in screenId.
     */
    enum class SCREEN (val number: Int) {
        SEARCH_EAN_COMPANY(0),
        SELECT_COMPANY(1),
        OFFICER_DETAILS(2),
        DOCUMENT_DETAILS(3)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.new_entity_update_fragment, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tag = Tag(Layer.INTERACTOR, this)
        appversion = tag.retrievePureNumericVersion("1.5.96") ?: ""
        // A kill switch is on only when the service value is present and true; a missing value
        // leaves it false.
        pbKillSwitch = fromServices { it.pbKillSwitch } != null && fromServices { it.pbKillSwitch } as Boolean
        mantraKillSwitch = fromServices { it.mantraKillSwitch } != null && fromServices { it.mantraKillSwitch } as Boolean
        // Fresh request objects each time the view is created, so values entered on an earlier
        // view do not carry over.
        entityDetailsUpdateObject = EntityDetailsUpdateParameters()
        entityVerifyingOfficer = EntityVerifyingOfficer()
        entityDetails = UpdateEntityDetails()
        entityDocumentDetails = EntityDocumentDetails()
        entityDocumentUrls = EntityDocumentUrls()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so requireView() inside navigateToScreen has a view to return.
        navigateToScreen(SCREEN.SEARCH_EAN_COMPANY.number)
    }

    /**
     * Shows the sections for the given screen id and returns a state of 1 to 3, or 0 for an id
     * that matches no screen.
     */
    private fun navigateToScreen (fromScreenId: Int) : Int {
        screenId = fromScreenId
        // Hide every section first so only the target screen's sections remain visible afterwards.
        requireView().findViewById<CardView>(R.id.merchant_owner_details).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_bulk_search).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_bulk_selection).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layout_officer_details).visibility = View.GONE
        requireView().findViewById<View>(R.id.businessAttachments).visibility = View.GONE

        var internalState = 0
        // Defaults to the search title so an unmatched id still sets a title.
        val nameRef = Ref.IntRef()
        nameRef.element = R.string.search_company_ean
        when {
            fromScreenId == SCREEN.SEARCH_EAN_COMPANY.number -> {
                internalState = 1
                nameRef.element = R.string.search_company_ean
                requireView().findViewById<CardView>(R.id.merchant_owner_details).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layout_bulk_search).visibility = View.VISIBLE
                searchCompanyDetails()
            }
            fromScreenId == SCREEN.SELECT_COMPANY.number -> {
                internalState = 2
                nameRef.element = R.string.select_company
                requireView().findViewById<CardView>(R.id.merchant_owner_details).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layout_bulk_selection).visibility = View.VISIBLE
                selectCompanyDetails()
            }
            fromScreenId == SCREEN.OFFICER_DETAILS.number -> {
                internalState = 3
                nameRef.element = R.string.verify_officer
                requireView().findViewById<CardView>(R.id.merchant_owner_details).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layout_officer_details).visibility = View.VISIBLE
                officerDetails()
            }
            fromScreenId == SCREEN.DOCUMENT_DETAILS.number -> {
                // OFFICER_DETAILS and DOCUMENT_DETAILS both return 3.
                internalState = 3
                nameRef.element = R.string.attachments
                // Unlike the other screens, the attachments screen hides the owner details card.
                requireView().findViewById<CardView>(R.id.merchant_owner_details).visibility = View.GONE
                requireView().findViewById<View>(R.id.businessAttachments).visibility = View.VISIBLE
                documentDetails()
            }
        }
        inMainActivity { it.setTitle(nameRef.element) }
        return internalState
    }

    private fun searchCompanyDetails() {

        // Starting to type in one search field clears the other one
        requireView().findViewById<EditText>(R.id.ean_number).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Acts only when the first character is typed, not on every keystroke. Clearing
                // the other field gives it length 0, so its own watcher does not clear this one
                // back.
                if(s.toString().length == 1) {
                    requireView().findViewById<EditText>(R.id.entityName).setText("")
                }
            }
        })

        requireView().findViewById<EditText>(R.id.entityName).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
                if(s.toString().length == 1) {
                    requireView().findViewById<EditText>(R.id.ean_number).setText("")
                }
            }
        })
        requireView().findViewById<Button>(R.id.next_bulk).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val ean_number = requireView().findViewById<EditText>(R.id.ean_number).text.toString()
                val entityName = requireView().findViewById<EditText>(R.id.entityName).text.toString()
                // Only one of the two fields is required; the error shows only when both are
                // empty.
                if (ean_number.isEmpty() && entityName.isEmpty()){
                    ShowErroDialog(
                        getString(R.string.enter_valid_details)
                    )
                }else{
                    (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)
                            as InputMethodManager).hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.ean_number).windowToken,
                        InputMethodManager.RESULT_UNCHANGED_SHOWN)
                    getEntitydetails(ean_number, entityName)

                }
            }

        })
        requireView().findViewById<Button>(R.id.cancle_bulk).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Cancel goes through the activity's back handling rather than closing the
                // fragment directly.
                fromMainActivity { it.onBackPressed() }
            }
        })
    }

}
