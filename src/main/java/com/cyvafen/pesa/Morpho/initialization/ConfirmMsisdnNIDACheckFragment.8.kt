package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract

class ConfirmMsisdnNIDACheckFragment : MorphoKotlinFragment(), EnrollContract.View {
    private var scanInitiated = 0
    private var success = 0
    var isDefectFP = false
    lateinit var availableFP: MutableList<String>
    private lateinit var SelectedFinger: String

    fun ShowErroDialog(message: String, av: String, mc: String) {

        var addedMsgStatusCode: String = message
        // AV and MC are appended only when both are non-empty. For example, "Failed", "01", "7"
        // becomes "Failed [AV: 01 MC: 7]". If either is empty, the message is shown unchanged.
        if (av.length > 0 && mc.length > 0)
            addedMsgStatusCode = message + " [AV: $av MC: $mc]"

        val mDialogView =
            LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        //AlertDialogBuilder

        val mBuilder = AlertDialog.Builder(context)
            .setView(mDialogView)
            .setTitle("")

        // show() creates the dialog's views, so the findViewById lookups below must come after it.
        val mAlertDialog = mBuilder.show()
        // A transparent window background means only the dse_dialog layout's own background is
        // drawn.
        mAlertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Outside touches and back cannot close the dialog, so the button below is the only way
        // out and its follow-up actions always run.
        mAlertDialog!!.setCanceledOnTouchOutside(false)
        mAlertDialog.setCancelable(false)

        (mAlertDialog.findViewById(R.id.logo_image) as ImageView).visibility = View.GONE

        (mAlertDialog.findViewById(R.id.dsetitle) as TextView).text =
            resources.getString(R.string.dear_customer)
        (mAlertDialog.findViewById(R.id.dsedescription) as TextView).setText(
            addedMsgStatusCode
        )
        (mAlertDialog.findViewById(R.id.dsetitle) as TextView).setTypeface(
            (mAlertDialog.findViewById(R.id.dsetitle) as TextView).typeface,
            Typeface.BOLD
        )
        (mAlertDialog.findViewById(R.id.dsedescription) as TextView).setTextColor(Color.DKGRAY)
        (mAlertDialog.findViewById(R.id.dse_cancleprmotp) as Button).setBackgroundResource(R.drawable.confirm_button)

        // Only success == 2 relabels the button to "try again". Other values keep the layout's own
        // label.
        if (success == 2) {
            (mAlertDialog.findViewById(R.id.dse_cancleprmotp) as Button).text =
                getString(R.string.try_again)
        }

        // These checks are separate ifs, not else-ifs, so one click can run several of them in
        // this order: deactivate(true), finger selection, deactivate(false).
        mDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            mAlertDialog.dismiss()
            if (success == 1) {
                fromMainActivity { it.disActiveAccount(true) }
            }
            if (success == 10)
                context?.run { }
            if (isDefectFP == true) {
                ShowFingerSelection()
            }
            if (scanInitiated == 15) {
                fromMainActivity { it.disActiveAccount(false) }
            }
        }
    }

    /**
     * fp1–fp5 are the right-hand first to fifth fingers and fp6–fp10 the left-hand ones. Each gets
     * its "selected" drawable.
     */
    private fun disableAllFingers(dialogv: View) {
        dialogv.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_selected)
        dialogv.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_selected)
        dialogv.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_selected)
        dialogv.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_selected)
        dialogv.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_selected)
        dialogv.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_selected)
        dialogv.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_selected)
        dialogv.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_selected)
        dialogv.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_selected)
        dialogv.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_selected)
    }

    /**
     * availableFP must be assigned before this runs, or the lateinit access throws. Codes R1–R5
     * map to fp1–fp5 and L1–L5 to fp6–fp10, matched exactly and case-sensitively. An absent finger
     * is disabled, made unclickable and drawn at alpha 100 of 255.
     */
    private fun disableFingersNotAvailable(dialogv: View) {
        if (!availableFP.contains("R1")) {
            dialogv.findViewById<ImageView>(R.id.fp1).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp1).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp1).imageAlpha = 100
        }
        if (!availableFP.contains("R2")) {
            dialogv.findViewById<ImageView>(R.id.fp2).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp2).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp2).imageAlpha = 100
        }
        if (!availableFP.contains("R3")) {
            dialogv.findViewById<ImageView>(R.id.fp3).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp3).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp3).imageAlpha = 100
        }
        if (!availableFP.contains("R4")) {
            // From here on, each absent finger overwrites SelectedFinger, so it ends as the last
            // absent one in the order R4, R5, L1–L5. R1–R3 never set it. If none of these is
            // absent, SelectedFinger stays unassigned.
            SelectedFinger = "R4"
            dialogv.findViewById<ImageView>(R.id.fp4).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp4).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp4).imageAlpha = 100
        }
        if (!availableFP.contains("R5")) {
            SelectedFinger = "R5"
            dialogv.findViewById<ImageView>(R.id.fp5).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp5).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp5).imageAlpha = 100
        }
        /*
         * ---Left hand fingers---
         * */
        if (!availableFP.contains("L1")) {
            SelectedFinger = "L1"
            dialogv.findViewById<ImageView>(R.id.fp6).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp6).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp6).imageAlpha = 100
        }
        if (!availableFP.contains("L2")) {
            SelectedFinger = "L2"
            dialogv.findViewById<ImageView>(R.id.fp7).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp7).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp7).imageAlpha = 100
        }
        if (!availableFP.contains("L3")) {
            SelectedFinger = "L3"
            dialogv.findViewById<ImageView>(R.id.fp8).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp8).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp8).imageAlpha = 100
        }
        if (!availableFP.contains("L4")) {
            SelectedFinger = "L4"
            dialogv.findViewById<ImageView>(R.id.fp9).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp9).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp9).imageAlpha = 100
        }
        if (!availableFP.contains("L5")) {
            SelectedFinger = "L5"
            dialogv.findViewById<ImageView>(R.id.fp10).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp10).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp10).imageAlpha = 100
        }
    }

}
