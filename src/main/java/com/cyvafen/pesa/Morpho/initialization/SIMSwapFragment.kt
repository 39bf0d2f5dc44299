package com.cyvafen.pesa.Morpho.initialization

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.image.ImageContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.shop.plandetail.PlanPresenter

class SIMSwapFragment : MorphoKotlinFragment(), EnrollContract.View, ImageContract.View {

    /**
     * Created on first access, not when the fragment is constructed.
     */
    internal val tiledPresenter: PlanPresenter by lazy { PlanPresenter() }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var availableFP: List<String>



    override fun onImageCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
        // Throws NullPointerException if Imagepresenter was never set. Base64.DEFAULT inserts a
        // line break every 76 output characters and ends with one, so the string is not a single
        // line.
        CaptureImage = Base64.encodeToString(this.Imagepresenter!!.imageArray, Base64.DEFAULT)
        if (CaptureImage.length > 0) {
            Log.e("Got the Image", "Image Get")
        }

        Handler().postDelayed({ }, 3500)
    }

    companion object {
        const val selectCountry = "Select a country"
        const val selectDistrict = "Select District"
        const val selectRegion = "Select Region"
        const val selectWard = "Select Ward"

        /**
         * Log entries, including those from newInstance, are tagged with ConnectionFragment's
         * simple name.
         */
        private val TAG = ConnectionFragment::class.java.simpleName

        fun newInstance(): ConnectionFragment {
            Log.d(TAG, "\t --> new Fragment returned")
            return ConnectionFragment()
        }
    }



    var Imagepresenter: ImageContract.Presenter? = null
    var appversion = ""
    var fLessReqCode = ""
    var SelectedFinger = "R1"
    var Is_PRE_Question_Require = "FALSE"
    var Is_MSISDN_NIDA_Register = "FALSE"
    var Temppresenter: EnrollContract.Presenter? = null

    internal var success: Int = 0
    var CaptureImage = ""
    private var morphoDevice: MorphoDevice? = null

    var fpDeviceType = "8797"
    var isDefectFP = false
    internal var enteredOTP = ""
    var verifyFPCountTimer: CountDownTimer? = null
    var isFirstRequestFLess = false
    var isRequestSubmittedFLess = false
    var mantraKillSwitch = false
    var pbKillSwitch = false
    var redError = false
    var retryCountNIDA011 = 0

    private var retry: Int = 0
    private var countryList: ArrayList<String> = ArrayList()
    private var regionList: ArrayList<String> = ArrayList()
    private var districtList: ArrayList<String> = ArrayList()
    private var wardList: ArrayList<String> = ArrayList()

    private var scanInitiated: Int = 0



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view; container
        // only supplies layout parameters.
        val view = inflater.inflate(R.layout.agent_simswap_verify_nida_id, container, false)


        return view
    }






}
