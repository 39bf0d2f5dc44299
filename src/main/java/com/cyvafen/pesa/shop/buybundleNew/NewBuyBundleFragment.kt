/*
 * Shows the bundle shop screen: a row of validity tabs, the offer rows of the selected tab and the
 * subscriber's shop balance. Offers arrive two ways: onViewCreated draws any cached offer
 * response, and render draws each presenter state that carries a sell package list. Both paths go
 * through initilizeOffers, which rebuilds the rows via setupBuybundle and then caches the
 * response. setupBuybundle stores the offer groups in listbundle, and the tab listeners index that
 * list by fixed position to redraw one group through setupTabBuybundle. The balance is fetched
 * separately, and its subscription lives in balanceDisposable until onDestroyView.
 */
package com.cyvafen.pesa.shop.buybundleNew

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.domain.api.requests.Buybundle
import com.cyvafen.pesa.domain.api.requests.BuybundleResponseTigoShop
import com.cyvafen.pesa.domain.api.requests.ChapChapResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopData
import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopResponse
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.buybundle.BuybundleView
import com.cyvafen.pesa.domain.shop.buybundle.BuybundleViewState
import com.cyvafen.pesa.shop.BundleTypeadapter.BundleCategoryAdapter
import com.cyvafen.pesa.shop.BundleTypeadapter.BuyBUndleTypeItem
import com.cyvafen.pesa.shop.buybundle.BuybundlePresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * View half of the presenter pair: intentions leave through the PublishSubjects below, and states
 * come back through render.
 */
class NewBuyBundleFragment : RxFragment<BuybundleView, BuybundleViewState>(), BuybundleView {
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Ignores the state argument and returns the one lazily built presenter, so every call yields
     * the same instance.
     */
    override val createPresenter: (BuybundleViewState?) -> RxPresenter<BuybundleView, BuybundleViewState> get() = { bundlePresenter }
    override val deserializeState: (String) -> BuybundleViewState get() = BuybundleStateDeserializer
    /**
     * Reactions picked in the API error dialog are pushed here by handleApiState;
     * apiErrorReactionIntentions() exposes them to the presenter.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    /**
     * Holds the error dialog that handleApiState shows for failed API states.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    /**
     * Exposed read-only through the function of the same name below; Kotlin allows a property and
     * a function to share a name.
     */
    private val ChangeTabIntention = PublishSubject.create<String>()

    /**
     * Lazy, so requireContext() runs on first access, when the fragment is attached, and not at
     * construction, when it is not.
     */
    private val bundlePresenter: BuybundlePresenter by lazy {
        BuybundlePresenter(AndroidSchedulers.mainThread(), fromServices(BuyBundleInteractorFactory), requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater?.inflate(com.cyvafen.pesa.R.layout.new_shop_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading overlay starts visible; only the end of setupBuybundle hides it, so it stays
        // up until offers are drawn.
        val loadingView = requireView().findViewById<RelativeLayout>(R.id.loadingview)
        loadingView.visibility = View.VISIBLE
        // Tab visibility, highlight and listeners are set before any offers are drawn, so the
        // cached tab position is shown at once.
        initilizeData()
        // A response cached on an earlier visit is drawn at once, before the presenter renders a
        // fresh state.
        if (fromServices { cachedBuybundleTigoShop != null }) {
            initilizeOffers(fromServices { getBuybundleTigoShop })
        }
        //google Analytics
        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(), "Buy Bundle")
        }
        val c = Calendar.getInstance()
        val time = c.getTime()
        val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val currentDate = df.format(time)
        // google analytics
        fromServices {
            // Logs the screen visit with the IMEI lookup result, the device serial and the stored
            // MSISDN.
            gAConfig.logEventTrigger(fromServices(ImeiLookup), Build.SERIAL, requireContext(),
                    preferences.retrieveMsisdn(), "Buy Bundle", "Buy Bundle", "Buy Bundle")
        }

        // Taps on the balance strip are handed to BalanceClickListener along with this fragment.
        requireView().findViewById<LinearLayout>(R.id.check_balance).setOnClickListener {
            BalanceClickListener(this).onClick(it)
        }
        // The shop balance: this page shows it and keeps it for the balance page.
        balanceDisposable?.dispose()
        // The earlier subscription is disposed before a new one is made, so a recreated view never
        // has two requests feeding it. Results are observed on the main thread because
        // setupBalance touches views, and failures are only logged, so the balance text keeps its
        // layout value.
        balanceDisposable = fromServices { api.getTigoShop(TigoShopParameters(preferences.retrieveToken())) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::setupBalance) { logError(tag.method("setupBalance")) { "Shop balance failed: $it" } }
    }

