/*
 * Builds the money tab as a tile grid plus a balance panel fed by buy-bundle offers. When the view
 * is created it logs analytics, enables paging on the main pager and wires the HBB tile to emit
 * into tileClicks. It then either starts fetches for bundle and HBB offers through
 * BuybundleInteractor or reuses offers already held by the services object. Fetched offers are
 * written back to that object's caches, and the balance reaches the screen through setupBalance
 * and then updateBalance. Both fetch subscriptions live in offerDisposables, which onDestroyView
 * clears.
 */
package com.cyvafen.pesa.tigoapp

import android.os.Bundle
import android.support.v7.widget.GridLayout
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.BannerList
import com.cyvafen.pesa.domain.api.requests.BannerResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopData
import com.cyvafen.pesa.domain.api.requests.TigoShopResponse
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.Tile
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.CustomViewPager
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Calendar

class TigoAppMoneyFragment : TiledFragment() {
    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")

    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")

    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")

    /**
     * Looked up on every read, so it is only usable while the view exists; requireView throws
     * before onCreateView returns or after the view is destroyed.
     */
    override val grid: GridLayout
        get() = requireView().findViewById<GridLayout>(R.id.money_grid_tigo)

    /**
     * The deserialized state argument is ignored; every call returns the same lazily built
     * presenter.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() =  { _ ->  tiledPresenter }

    override val getTab: Int
        get() = Navigator.MONEY_TAB

    /**
     * Resolved with getString on each read, so it needs an attached context; the order of the four
     * names is the order handed to the presenter.
     */
    override val apiTileNames: List<String>
        get() = listOf(
                R.string.api_name_tigo_shop,
                R.string.api_name_hbb,
                R.string.api_name_top_up,
                R.string.api_name_my_offers)
                .map { getString(it) }

