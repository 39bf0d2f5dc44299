package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.fromServices

/**
 * Lets the user pick one of ten fingers in a dialog, then starts the fingerprint device. Selection
 * state lives in SelectedFinger, isDefectFP and availableFP, and is read back through the accessor
 * methods.
 */
class AddEntityDetailsFragment : MorphoKotlinFragment(),EnrollContract.View, View.OnClickListener{
    private var morphoDevice: MorphoDevice? = null
    private var Temppresenter: EnrollContract.Presenter? = null
    /**
     * Holds a finger code from R1..R5 or L1..L5. Reading it before any assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var SelectedFinger: String
    private var isDefectFP: Boolean = false
    /**
     * Finger codes that may be used when isDefectFP is true. It is read only in that mode, so it
     * may stay unassigned while isDefectFP is false.
     */
    private lateinit var availableFP: List<String>
    /**
     * Only the value 1 is checked, in ShowFingerSelection. It marks that a scan has been started
     * and the device has to be stopped before reselecting.
     */
    internal var scanInitiated: Int = 0
    fun getSelectedFinger(): String {
        return SelectedFinger
    }

    fun setSelectedFinger(SelectedFinger: String) {
        this.SelectedFinger = SelectedFinger
    }
    fun isDefectFP(): Boolean {
        return isDefectFP
    }

    fun getAvailableFP(): List<String> {
        return availableFP
    }

