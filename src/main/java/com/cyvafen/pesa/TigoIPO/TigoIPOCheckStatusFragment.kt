/*
 * Shows the user's IPO order list together with their CSD number, total shares and total amount.
 * When the view is created it wires the list to an adapter, fills the CSD number from services and
 * calls getOrders, which shows a loading view and subscribes to the order stream on the main
 * thread. A successful response is cached in services, and the list and totals are then read back
 * from that cache. Failures hide the loader and show a dialog, except that a message containing
 * "session" triggers re-authentication, saves the new token and calls getOrders again. Order
 * subscriptions go into one composite disposable that is cleared in onDestroyView.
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
import com.cyvafen.pesa.TigoIPO.Adapter.IPOCheckStatusAdapter
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.TigoappIPOOrderResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.io.IOException

import retrofit2.HttpException

class TigoIPOCheckStatusFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Built lazily with a main-thread scheduler, so every call to createPresenter returns this
     * same instance.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    private var isDataUpdate = false
    /**
     * Holds the order-list subscriptions; clearing it in onDestroyView disposes them, so their
     * callbacks, which dereference view!!, do not run once the view is gone.
     */
    private val disposables = CompositeDisposable()

    /**
     * Turns a saved state string back into a ChapChapViewState through the shared parser, using a
     * type reference so the generic type is kept.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = {
            ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {})
        }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = {
            tiledPresenter
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.tigo_ipo_check_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.view!!.findViewById<RecyclerView>(R.id.ipo_order_status).layoutManager = LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.ipo_order_status).adapter = IPOCheckStatusAdapter(requireContext()).apply {
            // Row clicks are ignored on this screen
            onRowclicked = {
            }
        }

        val csdNumber = this.view!!.findViewById<TextView>(R.id.cs_csd_number) as TextView
        // The double-bang throws if the cached KYC record has no CSD number, so this screen
        // requires that value to be present before it opens.
        csdNumber.text = fromServices {
            this.getIPOKYC.CSD_Number!!
        }

        // Loading starts here, before super.onViewCreated, so the loader and list must already be
        // found in the inflated layout.
        getOrders()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.ipoorderstatus, visible = true), Navigator.MONEY_TAB)
        }
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    override fun onDestroyView() {
        // clear disposes the current subscriptions but keeps the container usable, so getOrders
        // can add new ones if the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Shows the loader and starts one request per call; the loader is hidden again only by the
     * result or error handlers.
     */
    internal fun getOrders() {

        val progressDialog = view!!.findViewById<View>(R.id.loading_getorders)
        progressDialog.visibility = View.VISIBLE

        // A new interactor is built from the services' api and preferences each time, and results
        // are observed on the main thread because both handlers change views.
        val infoObservable = fromServices { SaveDeviceInfoInterator(api, preferences) }.OrderListIPO().observeOn(AndroidSchedulers.mainThread())
        disposables.add(infoObservable.subscribe(::handleResultIPO, ::handleResultsIPOError))

    }

    /**
     * Picks one of three outcomes: no mResponse gives the generic error dialog, an errorData value
     * is shown as the dialog text, and otherwise the response is cached and displayed.
     */
    private fun handleResultIPO(responseStatus: TigoappIPOOrderResponse) {

        val progressDialog = view!!.findViewById<View>(R.id.loading_getorders)
        progressDialog.visibility = View.GONE
        if (responseStatus.mResponse != null) {
            if (responseStatus.errorData == null) {
                // The list and totals below are read back through the services getters rather than
                // taken from responseStatus directly, so they show whatever the cache now holds.
                fromServices { cacheOrders = responseStatus }
                fromServices { cacheIPOOrderItem = responseStatus.mResponse }

                val orderview = view!!.findViewById<RecyclerView>(R.id.ipo_order_status) as RecyclerView
                (orderview.getAdapter() as IPOCheckStatusAdapter).updateItems(fromServices { this.getIPOOrderItem.listofOrders!! })

                val tsharewrd = view!!.findViewById<TextView>(R.id.thousandtigoshares) as TextView
                // The label is the totalShares value, a space, then the tigo_shares string;
                // likewise a totalAmount of "50000" is shown as "50000 Tsh".
                tsharewrd.text = fromServices { this.getOrders.mResponse!!.totalOrderInfo!!.totalShares } + " " + resources.getString(R.string.tigo_shares)

                val totalamnt = view!!.findViewById<TextView>(R.id.ipo_order_total_amount) as TextView
                totalamnt.text = fromServices { this.getOrders.mResponse!!.totalOrderInfo!!.totalAmount } + " Tsh"

            } else {
                ShowErroDialog(responseStatus.errorData!!)
            }
        } else {
            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
        }
    }

    /**
     * An HttpException only hides the loader and logs, with no dialog; a throwable without a
     * message gets the generic dialog; any other message is handled only while the activity is not
     * finishing.
     */
    private fun handleResultsIPOError(t: Throwable) {
        if (t is HttpException) {
            try {
                val progressDialog = view!!.findViewById<View>(R.id.loading_getorders)
                progressDialog.visibility = View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (ex: IOException) {
                val progressDialog = view!!.findViewById<View>(R.id.loading_getorders)
                progressDialog.visibility = View.GONE
                ex.printStackTrace()
            }
        } else if (t.message != null) {

            val activity = (this.activity)
            if ((!requireActivity().isFinishing())) {
                // Expired session: authenticate again, store the new token and reload the orders
                if (t.message.toString().contains("session", true)) {
                    // The new token is saved to preferences before getOrders runs again; if
                    // authentication fails, the loader is hidden and the failure's message is
                    // shown as the dialog text.
                    fromServices {
                        AuthenticateInteractor(api, preferences)
                                .authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    preferences.saveToken(it.sessionToken!!)
                                    getOrders()
                                }, {
                                    val progressDialog = view!!.findViewById<View>(R.id.loading_getorders)
                                    progressDialog.visibility = View.GONE
                                    ShowErroDialog(it.message.toString())
                                })
                    }
                } else {
                    val progressDialog = view!!.findViewById<View>(R.id.loading_getorders)
                    progressDialog.visibility = View.GONE
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            }
        } else {
            val progressDialog = view!!.findViewById<View>(R.id.loading_getorders)
            progressDialog.visibility = View.GONE
            val activity = (this.activity)
            if ((!requireActivity().isFinishing())) {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }

    /**
     * Builds and shows the custom dse_dialog layout with its logo hidden, a bold "dear customer"
     * title, the given message in dark gray and one button that dismisses it.
     */
    internal fun ShowErroDialog(message: String) {
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val dialog = AlertDialog.Builder(context)
                .setView(mDialogView)
                .setTitle("").show()
        // A transparent window background leaves only the inflated layout visible instead of the
        // default dialog frame.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touches outside do not close it, so the user has to answer through the button.
        dialog.setCanceledOnTouchOutside(false)
        val image: ImageView = dialog.findViewById(R.id.logo_image)
        image.visibility = View.GONE
        val dialog_title: TextView = dialog.findViewById(R.id.dsetitle) as TextView
        dialog_title.text = resources.getString(R.string.dear_customer)
        val dialog_description: TextView = dialog.findViewById(R.id.dsedescription) as TextView
        dialog_description.text = message
        dialog.findViewById<TextView>(R.id.dsetitle).setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        val cancel = mDialogView.findViewById(R.id.dse_cancleprmotp) as Button
        cancel.setOnClickListener {
            dialog.dismiss()
        }
    }
}