    override fun onResume() {
        super.onResume()
        // Intentions are bound again on every resume, after the view is created.
        presenter.bindIntentions(this)
        fromServices(MarkCalledFromTigoShop)
        // Called here and again in initilizeData, so the pager lock is applied both on view
        // creation and on each resume.
        fromMainActivity(this, ViewPagerLocker)
    }

    override fun onDestroyView() {
        // Disposing here keeps setupBalance from running after the view is gone, where
        // requireView() would throw.
        balanceDisposable?.dispose()
        balanceDisposable = null
        super.onDestroyView()
    }


    /**
     * Each tab is hidden only when its remote parameter is exactly the string "false"; any other
     * value leaves it shown. The cached tab position then picks the highlighted tab, and the click
     * listeners are wired last.
     */
    private fun initilizeData() {
        val parameters = fromServices { parameters }
        if (parameters.buyBundleDailyList == "false") {
            requireView().findViewById<LinearLayout>(com.cyvafen.pesa.R.id.lnr_tab_daily).hide()
            // The daily and weekly switches both hide the weekly separator, so it disappears when
            // either tab is off.
            requireView().findViewById<View>(R.id.lnr_tab_weekly_separator).hide()
        }
        if (parameters.buyBundleWeeklyList == "false") {
            requireView().findViewById<LinearLayout>(com.cyvafen.pesa.R.id.lnr_tab_weekly).hide()
            requireView().findViewById<View>(R.id.lnr_tab_weekly_separator).hide()
        }
        if (parameters.buyBundleMonthlyList == "false") {
            requireView().findViewById<LinearLayout>(com.cyvafen.pesa.R.id.lnr_tab_monthly).hide()
            requireView().findViewById<View>(R.id.lnr_tab_monthly_separator).hide()
        }
        if (parameters.buyBundleNoValidityList == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_tab_unlimited).hide()
            requireView().findViewById<View>(R.id.lnr_tab_unlimited_separator).hide()
        }
        // build flavor check
        if ("AgentApp".equals("TigoApp")) {
            if (fromServices(HasMyOffer)) {
                requireView().findViewById<LinearLayout>(R.id.lnr_tabs).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.lnr_tabs).visibility = View.VISIBLE
            }
        }
        fromMainActivity(this, ViewPagerLocker)
        // Positions map as 0 daily, 1 weekly, 2 monthly, 3 no validity; with no cache or any other
        // value, daily is highlighted. For example, a cached position of 2 highlights monthly.
        if (fromServices { cachedBuybundleTigoShop?.sellPackageList != null }) {
            when (fromServices { cachedBuybundleTigoShop?.sellPackageList?.tabposition }) {
                0 -> {
                    handleTabclick(daily = 1f, viewDaily = View.VISIBLE, dailyImage = R.drawable.ic_bundle_daily_hover, dailyColor = R.color.blue, dailyBold = true)
                }
                1 -> {
                    handleTabclick(weekly = 1f, viewWeekly = View.VISIBLE, weeklyImage = R.drawable.ic_bundle_weekly_hover, weeklyColor = R.color.blue, weeklyBold = true)
                }
                2 -> {
                    handleTabclick(monthly = 1f, viewMonthly = View.VISIBLE, monthlyImage = R.drawable.ic_bundle_monthly_hover, monthlyColor = R.color.blue, monthlyBold = true)
                }
                3 -> {
                    // The no-validity tab has no icon, colour or bold parameters, so only its
                    // alpha and underline change.
                    handleTabclick(novalidity = 1f, viewNovalidity = View.VISIBLE)
                }
                else -> {
                    handleTabclick(daily = 1f, viewDaily = View.VISIBLE, dailyImage = R.drawable.ic_bundle_daily_hover, dailyColor = R.color.blue, dailyBold = true)
                }
            }
        } else {
            handleTabclick(daily = 1f, viewDaily = View.VISIBLE, dailyImage = R.drawable.ic_bundle_daily_hover, dailyColor = R.color.blue, dailyBold = true)
        }

        // Each listener reads listbundle by a fixed index. Until setupBuybundle has stored it, the
        // ?. passes null, and setupTabBuybundle then just empties the rows container.
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_daily).setOnClickListener {
            setupTabBuybundle(listbundle?.get(0))
            handleTabclick(daily = 1f, viewDaily = View.VISIBLE, dailyImage = R.drawable.ic_bundle_daily_hover, dailyColor = R.color.blue, dailyBold = true)
        }

        requireView().findViewById<LinearLayout>(R.id.lnr_tab_weekly).setOnClickListener {
            setupTabBuybundle(listbundle?.get(1))
            handleTabclick(weekly = 1f, viewWeekly = View.VISIBLE, weeklyImage = R.drawable.ic_bundle_weekly_hover, weeklyColor = R.color.blue, weeklyBold = true)
        }

        requireView().findViewById<LinearLayout>(R.id.lnr_tab_monthly).setOnClickListener {
            setupTabBuybundle(listbundle?.get(2))
            handleTabclick(monthly = 1f, viewMonthly = View.VISIBLE, monthlyImage = R.drawable.ic_bundle_monthly_hover, monthlyColor = R.color.blue, monthlyBold = true)
        }

        requireView().findViewById<LinearLayout>(R.id.lnr_tab_unlimited).setOnClickListener({
            setupTabBuybundle(listbundle?.get(3))
            // Also fills the other container with chapchap offers whose validity equals
            // "testTest". equals with false compares case-sensitively, and a list with no match
            // leaves that container empty.
            setupChapChapClick(fromServices(ChapchapBundlesSelector)?.filter { it.validity.equals("testTest", false) })
            fromServices(BundleFilterTestSetter)
            handleTabclick(novalidity = 1f, viewNovalidity = View.VISIBLE)
        })

    }


    /**
     * Every parameter defaults to the unselected look: alpha 0.8, underline INVISIBLE, plain icon,
     * gray text and normal weight. Callers pass only the chosen tab's values. For example, weekly
     * = 1f with viewWeekly = VISIBLE lights weekly and resets the other three.
     */
    fun handleTabclick(
            daily: Float = .8f, weekly: Float = .8f, monthly: Float = .8f, novalidity: Float = .8f,
            viewDaily: Int = View.INVISIBLE, viewWeekly: Int = View.INVISIBLE,
            viewMonthly: Int = View.INVISIBLE, viewNovalidity: Int = View.INVISIBLE,
            dailyImage: Int = R.drawable.ic_bundle_daily, weeklyImage: Int = R.drawable.ic_bundle_weekly,
            monthlyImage: Int = R.drawable.ic_bundle_monthly,
            dailyColor: Int = R.color.gray, weeklyColor: Int = R.color.gray, monthlyColor: Int = R.color.gray,
            dailyBold: Boolean = false, weeklyBold: Boolean = false, monthlyBold: Boolean = false) {
        // setAlpha exists only from API 11; below that, tabs keep full opacity.
        if (Build.VERSION.SDK_INT >= 11) {
            requireView().findViewById<LinearLayout>(R.id.lnr_tab_weekly).setAlpha(weekly)
            requireView().findViewById<LinearLayout>(R.id.lnr_tab_monthly).setAlpha(monthly)
            requireView().findViewById<LinearLayout>(R.id.lnr_tab_unlimited).setAlpha(novalidity)
            requireView().findViewById<LinearLayout>(R.id.lnr_tab_daily)?.setAlpha(daily)
        }
        // INVISIBLE rather than GONE keeps each underline's space, so the tab row does not shift
        // when the selection changes.
        requireView().findViewById<View>(R.id.view_daily).setVisibility(viewDaily)
        requireView().findViewById<View>(R.id.view_weekly).setVisibility(viewWeekly)
        requireView().findViewById<View>(R.id.view_monthly).setVisibility(viewMonthly)
        requireView().findViewById<View>(R.id.view_no_validity).setVisibility(viewNovalidity)

        // Icons, colours and weights are set for three tabs only; the no-validity tab's look is
        // not touched here.
        requireView().findViewById<ImageView>(R.id.img_daily).setImageResource(dailyImage)
        requireView().findViewById<ImageView>(R.id.img_weekly).setImageResource(weeklyImage)
        requireView().findViewById<ImageView>(R.id.img_monthly).setImageResource(monthlyImage)
        requireView().findViewById<TextView>(R.id.text_daily).setTextColor(ContextCompat.getColor(requireContext(), dailyColor))
        requireView().findViewById<TextView>(R.id.text_weekly).setTextColor(ContextCompat.getColor(requireContext(), weeklyColor))
        requireView().findViewById<TextView>(R.id.text_monthly).setTextColor(ContextCompat.getColor(requireContext(), monthlyColor))

        if (dailyBold) {
            requireView().findViewById<TextView>(R.id.text_daily).setTypeface(null, Typeface.BOLD)
        } else {
            requireView().findViewById<TextView>(R.id.text_daily).setTypeface(null, Typeface.NORMAL)
        }
        if (weeklyBold) {
            requireView().findViewById<TextView>(R.id.text_weekly).setTypeface(null, Typeface.BOLD)
        } else {
            requireView().findViewById<TextView>(R.id.text_weekly).setTypeface(null, Typeface.NORMAL)
        }
        if (monthlyBold) {
            requireView().findViewById<TextView>(R.id.text_monthly).setTypeface(null, Typeface.BOLD)
        } else {
            requireView().findViewById<TextView>(R.id.text_monthly).setTypeface(null, Typeface.NORMAL)
        }

    }

    /**
     * Offers are redrawn only when the state carries a sell package list. The API state is handled
     * on every render, so loading and error dialogs work even without offers.
     */
    override fun render(viewState: BuybundleViewState) {
        logDebug(tag.method("render")) { "$viewState" }
        if (viewState.dataTigoShop != null && viewState.dataTigoShop!!.sellPackageList != null) {
            initilizeOffers(viewState.dataTigoShop!!)
        }
        handleApiState(context, tag.method("render"), viewState.currentApiState,
                apiErrorReactionsObserver = apiErrorReactionIntentions, dialog = apiDialog)
    }

    /**
     * Resets the layout to the scrolling offer list by clearing the chapchap container, showing
     * the scroll view and hiding the category grid and its scroll.
     */
    private fun initilizeOffers(moffers: AllofferResponseTigoShop) {
        requireView().findViewById<LinearLayout>(R.id.shop_view_container).removeAllViews()
        requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
        requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility = View.GONE
        var item = BuybundleOffersRowView(requireContext())
        item.onChapchapRowclicked = {
            it.isBuybundle = false
            fromServices(SaveCalledFromShopAction)
            fromServices(SetBundleItemAction(it))
            fromMainActivity(this, MainActivityNavigator).goTo(getString(R.string.api_name_plan_details), null)
        }
        if (!"AgentApp".equals("TigoApp"))
            setupBuybundle(moffers.sellPackageList)
        // setupBuybundle has already copied the previously cached tab position into this response,
        // so caching it here carries that position to the next visit.
        fromServices(CacheBuybundleTigoShop(moffers))
    }

    /**
     * A response without AppResponse is ignored. Otherwise the data is cached for the balance page
     * and then drawn.
     */
    private fun setupBalance(mBalance: TigoShopResponse) {
        if (mBalance.AppResponse != null) {
            fromServices { cachedTigoShopResponse = mBalance.AppResponse }
            updateBalance(mBalance.AppResponse!!)
        }
    }

    /**
     * Expects shopdata, shopsms and shopvoice to be present, since each is read with !!.
     */
    private fun updateBalance(mSettings: TigoShopData) {
        // The listener is set on each balance update; setting it again replaces the previous one.
        requireView().findViewById<LinearLayout>(R.id.lnr_balance).setOnClickListener {
            fromMainActivity(this, ShowBalancePageAction)
        }
        // Shows the balance label, a space, then main_bal as received, with no number formatting.
        requireView().findViewById<TextView>(R.id.txt_tigo_shop_balance).setText(getString(R.string.tigo_shop_balance) + " " + mSettings.main_bal)
        requireView().findViewById<TextView>(R.id.tv_subscriber_type).setText(mSettings.subscriber_type)
        requireView().findViewById<TextView>(R.id.txt_tigo_shop_data).setText(mSettings.shopdata!!.main)
        requireView().findViewById<TextView>(R.id.txt_tigo_shop_sms).setText(mSettings.shopsms!!.main)
        requireView().findViewById<TextView>(R.id.txt_tigo_shop_voice).setText(mSettings.shopvoice!!.main)
    }

    /**
     * Requires chapchap to be non-null. When its list is null, only the visibility changes apply.
     */
    private fun setupChapChap(chapchap: ChapChapResponse?, view: BuybundleOffersRowView, ismyOffer: Boolean?) {

        requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
        requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility = View.GONE

        if (chapchap!!.chapchaplist != null) {
            // The filter defaults to "24" and is then replaced by any filter cached with the
            // buy-bundle offers, so the cached value wins.
            if (chapchap.filterValidity == null) {
                chapchap.filterValidity = "24"
            }
            if (fromServices { cachedBuybundle?.offers?.chapchap?.filterValidity != null }) {
                chapchap.filterValidity = fromServices { cachedBuybundle?.offers?.chapchap?.filterValidity }
            }
            val filter = chapchap.chapchaplist?.filter {
                // Keeps offers whose validity is exactly the filter, "48" or "3" (equals with
                // false is case-sensitive). With filter "24", validities 24, 48 and 3 stay and
                // "72" is dropped.
                it.myOfferValidity.equals(chapchap.filterValidity, false) || it.myOfferValidity.equals("48", false) || it.myOfferValidity.equals("3", false)
            }
            // A non-empty result appends the row view to the container. An empty one clears the
            // container, so no stale rows remain.
            if (filter != null && filter.size > 0) {
                view.addChapchapData(filter, ismyOffer)
                requireView().findViewById<LinearLayout>(R.id.shop_view_container).addView(view)
            } else {
                requireView().findViewById<LinearLayout>(R.id.shop_view_container).removeAllViews()
                requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
                requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility = View.GONE
            }

        }
    }

    /**
     * The container is cleared and the views reset before the check, so a null or empty list
     * leaves an empty chapchap area.
     */
    internal fun setupChapChapClick(chapchapoffers: List<BundleOfferData>?) {
        requireView().findViewById<LinearLayout>(R.id.shop_view_container).removeAllViews()
        requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
        requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility = View.GONE
        if (chapchapoffers != null && chapchapoffers.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.shop_view_container).removeAllViews()
            requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility = View.GONE
            var item = BuybundleOffersRowView(requireContext())
            // isBuybundle = false marks the chosen offer as chapchap. The item is cached and the
            // details page opens through ChapChapNavigatorLambda.
            item.onChapchapRowclicked = {
                it.isBuybundle = false
                fromServices(SaveCalledFromShopAction)
                fromServices(CacheBuybundleItem(it))
                fromMainActivity(this, ChapChapNavigatorLambda).goTo(getString(R.string.api_name_plan_details), null)
            }
            item.addChapchapData(chapchapoffers, false)
            requireView().findViewById<LinearLayout>(R.id.shop_view_container).addView(item)
        }
    }

    /**
     * Requires bundle to be non-null. With a null buybundlelist, nothing is redrawn and only the
     * loading overlay is hidden.
     */
    private fun setupBuybundle(bundle: BuybundleResponseTigoShop?) {
        if (bundle!!.buybundlelist != null) {
            requireView().findViewById<LinearLayout>(R.id.shop_view_buybundle_container).removeAllViews()
            requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnr_tabs).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility = View.GONE

            // Categories are built only while typeBundle is empty, so once per fragment instance.
            // They come from the sub-products of groups whose prod_name is exactly "Daily", using
            // sub_prod_name as both title and second field.
            if (typeBundle.size <= 0) {
                bundle.buybundlelist!!.forEach { buybundle ->
                    buybundle.prod_desc!!.forEach { offer ->
                        Log.e("Title Name", offer.sub_prod_name)
                        if (buybundle.prod_name.equals("Daily", false))
                            typeBundle.add(BuyBUndleTypeItem(offer.sub_prod_name, offer.sub_prod_name))
                    }
                }
            }
            // Drops repeated titles and keeps the first of each: A, B, A becomes A, B.
            typeBundle = ArrayList(typeBundle.distinctBy { it.title })
            val gridLayoutManager = GridLayoutManager(context, 2)
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Two columns. With an even count, every item takes one span; with an odd
                    // count, the last item spans both. With 5 items, positions 0–3 take one column
                    // each and position 4 the full width.
                    return if (typeBundle.size % 2 == 0) 1 else if (position == typeBundle.size - 1) 2 else 1
                }
            }
            // The grid is configured here but stays GONE from the lines above, so only the offer
            // rows show.
            requireView().findViewById<RecyclerView>(R.id.lst_items).isNestedScrollingEnabled = true
            requireView().findViewById<RecyclerView>(R.id.lst_items).layoutManager = gridLayoutManager
            requireView().findViewById<RecyclerView>(R.id.lst_items).adapter = BundleCategoryAdapter(typeBundle, object : BundleCategoryAdapter.OnItemClickListener {
                override fun onItemClick(item: BuyBUndleTypeItem) {
                    Toast.makeText(context, "Item Clicked" + item.title, Toast.LENGTH_LONG).show()
                    // onItemClickAction is a non-null lambda; it runs inside the main activity
                    // scope after the toast.
                    inMainActivity { onItemClickAction!!.invoke(item) }
                }
            })

            // Defaults to the first group, then takes any cached position. That position must be a
            // valid index into buybundlelist.
            if (bundle.tabposition == null) {
                bundle.tabposition = 0
            }
            if (fromServices { cachedBuybundleTigoShop?.sellPackageList?.tabposition != null }) {
                bundle.tabposition = fromServices { cachedBuybundleTigoShop?.sellPackageList?.tabposition }
            }

            var isalternat = true
            // Stored for the tab listeners in initilizeData and for onItemClickAction.
            listbundle = bundle.buybundlelist
            // Draws only the selected group: a position of 1 shows the second group's
            // sub-products, one row each.
            bundle.buybundlelist?.get(bundle.tabposition!!)?.prod_desc?.forEach {
                var item = BuybundleOffersRowView(requireContext())
                item.onbyebundleRowclicked = {
                    it.isBuybundle = true
                    fromServices(SaveCalledFromShopAction)
                    fromServices(SetBundleItemAction(it))
                    fromMainActivity(this, MainActivityNavigator).goTo(getString(R.string.api_name_plan_details_with_contact), null)
                }

                item.onMoreclicked = {
                    fromServices(SetMoreItemAction(it))
                    fromMainActivity(this, MainActivityNavigator).goTo(getString(R.string.api_name_more), null)
                }
                // The flag is written onto the offer data itself and alternates, so rows read
                // blue, plain, blue and so on, starting with blue.
                it.isBluebackground = isalternat
                isalternat = !isalternat
                item.addItems(it, false)
                requireView().findViewById<LinearLayout>(R.id.shop_view_buybundle_container).addView(item)
            }


        }
        // Runs whether or not a list was drawn, so the overlay never stays up after a response.
        requireView().findViewById<RelativeLayout>(R.id.loadingview).visibility = View.GONE

    }


    /**
     * Offer groups from the last setupBuybundle, indexed 0–3 by the tab listeners; null until
     * then.
     */
    internal var listbundle: List<Buybundle>? = null

    /** Opens the bundle group the picked category names, as "more" does for a row. */
    private val onItemClickAction: ((BuyBUndleTypeItem) -> Unit)? = { item ->
        listbundle?.flatMap { it.prod_desc.orEmpty() }?.firstOrNull { it.sub_prod_name == item.title }?.let {
            // Searches every group's sub-products for the first whose sub_prod_name equals the
            // category title; with no match, nothing happens.
            fromServices(SetMoreItemAction(it))
            fromMainActivity(this, MainActivityNavigator).goTo(getString(R.string.api_name_more), null)
        }
    }
    /**
     * Kept across redraws so the category list is built once; reassigned after deduplication.
     */
    private var typeBundle = ArrayList<BuyBUndleTypeItem>()
    /**
     * Balance request subscription; disposed before each new request and in onDestroyView.
     */
    private var balanceDisposable: Disposable? = null
    /**
     * Always clears the rows first, so a null group or one without sub-products leaves the tab
     * empty. Row clicks go through the tab navigators here, not MainActivityNavigator.
     */
    internal fun setupTabBuybundle(bundlerow: Buybundle?) {
        requireView().findViewById<LinearLayout>(R.id.shop_view_buybundle_container).removeAllViews()
        if (bundlerow != null && bundlerow.prod_desc != null && bundlerow.prod_desc?.size!! > 0) {
            var isalternat = true
            bundlerow.prod_desc?.forEach {
                var item = BuybundleOffersRowView(requireContext())
                item.onbyebundleRowclicked = {
                    it.isBuybundle = true
                    fromServices(SetBundleItemAction(it))
                    fromServices(SaveCalledFromShopAction)
                    fromMainActivity(this, TabOfferNavigatorLambda).goTo(getString(R.string.api_name_plan_details_with_contact), null)
                }
                item.onMoreclicked = {
                    fromServices(SetMoreItemAction(it))
                    fromMainActivity(this, TabOfferDetailNavigatorLambda).goTo(getString(R.string.api_name_more), null)
                }
                // Same alternation as setupBuybundle, restarting with blue for each tab.
                it.isBluebackground = isalternat
                isalternat = !isalternat
                item.addItems(it, false)
                requireView().findViewById<LinearLayout>(R.id.shop_view_buybundle_container).addView(item)
            }
        }
    }

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> {
        // hide() hands out a plain Observable, so the presenter can subscribe but cannot emit into
        // the subject.
        return apiErrorReactionIntentions.hide()
    }

    override fun ChangeTabIntention(): Observable<String> {
        // Exposed read-only in the same way as the error reactions.
        return ChangeTabIntention.hide()
    }

    override fun onBackPressed(): Boolean {
        // The main activity action performs the back navigation; returning true stops the default
        // back handling from also acting.
        fromMainActivity(this, GoBackToTigoAgentShop)
        // We block the back press
        return true
    }

}
