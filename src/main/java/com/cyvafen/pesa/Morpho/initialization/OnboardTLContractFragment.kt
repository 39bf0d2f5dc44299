/*
 * Shows a contract-signing screen that captures a drawn signature, checks it, and stores it as a
 * Base64 PNG string before moving on to the region onboarding screen. The screen name held by the
 * services object decides whether the capture is saved as cachedSignature (the "TLOnboard" flow)
 * or as cachedTLSignature (any other flow). Paging on the main activity's view pager is turned off
 * in onResume and turned back on when the user cancels or a signature is accepted, so each way off
 * the screen restores swiping. Invalid captures open a modal error dialog and leave the user on
 * this screen.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.goTo
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.codes.SignatureView
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.CustomViewPager
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.onboard_contract.*

import java.io.ByteArrayOutputStream

class OnboardTLContractFragment : MorphoKotlinFragment() {

    private var selectedSIMType = 0
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.onboard_contract, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both branches hide tl_signature_layout; only the caption text differs between the two
        // flows.
        if(fromServices{getScreenName=="TLOnboard"}){
            fl_signature_caption.text = "Signature:"
            (tl_signature_layout ).visibility = View.GONE
        }
        else{
            fl_signature_caption.text = "TL Signature:"
            (tl_signature_layout ).visibility = View.GONE
        }

        clear_signature_caption.setOnClickListener(View.OnClickListener {
            signature.clearSignature()
        })
        // Paging is re-enabled before going back, because the false set in onResume stays in force
        // until something sets it to true again.
        cancle_contract_sign.setOnClickListener(View.OnClickListener{


            fromMainActivity { findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(true) }

            fromMainActivity{navigator.goBack()}

        })

        confirm_contract_sign.setOnClickListener(View.OnClickListener {

            if(fromServices{getScreenName=="TLOnboard"}){
                // A capture is rejected when there is no bitmap or when either recorded timestamp
                // is still an empty string.
                if(signature.getImage() == null || signature.startDate == "" || signature.endDate == "") {
                    ShowErroDialog("Please capture the valid signature.",1)
                }
                else{
                    val start = signature.startDate
                    val end = signature.endDate
                    // The signature must have taken at least one unit of time to be accepted
                    val timeDifference = CompareDates(start,end)
                    // CompareDates returning 0 or a negative value is rejected with the same
                    // message; 1 or more passes on to encoding.
                    if(timeDifference < 1){
                        ShowErroDialog("Please capture the valid signature.",1)
                        return@OnClickListener
                    }
                    else{
                        // PNG is lossless, so the quality argument of 100 does not change the
                        // output; Base64.DEFAULT wraps the encoded text with line breaks.
                        val boas = ByteArrayOutputStream()
                        signature.getImage().compress(Bitmap.CompressFormat.PNG, 100, boas)
                        val imageString = Base64.encodeToString(boas.toByteArray(), Base64.DEFAULT)

                        fromMainActivity{findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(true)}
                        fromServices { cachedSignature = imageString }
                        fromMainActivity{navigator.goTo(getString(R.string.api_name_agent_onboard_region),false,false)}
                    }
                }
            }
            else{
                // Same checks as the "TLOnboard" branch above; only the field the result is stored
                // in differs.
                if(signature.getImage() == null || signature.startDate == "" || signature.endDate == "") {
                    ShowErroDialog("Please capture the valid signature.",1)
                }
                else{
                    val start = signature.startDate
                    val end = signature.endDate
                    val timeDifference = CompareDates(start,end)
                    if(timeDifference < 1){
                        ShowErroDialog("Please capture the valid signature.",1)
                        return@OnClickListener
                    }
                    else{
                        // In this branch paging is re-enabled before encoding rather than after,
                        // but both paths end with paging on and the same navigation call.
                        fromMainActivity{findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(true)}
                        val boas = ByteArrayOutputStream()
                        signature.getImage().compress(Bitmap.CompressFormat.PNG, 100, boas)
                        val imageString = Base64.encodeToString(boas.toByteArray(), Base64.DEFAULT)

                        // Stored in a different field from the "TLOnboard" branch, so the two
                        // signatures do not overwrite each other.
                        fromServices { cachedTLSignature = imageString }
                        fromMainActivity { navigator.goTo(getString(R.string.api_name_agent_onboard_region),false,false) }
                    }
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Paging stays disabled while this screen is visible, so horizontal swipes are not handled
        // by the pager during signing.
        fromMainActivity{findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(false)}
        inMainActivity{
            setUpToolbar(ToolbarSetup(false, R.string.contract_sign, null, true), Navigator.MONEY_TAB)
        }
    }

    /**
     * With callFrom 0 the button returns the money tab to its root before dismissing; any other
     * value only dismisses. Every call in this class passes 1.
     */
    private fun ShowErroDialog(s: String,callFrom: Int) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val dialogBuilder = AlertDialog.Builder(context)
            .setView(dialogView)
            .setTitle("")

        // The dialog is shown first because AlertDialog only installs its content view on show, so
        // the findViewById lookups below need it.
        val alertDialog = dialogBuilder.show()
        alertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touches outside the dialog do not close it; only its button does.
        alertDialog.setCanceledOnTouchOutside(false)

        alertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        alertDialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        alertDialog.findViewById<TextView>(R.id.dsedescription).text = s
        alertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(alertDialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        alertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)

        alertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        // dialogView is the same view that was passed to setView, so this button is the one styled
        // just above.
        dialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            if(callFrom==0) {
                fromMainActivity{navigator.goToRoot(Navigator.MONEY_TAB) }
                alertDialog.dismiss()
            }
            else{
                alertDialog.dismiss()
            }
        }

    }

}
