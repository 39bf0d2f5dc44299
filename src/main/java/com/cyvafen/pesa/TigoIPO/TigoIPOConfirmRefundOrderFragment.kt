/*
 * Shows a refund confirmation screen built from the plan_payby_tigopesa_iporefund layout, filling
 * it with the stored quote amount and the KYC CSD number. The presenter is a single PlanPresenter,
 * and saved state is restored from a JSON string. Confirming shows a one-button dialog whose OK
 * closes it and navigates back. Cancelling navigates back directly. The toolbar is set up again on
 * every resume.
 */
package com.cyvafen.pesa.TigoIPO

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class TigoIPOConfirmRefundOrderFragment :
    RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Lazy, so every call to createPresenter returns this same instance, which is bound to the
     * Android main-thread scheduler.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    private var isDataUpdate = false

    /**
     * Parses a saved state string with the shared Jackson mapper; the anonymous TypeReference
     * carries the full ChapChapViewState type to the parser.
     */
    override val deserializeState: (String) -> ChapChapViewState get() {
        return { message ->
                ParserProvider.getInstance().readValue<ChapChapViewState>(
                    message,
                    object : TypeReference<ChapChapViewState>() {})
        }
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() {

        return {
            tiledPresenter
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        var root = inflater?.inflate(R.layout.plan_payby_tigopesa_iporefund, container, false)
        return root
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

      // getView() is non-null here because onViewCreated runs only after onCreateView has returned
      // the inflated root.
      val AmountRefund = getView()!!.findViewById(R.id.amount_refund) as TextView
        AmountRefund.text = fromServices { preferences.retrieveqouteamount() } +" Tsh"

        // Total shows the same stored quote amount as the refund amount line, so the two always
        // match.
        val TotalRefund = getView()!!.findViewById(R.id.total_refund) as TextView
        TotalRefund.text= fromServices { preferences.retrieveqouteamount() }+" Tsh"
        val CSDRefund = getView()!!.findViewById(R.id.csd_number_refundconfirm) as TextView
        // The !! throws if the KYC data has no CSD number.
        CSDRefund.text = fromServices { getIPOKYC.CSD_Number!! }

        getView()!!.findViewById<Button>(R.id.refund_shop_confirm_transaction).setOnClickListener {
            val string = getString(R.string.refund_success)
            // The confirm button calls no presenter; it only shows the success message, and
            // navigation happens when the dialog is closed.
            ShowErroDialog(string)
        }

        getView()!!.findViewById<Button>(R.id.refund_shop_cancel).setOnClickListener {
            fromMainActivity { navigator.goBack()}

        }

        super.onViewCreated(view, savedInstanceState)

    }

    override fun onResume() {
       super.onResume()

       // Runs on every resume, so the title and back arrow are restored when returning to this
       // screen.
       inMainActivity { setUpToolbar(
            ToolbarSetup(
                titleId = R.string.ipoorefundrdersummery,
                showBackArrow = true
            ),
            tab = Navigator.MONEY_TAB
        ) }
    }


    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    /**
     * The transparent window background lets the errordialog layout's own shape show. Outside taps
     * cannot dismiss the dialog, so OK is the only way out.
     */
    private fun ShowErroDialog(message: String?) {

        val inflater = LayoutInflater.from(context).inflate(R.layout.errordialog, null)
        val merrorAlertDialog = AlertDialog.Builder(context)
            .setView(inflater)
            .setTitle("")
            .show()
        merrorAlertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        merrorAlertDialog.setCanceledOnTouchOutside(false)

        // Looked up through the dialog because the view is attached only after show().
        val bodyText = merrorAlertDialog.findViewById<TextView>(R.id.error_messages_otp)
        bodyText.text = message

        val okeyButton = inflater.findViewById<Button>(R.id.error_cancel)
        okeyButton.text=getString(R.string.ok)
        val confirmation = inflater.findViewById<Button>(R.id.error_confirm)
        confirmation.visibility= View.GONE
        // Dismisses the dialog before navigating back, so it is not left attached to the leaving
        // screen.
        inflater.findViewById<Button>(R.id.error_cancel).setOnClickListener {
            merrorAlertDialog.dismiss()
            fromMainActivity {  navigator.goBack()}
        }

    }


}
