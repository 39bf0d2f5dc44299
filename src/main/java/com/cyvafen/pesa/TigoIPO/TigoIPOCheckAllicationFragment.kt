/*
 * Shows the user's IPO share allocation: the CSD number, a list of order rows, and the total
 * shares and amount allocated. When the view is created, it sets up the list and calls getOrders.
 * getOrders subscribes to the interactor's allocation list and sends each result to
 * handleResultIPO or handleResultsIPOError on the main thread. A successful response is cached
 * through services, and the list, the totals and the certificate button all read that cache rather
 * than the response object. A session error re-authenticates, saves the new token and calls
 * getOrders again, and ordersDisposable always tracks the latest subscription.
 */
package com.cyvafen.pesa.TigoIPO

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.TigoIPO.Adapter.IPOCheckAllocationAdapter
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.TigoappIPOAllocatedDeAllocatedOrderResponse
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.io.IOException

import retrofit2.HttpException

class TigoIPOCheckAllicationFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * render passes this subject to handleApiState as the sink for error reactions, and
     * apiErrorReactionIntentions() exposes it read-only.
     */
    private val apiErrorReactionIntentions: PublishSubject<ApiErrorReaction> = PublishSubject.create()
    private val apiDialog: DismissableDialog<ApiErrorReactionDialog> = DismissableDialog()
    private var isDataUpdate = false
    /**
     * Holds the current orders subscription. getOrders replaces it and onDestroyView disposes it.
     */
    private var ordersDisposable: Disposable? = null
    /**
     * Lazy, so one PlanPresenter is built on first use, and createPresenter hands back that same
     * instance whatever saved state it receives.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * The anonymous TypeReference subclass lets Jackson see the full ChapChapViewState type when
     * restoring the saved state string.
     */
    override val deserializeState: (String) -> ChapChapViewState = { state: String ->
        ParserProvider.instance.readValue(state, object : TypeReference<ChapChapViewState>() {})
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = { tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater?.inflate(R.layout.tigo_ipo_check_allocation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //Set layout manager to the allocated orders recycler view
        requireView().findViewById<RecyclerView>(R.id.ipo_allocated_order_status).layoutManager = LinearLayoutManager(this.context)

        //Adapter set
        requireView().findViewById<RecyclerView>(R.id.ipo_allocated_order_status).adapter = IPOCheckAllocationAdapter(requireContext()).apply {
            onRowclicked = {
                // No action on row click
            }
        }
        // The non-null assertion requires getIPOKYC to already hold a CSD number when the view is
        // created, otherwise this line throws.
        requireView().findViewById<TextView>(R.id.allocation_csd_number).text =
            fromServices { fS ->
                fS.getIPOKYC.CSD_Number!!
            }
        // Starts loading before super.onViewCreated. This works because requireView already
        // returns the view passed into this method.
        getOrders()

        requireView().findViewById<Button>(R.id.btn_view_certi).setOnClickListener {
            // Opens the certificate dialog only when the cached total is not "0" (compared
            // case-insensitively). For example, "0" does nothing and "1000" opens it. This reads
            // the cache filled by handleResultIPO, so it relies on a successful load having
            // happened first.
            if (!fromServices { fS -> fS.getAllocationOrders.mResponse!!.totalAllocatedInfo!!.totalAllocatedShares!! }.equals("0", true)) {
                ShowPromotionDialog()
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The toolbar is set on every resume, with the checkallocation title, a back arrow and
        // MONEY_TAB, so it is restored after returning from another screen.
        this.inMainActivity { val activity = this
            activity.setUpToolbar(ToolbarSetup(
                titleId = R.string.checkallocation,
                showBackArrow = true), Navigator.MONEY_TAB)
        }
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    override fun onDestroyView() {
        // Disposing here stops the handlers from running after the view is gone, since they all
        // call requireView.
        ordersDisposable?.dispose()
        ordersDisposable = null
        super.onDestroyView()
    }

    /**
     * Both buttons dismiss the dialog first. certi_copy then asks the main activity's navigator to
     * go to the destination named by api_name_share_allocation, while certi_cancle only closes it.
     * Tapping outside does not close it.
     */
    private fun ShowPromotionDialog() {
        val mView = LayoutInflater.from(context).inflate(R.layout.certificate_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
                .setView(mView)
                .setTitle("")
        val mAlertDialog = mBuilder.show()
        // The transparent window background lets only the inflated layout's own background show.
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mView.findViewById<Button>(R.id.certi_copy).setOnClickListener {
            mAlertDialog.dismiss()
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_share_allocation), null)
            }
        }
        mView.findViewById<Button>(R.id.certi_cancle).setOnClickListener {
            mAlertDialog.dismiss()

        }
    }

    @SuppressLint("CheckResult")
    internal fun getOrders() {
        // The spinner stays visible until a handler hides it. On the session path it stays up
        // through re-authentication and the repeated getOrders call.
        requireView().findViewById<View>(R.id.loading_getallocorders).visibility = View.VISIBLE
        // A new interactor is built on each call. The Disposable is kept so it can be disposed
        // when the view is destroyed. Results are moved to the main thread because both
        // handlers touch views.
        ordersDisposable?.dispose()
        ordersDisposable = fromServices { SaveDeviceInfoInterator(it.api, it.preferences) }
            .AllocateAndUnAllocateList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this@TigoIPOCheckAllicationFragment::handleResultIPO, this@TigoIPOCheckAllicationFragment::handleResultsIPOError)
    }

    /**
     * Checks in order: a null mResponse shows the generic error, a non-null errorData shows that
     * text, and otherwise the response is cached and the screen is filled from the cache.
     */
    private fun handleResultIPO(responseStatus: TigoappIPOAllocatedDeAllocatedOrderResponse) {
        requireView().findViewById<View>(R.id.loading_getallocorders).visibility = View.GONE //loading
        if (responseStatus.mResponse == null) {
            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
        } else {
            if (responseStatus.errorData == null) {
                // The cache must be written first, because every line below reads
                // getAllocationOrders instead of responseStatus.
                fromServices { it.setCacheAllocationOrders(responseStatus) }
                // If totalDetails is null or empty, the list is hidden. For example, a list of
                // size 0 takes the else branch and sets the list to GONE.
                if (fromServices { it.getAllocationOrders.mResponse!!.totalDetails != null } && fromServices { it.getAllocationOrders.mResponse!!.totalDetails!!.size > 0 }) {
                    (requireView().findViewById<RecyclerView>(R.id.ipo_allocated_order_status).adapter as IPOCheckAllocationAdapter).updateItems(fromServices { it.getAllocationOrders.mResponse!!.totalDetails!! }) // update recycler view data
                } else {
                    requireView().findViewById<RecyclerView>(R.id.ipo_allocated_order_status).visibility = View.GONE
                }
                // Builds text such as "1000 " followed by the tigo_shares string. A null total
                // would throw because of the assertions.
                requireView().findViewById<TextView>(R.id.thousandtigoshares_alloc).text = "${fromServices { it.getAllocationOrders.mResponse!!.totalAllocatedInfo!!.totalAllocatedShares!! }} ${resources.getString(R.string.tigo_shares)}"
                // The amount is shown as returned, with " Tsh" appended and no number formatting.
                requireView().findViewById<TextView>(R.id.total_amount_alloc).text = "${fromServices { it.getAllocationOrders.mResponse!!.totalAllocatedInfo!!.totalAllocatedAmount!! }} Tsh"
            } else {
                ShowErroDialog(responseStatus.errorData!!)
            }
        }

    }

    /**
     * HTTP errors only hide the spinner and log, with no dialog shown. Other errors are split by
     * whether a message exists and whether it mentions a session.
     */
    private fun handleResultsIPOError(error: Throwable) {
        when (error) {
            is HttpException -> {
                try {
                    requireView().findViewById<View>(R.id.loading_getallocorders).visibility = View.GONE //loading
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    requireView().findViewById<View>(R.id.loading_getallocorders).visibility = View.GONE //loading
                    e.printStackTrace()
                }
            }

            else -> {
                if (error.message != null) {
                    // No dialog or retry is started while the activity is finishing.
                    if (!requireActivity().isFinishing) {
                        // Session expired: re-authenticate, store the new token and retry
                        if (error.message.toString().contains("session", true)) {
                            // Matches "session" anywhere in the message, ignoring case. For
                            // example, "Session expired" re-authenticates using the stored MSISDN.
                            fromServices {
                                AuthenticateInteractor(it.api, it.preferences)
                                    .authenticate(it.preferences.retrieveMsisdn())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ response ->
                                        it.preferences.saveToken(response.sessionToken!!)
                                        // Runs getOrders again with the saved token. getOrders
                                        // disposes the previous subscription before starting a new
                                        // one.
                                        getOrders()
                                    }, { error ->
                                        requireView().findViewById<View>(R.id.loading_getallocorders).visibility = View.GONE //loading
                                        ShowErroDialog(error.message.toString())
                                    })
                            }
                        } else {
                            requireView().findViewById<View>(R.id.loading_getallocorders).visibility = View.GONE //loading
                            ShowErroDialog(error.message.toString())
                        }
                    }
                } else {
                    // With no message to show, this falls back to the generic retry text, again
                    // only while the activity is not finishing.
                    requireView().findViewById<View>(R.id.loading_getallocorders).visibility = View.GONE //loading
                    if (!requireActivity().isFinishing) {
                        ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                    }
                }
            }
        }
    }

    /**
     * Fills the shared dse_dialog layout as a plain message box. The logo is hidden, the bold
     * title reads dear_customer, the message is dark gray, and a single button closes it.
     */
    internal fun ShowErroDialog(message: String) {
        val mView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
                .setView(mView)
                .setTitle("")
        // show() runs before the findViewById calls on the dialog, because the dialog's content
        // views exist only once it has been created.
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).text = message
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)

        mView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            mAlertDialog.dismiss()
        }
    }

    /**
     * The loader view and apiDialog are passed so that handleApiState can show progress and error
     * reactions for currentApiState.
     */
    override fun render(viewState: ChapChapViewState) {
        handleApiState(context, Tag(Layer.VIEW, this).method("render"),
            viewState.currentApiState,
            requireView().findViewById(R.id.loading_getallocorders),
            apiErrorReactionIntentions,
            dialog = apiDialog)
    }

    /**
     * hide() returns the subject as a plain Observable, so callers can only subscribe and cannot
     * emit.
     */
    fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()
}
