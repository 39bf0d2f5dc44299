/*
 * Shows the user's unallocated IPO amount and the list of unallocated details, and lets them
 * continue to a refund confirmation screen. After the view is created, getOrders fetches the
 * allocated/unallocated list off the main thread. A successful response is first cached through
 * fromServices, and the list and total label are then read back from that cache rather than from
 * the response object. Failures go three ways: HTTP errors only hide the loader, messages
 * mentioning "session" trigger re-authentication and a reload, and anything else shows a generic
 * dialog. ordersDisposable holds the one in-flight request and is disposed before each new fetch
 * and when the view is destroyed.
 */
package com.cyvafen.pesa.TigoIPO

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
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.TigoIPO.Adapter.IPOCheckUnAllocationAdapter
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.TigoappIPOAllocatedDeAllocatedOrderResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.IOException

import retrofit2.HttpException

class TigoIPOCheckrefundFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Turns a saved JSON string back into ChapChapViewState with the shared Jackson parser; the
     * anonymous TypeReference carries the full generic type to Jackson.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = {
            ParserProvider.getInstance().readValue(it, object :
                TypeReference<ChapChapViewState>() {})
        }

    /**
     * Ignores any restored state and returns the same lazily built presenter each time.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = {
            tiledPresenter
        }

    /**
     * Set to true every time the fragment pauses.
     */
    private var isDataUpdate = false

    /**
     * Subscription for the current orders request, kept so it can be cancelled before a refetch or
     * on view teardown.
     */
    private var ordersDisposable: Disposable? = null

    /**
     * Built on first access and then reused for the life of this fragment instance, delivering on
     * the Android main thread.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.tigo_ipo_check_refund, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // CSD number comes from the KYC data already held by the services layer, not from this
        // screen's request.
        requireView().findViewById<TextView>(R.id.csd_number_refund).text = fromServices{ getIPOKYC.CSD_Number!! }

        requireView().findViewById<RecyclerView>(R.id.ipo_refund_status).layoutManager = LinearLayoutManager(requireContext())

        // The adapter must be attached before getOrders runs, because handleResultIPO casts the
        // RecyclerView's adapter to IPOCheckUnAllocationAdapter.
        requireView().findViewById<RecyclerView>(R.id.ipo_refund_status).adapter = IPOCheckUnAllocationAdapter(requireContext()).apply {
            onRowclicked = { checkrefundresult ->

            }
        }

        getOrders()

        requireView().findViewById<Button>(R.id.btn_place_refundorder).setOnClickListener {

            // Proceeds only when the cached total is not the string "0" (case-insensitive
            // compare). For example, "0" does nothing, while "1500" stores 1500 as the quote
            // amount in preferences and then opens the confirm-refund screen by its API name.
            if(!fromServices{getAllocationOrders.mResponse!!.totalUnAllocatedInfo!!.totalUnAllocatedAmount!!}.equals("0", true)) {

                fromServices{preferences.qouteamount(fromServices{getAllocationOrders.mResponse!!.totalUnAllocatedInfo!!.totalUnAllocatedAmount!!}) }

                fromMainActivity{navigator.goTo(getString(R.string.api_name_confirm_refund), null) }
            }

        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the confirm screen restores the refund title
        // and the MONEY_TAB selection.
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.refund,
                    showTitle = true
                ), Navigator.MONEY_TAB
            )
        }
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    override fun onDestroyView() {
        // Disposing here stops late results from calling requireView() after the view is gone.
        ordersDisposable?.dispose()
        super.onDestroyView()
    }


    /**
     * Shows a dialog with a transparent background built from certificate_dialog, which can't be
     * dismissed by touching outside. The copy button navigates to the share-allocation screen, and
     * the cancel button dismisses the dialog.
     */
    private fun ShowPromotionDialog(){
        val mView =
            LayoutInflater.from(context).inflate(R.layout.certificate_dialog, null)
        val build = AlertDialog.Builder(context)
        //dialog title
        build.setView(mView).setTitle("")
        val ad = build.show()
        ad.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        ad.setCanceledOnTouchOutside(false)
        //button ok click
        mView.findViewById<Button>(R.id.certi_copy).setOnClickListener {

            fromMainActivity{navigator.goTo(getString(R.string.api_name_share_allocation), null) }
        }
        //button Cancle click
        mView.findViewById<Button>(R.id.certi_cancle).setOnClickListener {
            ad.dismiss()
        }

    }

    fun getOrders(){
        requireView().findViewById<View>(R.id.loading_getrefundorders).visibility = View.VISIBLE
        // Cancels any earlier request so that repeated calls, such as the one after
        // re-authentication, deliver only one result.
        ordersDisposable?.dispose()
        ordersDisposable = fromServices{SaveDeviceInfoInterator(api, preferences)}.AllocateAndUnAllocateList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ( { handleResultIPO(it) },  { handleResultsIPOError(it) })
    }

    /**
     * The checks run in order. A null mResponse shows the generic error, and a non-null errorData
     * shows the server's own text. Only a response with neither problem is cached and drawn on
     * screen.
     */
    private fun handleResultIPO(responseStatus: TigoappIPOAllocatedDeAllocatedOrderResponse) {
        requireView().findViewById<View>(R.id.loading_getrefundorders).visibility = View.GONE

        if(responseStatus.mResponse != null) {
            if(responseStatus.errorData == null){

                fromServices{setCacheAllocationOrders(responseStatus) }

                // Rows are pushed to the adapter only when the cached details list exists and is
                // non-empty. In every other case the list is made INVISIBLE, which keeps its
                // layout space.
                if(fromServices{getAllocationOrders.mResponse!!.unAllocatedDetails != null} && fromServices{getAllocationOrders.mResponse!!.unAllocatedDetails!!.size > 0}){
                    (requireView().findViewById<RecyclerView>(R.id.ipo_refund_status).adapter as IPOCheckUnAllocationAdapter)
                        .updateItems(fromServices{getAllocationOrders.mResponse!!.unAllocatedDetails!!})
                }
                else{
                    requireView().findViewById<RecyclerView>(R.id.ipo_refund_status).visibility = View.INVISIBLE
                }

                // Appends the currency suffix to the raw amount string, so "25000" becomes "25000
                // Tsh".
                requireView().findViewById<TextView>(R.id.thousandtigoamount).text = "${fromServices{getAllocationOrders.mResponse!!.totalUnAllocatedInfo!!.totalUnAllocatedAmount!!}} Tsh"

            }
            else{
                ShowErroDialog(responseStatus.errorData!!)
            }
        } else{
            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
        }
    }

    private fun handleResultsIPOError(t: Throwable){
        // HTTP failures only hide the loader and log a message; no dialog is shown.
        if (t is HttpException) {

            try {
                requireView().findViewById<View>(R.id.loading_getrefundorders).visibility = View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                requireView().findViewById<View>(R.id.loading_getrefundorders).visibility = View.GONE
                e.printStackTrace()

            }

        } else if(t.message != null) {

            if(!requireActivity().isFinishing){
                // Messages containing "session" (any case) trigger re-authentication. Other messages
                // with text hide the loader and get the generic error dialog.
                if(t.message.toString().contains("session", true)){

                    // Expired session: re-authenticate, store the new token and reload the orders
                    fromServices{
                        // Re-authenticates with the stored MSISDN. On success it saves the new
                        // session token and calls getOrders again, which shows the loader once
                        // more. On failure it hides the loader and shows the error text.
                        AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe ({
                                            preferences.saveToken(it.sessionToken!!)
                                            getOrders()
                                        },
                                        {
                                            requireView().findViewById<View>(R.id.loading_getrefundorders).visibility = View.GONE
                                            ShowErroDialog(it.message.toString())
                                        })
                    }
                } else {
                    requireView().findViewById<View>(R.id.loading_getrefundorders).visibility = View.GONE
                    ShowErroDialog(resources.getString(R.string.something_went_wrong_please_try_again))
                }
            }
        }else {
            // Reached when the throwable has no message. The loader is hidden even if the activity
            // is finishing, but the dialog is shown only if it is not.
            requireView().findViewById<View>(R.id.loading_getrefundorders).visibility = View.GONE
            if(!requireActivity().isFinishing) {

                ShowErroDialog(resources.getString(R.string.something_went_wrong_please_try_again))
            }
        }

    }

    /**
     * Builds a transparent-background dialog from dse_dialog that stays open when the user touches
     * outside it, hides the logo and shows a bold "dear customer" title above the given text.
     * Child views are looked up through the shown dialog, because show() must run before they
     * exist.
     */
    fun ShowErroDialog(text:String){
        val minflater = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val d_build = android.app.AlertDialog.Builder(context)
        d_build.setView(minflater).setTitle("")
        //show alert dialog
        val ad = d_build.show()
        ad.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        ad.setCanceledOnTouchOutside(false)

        ad.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        ad.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        ad.findViewById<TextView>(R.id.dsedescription).text = text
        ad.findViewById<TextView>(R.id.dsetitle).setTypeface(ad.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        ad.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        // The single button gets the confirm style and dismisses the dialog when tapped.
        ad.findViewById<android.widget.Button>(R.id.dse_cancleprmotp)
            .setBackgroundResource(R.drawable.confirm_button)
        //button ok click
        minflater.findViewById<android.widget.Button>(R.id.dse_cancleprmotp)
            .setOnClickListener {
                ad.dismiss()
            }
    }

}
