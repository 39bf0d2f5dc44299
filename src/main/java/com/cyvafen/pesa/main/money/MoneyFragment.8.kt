package com.cyvafen.pesa.main.money

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.main.TiledFragment

/**
 * This fragment shows the finger selection dialog for fingerprint scanning and receives scan
 * images and capture events through EnrollContract.View.
 */
class MoneyFragment : TiledFragment(), EnrollContract.View {
    private var Temppresenter: EnrollContract.Presenter? = null
    private var morphoDevice: MorphoDevice? = null
    lateinit var SelectedFinger: String //variable to hold currently selected finger from fingerprint dialog
    lateinit var availableFP: List<String> //variable to hold national ids available fingerprints if any
    var isDefectFP = false //variable to check if there is any defect in the fingerprint
    private var scanInitiated = 0 //used to check if scan has been initiated when closing dialog
    companion object {
        private val TAG: String = MoneyFragment::class.java.simpleName
    }

    private fun ShowFingerSelection() {
        // parentMSISDN is read once when the dialog opens and handed to the scan listener. Later
        // changes are not seen by this dialog.
        val parentMSISDN: String = fromServices(this) { it.parentMSISDN }

        // A scan already started from an earlier dialog is stopped and its connection closed
        // before a new dialog opens. This happens only when scanInitiated is exactly 1 and
        // morphoDevice is not null.
        if (scanInitiated == 1) {
            if (morphoDevice != null) {
                Temppresenter!!.stopProcess()
                closeConnection()
            }
        }
        // Image views map to finger codes as follows: fp1 to fp5 are R1 to R5, and fp6 to fp10 are
        // L1 to L5.
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.finger_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
            .setView(mDialogView)
            .setTitle("")
        val mAlertDialog = mBuilder.show()
        // With a transparent window background, the layout's own background shows instead of the
        // default dialog frame.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touching outside the dialog does not dismiss it, so only the dialog's own controls (or
        // back) close it.
        mAlertDialog.setCanceledOnTouchOutside(false)

        // Disable all fingers as default
        disableAllFingers(mDialogView)

        // check if there are issues with fingerprints
        if (isDefectFP){
            disableFingersNotAvailable(mDialogView)

            //select the first finger available from national IDs

            if (availableFP.contains("R1")){
                SelectedFinger = "R1"
                mDialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
            }
            else if (availableFP.contains("R2")){
                SelectedFinger = "R2"
                mDialogView.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_red)
            }
            else if (availableFP.contains("R3")){
                SelectedFinger = "R3"
                mDialogView.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_second)
            }
            else if (availableFP.contains("R4")){
                SelectedFinger = "R4"
                mDialogView.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_red)
            }
            else if (availableFP.contains("R5")){
                SelectedFinger = "R5"
                mDialogView.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_red)
            }
            else if (availableFP.contains("L1")){
                SelectedFinger = "L1"
                mDialogView.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_red)
            }
            else if (availableFP.contains("L2")){
                SelectedFinger = "L2"
                mDialogView.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_red)
            }
            else if (availableFP.contains("L3")){
                SelectedFinger = "L3"
                mDialogView.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_red)
            }
            else if (availableFP.contains("L4")){
                SelectedFinger = "L4"
                mDialogView.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_red)
            }
            else if (availableFP.contains("L5")){
                SelectedFinger = "L5"
                mDialogView.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_red)
            }
        }
        else{
            // Without a fingerprint defect, every finger can be chosen, and R1 is preselected.
            SelectedFinger = "R1"
            mDialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
        }

        // right hand fingerprints
        mDialogView.findViewById<ImageView>(R.id.fp1).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    // isDefectFP and availableFP are read at click time, not when the dialog was
                    // built. A refused finger shows a toast and leaves SelectedFinger and the
                    // images unchanged.
                    if (isDefectFP && !availableFP.contains("R1")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "R1"
                        // All ten images are reset before this one is set, so only one finger
                        // shows its *_red image at a time.
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
                    }
                }
            }
        )

        mDialogView.findViewById<ImageView>(R.id.fp2).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (isDefectFP && !availableFP.contains("R2")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "R2"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_red)
                    }
                }
            }
        )

        mDialogView.findViewById<ImageView>(R.id.fp3).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (isDefectFP && !availableFP.contains("R3")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "R3"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_second)
                    }
                }
            }
        )

        mDialogView.findViewById<ImageView>(R.id.fp4).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (isDefectFP && !availableFP.contains("R4")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "R4"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_red)
                    }
                }
            }
        )

        mDialogView.findViewById<ImageView>(R.id.fp5).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (isDefectFP && !availableFP.contains("R5")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "R5"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_red)
                    }
                }
            }
        )

        // left hand fingerprints
        mDialogView.findViewById<ImageView>(R.id.fp6).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (isDefectFP && !availableFP.contains("L1")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "L1"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_red)
                    }
                }
            }
        )

        mDialogView.findViewById<ImageView>(R.id.fp7).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (isDefectFP && !availableFP.contains("L2")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "L2"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_red)
                    }
                }
            }
        )

        mDialogView.findViewById<ImageView>(R.id.fp8).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (isDefectFP && !availableFP.contains("L3")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "L3"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_red)
                    }
                }
            }
        )

        mDialogView.findViewById<ImageView>(R.id.fp9).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (isDefectFP && !availableFP.contains("L4")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "L4"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_red)
                    }
                }
            }
        )

        mDialogView.findViewById<ImageView>(R.id.fp10).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (isDefectFP && !availableFP.contains("L5")){
                        Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                    }
                    else{
                        SelectedFinger = "L5"
                        disableAllFingers(mDialogView)
                        mDialogView.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_red)
                    }
                }
            }
        )

        // The scan button's listener gets the fragment, the open dialog and parentMSISDN.
        // SelectedFinger is not passed here, so whatever it holds when the button is pressed is
        // what applies.
        mDialogView.findViewById<Button>(R.id.finger_scan).setOnClickListener(FingerScanListener(this, mAlertDialog, parentMSISDN))
    }
    
    /**
     * This resets all ten finger images to their *_selected drawables, which serve as the base
     * look. The *_red drawables mark the current choice.
     */
    private fun disableAllFingers(dialogv: View) {
        // Any exception is logged and swallowed. Images set before the failing call stay reset,
        // and the rest keep their old drawable.
        try {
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

        }catch (e: Exception){

            Log.e("Error: ", "" + e.message)
        }

    }

    override fun updateImage(imageBmp: Bitmap) {
        // The view lookup is null-checked because the current layout may not contain
        // reg_scan_image. requireView() throws IllegalStateException if the fragment has no view
        // yet or any more.
        if (requireView().findViewById<ImageView>(R.id.reg_scan_image) != null)
          requireView().findViewById<ImageView>(R.id.reg_scan_image)
                .setImageBitmap(imageBmp)
    }

    /**
     * Capture completion is only logged here. No state such as scanInitiated is changed.
     */
    override fun onCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
    }
}
