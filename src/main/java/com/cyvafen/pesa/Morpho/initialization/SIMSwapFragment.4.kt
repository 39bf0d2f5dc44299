package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.image.ImageContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import kotlinx.android.synthetic.main.finger_dialog.view.*

class SIMSwapFragment : MorphoKotlinFragment(),
    EnrollContract.View,
    ImageContract.View {

    // Finger codes map in order to the dialog views: R1 to R5 map to fp1 to fp5, and L1 to L5 map
    // to fp6 to fp10.
    var SelectedFinger: String = "R1"
    var isDefectFP = false
    // This is read only while isDefectFP is true. It holds the codes R1 to R5 and L1 to L5 that
    // may still be chosen.
    lateinit var availableFP: List<String>
    private var Temppresenter: EnrollContract.Presenter? = null
    // Only the value 1 marks a started scan. It is tested together with morphoDevice before the
    // picker is shown.
    private var scanInitiated = 0
    private var morphoDevice: MorphoDevice? = null

    // Shows the finger picker dialog; with a defective fingerprint record only the
    // available fingers can be chosen, and the first available one is preselected.
    private fun ShowFingerSelection() {
        // The event is logged every time the picker opens. Its label is "4G Upgrade" when
        // is4GUpgrade is set, otherwise "SIM Swap".
        fromServices {
            GAConfig.logEventTrigger(
                "Biometric Verification",
                Build.SERIAL,
                context,
                fromServices { agentNumber },
                "NIDA",
                if (fromServices { is4GUpgrade }) "4G Upgrade" else "SIM Swap",
                getCustomerNumber()
            )
        }
        // A scan already started on an open device is stopped and the connection closed before the
        // picker opens, so the sensor is idle while a finger is chosen. Whenever scanInitiated is
        // 1, Temppresenter must already be set.
        if ((scanInitiated == 1 && morphoDevice != null)) {
            Temppresenter!!.stopProcess()
            closeConnection()
        }
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.finger_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
            .setView(mDialogView)
            .setTitle("")
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // Tapping outside does not close the picker. The finger_scan button is the path that
        // dismisses it and starts the scan.
        mAlertDialog.setCanceledOnTouchOutside(false)
        // Every finger image is reset first, so exactly one finger appears highlighted once the
        // preselection below runs.
        disableAllFingers(mDialogView)
        // Preselection follows the fixed order R1 to R5, then L1 to L5, and takes the first code
        // in availableFP. If availableFP holds none of these, SelectedFinger keeps its earlier
        // value and no finger is highlighted.
        if (isDefectFP) {
            disableFingersNotAvailable(mDialogView)
            if (availableFP.contains("R1")) {
                SelectedFinger="R1"
                mDialogView.fp1.setImageResource(R.drawable.right_first_red)
            } else if (availableFP.contains("R2")) {
                SelectedFinger="R2"
                mDialogView.fp2.setImageResource(R.drawable.right_second_red)
            } else if (availableFP.contains("R3")) {
                SelectedFinger="R3"
                mDialogView.fp3.setImageResource(R.drawable.right_third_second)
            } else if (availableFP.contains("R4")) {
                SelectedFinger="R4"
                mDialogView.fp4.setImageResource(R.drawable.right_fourth_red)
            } else if (availableFP.contains("R5")) {
                SelectedFinger="R5"
                mDialogView.fp5.setImageResource(R.drawable.right_fifth_red)
            } else if (availableFP.contains("L1")) {
                SelectedFinger="L1"
                mDialogView.fp6.setImageResource(R.drawable.left_first_red)
            } else if (availableFP.contains("L2")) {
                SelectedFinger="L2"
                mDialogView.fp7.setImageResource(R.drawable.left_second_red)
            } else if (availableFP.contains("L3")) {
                SelectedFinger="L3"
                mDialogView.fp8.setImageResource(R.drawable.left_third_red)
            } else if (availableFP.contains("L4")) {
                SelectedFinger="L4"
                mDialogView.fp9.setImageResource(R.drawable.left_fourth_red)
            } else if (availableFP.contains("L5")) {
                SelectedFinger="L5"
                mDialogView.fp10.setImageResource(R.drawable.left_fifth_red)
            }
        } else {
            // Without a defective record, opening the picker always resets the choice to R1,
            // discarding any earlier selection.
            SelectedFinger="R1"
            mDialogView.fp1.setImageResource(R.drawable.right_first_red)
        }

        mDialogView.fp1.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                // Because of the short-circuit, availableFP is read only when isDefectFP is true.
                // It must therefore be assigned before isDefectFP is set to true, but may stay
                // uninitialized otherwise.
                if (!isDefectFP || availableFP.contains("R1")) {
                    SelectedFinger = "R1"
                    // All fingers are reset before the tapped one is highlighted, which keeps a
                    // single visible selection. A blocked tap leaves both SelectedFinger and the
                    // images unchanged.
                    disableAllFingers(mDialogView)
                    mDialogView.fp1.setImageResource(R.drawable.right_first_red)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })

        mDialogView.fp2.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("R2")) {
                    SelectedFinger = "R2"
                    disableAllFingers(mDialogView)
                    mDialogView.fp2.setImageResource(R.drawable.right_second_red)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })

        mDialogView.fp3.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("R3")) {
                    SelectedFinger = "R3"
                    disableAllFingers(mDialogView)
                    mDialogView.fp3.setImageResource(R.drawable.right_third_second)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })

        mDialogView.fp4.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("R4")) {
                    SelectedFinger = "R4"
                    disableAllFingers(mDialogView)
                    mDialogView.fp4.setImageResource(R.drawable.right_fourth_red)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })

        mDialogView.fp5.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("R5")) {
                    SelectedFinger = "R5"
                    disableAllFingers(mDialogView)
                    mDialogView.fp5.setImageResource(R.drawable.right_fifth_red)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })
        mDialogView.fp6.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("L1")) {
                    SelectedFinger = "L1"
                    disableAllFingers(mDialogView)
                    mDialogView.fp6.setImageResource(R.drawable.left_first_red)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })

        mDialogView.fp7.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("L2")) {
                    SelectedFinger = "L2"
                    disableAllFingers(mDialogView)
                    mDialogView.fp7.setImageResource(R.drawable.left_second_red)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })
        mDialogView.fp8.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("L3")) {
                    SelectedFinger = "L3"
                    disableAllFingers(mDialogView)
                    mDialogView.fp8.setImageResource(R.drawable.left_third_red)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })
        mDialogView.fp9.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("L4")) {
                    SelectedFinger = "L4"
                    disableAllFingers(mDialogView)
                    mDialogView.fp9.setImageResource(R.drawable.left_fourth_red)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })
        mDialogView.fp10.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("L5")) {
                    SelectedFinger = "L5"
                    disableAllFingers(mDialogView)
                    mDialogView.fp10.setImageResource(R.drawable.left_fifth_red)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })

        mDialogView.finger_scan.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                // The dialog is dismissed before the prompt and device setup, so it never stays
                // over the scan screen.
                mAlertDialog!!.dismiss()
                if(context!=null){
                   // The comparison ignores case. Any value other than R1 to R4 and L1 to L4 falls
                   // through to the L5 prompt.
                   if(SelectedFinger.equals("R1",true)){
                       Toast.makeText(context,context.getString(R.string.verify_r1),Toast.LENGTH_LONG).show()
                   }else if(SelectedFinger.equals("R2",true)){
                       Toast.makeText(context,context.getString(R.string.verify_r2),Toast.LENGTH_LONG).show()
                   }else if(SelectedFinger.equals("R3",true)){
                        Toast.makeText(context,context.getString(R.string.verify_r3),Toast.LENGTH_LONG).show()
                   }else if(SelectedFinger.equals("R4",true)){
                        Toast.makeText(context,context.getString(R.string.verify_r4),Toast.LENGTH_LONG).show()
                   }else if(SelectedFinger.equals("R5",true)){
                        Toast.makeText(context,context.getString(R.string.verify_r5),Toast.LENGTH_LONG).show()
                   }else if(SelectedFinger.equals("L1",true)){
                       Toast.makeText(context,context.getString(R.string.verify_l1),Toast.LENGTH_LONG).show()
                   }else if(SelectedFinger.equals("L2",true)){
                       Toast.makeText(context,context.getString(R.string.verify_l2),Toast.LENGTH_LONG).show()
                   }else if(SelectedFinger.equals("L3",true)){
                       Toast.makeText(context,context.getString(R.string.verify_l3),Toast.LENGTH_LONG).show()
                   }else if(SelectedFinger.equals("L4",true)){
                       Toast.makeText(context,context.getString(R.string.verify_l4),Toast.LENGTH_LONG).show()
                   }else{
                       Toast.makeText(context,context.getString(R.string.verify_l5),Toast.LENGTH_LONG).show()
                   }
                   // The device is set up only when the fragment still has a context. If it has
                   // none, the dialog is already dismissed and no scan starts.
                   setFingerprintDevice()
                }
            }
        })

    }
}
