/*
 * Builds an IPO quote screen where the user enters either a cash amount or a share count, with
 * quick-add buttons for each, then requests a quote. Each button or focus change on one field
 * clears the other field, so the user normally fills only one. On submit, the click handler checks
 * the CSD account and the filled field, clears both stored quote preferences, writes back the
 * chosen value and opens the quote route through the main activity's navigator. View state is
 * restored through Jackson, and the presenter is one lazily built PlanPresenter.
 */
package com.cyvafen.pesa.TigoIPO

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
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
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.tigo_quote_ipo.view.*

class TigoIPOGetQuoteFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    // Restores saved state by parsing the string with the shared Jackson parser; the anonymous
    // TypeReference keeps the generic target type at runtime.
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {}) }
    // The lambda ignores the state passed in and returns the same lazy presenter on every call.
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }
    // Built on first access and given the Android main-thread scheduler.
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    private var isDataUpdate = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.tigo_quote_ipo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Amount quick-add: empty or non-numeric text counts as 0, so tapping on an empty field
        // gives "500" and on "1200" gives "1700"; the share field is then cleared.
        requireView().btn_500.setOnClickListener{

            requireView().quote_amount.setText(((requireView().quote_amount.text.toString().toIntOrNull() ?: 0) + 500).toString())
            requireView().quote_shares.setText("")
        }
        requireView().btn_1000.setOnClickListener{
            requireView().quote_amount.setText(((requireView().quote_amount.text.toString().toIntOrNull() ?: 0) + 1000).toString())
            requireView().quote_shares.setText("")
        }
        requireView().btn_5000.setOnClickListener{
            requireView().quote_amount.setText(((requireView().quote_amount.text.toString().toIntOrNull() ?: 0) + 5000).toString())
            requireView().quote_shares.setText("")
        }
        requireView().btn_10000.setOnClickListener{
            requireView().quote_amount.setText(((requireView().quote_amount.text.toString().toIntOrNull() ?: 0) + 10000).toString())
            requireView().quote_shares.setText("")
        }
        // Gaining focus on one field empties the other, which keeps the two inputs from both
        // carrying values into the submit check.
        requireView().quote_amount.setOnFocusChangeListener{ _, hasFocus ->
            if(hasFocus){
                requireView().quote_shares.setText("")
            }
        }
        requireView().quote_shares.setOnFocusChangeListener{ _, hasFocus ->
            if(hasFocus){
                requireView().quote_amount.setText("")
            }
        }

        // Prefilled from the KYC record held by the services; the `!!` throws if that CSD number
        // is null.
        requireView().csd_account_number_quote.setText(fromServices {
            getIPOKYC.CSD_Number!!
        })


            requireView().btn_get_quote.setOnClickListener{
            requireView().error_qoute_amount.visibility = View.GONE
            requireView().error_qoute_shares.visibility = View.GONE
                var errorMessage = ""

                // Checks run in order: a blank CSD account first, then both fields blank. Each
                // shows a toast and returns before any preference is changed.
                if(requireView().csd_account_number_quote.text.trim().length == 0){
                    Toast.makeText(context, "Please enter valid CSD Account", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }else if((requireView().quote_shares.text.trim().length == 0) and(requireView().quote_amount.text.trim().length == 0)) {
                    Toast.makeText(context,getString(R.string.qoute_validation),Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }

            // Both stored quote values are cleared first, so the quote screen sees only the value
            // written below and never one left from an earlier request.
            fromServices{preferences.noofshareqoute("")}
            fromServices{preferences.qouteamount("")}

            // When both fields hold text, the share count is used, because the amount check is
            // only reached through the else.
            if(requireView().quote_shares.text.trim().length > 0) {
                // Zero shares, or a count past the Int range the quote screen parses, shows the
                // minimum-shares error instead of requesting a quote.
                if ((requireView().quote_shares.text.toString().toIntOrNull() ?: 0) > 0) {

                    fromServices{
                        preferences.noofshareqoute(requireView().quote_shares.text.toString())
                    }

                    fromMainActivity{
                        navigator.goTo(getString(R.string.api_name_ipo_quote), null)

                    }
                }
                else{
                    errorMessage = getString(R.string.qoute_validation_min_shares)
                    requireView().error_qoute_shares.text = errorMessage
                    requireView().error_qoute_shares.visibility = View.VISIBLE
                }
            } else if(requireView().quote_amount.text.trim().length > 0) {
                // The amount must be at least the stored price per share and at most 3,000,000.
                // With a price of 500, entering 300 shows the minimum error, 3000001 shows the
                // maximum error, and 500 through 3000000 is stored before navigating. BigInteger
                // keeps the comparison correct for input too long for an Int.
                if (requireView().quote_amount.text.toString().toBigInteger() < fromServices{preferences.retrievepricePerShare().toInt()}.toBigInteger()) {
                    errorMessage = getString(R.string.qoute_validation_min_amount,fromServices{preferences.retrievepricePerShare()})
                    requireView().error_qoute_amount.text = errorMessage
                    requireView().error_qoute_amount.visibility = View.VISIBLE
                }
                else if (requireView().quote_amount.text.toString().toBigInteger() > 3000000.toBigInteger()) {
                    errorMessage = getString(R.string.qoute_validation_max_amount)
                    requireView().error_qoute_amount.text = errorMessage
                    requireView().error_qoute_amount.visibility = View.VISIBLE
                }
                else {
                    fromServices{

                        preferences.qouteamount(requireView().quote_amount.text.toString())
                    }
                    fromMainActivity{
                        navigator.goTo(getString(R.string.api_name_ipo_quote), null)
                    }
                }
            }
        }
            // Share quick-add works like the amount buttons, but these add 10, 100, 1000 and 10000
            // to the parsed count and clear the amount field.
            requireView().btn_500_shares.setOnClickListener{
            requireView().quote_shares.setText(((requireView().quote_shares.text.toString().toIntOrNull() ?: 0) + 10).toString())
            requireView().quote_amount.setText("")
        }
        requireView().btn_1000_shares.setOnClickListener{
            requireView().quote_shares.setText(((requireView().quote_shares.text.toString().toIntOrNull() ?: 0) + 100).toString())
            requireView().quote_amount.setText("")
        }
        requireView().btn_5000_shares.setOnClickListener{
            requireView().quote_shares.setText(((requireView().quote_shares.text.toString().toIntOrNull() ?: 0) + 1000).toString())
            requireView().quote_amount.setText("")
        }
        requireView().btn_10000_shares.setOnClickListener{
            requireView().quote_shares.setText(((requireView().quote_shares.text.toString().toIntOrNull() ?: 0) + 10000).toString())
            requireView().quote_amount.setText("")
        }
        // The base class setup runs only after all the listeners above are attached.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        inMainActivity {
            // Reapplied on each resume, so coming back from the quote screen restores this title
            // and the money tab.
            setUpToolbar(ToolbarSetup(titleId = R.string.getquote, visible = true), Navigator.MONEY_TAB)
        }
    }


    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }
}
