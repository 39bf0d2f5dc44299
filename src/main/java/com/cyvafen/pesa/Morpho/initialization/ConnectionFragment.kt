package com.cyvafen.pesa.Morpho.initialization

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.shop.plandetail.PlanPresenter

class ConnectionFragment : MorphoKotlinFragment(), EnrollContract.View {


    var isDefectFP: Boolean = false
    /**
     * Built on the first read, not when the fragment is constructed, and the same instance is
     * returned after that.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        createTiledPresenter()
    }

    companion object {

        private val TAG = "ConnectionFragment"

        const val selectCountry = "Select a country"
        const val selectDistrict = "Select District"
        const val selectRegion = "Select Region"
        const val selectWard = "Select Ward"

        fun newInstance(): ConnectionFragment {
            Log.d(TAG, "\t --> new Fragment returned")
            return ConnectionFragment()
        }
    }

    var Temppresenter: EnrollContract.Presenter? = null

    var mTempPbPresenter: EnrollContract.Presenter? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var availableFP: List<String>
    var SelectedFinger: String = "R1"
    var fpDeviceType: String = "8797"
    private var scanInitiated: Int = 0
    private var success: Int = 0

    var mantraKillSwitch: Boolean = false
    var pbKillSwitch: Boolean = false

    private var retry: Int = 0

    var verifyStarted = 0
    var appversion = ""
    var enteredOTP = ""
    var CaptureImage = ""
    var fLessReqCode = ""
    var isRequestSubmittedFLess: Boolean = false
    var retryCountNIDA011: Int = 0
    var isFirstRequestFLess: Boolean = false
    private val PERMISSION_REQUEST_CODE = 1

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself. Attaching it here too would give the view a second parent, which throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.agent_registration_verify_nida_id, container, false)

    /**
     * Same rule as availableFP: it must be assigned before first use.
     */
    private lateinit var morphoDevice: MorphoDevice

    var keyDel = 0

    var verifyFPCountTimer: CountDownTimer? = null

    private var countryList: ArrayList<String> = ArrayList()
    private var districtList: ArrayList<String> = ArrayList()
    private var regionList: ArrayList<String> = ArrayList()
    private var wardList: ArrayList<String> = ArrayList()




}
