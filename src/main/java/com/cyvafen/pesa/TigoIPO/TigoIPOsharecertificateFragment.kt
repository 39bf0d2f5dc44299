/*
 * Shows the IPO share-certificate screen. onViewCreated fills in the CSD number from the services'
 * KYC data and wires two buttons. Confirm checks the typed email and toggles an error label; a
 * valid email opens a custom dialog whose button closes it and navigates back. Cancel goes to the
 * IPO details screen by its string route. The base class gets one lazily built PlanPresenter, and
 * saved state is restored by parsing a string with the ParserProvider instance.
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

class TigoIPOsharecertificateFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Built on first access with the main-thread scheduler, then reused for the fragment's
     * lifetime.
     */
    private val tiledPresenter: PlanPresenter by lazy{ PlanPresenter(AndroidSchedulers.mainThread()) }

    /**
     * The anonymous TypeReference subclass keeps the generic type at runtime, so Jackson can build
     * a ChapChapViewState from the input string.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { input -> ParserProvider.instance.readValue(input, object: TypeReference<ChapChapViewState>() {}) }

    private var isDataUpdate = false

    /**
     * Ignores any restored state passed in and returns the same lazy presenter on every call.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { _ -> tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.tigo_ipo_share_certificate, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val txt_csd_ = requireView().findViewById<TextView>(R.id.csd_share_certi)
        // The !! throws a NullPointerException if the KYC data has no CSD number, so that value
        // must be loaded before this screen opens.
        val share_certi = fromServices { getIPOKYC.CSD_Number!! }
        txt_csd_.text = share_certi


        val shareCertiConfirm = requireView().findViewById<Button>(R.id.certi_shop_confirm_transaction)
        shareCertiConfirm.setOnClickListener {
            val validator = EmailValidator()

            var valadateEmail: Boolean

            val txtemail = requireView().findViewById<EditText>(R.id.txt_share_emailaddress)!!.text.toString()
            // The !! throws if the validator's result has a null valid flag. A false result keeps
            // the error label visible and shows no dialog.
            valadateEmail = validator.validate(txtemail).valid!!

            if (!valadateEmail) {
                val emailValidation = requireView().findViewById<TextView>(R.id.error_kyc_email_share)
                emailValidation.visibility = View.VISIBLE
            } else {
                val emailValidation = requireView().findViewById<TextView>(R.id.error_kyc_email_share)
                emailValidation.visibility = View.GONE

                ShowErroDialog(getString(R.string.allocation_share))
            }

        }

        val cancelShareCertiConfirm = requireView().findViewById<Button>(R.id.certi_shop_cancel)

        cancelShareCertiConfirm.setOnClickListener {

            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_ipo_details), null, true)
            }
        }

        super.onViewCreated(view, savedInstanceState)
    }
    override fun onResume() {
        super.onResume()

        inMainActivity {
            setUpToolbar(ToolbarSetup(false,R.string.certificate,null,
                    showTitle = false),
                    Navigator.MONEY_TAB)
        }
    }
    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    /**
     * The dialog is shown before its views are looked up, because findViewById on a Dialog only
     * finds children once its content view is installed.
     */
    private fun ShowErroDialog(data: String) {
        val msgView: View = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val builder: AlertDialog.Builder = AlertDialog.Builder(context).setView(msgView)
                .setTitle("")
        val Alert = builder.show()
        // The transparent background removes the default dialog frame, so only the inflated
        // layout's own styling is seen.
        Alert.getWindow().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This blocks outside taps only. The back key can still cancel the dialog, and then the
        // navigation in the button handler never runs.
        Alert.setCanceledOnTouchOutside(false)
        val imgLogo: ImageView = Alert.findViewById(R.id.logo_image)
        imgLogo.setVisibility(View.GONE)
        val txtTitle: TextView = Alert.findViewById(R.id.dsetitle)
        txtTitle.setText("Dear Customer")
        val txtDescription: TextView = Alert.findViewById(R.id.dsedescription)
        txtDescription.setText(data)
        Alert.findViewById<TextView>(R.id.dsetitle).setTypeface(Alert.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        Alert.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        Alert.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        // msgView is the dialog's content view, so this is the same button styled above. The
        // dialog is dismissed before the fragment navigates back.
        msgView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            Alert.dismiss()

            fromMainActivity {
                navigator.goBack()
            }
        }
    }

}
