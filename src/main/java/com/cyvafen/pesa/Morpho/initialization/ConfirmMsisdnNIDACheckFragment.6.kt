package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices

/**
 * Lets the user choose which finger to scan, limited to the fingers in availableFP when isDefectFP
 * is set. After the choice it shows a verify prompt for that finger and hands off to
 * setFingerprintDevice.
 */
class ConfirmMsisdnNIDACheckFragment : MorphoKotlinFragment(), EnrollContract.View {


    /**
     * Used as a flag. Only the value 1 is checked, together with a non-null morphoDevice, to
     * decide whether a running scan must be stopped.
     */
    private var scanInitiated=0
    var isDefectFP = false
    private var Temppresenter: EnrollContract.Presenter?=null
    private var morphoDevice: MorphoDevice? = null

    /**
     * Read only when isDefectFP is true, and it must be assigned before the dialog is shown in
     * that mode.
     */
    lateinit var availableFP : List<String>
    /**
     * Holds a finger code, R1..R5 for the right hand or L1..L5 for the left. It stays empty until
     * the dialog picks one.
     */
    var SelectedFinger: String = ""


    // Shows the finger selection dialog; the scan button starts verification with the selected finger.
    private fun ShowFingerSelection() {
        var parentMSISDN=fromServices(this) { it.parentMSISDN }

        // A scan from an earlier pass is stopped and its connection closed before the dialog
        // opens, so a new scan can start from a clean device state. Temppresenter must be set
        // whenever scanInitiated is 1 and morphoDevice is non-null, or the !! throws here.
        if (scanInitiated==1 && morphoDevice!=null)
        {
            Temppresenter!!.stopProcess()
            closeConnection()
        }


        val mDialogView = LayoutInflater.from(context).inflate(R.layout.finger_dialog, null)
        val mBuilder = AlertDialog.Builder(context).setView(mDialogView).setTitle("")
        val mAlertDialog = mBuilder.show()
        // The window exists once show() has returned, so the !! holds at this point. A transparent
        // background leaves only the inflated layout visible.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Taps outside the dialog do not close it. The back key can still cancel it because
        // setCancelable is left at its default, and in that case no scan starts.
        mAlertDialog.setCanceledOnTouchOutside(false)

        // All ten finger images are reset before one is highlighted, so exactly one finger shows
        // as selected. Every click handler repeats this reset before it highlights its own finger.
        disableAllFingers(mDialogView)
        // With isDefectFP set, only fingers listed in availableFP can be chosen. The first one
        // found in the order R1..R5 then L1..L5 is preselected. availableFP must be initialized
        // before this point, or reading it throws UninitializedPropertyAccessException. If it
        // holds none of the ten codes, SelectedFinger keeps whatever value it had before.
        if(isDefectFP){
            disableFingersNotAvailable(mDialogView)
            if (availableFP.contains("R1")){
                SelectedFinger = "R1"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp1)
                imageView.setImageResource(R.drawable.right_first_red)
            }else if (availableFP.contains("R2")){
                SelectedFinger = "R2"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp2)
                imageView.setImageResource(R.drawable.right_second_red)
            }else if (availableFP.contains("R3")){
                SelectedFinger = "R3"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp3)
                imageView.setImageResource(R.drawable.right_third_second)
            }else if (availableFP.contains("R4")){
                SelectedFinger = "R4"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp4)
                imageView.setImageResource(R.drawable.right_fourth_red)
            }else if (availableFP.contains("R5")){
                SelectedFinger = "R5"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp5)
                imageView.setImageResource(R.drawable.right_fifth_red)
            }else if (availableFP.contains("L1")){
                SelectedFinger = "L1"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp6)
                imageView.setImageResource(R.drawable.left_first_red)
            }else if (availableFP.contains("L2")){
                SelectedFinger = "L2"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp7)
                imageView.setImageResource(R.drawable.left_second_red)
            }else if (availableFP.contains("L3")){
                SelectedFinger = "L3"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp8)
                imageView.setImageResource(R.drawable.left_third_red)
            }else if (availableFP.contains("L4")){
                SelectedFinger = "L4"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp9)
                imageView.setImageResource(R.drawable.left_fourth_red)
            }else if (availableFP.contains("L5")){
                SelectedFinger = "L5"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp10)
                imageView.setImageResource(R.drawable.left_fifth_red)
            }
        }else{
            // Outside defect mode every finger is allowed, and R1 is preselected.
            SelectedFinger = "R1"
            val imageView=mDialogView.findViewById<ImageView>(R.id.fp1)
            imageView.setImageResource(R.drawable.right_first_red)
        }


        val imageView1=mDialogView.findViewById<ImageView>(R.id.fp1)
        // Each handler follows the same rule as the preselection above. In defect mode, tapping a
        // finger missing from availableFP only shows a toast and leaves SelectedFinger and the
        // highlight unchanged. Outside defect mode, any of the ten fingers can be chosen.
        imageView1.setOnClickListener {
            if(isDefectFP){
                if (availableFP.contains("R1")){
                    SelectedFinger = "R1"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp1)
                    imageView.setImageResource(R.drawable.right_first_red)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "R1"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp1)
                imageView.setImageResource(R.drawable.right_first_red)
            }

        }
        val imageView2=mDialogView.findViewById<ImageView>(R.id.fp2)
        imageView2.setOnClickListener {
            if (isDefectFP){
                if (availableFP.contains("R2")){
                    SelectedFinger = "R2"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp2)
                    imageView.setImageResource(R.drawable.right_second_red)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "R2"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp2)
                imageView.setImageResource(R.drawable.right_second_red)
            }
        }
        val imageView3=mDialogView.findViewById<ImageView>(R.id.fp3)
        imageView3.setOnClickListener {
            if (isDefectFP){
                if (availableFP.contains("R3")){
                    SelectedFinger = "R3"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp3)
                    imageView.setImageResource(R.drawable.right_third_second)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "R3"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp3)
                imageView.setImageResource(R.drawable.right_third_second)
            }
        }
        val imageView4=mDialogView.findViewById<ImageView>(R.id.fp4)
        imageView4.setOnClickListener {
            if (isDefectFP){
                if (availableFP.contains("R4")){
                    SelectedFinger = "R4"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp4)
                    imageView.setImageResource(R.drawable.right_fourth_red)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "R4"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp4)
                imageView.setImageResource(R.drawable.right_fourth_red)
            }
        }
        val imageView5=mDialogView.findViewById<ImageView>(R.id.fp5)
        imageView5.setOnClickListener {
            if (isDefectFP){
                if (availableFP.contains("R5")){
                    SelectedFinger = "R5"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp5)
                    imageView.setImageResource(R.drawable.right_fifth_red)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "R5"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp5)
                imageView.setImageResource(R.drawable.right_fifth_red)
            }
        }
        val imageView6=mDialogView.findViewById<ImageView>(R.id.fp6)
        imageView6.setOnClickListener {
            if (isDefectFP){
                if (availableFP.contains("L1")){
                    SelectedFinger = "L1"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp6)
                    imageView.setImageResource(R.drawable.left_first_red)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "L1"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp6)
                imageView.setImageResource(R.drawable.left_first_red)
            }
        }
        val imageView7=mDialogView.findViewById<ImageView>(R.id.fp7)
        imageView7.setOnClickListener {
            if (isDefectFP){
                if (availableFP.contains("L2")){
                    SelectedFinger = "L2"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp7)
                    imageView.setImageResource(R.drawable.left_second_red)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "L2"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp7)
                imageView.setImageResource(R.drawable.left_second_red)
            }

        }
        val imageView8=mDialogView.findViewById<ImageView>(R.id.fp8)
        imageView8.setOnClickListener {
            if (isDefectFP){
                if (availableFP.contains("L3")){
                    SelectedFinger = "L3"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp8)
                    imageView.setImageResource(R.drawable.left_third_red)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "L3"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp8)
                imageView.setImageResource(R.drawable.left_third_red)
            }
        }
        val imageView9=mDialogView.findViewById<ImageView>(R.id.fp9)
        imageView9.setOnClickListener {
            if (isDefectFP){
                if (availableFP.contains("L4")){
                    SelectedFinger = "L4"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp9)
                    imageView.setImageResource(R.drawable.left_fourth_red)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "L4"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp9)
                imageView.setImageResource(R.drawable.left_fourth_red)
            }
        }
        val imageView10=mDialogView.findViewById<ImageView>(R.id.fp10)
        imageView10.setOnClickListener {
            if (isDefectFP){
                if (availableFP.contains("L5")){
                    SelectedFinger = "L5"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp10)
                    imageView.setImageResource(R.drawable.left_fifth_red)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "L5"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp10)
                imageView.setImageResource(R.drawable.left_fifth_red)
            }
        }
        val fingerScan = mDialogView.findViewById<Button>(R.id.finger_scan)
        fingerScan.setOnClickListener {
            // The dialog closes before the prompt and device setup, so it is never left open
            // behind the scan.
            mAlertDialog.dismiss()

            // context is null once the fragment is detached. In that case neither the prompt nor
            // setFingerprintDevice runs, even though the dialog has already been dismissed.
            if (context != null) {
                // Matching ignores case, so "r1" and "R1" get the same prompt. The code values
                // stored in SelectedFinger are always upper case here.
                if (SelectedFinger.equals("R1",true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_r1), Toast.LENGTH_LONG).show()
                }
                else if (SelectedFinger.equals("R2",true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_r2), Toast.LENGTH_LONG).show()
                }
                else if (SelectedFinger.equals("R3",true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_r3), Toast.LENGTH_LONG).show()
                }
                else if (SelectedFinger.equals("R4",true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_r4), Toast.LENGTH_LONG).show()
                }
                else if (SelectedFinger.equals("R5",true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_r5), Toast.LENGTH_LONG).show()
                }
                else if (SelectedFinger.equals("L1",true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_l1), Toast.LENGTH_LONG).show()
                }
                else if (SelectedFinger.equals("L2",true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_l2), Toast.LENGTH_LONG).show()
                }
                else if (SelectedFinger.equals("L3",true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_l3), Toast.LENGTH_LONG).show()
                }
                else if (SelectedFinger.equals("L4",true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_l4), Toast.LENGTH_LONG).show()
                }
                else {
                    Toast.makeText(context,context!!.getString(R.string.verify_l5), Toast.LENGTH_LONG).show()
                }

                // This runs only after the finger prompt has been shown, so the user knows which
                // finger to place before the device is set up.
                setFingerprintDevice()
            }
        }
    }

}
