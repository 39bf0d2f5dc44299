/*
 * Drives a plan checkout screen. It fills in product, price, description rows and an optional
 * recipient section from values read through fromServices, then picks which scroll container,
 * payment cards and HBB controls are visible. Its buttons push the typed PIN, or an empty string,
 * into pinSubmissions or airtimeSubmissions. The presenter, bound in onCreate, consumes those
 * subjects through the intention methods and answers with view states passed to render. render
 * navigates to root once the step is DISPLAY_RESULT, wipes the PIN field on every call, and
 * forwards the API state to handleApiState for the loading overlay and the error dialog.
 */
package com.cyvafen.pesa.shop.plandetail

import android.app.Activity
import android.os.Bundle
import android.support.annotation.StringRes
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaView
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.Step
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.fasterxml.jackson.core.type.TypeReference
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar

/** Analytics path segments of the shop's bundle screens. */
private const val API_NAME_SHOP_PRODUCTS = "ShopProducts"
private const val API_NAME_SHOP_BUNDLES = "ShopBundles"

/**
 * Acts as its own PaybyTigoPesaView. The three intention methods return the subjects below through
 * hide(), so a consumer can subscribe but cannot cast back and emit into them.
 */
class PaybyTigoPesaFragment : RxFragment<PaybyTigoPesaView, PaybyTigoPesaViewState>(), PaybyTigoPesaView {
    /**
     * Guards the purchase analytics in render so they run on the first DISPLAY_RESULT render only.
     * No shown code resets it, so the guard lasts for the life of this fragment instance.
     */
    var isCalled = false
    /**
     * Two buttons feed this stream: the PIN confirm button sends the typed PIN, and the airtime
     * button sends an empty string.
     */
    override fun checkBalanceIntentions(): Observable<String> = pinSubmissions.hide()!!

    /**
     * Only the HBB confirm button emits here, and it always sends an empty string.
     */
    override fun checkAirtimeIntentions(): Observable<String> = airtimeSubmissions.hide()!!

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> =
            apiErrorReactionIntentions.hide()!!

