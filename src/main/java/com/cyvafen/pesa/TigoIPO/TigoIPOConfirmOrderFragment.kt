/*
 * Shows an IPO order summary: it reads a stored quote (amount, share count and price per share)
 * from preferences, works out the shares and total, and fills the summary fields. The lazily built
 * PlanPresenter serves as this fragment's presenter, and saved view state is parsed from JSON with
 * the shared parser. The confirm button checks the PIN length and shows an inline error, while
 * cancel returns to the IPO details screen. onResume sets up the toolbar under the money tab, and
 * a dialog helper offers the same route back to IPO details.
 */
package com.cyvafen.pesa.TigoIPO

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

class TigoIPOConfirmOrderFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Being lazy, the presenter is built on first access and the same instance is returned
     * afterwards; it works on the Android main-thread scheduler.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    override val deserializeState: (String) -> ChapChapViewState
        get() = { inJson -> ParserProvider.getInstance().readValue<ChapChapViewState>(inJson, object : TypeReference<ChapChapViewState>() {}) }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }
    private var isDataUpdate: Boolean = false

    override
    fun onCreateView(inflater: LayoutInflater,
                     container: ViewGroup?,
                     savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater?.inflate(R.layout.plan_payby_tigopesa_ipoorder, container, false)
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val amount: String = fromServices { preferences.retrieveqouteamount() }
        val numberOfShares: String = fromServices { preferences.retrievenoofshareqoute() }
        val pricePerShare: String = fromServices { preferences.retrievepricePerShare() }
        // A quote by number of shares takes precedence over a quote by amount
        if (numberOfShares.length > 0) {

            requireView().findViewById<TextView>(R.id.po_tigo_shares).text = numberOfShares
            // Total is price times count, e.g. 300 per share and 5 shares show 1500 Tsh in both
            // amount fields.
            requireView().findViewById<TextView>(R.id.po_confirm_amount).text = (pricePerShare.toInt() * numberOfShares.toInt()).toString() + " Tsh"
            requireView().findViewById<TextView>(R.id.po_total_amount).text = (pricePerShare.toInt() * numberOfShares.toInt()).toString() + " Tsh"
        } else if (amount.length > 0) {
            // Integer division rounds down to whole shares, e.g. amount 10000 at price 300 gives
            // 33 shares.
            requireView().findViewById<TextView>(R.id.po_tigo_shares).text = (amount.toInt() / pricePerShare.toInt()).toString()
            // The share count is read back from the field just set, so the total is 33 × 300 =
            // 9900 Tsh rather than the 10000 entered.
            requireView().findViewById<TextView>(R.id.po_confirm_amount).text = (requireView().findViewById<TextView>(R.id.po_tigo_shares).text.toString().toInt() * pricePerShare.toInt()).toString() + " Tsh"
            requireView().findViewById<TextView>(R.id.po_total_amount).text = (requireView().findViewById<TextView>(R.id.po_tigo_shares).text.toString().toInt() * pricePerShare.toInt()).toString() + " Tsh"
        }

        requireView().findViewById<Button>(R.id.po_shop_confirm_transaction).setOnClickListener {
            // The error is hidden first so a corrected PIN clears an earlier message.
            requireView().findViewById<TextView>(R.id.po_error_text).visibility = View.GONE
            // Any length other than four fails, and an empty PIN fails as well.
            if (requireView().findViewById<PinSubmission>(R.id.po_pin).getText().length <= 0 || requireView().findViewById<PinSubmission>(R.id.po_pin).getText().length != 4) {
                requireView().findViewById<TextView>(R.id.po_error_text).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.po_error_text).text = "Please enter valid Tigo Pesa PIN."
            }


        }
        requireView().findViewById<Button>(R.id.po_shop_cancel).setOnClickListener {
            fromMainActivity {
                // Cancel goes to the IPO details screen, the same target as the dialog's button.
                navigator.goTo(getString(R.string.api_name_ipo_details), null, true)
            }
        }
        super.onViewCreated(view, savedInstanceState)

    }

    override
    fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar title and back arrow are set again after returning
        // from another screen.
        inMainActivity {setUpToolbar(ToolbarSetup(false, R.string.ipoordersummery, showBackArrow = true), Navigator.MONEY_TAB) }
    }

    override
    fun onPause() {
        super.onPause()
        // The flag becomes true once the fragment has been paused.
        isDataUpdate = true
    }

    private fun ShowErroDialog(str: String) {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dse_dialog, null)
        val alertDialog = AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .setTitle("").show()
        // A transparent window background lets only the custom layout's own shape show.
        alertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Outside touches don't close the dialog, so its button, which also navigates away, is the
        // way out.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        alertDialog.findViewById<TextView>(R.id.dsetitle).text = "Dear Customer"
        alertDialog.findViewById<TextView>(R.id.dsedescription).text = str
        alertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(alertDialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        alertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)

        alertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)

        // dialogView is the same inflated view the dialog shows, so this finds the button set up
        // above.
        dialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            alertDialog.dismiss()
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_ipo_details), null, true)
            }
        }
    }
}