    /**
     * The anonymous TypeReference keeps the List<String> element type so Jackson can parse a JSON
     * array of strings.
     */
    override val deserializeState: (String) -> List<String>
        get() = { ParserProvider.instance.readValue(it, object : TypeReference<List<String>>() {}) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.tigoapp_money_fragment, container, false)
    }

    /**
     * Built on first access and kept afterwards, so it captures apiTileNames as they resolve at
     * that moment.
     */
    private val tiledPresenter: TiledPresenter by lazy {
        TiledPresenter(
                scheduler = AndroidSchedulers.mainThread(),
                interactor = TiledInteractor(
                        navigator = fromMainActivity { navigator },
                        parameters = fromServices { getCachedParameters }),
                apiTileNames = apiTileNames)
    }
    /**
     * Read by the isLoad accessor and by the banner overload of handleResults, which only proceeds
     * while it is false.
     */
    private var isLoad:Boolean=false
    private val offerDisposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tile1 = requireView().findViewById<Tile>(R.id.tigo_pesa_hbb)
        tile1.visibility = View.VISIBLE
        val c = Calendar.getInstance()

        val time = c.time
        // GA event stamped with the current date and time
        val formattedDate = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(time)
        fromServices {
            gaConfig.logEvent(fromServices { preferences.retrieveIMEI() }, formattedDate, requireContext(), preferences.retrieveMsisdn())
        }
        fromServices {
            gaConfig.logUserId(preferences.retrieveMsisdn())
        }
        fromServices { CalledFromTigo(false) }
        fromMainActivity { findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(true) }
        // Clicking the HBB tile emits the pesa mobile app API name instead of the HBB name.
        requireView().findViewById<Tile>(R.id.tigo_pesa_hbb).setOnClickListener {
            this.tileClicks.onNext(resources.getString(R.string.api_name_pesa_mobile_app))
        }

        if (fromServices { preferences.retrieveFirstName() == null || preferences.retrieveFirstName().isEmpty() }) {
        }
        // Fetches only when no bundle offers are held; otherwise the held offers refresh the
        // balance directly without a network call.
        if (fromServices { getBuybundle.offers == null }) {
            val getbyubundleData = fromServices { BuybundleInteractor(api, preferences) }
            // observeOn the main thread because both handlers touch views.
            offerDisposables.add(getbyubundleData.getBuybundleData("", true).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    {
                        handleResults(it)
                    },
                    {
                        handleError(it)
                    }
            ))
        } else {
            // Refresh balance, reset the bundle tab and clear the saved validity filter
            fromServices {
                setupBalance(getBuybundle.offers?.balance)
                getBuybundle.offers?.bundle?.tabposition = 0
                getBuybundle.offers?.chapchap?.filterValidity = null
            }

        }
        // HBB offers are checked separately, and there is no else branch, so held HBB offers cause
        // no balance refresh here.
        if (fromServices { getHBBBuybundle?.offers == null }) {
            val getbyubundleData = fromServices { BuybundleInteractor(api, preferences) }
            offerDisposables.add(getbyubundleData.getHBBBuybundleData("", true).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    {
                        handleResultsHBB(it)
                    },
                    {
                        handleError(it)
                    }
            ))
        }

        // The base class setup runs only after both fetches have been started.
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Saves the returned tigoname as the first name and shows it in the greeting, caches the whole
     * response, then refreshes the balance from getBuybundle. Null input or null offers does
     * nothing.
     */
    private fun handleResults(alloffer: AllofferResponse?) {
        if (alloffer != null && alloffer.offers != null) {
            Log.e("UserName", "--" + alloffer.offers!!.tigoname)
            if (alloffer.offers!!.tigoname != null) {
                fromServices { preferences.saveFirstName(alloffer.offers!!.tigoname!!) }
                fromMainActivity {
                    testtool.findViewById<TextView>(R.id.username_greet).text = fromServices { preferences.retrieveFirstName() }
                }
            }

            fromServices { cachedBuybundle = alloffer }
            // Refresh balance, reset the bundle tab and clear the saved validity filter
            fromServices {
                setupBalance(getBuybundle.offers?.balance)
                getBuybundle.offers?.bundle?.tabposition = 0
                getBuybundle.offers?.chapchap?.filterValidity = null
            }
            // Only in the TigoApp flavor: ismyOffer is copied from the services value, with null
            // treated as false. True hides the tab row and false shows it, and the response is
            // cached again carrying that flag.
            if (com.cyvafen.pesa.BuildConfig.FLAVOR == "TigoApp") {
                alloffer.ismyOffer = fromServices { getBuybundle.ismyOffer }
                if (alloffer.ismyOffer == null) {
                    alloffer.ismyOffer = false
                }
                if (alloffer.ismyOffer!!) {
                    requireView().findViewById<LinearLayout>(R.id.lnr_tabs).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.lnr_tabs).visibility = View.VISIBLE
                }
                fromServices { cachedBuybundle = alloffer }
            }
        }
    }

    /**
     * Caches the HBB response, but the balance it refreshes comes from the regular bundle offers
     * in getBuybundle, not from this response.
     */
    private fun handleResultsHBB(alloffer: AllHBBofferResponse?) {
        if (alloffer != null && alloffer.offers != null) {
            fromServices { cachedHBBBuybundle = alloffer }
            // Refresh balance, reset the bundle tab and clear the saved validity filter
            fromServices {
                setupBalance(getBuybundle.offers?.balance)
                getBuybundle.offers?.bundle?.tabposition = 0
                getBuybundle.offers?.chapchap?.filterValidity = null
            }
            if (com.cyvafen.pesa.BuildConfig.FLAVOR == "TigoApp") {
                fromServices { cachedHBBBuybundle = alloffer }
            }
        }
    }

    /**
     * Falls back to toString when localizedMessage is null; failures are only logged and the view
     * is left unchanged.
     */
    private fun handleError(t: Throwable) {
        Log.e("Error", t.localizedMessage ?: t.toString())
    }

    /*
   *  Binds balance values to the shop dashboard
   *
   * */
    private fun setupBalance(mBalance: com.cyvafen.pesa.domain.api.requests.TigoShopResponse?) {
        // Nothing is cached or shown when the response or its AppResponse is null.
        if (mBalance?.AppResponse != null) {
            fromServices { cachedTigoShopResponse = mBalance.AppResponse }
            updateBalance(mBalance.AppResponse!!)
        }
    }

    /**
     * Binds each balance figure to its TextView and makes the balance panel open the shop balance
     * page. The !! on shopdata, shopsms and shopvoice throws if any of them is null.
     */
    private fun updateBalance(mBalance: com.cyvafen.pesa.domain.api.requests.TigoShopData) {
        requireView().findViewById<LinearLayout>(R.id.lnr_balance_money).setOnClickListener {
            fromMainActivity { navigator.goTo(getString(R.string.api_name_shop_balance_page), null) }
        }
        val txtBal: TextView = requireView().findViewById<TextView>(R.id.txt_tigo_shop_balance_money)
        // The main balance is appended after the localized label with one space between them.
        txtBal.text = getString(R.string.tigo_shop_balance) + " " + mBalance.main_bal
        val txt_subscriber_type: TextView = requireView().findViewById<TextView>(R.id.tv_subscriber_type_money)
        txt_subscriber_type.text = mBalance.subscriber_type

        val txtData: TextView = requireView().findViewById<TextView>(R.id.txt_tigo_shop_data_money)
        txtData.text = mBalance.shopdata!!.main
        val txtSms: TextView = requireView().findViewById<TextView>(R.id.txt_tigo_shop_sms_money)
        txtSms.text = mBalance.shopsms!!.main
        val txtVoice: TextView = requireView().findViewById<TextView>(R.id.txt_tigo_shop_voice_money)
        txtVoice.text = mBalance.shopvoice!!.main
    }

    fun isLoad(): Boolean {
        return isLoad
    }

    fun setLoad(load: Boolean) {
        isLoad = load
    }

    /**
     * Splits the cached bannersList on "|", making one BannerList per piece with the piece as the
     * fifth argument; "a|b" gives two entries, and a null list gives none.
     */
    private fun handleImageCarusal() {
        var list = ArrayList<BannerList>()
        val bannerList = fromServices { getCachedParameters.bannersList }

        val data = bannerList?.split("|")
        data?.forEach {
            list.add(BannerList(null, null, null, null, it, null, null))
        }
    }

    /**
     * Overloads handleResults by parameter type; it acts only when isLoad is false and the
     * response is non-null.
     */
    private fun handleResults(mdata: BannerResponse?) {
        if (!isLoad && mdata != null && mdata.mResponse != null) {
            mdata.mResponse!!.mBanners
        }
    }

    override fun onResume() {
        fromServices {
            // Resets the saved call-from-HBB flag each time the fragment resumes, before the base
            // class resumes.
            preferences.savecallFromHBB(false)
        }
        super.onResume()
    }

    override fun onDestroyView() {
        // clear disposes the pending offer subscriptions but keeps the composite usable, so a
        // recreated view can add new ones to the same instance.
        offerDisposables.clear()
        super.onDestroyView()
    }
}
