package com.cyvafen.pesa.Morpho.initialization

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.EntityDocumentDetails
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    var Temppresenter: EnrollContract.Presenter? = null

    var mTempPbPresenter : EnrollContract.Presenter? = null

    /**
     * The numbers are the screenId values that onBackPressed compares against and decrements, so
     * reordering them changes back navigation.
     */
    enum class SCREEN(val number: Int) { VERIFY_OWNER(0), BUSINESS_DETAILS(1), ATTACHMENTS(2), NOTIFICATION_DETAILS(3), ASSOCIATE_QR(4), MERCHANT_QR(5), REVERIFY_OWNER_FP(6), ADD_TILL(7) }


    var isRequestSubmittedFLess: Boolean = false
    var isFirstRequestFLess: Boolean = false
    var pbKillSwitch: Boolean = false
    var mantraKillSwitch: Boolean = false
    var verifyStarted: Int = 0
    private var screenId: Int = 0


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.merchant_details_fragment, container, false)
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tag = Tag(Layer.INTERACTOR, this)


        appversion = retrievePureNumericVersion(tag, "1.5.96") ?: ""
        // A null switch from services counts as off; any non-null value must be a Boolean or the
        // cast throws.
        pbKillSwitch = if (fromServices(this) { it.pbKillSwitch } != null) fromServices(this) { it.pbKillSwitch } as Boolean else false
        mantraKillSwitch = if (fromServices(this) { it.mantraKillSwitch } != null) fromServices(this) { it.mantraKillSwitch } as Boolean else false


        val mobile_number_input: EditText = requireView().findViewById(R.id.owner_msisdn_input)
        mobile_number_input.setEnabled(true)


        // Flags are reset each time the view is created so a previous run of the flow does not
        // carry over.
        isNIDAVerified = false
        fromPostalCodeUpdate = false
        isComingForNewTill = false


        // Fresh request objects for each new view; these are lateinit, so reading them before this
        // point throws.
        entityDetailsObject = EntityDetailsParameters()
        entityVerifyingOfficer = EntityVerifyingOfficer()
        entityDetails = EntityDetails()
        entityAddressDetails = EntityAddressDetails()
        entityContactDetails = EntityContactDetails()
        entityDocumentDetails = EntityDocumentDetails()
        entityDocumentUrls = EntityDocumentUrls()


        initClick()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Every run of the flow starts at owner verification.
        navigateToScreen(SCREEN.VERIFY_OWNER.number)
    }


    override fun onBackPressed(): Boolean {
        // Outside the update, add-till, re-verify, associate-QR and view-QR modes, some screens
        // block the step back; in those modes back always steps one screen down, or leaves the
        // fragment from screen 0.
        if (!(fromServices(this) { it.isUpdatingEntity } as Boolean) && !(fromServices(this) { it.isAddingTill } as Boolean) && !(fromServices(this) { it.isReverifyingOwner } as Boolean) && !(fromServices(this) { it.isAssociatingQr } as Boolean) && !(fromServices(this) { it.isViewingMerchantQr } as Boolean)) {
            val loaderView = requireView().findViewById<View>(R.id.loading_nidaverify)
            // While the loader is visible, back is consumed and does nothing, so an in-flight step
            // is not left half way.
            if (loaderView.visibility == View.VISIBLE) return true
            when (screenId) {
                0 -> fromMainActivity(this) { it.supportFragmentManager.popBackStack() }
                // When adding a new till, NOTIFICATION_DETAILS will not step back, keeping the
                // user on the till path.
                3 -> {
                    if (isComingForNewTill) {
                        Toast.makeText(context, "Please add Till details.", Toast.LENGTH_SHORT).show()
                    } else {
                        // Stepping back relies on SCREEN numbers being consecutive, e.g.
                        // ATTACHMENTS(2) goes back to BUSINESS_DETAILS(1).
                        screenId--
                        navigateToScreen(screenId)
                    }
                }
                // MERCHANT_QR cannot be left with back; only its ok button ends the flow.
                5 -> Toast.makeText(context, "Please click ok to exit.", Toast.LENGTH_SHORT).show()
                else -> {
                    screenId--
                    navigateToScreen(screenId)
                }
            }
        } else {
            val loaderView = requireView().findViewById<View>(R.id.loading_nidaverify)
            if (loaderView.visibility == View.VISIBLE) return true
            if (screenId == 0) {
                fromMainActivity(this) { it.supportFragmentManager.popBackStack() }
            } else {
                screenId--
                navigateToScreen(screenId)
            }
        }
        // Back is always reported as handled, so the host never applies its own back behaviour
        // while this fragment is shown.
        return true
    }


    /**
     * Every step's buttons go to this fragment's onClick. requireView() means this must run only
     * after the view exists.
     */
    private fun initClick() {
        requireView().findViewById<Button>(R.id.merchantOwnerNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.merchantOwnerCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.merchantBusinessNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.merchantBusinessCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.businessAttachmentsNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.businessAttachmentsCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.notificationDetailsNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.notificationDetailsCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.associateQRNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.associateQRCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.merchantQROk).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.merchantReVerifyCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.merchantReVerifyNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.tillDetailsCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.tillDetailsNext).setOnClickListener(this)
    }


    val itemListTillEmail: ArrayList<CharSequence>? = ArrayList()
    lateinit var availableFP: List<String>
    var fpDeviceType: String = ""
    var isDefectFP: Boolean = false
    var SelectedFinger: String = ""
    var qrType: String = ""
    var verifyFPCountTimer: CountDownTimer? = null
    var retryCountNIDA011: Int = 0
    var isNIDAVerified: Boolean = false
    var appversion: String = ""
    var csisRepType: String = ""
    var CaptureImage: String = ""
    var fLessReqCode: String = ""
    var fromPostalCodeUpdate: Boolean = false
    var isComingForNewTill: Boolean = false
    private lateinit var entityDetailsObject: EntityDetailsParameters

    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer
    private lateinit var entityDetails: EntityDetails
    private lateinit var entityAddressDetails: EntityAddressDetails
    private lateinit var entityContactDetails: EntityContactDetails
    private lateinit var entityDocumentDetails: EntityDocumentDetails
    private lateinit var entityDocumentUrls: EntityDocumentUrls
}
