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
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract

/**
 * Lets the user pick one of ten fingers and starts the fingerprint device for that finger. It also
 * acts as the enroll view and click listener.
 */
class AddMinorDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    private var Temppresenter: EnrollContract.Presenter? = null

    /**
     * This holds one code from "R1".."R5" or "L1".."L5". Each code matches one finger image and
     * one prompt string.
     */
    var SelectedFinger: String = "R1"

    /**
     * A value of 1 together with a non-null morphoDevice makes the next finger dialog stop the
     * current process first.
     */
    private var scanInitiated = 0

    /**
     * When this is true, only fingers listed in availableFP can be selected.
     */
    var isDefectFP = false

    /**
     * This must be assigned before the dialog opens with isDefectFP set, because it is lateinit.
     */
    lateinit var availableFP: List<String>

    private var morphoDevice: MorphoDevice? = null

    // Shows the finger selection dialog, preselects the first usable finger
    // and starts the device for the chosen finger when scan is pressed.
    private fun ShowFingerSelection() {
        val parentMSISDN: String = fromServices(this) { it.parentMSISDN }
        // A scan that is still running is stopped and its connection closed before a new dialog
        // opens, so two captures never share the device. This needs Temppresenter to be set,
        // because the !! throws if it is null.
        if (scanInitiated == 1 && morphoDevice != null) {
            Temppresenter!!.stopProcess()
            closeConnection()
        }
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val viewInflated = inflater.inflate(R.layout.finger_dialog, null)
        builder.setView(viewInflated)
        builder.setTitle("")
        val scan = builder.show()
        // A transparent window background lets the layout supply its own background shape.
        scan.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Tapping outside the dialog does not close it, so the user has to press the scan button
        // to move on.
        scan.setCanceledOnTouchOutside(false)
        // All ten images are reset first, so only the preselected finger below ends up
        // highlighted.
        disableAllFingers(viewInflated)
        // When isDefectFP is true, availableFP must already be assigned, since reading an unset
        // lateinit list throws. When isDefectFP is false, the list is never read.
        if (isDefectFP) {
            disableFingersNotAvailable(viewInflated)
            // The first available finger is preselected, in the order R1 to R5 and then L1 to L5.
            // If availableFP holds none of the ten codes, nothing is highlighted and
            // SelectedFinger keeps its earlier value.
            if (availableFP.contains("R1")) {
                SelectedFinger = "R1"
                (viewInflated.findViewById<View>(R.id.fp1) as ImageView).setImageResource(
                    R.drawable.right_first_red
                )
            } else if (availableFP.contains("R2")) {
                SelectedFinger = "R2"
                (viewInflated.findViewById<View>(R.id.fp2) as ImageView).setImageResource(
                    R.drawable.right_second_red
                )
            } else if (availableFP.contains("R3")) {
                SelectedFinger = "R3"
                (viewInflated.findViewById<View>(R.id.fp3) as ImageView).setImageResource(
                    R.drawable.right_third_second
                )
            } else if (availableFP.contains("R4")) {
                SelectedFinger = "R4"
                (viewInflated.findViewById<View>(R.id.fp4) as ImageView).setImageResource(
                    R.drawable.right_fourth_red
                )
            } else if (availableFP.contains("R5")) {
                SelectedFinger = "R5"
                (viewInflated.findViewById<View>(R.id.fp5) as ImageView).setImageResource(
                    R.drawable.right_fifth_red
                )
            } else if (availableFP.contains("L1")) {
                SelectedFinger = "L1"
                (viewInflated.findViewById<View>(R.id.fp6) as ImageView).setImageResource(
                    R.drawable.left_first_red
                )
            } else if (availableFP.contains("L2")) {
                SelectedFinger = "L2"
                (viewInflated.findViewById<View>(R.id.fp7) as ImageView).setImageResource(
                    R.drawable.left_second_red
                )
            } else if (availableFP.contains("L3")) {
                SelectedFinger = "L3"
                (viewInflated.findViewById<View>(R.id.fp8) as ImageView).setImageResource(
                    R.drawable.left_third_red
                )
            } else if (availableFP.contains("L4")) {
                SelectedFinger = "L4"
                (viewInflated.findViewById<View>(R.id.fp9) as ImageView).setImageResource(
                    R.drawable.left_fourth_red
                )
            } else if (availableFP.contains("L5")) {
                SelectedFinger = "L5"
                (viewInflated.findViewById<View>(R.id.fp10) as ImageView).setImageResource(
                    R.drawable.left_fifth_red
                )
            }
        } else {
            // Outside defect mode every finger can be chosen, so R1 is always the starting choice.
            SelectedFinger = "R1"
            (viewInflated.findViewById<View>(R.id.fp1) as ImageView).setImageResource(R.drawable.right_first_red)
        }
        (viewInflated.findViewById<View>(R.id.fp1) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            // The image ids map in order: fp1 to fp5 are R1 to R5, and fp6 to fp10 are L1 to L5.
            // Each handler below follows this same pattern.
            override fun onClick(v: View) {
                // If the finger is not in availableFP in defect mode, only a toast is shown.
                // SelectedFinger and the highlight stay as they were.
                if (isDefectFP && !availableFP.contains("R1")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "R1"
                    // All images are reset before the tapped finger is highlighted, so the
                    // highlight always matches SelectedFinger.
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp1) as ImageView).setImageResource(R.drawable.right_first_red)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.fp2) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("R2")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "R2"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp2) as ImageView).setImageResource(R.drawable.right_second_red)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.fp3) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("R3")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "R3"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp3) as ImageView).setImageResource(R.drawable.right_third_second)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.fp4) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("R4")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "R4"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp4) as ImageView).setImageResource(R.drawable.right_fourth_red)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.fp5) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("R5")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "R5"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp5) as ImageView).setImageResource(R.drawable.right_fifth_red)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.fp6) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L1")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "L1"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp6) as ImageView).setImageResource(R.drawable.left_first_red)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.fp7) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L2")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "L2"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp7) as ImageView).setImageResource(R.drawable.left_second_red)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.fp8) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L3")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "L3"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp8) as ImageView).setImageResource(R.drawable.left_third_red)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.fp9) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L4")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "L4"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp9) as ImageView).setImageResource(R.drawable.left_fourth_red)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.fp10) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L5")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "L5"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp10) as ImageView).setImageResource(R.drawable.left_fifth_red)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.finger_scan) as Button).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // The dialog closes before the context check, so it goes away even if the fragment
                // is detached. In that case no toast is shown and the device is not started.
                scan.dismiss()
                if (context != null) {
                    // The comparison ignores case. The final else covers L5 and any other value,
                    // so exactly one prompt is always shown.
                    if (SelectedFinger.equals("R1", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r1), Toast.LENGTH_LONG)
                            .show()
                    } else if (SelectedFinger.equals("R2", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r2), Toast.LENGTH_LONG)
                            .show()
                    } else if (SelectedFinger.equals("R3", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r3), Toast.LENGTH_LONG)
                            .show()
                    } else if (SelectedFinger.equals("R4", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r4), Toast.LENGTH_LONG)
                            .show()
                    } else if (SelectedFinger.equals("R5", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r5), Toast.LENGTH_LONG)
                            .show()
                    } else if (SelectedFinger.equals("L1", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_l1), Toast.LENGTH_LONG)
                            .show()
                    } else if (SelectedFinger.equals("L2", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_l2), Toast.LENGTH_LONG)
                            .show()
                    } else if (SelectedFinger.equals("L3", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_l3), Toast.LENGTH_LONG)
                            .show()
                    } else if (SelectedFinger.equals("L4", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_l4), Toast.LENGTH_LONG)
                            .show()
                    } else {
                        Toast.makeText(context, context!!.getString(R.string.verify_l5), Toast.LENGTH_LONG)
                            .show()
                    }
                    // The device starts only after the finger choice is final, because tapping a
                    // finger is no longer possible once the dialog is dismissed.
                    setFingerprintDevice()
                }
            }
        })
    }

}