    private val tag = Tag(Layer.VIEW, this)
    /**
     * PublishSubject does not replay, so a click made before the presenter subscribes is dropped;
     * onCreate binds the presenter before any listener exists.
     */
    val pinSubmissions = PublishSubject.create<String>()
    val airtimeSubmissions = PublishSubject.create<String>()
    /**
     * Handed to handleApiState, which receives the user's reactions to the API error dialog
     * through it.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    /**
     * Shown in both recipient headers when the recipient's full name is empty.
     */
    @StringRes
    private val recipientNamePlaceholderId = R.string.other_network_recipient
    /**
     * Lazy, so every call of createPresenter returns this one instance whatever restored state it
     * is given.
     */
    private val tiledPresenter by lazy { createTiledPresenter(this) }
    /**
     * Parses saved JSON with the shared parser; the anonymous TypeReference subclass keeps the
     * generic type available at runtime.
     */
    override val deserializeState: (String) -> PaybyTigoPesaViewState
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<PaybyTigoPesaViewState>() {}) }


    override val createPresenter: (PaybyTigoPesaViewState?) -> RxPresenter<PaybyTigoPesaView, PaybyTigoPesaViewState>
        get() = { tiledPresenter }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater?.inflate(R.layout.plan_payby_tigopesa, container, false)

    /**
     * updateUIData runs first, then visibility rules and click listeners, and super.onViewCreated
     * comes last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateUIData()

        // HBB support chooses exactly one of the two scroll containers; the other is removed from
        // layout with GONE.
        if (fromServices { isHBBSupported }) {
            this.view!!.findViewById<ScrollView>(R.id.scroll_hbb).visibility = View.VISIBLE
            this.view!!.findViewById<ScrollView>(R.id.scroll_normal).visibility = View.GONE
        } else {
            this.view!!.findViewById<ScrollView>(R.id.scroll_hbb).visibility = View.GONE
            this.view!!.findViewById<ScrollView>(R.id.scroll_normal).visibility = View.VISIBLE
        }
        //Set HBB Controls
        this.view!!.findViewById<LinearLayout>(R.id.cardview_tigoPesa_pin_hbb).visibility = View.GONE
        this.view!!.findViewById<LinearLayout>(R.id.buttons_hbb).visibility = View.GONE
        if (fromServices { isLowBalance }) {
            if (fromServices { isNoMorePinRequired }) {
                this.view!!.findViewById<LinearLayout>(R.id.cardview_tigoPesa_pin_hbb).visibility = View.GONE
                this.view!!.findViewById<LinearLayout>(R.id.buttons_hbb).visibility = View.VISIBLE
            } else {
                this.view!!.findViewById<LinearLayout>(R.id.cardview_tigoPesa_pin_hbb).visibility = View.VISIBLE
                this.view!!.findViewById<LinearLayout>(R.id.buttons_hbb).visibility = View.GONE
            }
        } else {
            this.view!!.findViewById<LinearLayout>(R.id.cardview_tigoPesa_pin_hbb).visibility = View.VISIBLE
            this.view!!.findViewById<LinearLayout>(R.id.buttons_hbb).visibility = View.GONE
        }


        // Payment cards depend on the build flavor. Any flavor other than the one compared here
        // just hides the airtime card.
        if (BuildConfig.FLAVOR == "TigoApp") {
            // With shouldLinkLine set, both branches on haveTigopesaAcc do the same thing.
            // shouldHideTigopesa removes the PIN card, the "or" label and both separators, and
            // shouldShowAirtime reveals the airtime card.
            if (fromServices { shouldLinkLine }) {
                if (fromServices { haveTigopesaAcc }) {
                    if(fromServices { shouldHideTigopesa }){
                        this.view!!.findViewById<LinearLayout>(R.id.cardview_tigoPesa_pin).visibility = View.GONE
                        this.view!!.findViewById<TextView>(R.id.or_label).visibility = View.GONE
                        this.view!!.findViewById<View>(R.id.separator_left).visibility = View.GONE
                        this.view!!.findViewById<View>(R.id.separator_right).visibility = View.GONE
                    }
                    if (fromServices { shouldShowAirtime }) {
                        this.view!!.findViewById<LinearLayout>(R.id.cardview_airtime).visibility = View.VISIBLE
                    }
                } else {
                    if(fromServices{shouldHideTigopesa}){
                        this.view!!.findViewById<LinearLayout>(R.id.cardview_tigoPesa_pin).visibility = View.GONE
                        this.view!!.findViewById<TextView>(R.id.or_label).visibility = View.GONE
                        this.view!!.findViewById<View>(R.id.separator_left).visibility = View.GONE
                        this.view!!.findViewById<View>(R.id.separator_right).visibility = View.GONE
                    }
                    if (fromServices { shouldShowAirtime }) {
                        this.view!!.findViewById<LinearLayout>(R.id.cardview_airtime).visibility = View.VISIBLE
                    }
                }
            } else {
                // Otherwise the server bundle list decides. A product priced "OCS_PRICE" with a
                // non-empty productId shows the airtime card, and one priced "MFS_PRICE" shows the
                // PIN card. If no MFS product matches, including a null list, the PIN card, label
                // and separators are hidden. Example: a list with one OCS product shows airtime
                // only.
                var showTigopesa = false
                fromServices { serverSupportedBundles }?.forEach {
                    if (it.price != null) {
                        if (it.price.equals("OCS_PRICE") && it.productId != null && it.productId != "") {
                            this.view!!.findViewById<LinearLayout>(R.id.cardview_airtime).visibility = View.VISIBLE
                        }
                        if (it.price.equals("MFS_PRICE") && it.productId != null && it.productId != "") {
                            this.view!!.findViewById<LinearLayout>(R.id.cardview_tigoPesa_pin).visibility = View.VISIBLE
                            showTigopesa = true
                        }

                    }
                }
                if (!showTigopesa) {
                    this.view!!.findViewById<LinearLayout>(R.id.cardview_tigoPesa_pin).visibility = View.GONE
                    this.view!!.findViewById<TextView>(R.id.or_label).visibility = View.GONE
                    this.view!!.findViewById<View>(R.id.separator_left).visibility = View.GONE
                    this.view!!.findViewById<View>(R.id.separator_right).visibility = View.GONE
                }
            }
        } else {
            this.view!!.findViewById<LinearLayout>(R.id.cardview_airtime).visibility = View.GONE
        }

        // Clears old errors, then clears the stored offer path and checkout flag. Those writes run
        // asynchronously, so the PIN may reach the presenter before they finish.
        this.view!!.findViewById<Button>(R.id.shop_confirm_transaction).setOnClickListener {
            this.view!!.findViewById<ErrorMessagesView>(R.id.shop_confirm_error_messages).clearErrors()
            backgroundOperator { fromServices { preferences }.storeOfferPath("") }
            backgroundOperator { fromServices { preferences }.storeOnCheckout(false) }
            pinSubmissions.onNext(this.view!!.findViewById<PinSubmission>(R.id.pin).getText())
        }

        // Posts hbbProvision(true) to the main thread.
        this.view!!.findViewById<Button>(R.id.shop_confirm_transaction_hbb).setOnClickListener {
            uiOperator {
                fromServices { hbbProvision(true) }
            }
        }

        this.view!!.findViewById<Button>(R.id.shop_cancel).setOnClickListener {
            goToRoot()
        }

        // Both HBB cancel buttons go to the same plan-details destination that onBackPressed uses
        // when HBB is supported.
        this.view!!.findViewById<Button>(R.id.btn_cancle_hbb).setOnClickListener {
            fromMainActivity { navigator }.goTo(getString(R.string.api_name_plan_details_with_contact), null, true)
        }

        this.view!!.findViewById<Button>(R.id.shop_cancel_hbb).setOnClickListener {
            fromMainActivity { navigator }.goTo(getString(R.string.api_name_plan_details_with_contact), null, true)
        }

        // The checkout price, the "OCS" selected price and the checkout flag are written in a
        // background task that is started from the UI thread. The empty-string emission that
        // follows does not wait for that task.
        this.view!!.findViewById<Button>(R.id.btn_payby_airtime).setOnClickListener {
            uiOperator {
                backgroundOperator {
                    fromServices { preferences }.storeCheckOut(fromServices { selectedBundlePrice })
                    fromServices { preferences }.storeSelectedPrice("OCS")
                    fromServices { preferences }.storeOnCheckout(true)
                }
            }
            pinSubmissions.onNext("")

        }

        // Clears the offer flag, then selects a product by price key; in the compared flavor,
        // shouldShowAirtime decides between "OCS_PRICE" and "MFS_PRICE". Next, every server bundle
        // priced "OCS_PRICE" is selected in list order, so this runs after the flavor choice. It
        // ends by emitting an empty string to airtimeSubmissions.
        this.view!!.findViewById<Button>(R.id.btn_confirm_hbb).setOnClickListener {
            fromServices { preferences.storeOnOffer(false) }

            if (BuildConfig.FLAVOR == "TigoApp") {
                if (fromServices { shouldShowAirtime }) {
                    //buy from airtime
                    fromServices { selectProduct("OCS_PRICE") }
                } else {
                    //buy from tigopesa
                    fromServices { selectProduct("MFS_PRICE") }
                }
            }

            if (fromServices { serverSupportedBundles != null }) {
                fromServices { serverSupportedBundles }?.forEach { product ->
                    if (product.price.equals("OCS_PRICE")) {
                        fromServices { selectProduct(product) }
                    }
                }
            }

            airtimeSubmissions.onNext("")
        }

        // Records this screen in analytics when the view is created, in addition to the path
        // recorded in onResume.
        fromServices { firebaseConfig.setCurrentScreen(requireContext(), "Product Provision") }

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Reads display values through fromServices and writes them into the inflated layout; it needs
     * view to be non-null, which holds once onViewCreated runs. The selected price fills both the
     * amount and total fields.
     */
    private fun updateUIData() {
        view!!.findViewById<TextView>(R.id.txt_product).text = fromServices { selectedbundle }
        view!!.findViewById<TextView>(R.id.amount).text = fromServices { selectedPrice }
        view!!.findViewById<TextView>(R.id.total).text = fromServices { selectedPrice }

        val bundle = fromServices { getcachedBuybundleitem }
        // Each detailDesc entry becomes one tick-and-text row; a null list adds none.
        bundle.detailDesc?.forEach {
            addDynamicString(it)
        }


        // The subheader is only replaced when shouldHideTigopesa holds; otherwise the layout's own
        // text stays.
        if (fromServices { shouldHideTigopesa }) {
            view!!.findViewById<TextView>(R.id.txt_prod_subheader).text = fromServices { subHeader }
        }


        // The title is hidden by default and is shown again only in the recipient branch below.
        view!!.findViewById<TextView>(R.id.title).visibility = View.GONE

        // The recipient section appears only when a contact is included and the cached item's
        // show_subSciber equals 2. It fills the normal and HBB headers with the same name, number
        // and photo, and reveals the pack details with selling price and agent profit.
        if (fromServices { isContactIncluded } && fromServices { getcachedBuybundleitem.show_subSciber == 2 }) {
            val recipient = fromServices { recipient }
            view!!.findViewById<TextView>(R.id.header_company_name).text =
                    recipient?.fullName!!.takeUnless { it.isEmpty() } ?: getString(recipientNamePlaceholderId)
            view!!.findViewById<TextView>(R.id.header_company_number).text = recipient?.number
            view!!.findViewById<ImageView>(R.id.company_icon).loadImage(
                    recipient?.photo, R.drawable.user_placeholder)
            view!!.findViewById<TextView>(R.id.header_company_name_hbb).text =
                    recipient?.fullName!!.takeUnless { it.isEmpty() } ?: getString(recipientNamePlaceholderId)
            view!!.findViewById<TextView>(R.id.header_company_number_hbb).text = recipient?.number
            view!!.findViewById<ImageView>(R.id.company_icon_hbb).loadImage(
                    recipient?.photo, R.drawable.user_placeholder)

            view!!.findViewById<LinearLayout>(R.id.contact_details_cardview).visibility = View.VISIBLE

            view!!.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.title).text = getString(R.string.sell_package_to)

            view!!.findViewById<LinearLayout>(R.id.cardview_packDetails).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.sellingPrice).text = fromServices { sellingPrice }
            // Appends " Tsh" to the profit, so 500 shows as "500 Tsh".
            view!!.findViewById<TextView>(R.id.yourProfit).text = "${fromServices { profitOfAgent }} Tsh"
        }
    }

    /**
     * Builds one row, a LinearLayout in its default horizontal orientation holding a tick image
     * followed by HTML-rendered text, and appends it to lnr_prod_desc. LayoutParams sizes and
     * margins here are raw pixels, not dp.
     */
    private fun addDynamicString(html: String) {
        val txtProdDes = TextView(context)
        txtProdDes.text = Html.fromHtml(html)
        txtProdDes.setTextColor(resources.getColor(R.color.dark_blue))
        txtProdDes.textSize = 16f
        val textViewParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        var checkImageParams = LinearLayout.LayoutParams(50, 50)
        val linearParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        linearParams.setMargins(10, 10, 0, 10)
        textViewParams.setMargins(10, 0, 5, 0)

        val configuration = resources.configuration
        val screenWidthDp = configuration.screenHeightDp // => screen height in dp
        // Example: 600 dp keeps the 50x50 tick with margins 20,8,5,14. 500 dp, or anything under
        // 480, gives a 15x15 tick with margins 20,10,5,10, because both lower branches are
        // identical.
        if (screenWidthDp >= 580) {
            checkImageParams.setMargins(20, 8, 5, 14)
        } else if (screenWidthDp >= 480) {
            checkImageParams = LinearLayout.LayoutParams(15, 15)
            checkImageParams.setMargins(20, 10, 5, 10)
        } else {
            checkImageParams = LinearLayout.LayoutParams(15, 15)
            checkImageParams.setMargins(20, 10, 5, 10)
        }

        val linearLayout = LinearLayout(context)
        val checkImage = ImageView(context)
        checkImage.setImageResource(R.drawable.tick_blue)
        linearLayout.addView(checkImage, checkImageParams)
        linearLayout.addView(txtProdDes, textViewParams)
        view!!.findViewById<LinearLayout>(R.id.lnr_prod_desc).addView(linearLayout, linearParams)

    }

    /**
     * Binding here, before onCreateView, means the presenter already observes the subjects when
     * any click listener can fire.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.bindIntentions(this)
    }

    /**
     * Records the screen path in analytics on each resume.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            trackMatomo("$API_NAME_SHOP_PRODUCTS/$API_NAME_SHOP_BUNDLES/PayByDialog", this)
        }
    }

    /**
     * Only DISPLAY_RESULT has a step-specific action; every state still goes through renderPin and
     * handleApiState.
     */
    override fun render(viewState: PaybyTigoPesaViewState) {
        logDebug(tag.method("render")) { "Rendering step ${viewState.currentStep}" }
        when (viewState.currentStep) {
            Step.DISPLAY_RESULT -> {

                inMainActivity {
                    trackMatomo("$API_NAME_SHOP_PRODUCTS/$API_NAME_SHOP_BUNDLES/Tigopesa/Pesaboard", this)
                }
                // Preferences are cleared on every DISPLAY_RESULT render, while the two analytics
                // calls below run only while isCalled is false.
                fromServices { preferences.clearPreferences() }
                if (!isCalled) {

                    fromServices { firebaseConfig.logPackagePurchase(fromServices { getcachedBuybundleitem }) }

                    // The timestamp uses day, abbreviated month, year and 24-hour time, formatted
                    // in the default locale.
                    val currentTime = Calendar.getInstance().time
                    val dateFormat = "dd-MMM-yyyy HH:mm:ss"
                    val dateString = SimpleDateFormat(dateFormat).format(currentTime)
                    fromServices {
                        // Spaces are removed from the main balance before it is sent, so "1 000"
                        // becomes "1000".
                        GAConfig.logEventTrigger(fromServices { bundleName }, dateString, requireContext(),
                                preferences.retrieveMsisdn(), "Bundle Purchased",
                                getcachedBuybundleitem.mainBalance!!.replace(" ", ""), "Buy Bundle")
                    }
                    isCalled = true
                }
                // Runs on every DISPLAY_RESULT render, including repeats after isCalled has been
                // set.
                goToRoot()
            }
            else -> {
            }
        }
        // Because renderPin empties the field, any PIN the user has typed is cleared on every
        // state change.
        renderPin(viewState.pin)

        // The loading overlay, the reaction subject and the dialog holder all go to
        // handleApiState, which handles the API state of this view state.
        handleApiState(context, tag.method("render"),
                viewState.currentApiState,
                view!!.findViewById<RelativeLayout>(R.id.loadingview),
                apiErrorReactionIntentions,
                dialog = apiDialog)
    }

    /**
     * Clears earlier errors before rendering the field's validation result into the shared error
     * view. It then clears the text and focus, so a rejected PIN must be typed again.
     */
    fun renderPin(field: ValidatableField<String>) {
        view!!.findViewById<ErrorMessagesView>(R.id.shop_confirm_error_messages).clearErrors()
        view!!.findViewById<PinSubmission>(R.id.pin).render(
                field, view!!.findViewById(R.id.shop_confirm_error_messages), R.string.pin_in_validation_phrase)

        view!!.findViewById<PinSubmission>(R.id.pin).setText("")
        view!!.findViewById<PinSubmission>(R.id.pin).clearFocus()
    }

    /**
     * Always returns true, so the back press counts as handled whichever destination is chosen.
     */
    override fun onBackPressed(): Boolean {
        if (fromServices { isHBBSupported }) {
            fromMainActivity { navigator }.goTo(getString(R.string.api_name_plan_details_with_contact), null, true)
        } else {
            goToRoot()
        }
        return true
    }

    /** Runs [work] off the main thread. */
    private fun backgroundOperator(work: () -> Unit) {
        doAsync(work).execute()
    }

    /** Runs [work] on the main thread. */
    private fun uiOperator(work: () -> Unit) {
        requireActivity().runOnUiThread(work)
    }

    /** Records the shop screen [path] as the current screen in analytics. */
    private fun trackMatomo(path: String, activity: Activity) {
        fromServices { firebaseConfig.setCurrentScreen(activity, path) }
    }
}
