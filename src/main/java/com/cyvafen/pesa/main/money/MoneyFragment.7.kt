package com.cyvafen.pesa.main.money

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hideLogoutButton
import com.cyvafen.pesa.showLogoutButton
import com.cyvafen.pesa.main.Tile
import com.cyvafen.pesa.main.TiledFragment
import kotlinx.android.synthetic.main.dse_dialog.*
import kotlinx.android.synthetic.main.dse_dialog.view.*

class MoneyFragment : TiledFragment(), EnrollContract.View {
    private var scanInitiated: Int = 0
    var isDefectFP = false

    override fun onResume() {
        super.onResume()
        fromServices(this) { userSession.resetInactivityTimer() }

        (context as AppCompatActivity).supportActionBar?.setBackgroundDrawable(
                ColorDrawable(
                        context!!.resources.getColor(
                                R.color.blue
                        )
                )
        )

        if (context == null) {
            return
        }

        fromServices(this) { firebaseConfig.fetchRemoteConfig() }
        if (fromServices(this) { userSession.isSessionExpired() }) {
            fromMainActivity(this) { logout() }
        }

        fromServices(this) { firebaseConfig.setCurrentScreen(this@MoneyFragment.context!!, "HomePage") }
        fromServices(this) { refreshAgentBalance() }
        fromMainActivity(this) { showBottomNavigation() }
        fromServices(this) { loadEventType() }
        Log.e("EventType: ", fromServices(this) { eventType })


        // The NIDA registration panel takes priority when verification is enabled and no
        // fingerprint is registered. The logout button is hidden while this panel is up.
        if (fromServices(this) { isNidaVerificationEnabled }  && fromServices(this) { !isFingerprintRegistered }) {
            activity!!.getPreferences(Context.MODE_PRIVATE)

            if (fromServices(this) { cachedNidaId.isNotEmpty() }) {
                view!!.findViewById<TextView>(R.id.reg_nida_id_input).text = fromServices(this) { cachedNidaId }
            }

            view!!.findViewById<LinearLayout>(R.id.layout_verify_fp).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.nida_verification_register).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.main_dashboard).visibility = View.GONE
            hideLogoutButton(context!!)

        }else if(fromServices(this) { isFingerprintVerified }){
            view!!.findViewById<LinearLayout>(R.id.layout_verify_fp).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.nida_verification_register).visibility = View.GONE
            view!!.findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.main_dashboard).visibility = View.VISIBLE
            showLogoutButton(context!!)
            fromServices(this) { startInactivityTimer() }
            fromServices(this) { clearCachedFingerprint() }
            scanInitiated = 10

            // The match ignores case, so "cyvanor" and "CYVANOR" also take this path.
            if(fromServices(this) { deviceManufacturer }.equals("Cyvanor",true)){
                // Pending retailer details are handled first, then pending device details. The
                // dashboard is loaded and synced only when neither is pending.
                if (fromServices(this) { isRetailerDetailsPending }){
                    CreaterRetailerDetails()
                }else if(fromServices(this) { isDeviceDetailsPending }){
                    ValidateandSendDeviceDetails()
                }else{
                    if (view!!.findViewById<LinearLayout>(R.id.nida_verification_register) != null) {
                        view!!.findViewById<LinearLayout>(R.id.nida_verification_register).visibility = View.GONE
                        view!!.findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.GONE
                    }
                    view!!.findViewById<LinearLayout>(R.id.main_dashboard).visibility = View.VISIBLE
                    fromServices(this) { loadDashboardTiles() }
                    fromServices(this) { refreshAgentBalance() }
                    fromServices(this) { syncPendingTransactions() }
                    fromMainActivity(this) { updateNavigationMenu() }
                }
            }else{
                // On any device that is not a Cyvanor, a verified fingerprint always leads to
                // device-details validation here.
                ValidateandSendDeviceDetails()
            }
        } else {
            // This branch is reached when the fingerprint is not verified and the NIDA panel was
            // not shown. The currently selected finger is cached before the dashboard is shown.
            fromServices(this){ cachedParentSelectedFinger = fromServices(this@MoneyFragment) { selectedFinger } }
            view!!.findViewById<LinearLayout>(R.id.layout_verify_fp).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.nida_verification_register).visibility = View.GONE
            view!!.findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.main_dashboard).visibility = View.VISIBLE
            showLogoutButton(context!!)
        }

        // Registration agents get the subscriber list and registration tiles. Other agents lose
        // the onboard and flactivity tiles instead.
        if ((fromServices(this) { isRegistrationAgent })) {
            view!!.findViewById<LinearLayout>(R.id.check_subscriber_list).visibility=View.VISIBLE
            view!!.findViewById<Tile>(R.id.registration_tile).visibility=View.VISIBLE
            view!!.findViewById<Tile>(R.id.re_registration_tile).visibility=View.VISIBLE
        } else {
            view!!.findViewById<Tile>(R.id.onboard_tile).visibility = View.GONE
            view!!.findViewById<Tile>(R.id.flactivity_tile).visibility = View.GONE
        }

        // This check runs after the branches above, so it wins over them. On a Cyvanor device with
        // NIDA verification enabled and no verified fingerprint, the registration panel is shown
        // even if the last else branch had already shown the dashboard.
        if ((fromServices(this) { isNidaVerificationEnabled })&&  fromServices(this) { deviceManufacturer }.equals("Cyvanor",true) && !fromServices(this) { isFingerprintVerified }) {
            if (fromServices(this) { cachedNidaId.isNotEmpty() }) {
                view!!.findViewById<TextView>(R.id.reg_nida_id_input).text =fromServices(this) { cachedNidaId }
            }

            view!!.findViewById<LinearLayout>(R.id.layout_verify_fp).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.nida_verification_register).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.main_dashboard).visibility = View.GONE
            hideLogoutButton(context!!)

        }
    }

    fun ShowErroDialog(message: String, av: String, mc: String) {
        var fullMessage = message

        // The codes are appended only when both are non-empty. For example, "Failed" with av "12"
        // and mc "34" becomes "Failed [AV: 12 MC: 34]".
        if(av.isNotEmpty() && mc.isNotEmpty()) {
            fullMessage += " [AV: $av MC: $mc]"
        }

        val layoutInflaterAndroid = LayoutInflater.from(context)
        val dseView = layoutInflaterAndroid.inflate(R.layout.dse_dialog, null)
        val alertDialogBuilder = AlertDialog.Builder(context).setView(dseView).setTitle("")
        val alertDialog = alertDialogBuilder.show()
        val d: Dialog = alertDialog
        // The window background is made transparent, so only the inflated layout's own background
        // is drawn.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Taps outside the dialog do not close it, so the button handler below is the normal way
        // out.
        alertDialog.setCanceledOnTouchOutside(false);

            d.logo_image.visibility = View.GONE
        d.dsetitle.text = resources.getString(R.string.dear_customer)
        d.dsedescription.text = fullMessage
        d.dsetitle.setTypeface(d.dsetitle.typeface, Typeface.BOLD)
        d.dsedescription.setTextColor(android.graphics.Color.DKGRAY)
        d.dse_cancleprmotp.setBackgroundResource(R.drawable.confirm_button)
        dseView.dse_cancleprmotp.setOnClickListener {
            // When isDefectFP is set, closing the error opens finger selection before the dialog
            // is dismissed.
            if(isDefectFP){
                ShowFingerSelection()
            }
            alertDialog.dismiss()
        }
    }

    // This builds the same dialog as ShowErroDialog, but its button only dismisses. It never opens
    // finger selection, whatever isDefectFP holds.
    private fun ShowErroDialogWithExit(message: String, av: String, mc: String) {
        var fullMessage = message

        if(av.isNotEmpty() && mc.isNotEmpty()) {
            fullMessage += " [AV: $av MC: $mc]"
        }
        val layoutInflaterAndroid = LayoutInflater.from(context)
        val dseView = layoutInflaterAndroid.inflate(R.layout.dse_dialog, null)
        val alertDialogBuilder = AlertDialog.Builder(context).setView(dseView).setTitle("")
        val alertDialog = alertDialogBuilder.show()
        val d: Dialog = alertDialog
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(false);
        d.logo_image.visibility = View.GONE
        d.dsetitle.text = resources.getString(R.string.dear_customer)
        d.dsedescription.text = fullMessage
        d.dsetitle.setTypeface(d.dsetitle.typeface, Typeface.BOLD)
        d.dsedescription.setTextColor(android.graphics.Color.DKGRAY)
        d.dse_cancleprmotp.setBackgroundResource(R.drawable.confirm_button)
        dseView.dse_cancleprmotp.setOnClickListener { alertDialog.dismiss() }
    }
}
