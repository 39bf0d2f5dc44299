package com.cyvafen.pesa.main.money

import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.widget.GridLayout
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.money_fragment.view.money_grid

class MoneyFragment : TiledFragment(), EnrollContract.View {

    lateinit var availableFP: List<String>
    var Temppresenter: EnrollContract.Presenter? = null
    var isFirstRequestFLess = false
    var isRequestSubmittedFLess = false
    var retryCountNIDA011 = 0
    var fLessReqCode =""
    var DeviceDetailsCapturedAgterReg = false
    var SelectedFinger = "R1"
    var isDefectFP = false
    private var morphoDevice: MorphoDevice? = null
    private var scanInitiated = 0
    var appversion =""
    var CaptureImage =""
    var verifyFPcount = 0
    var verifyFPCountTimer: CountDownTimer? = null
    var fpDeviceType = "8797"
    /**
     * The presenter is built on first use, not with the fragment, and the same instance is then
     * reused by every createPresenter call.
     */
    private val tiledPresenterDelegate = lazy {
        TiledPresenter(
            AndroidSchedulers.mainThread(),
            TiledInteractor(
                this.fromMainActivity { it.navigator },
                this.fromServices { it.parameters }
            ),
            apiTileNames
        )
    }
    var pbKillSwitch = false
    var mantraKillSwitch = false
    var isBuyBundleAvailable = false

    companion object {
        private const val TAG = "MoneyFragment"
        fun newInstance(): MoneyFragment {
            Log.d(TAG, "\t --> new Fragment returned")
            return MoneyFragment()
        }
    }
    override val getTab: Int
        get() = Navigator.MONEY_TAB
    /**
     * "a,b" gives ["a", "b"]; an empty string gives one empty element, not an empty list.
     */
    override val deserializeState: (String) -> List<String>
        get() = { it.split(",") }
    /**
     * The !! throws if the parameters or moneyTileNames are null. map returns a new list on each
     * read.
     */
    override val apiTileNames: List<String>
        get() = fromServices { it.parameters?.moneyTileNames }!!.map { it }
    override val createPresenter: (List<String>) -> RxPresenter<TiledView, List<String>>
        get() = {
            tiledPresenter
        }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.money_fragment, container, false)
    }

    /**
     * The !! throws if this is read before onCreateView or after the view is destroyed.
     */
    override val grid: GridLayout
        get() = view!!.money_grid

    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")
    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")
    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")
    /**
     * The delegate field is declared earlier because property initializers run in declaration
     * order, and this property reads it during construction.
     */
    private val tiledPresenter: TiledPresenter by tiledPresenterDelegate

    /**
     * Only errorCode 0 leads to verification, and only while a context exists. internalError is
     * not read.
     */
    override fun alert(errorCode: Int, internalError: Int) {
        if (errorCode == 0) {
            if (context != null) {
                callVerify()
            }
        }
    }
}