    // Shows the finger selection dialog: preselects the first usable finger and
    // starts the fingerprint device with the chosen finger when scan is pressed.
    internal fun ShowFingerSelection() {
        val parentMSISDN = fromServices { it.parentMSISDN }
        // A scan already running holds the device. It is stopped and the connection closed before
        // a new choice is offered. Temppresenter must be non-null whenever scanInitiated is 1 and
        // morphoDevice is set, or the !! throws here.
        if (scanInitiated == 1 && morphoDevice != null) {
            Temppresenter!!.stopProcess()
            closeConnection()
        }
        val mDialogView =
            LayoutInflater.from(context).inflate(com.cyvafen.pesa.R.layout.finger_dialog, null)
        val mBuilder =
            AlertDialog.Builder(context)
                .setView(mDialogView)
                .setTitle("")
        // show() builds and displays the dialog in one step. The listeners below are attached to
        // the already visible view.
        val mAlertDialog = mBuilder.show()
        // The window background is cleared so that only the layout's own background is drawn
        // behind the finger images.
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touching outside does not close the dialog. The builder leaves it cancelable, so back
        // still dismisses it without starting a scan.
        mAlertDialog.setCanceledOnTouchOutside(false)
        // All fingers are reset first so that exactly one highlight is set below. Each click
        // handler repeats this before highlighting its own finger.
        disableAllFingers(mDialogView)
        // With a defective print only the fingers in availableFP may be chosen, and availableFP
        // must be assigned before this runs. The first listed finger in the order R1..R5, then
        // L1..L5, is preselected. If none of those codes is in the list, SelectedFinger stays
        // unset, and pressing scan throws from the lateinit getter.
        if (isDefectFP()) {
            disableFingersNotAvailable(mDialogView)
            if (getAvailableFP().contains("R1")) {
                setSelectedFinger("R1")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp1).setImageResource(
                    com.cyvafen.pesa.R.drawable.right_first_red)
            } else if (getAvailableFP().contains("R2")) {
                setSelectedFinger("R2")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp2).setImageResource(
                    com.cyvafen.pesa.R.drawable.right_second_red)
            } else if (getAvailableFP().contains("R3")) {
                setSelectedFinger("R3")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp3).setImageResource(
                    com.cyvafen.pesa.R.drawable.right_third_second)
            } else if (getAvailableFP().contains("R4")) {
                setSelectedFinger("R4")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp4).setImageResource(
                    com.cyvafen.pesa.R.drawable.right_fourth_red)
            } else if (getAvailableFP().contains("R5")) {
                setSelectedFinger("R5")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp5).setImageResource(
                    com.cyvafen.pesa.R.drawable.right_fifth_red)
            } else if (getAvailableFP().contains("L1")) {
                setSelectedFinger("L1")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp6).setImageResource(
                    com.cyvafen.pesa.R.drawable.left_first_red)
            } else if (getAvailableFP().contains("L2")) {
                setSelectedFinger("L2")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp7).setImageResource(
                    com.cyvafen.pesa.R.drawable.left_second_red)
            } else if (getAvailableFP().contains("L3")) {
                setSelectedFinger("L3")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp8).setImageResource(
                    com.cyvafen.pesa.R.drawable.left_third_red)
            } else if (getAvailableFP().contains("L4")) {
                setSelectedFinger("L4")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp9).setImageResource(
                    com.cyvafen.pesa.R.drawable.left_fourth_red)
            } else if (getAvailableFP().contains("L5")) {
                setSelectedFinger("L5")
                mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp10).setImageResource(
                    com.cyvafen.pesa.R.drawable.left_fifth_red)
            }
        } else {
            // Without a defective print every finger is allowed, and R1 is the default.
            setSelectedFinger("R1")
            mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp1).setImageResource(
                com.cyvafen.pesa.R.drawable.right_first_red)
        }
        // The image ids map to finger codes in a fixed order: fp1..fp5 are R1..R5 and fp6..fp10
        // are L1..L5. Every handler below follows the same pattern. In defective-print mode an
        // unlisted finger only shows a toast and the previous selection is kept.
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp1).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (isDefectFP() && !getAvailableFP().contains("R1")) {
                    Toast.makeText(
                        context, "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("R1")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp1).setImageResource(
                        com.cyvafen.pesa.R.drawable.right_first_red)
                }
            }

        })
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp2).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (isDefectFP() && !getAvailableFP().contains("R2")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("R2")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp2).setImageResource(
                        com.cyvafen.pesa.R.drawable.right_second_red)

                }
            }

        })
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp3).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (isDefectFP() && !getAvailableFP().contains("R3")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("R3")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp3).setImageResource(
                        com.cyvafen.pesa.R.drawable.right_third_second)

                }
            }

        })
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp4).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (isDefectFP() && !getAvailableFP().contains("R4")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("R4")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp4).setImageResource(
                        com.cyvafen.pesa.R.drawable.right_fourth_red)

                }
            }

        })
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp5).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (isDefectFP() && !getAvailableFP().contains("R5")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("R5")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp5).setImageResource(
                        com.cyvafen.pesa.R.drawable.right_fifth_red)

                }
            }

        })
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp6).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (isDefectFP() && !getAvailableFP().contains("L1")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("L1")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp6).setImageResource(
                        com.cyvafen.pesa.R.drawable.left_first_red)

                }
            }

        })
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp7).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (isDefectFP() && !getAvailableFP().contains("L2")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("L2")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp7).setImageResource(
                        com.cyvafen.pesa.R.drawable.left_second_red)
                }
            }

        })
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp8).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {

                if (isDefectFP() && !getAvailableFP().contains("L3")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("L3")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp8).setImageResource(
                        com.cyvafen.pesa.R.drawable.left_third_red   )                }
            }

        })
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp9).setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(view: View?) {

                if (isDefectFP() && !getAvailableFP().contains("L4")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("L4")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp9).setImageResource(
                        com.cyvafen.pesa.R.drawable.left_fourth_red   )             }
            }

        })
        mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp10).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(view: View?) {
                if (isDefectFP() && !getAvailableFP().contains("L5")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setSelectedFinger("L5")
                    disableAllFingers(mDialogView)
                    mDialogView.findViewById<ImageView>(com.cyvafen.pesa.R.id.fp10).setImageResource(
                        com.cyvafen.pesa.R.drawable.left_fifth_red   )                  }
            }

        })
        // The dialog is dismissed before the context check. If the fragment has lost its context,
        // the dialog closes but no prompt is shown and the device is not started.
        mDialogView.findViewById<Button>(com.cyvafen.pesa.R.id.finger_scan).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                mAlertDialog.dismiss()
                if (context != null) {
                    if (getSelectedFinger().equals("R1", true)) {
                        Toast.makeText(
                            context, context!!.getString(com.cyvafen.pesa.R.string.verify_r1),
                            Toast.LENGTH_LONG).show()
                    } else if (getSelectedFinger().equals("R2", true)) {
                        Toast.makeText(
                            context, context!!.getString(com.cyvafen.pesa.R.string.verify_r2),
                            Toast.LENGTH_LONG).show()
                    }
                    else if (getSelectedFinger().equals("R3", true)) {
                        Toast.makeText(
                            context, context!!.getString(com.cyvafen.pesa.R.string.verify_r3),
                            Toast.LENGTH_LONG).show()
                        }
                    else if (getSelectedFinger().equals("R4", true)) {
                        Toast.makeText(
                            context, context!!.getString(com.cyvafen.pesa.R.string.verify_r4),
                            Toast.LENGTH_LONG).show()
                        }
                    else if (getSelectedFinger().equals("R5", true)) {
                        Toast.makeText(
                            context,context!!.getString(com.cyvafen.pesa.R.string.verify_r5),
                            Toast.LENGTH_LONG).show()
                        }
                    else if (getSelectedFinger().equals("L1", true)) {
                        Toast.makeText(
                            context, context!!.getString(com.cyvafen.pesa.R.string.verify_l1),
                            Toast.LENGTH_LONG).show()
                        }
                    else if (getSelectedFinger().equals("L2", true)) {
                        Toast.makeText(
                            context,    context!!.getString(com.cyvafen.pesa.R.string.verify_l2),
                            Toast.LENGTH_LONG).show()
                        }
                    else if (getSelectedFinger().equals("L3", true)) {
                        Toast.makeText(
                            context,context!!.getString(com.cyvafen.pesa.R.string.verify_l3),
                            Toast.LENGTH_LONG).show()
                        }
                    else if (getSelectedFinger().equals("L4", true)) {
                        Toast.makeText(
                            context, context!!.getString(com.cyvafen.pesa.R.string.verify_l4),
                            Toast.LENGTH_LONG).show()
                        }
                    else{
                        Toast.makeText(
                            context,context!!.getString(com.cyvafen.pesa.R.string.verify_l5),
                            Toast.LENGTH_LONG).show()
                    }
                    // The device is started only after the matching prompt has been shown, and
                    // only from this button.
                    setFingerprintDevice()
                }
            }

        })
    }
}
