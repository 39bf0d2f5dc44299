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
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices

class NewEntityUpdateFragment : MorphoKotlinFragment(), EnrollContract.View {

    /**
     * Read only when isDefectFP is true; the && checks below skip it otherwise. With isDefectFP
     * true and this unset, the dialog throws UninitializedPropertyAccessException.
     */
    lateinit var availableFP: List<String>
    var isDefectFP: Boolean = false

    /**
     * Holds one of "R1".."R5" or "L1".."L5", matching the views fp1..fp5 (right hand) and
     * fp6..fp10 (left hand).
     */
    var SelectedFinger: String = "R1"
    private var Temppresenter: EnrollContract.Presenter? = null

    /**
     * Only the value 1 has meaning here: a scan was started and may need to be stopped before the
     * dialog reopens.
     */
    private var scanInitiated = 0

    private var morphoDevice: MorphoDevice? = null

    /**
     * Shows the dialog for choosing which finger to scan. With a defective fingerprint
     * record only the available fingers can be picked.
     */
    private fun ShowFingerSelection() {
        // The cast throws if the lookup yields null or a non-String, and that happens before any
        // dialog is shown.
        val parentMSISDN = fromServices(this) { it.parentMSISDN } as String

        // Stops a running scan before a new finger is chosen. Temppresenter must be set whenever
        // scanInitiated is 1 and morphoDevice is non-null, or the !! throws.
        if (scanInitiated == 1) {
            if (morphoDevice != null) {
                Temppresenter!!.stopProcess()
                closeConnection()
            }
        }

        val dialogView = LayoutInflater.from(context).inflate(R.layout.finger_dialog, null)

        //AlertDialogBuilder
        val dialogBuilder = AlertDialog.Builder(context).setView(dialogView).setTitle("")
        val alertDialog = dialogBuilder.show()
        // The window is read only after show(). Making its background transparent lets the
        // finger_dialog layout draw its own background.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // In the code shown, the dialog is closed only by the finger_scan button.
        alertDialog.setCanceledOnTouchOutside(false)

        // Every finger image is reset first, so at most one is highlighted after the block below
        // runs.
        disableAllFingers(dialogView)

        // With a defective record, the default is the first available finger in the order R1..R5,
        // then L1..L5. For example, availableFP = ["R3", "L2"] selects R3 and highlights fp3. If
        // no listed finger matches, nothing is highlighted and SelectedFinger keeps its previous
        // value.
        if (isDefectFP) {
            disableFingersNotAvailable(dialogView)


            if (availableFP.contains("R1")) {
                SelectedFinger = "R1"
                dialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
            } else if (availableFP.contains("R2")) {
                SelectedFinger = "R2"
                dialogView.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_red)
            } else if (availableFP.contains("R3")) {
                SelectedFinger = "R3"
                dialogView.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_second)
            } else if (availableFP.contains("R4")) {
                SelectedFinger = "R4"
                dialogView.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_red)
            } else if (availableFP.contains("R5")) {
                SelectedFinger = "R5"
                dialogView.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_red)
            } else if (availableFP.contains("L1")) {
                SelectedFinger = "L1"
                dialogView.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_red)
            } else if (availableFP.contains("L2")) {
                SelectedFinger = "L2"
                dialogView.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_red)
            } else if (availableFP.contains("L3")) {
                SelectedFinger = "L3"
                dialogView.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_red)
            } else if (availableFP.contains("L4")) {
                SelectedFinger = "L4"
                dialogView.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_red)
            } else if (availableFP.contains("L5")) {
                SelectedFinger = "L5"
                dialogView.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_red)
            }
        } else {
            SelectedFinger = "R1"
            dialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
        }

        // The ten handlers follow one pattern. When the record is defective, a finger missing from
        // availableFP is refused with a toast and the selection is left unchanged. Otherwise the
        // images are reset and the tapped finger is highlighted.
        dialogView.findViewById<ImageView>(R.id.fp1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("R1")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "R1"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
                }


            }
        })

        dialogView.findViewById<ImageView>(R.id.fp2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("R2")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "R2"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_red)
                }


            }
        })

        dialogView.findViewById<ImageView>(R.id.fp3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("R3")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "R3"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_second)
                }


            }
        })

        dialogView.findViewById<ImageView>(R.id.fp4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("R4")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "R4"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_red)
                }


            }
        })

        dialogView.findViewById<ImageView>(R.id.fp5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("R5")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "R5"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_red)
                }

            }
        })

        dialogView.findViewById<ImageView>(R.id.fp6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L1")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "L1"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_red)
                }

            }
        })

        dialogView.findViewById<ImageView>(R.id.fp7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L2")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "L2"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_red)
                }

            }
        })


        dialogView.findViewById<ImageView>(R.id.fp8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L3")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "L3"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_red)
                }

            }
        })


        dialogView.findViewById<ImageView>(R.id.fp9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L4")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "L4"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_red)
                }

            }
        })

        dialogView.findViewById<ImageView>(R.id.fp10).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L5")) {
                    Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                } else {
                    SelectedFinger = "L5"
                    disableAllFingers(dialogView)
                    dialogView.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_red)
                }

            }
        })


        dialogView.findViewById<Button>(R.id.finger_scan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The dialog is dismissed before the context check, so it closes even when the
                // fragment is detached.
                alertDialog.dismiss()

                // When context is null, no prompt is shown and setFingerprintDevice is not called,
                // so tapping scan only closes the dialog.
                if (context != null) {
                    // The comparison ignores case, so "r1" matches too.
                    if (SelectedFinger.equals("R1", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r1), Toast.LENGTH_LONG).show()
                    } else if (SelectedFinger.equals("R2", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r2), Toast.LENGTH_LONG).show()
                    } else if (SelectedFinger.equals("R3", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r3), Toast.LENGTH_LONG).show()
                    } else if (SelectedFinger.equals("R4", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r4), Toast.LENGTH_LONG).show()
                    } else if (SelectedFinger.equals("R5", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r5), Toast.LENGTH_LONG).show()
                    } else if (SelectedFinger.equals("L1", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_l1), Toast.LENGTH_LONG).show()
                    } else if (SelectedFinger.equals("L2", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_l2), Toast.LENGTH_LONG).show()
                    } else if (SelectedFinger.equals("L3", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_l3), Toast.LENGTH_LONG).show()
                    } else if (SelectedFinger.equals("L4", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_l4), Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(context, context!!.getString(R.string.verify_l5), Toast.LENGTH_LONG).show()
                    }

                    // Runs after the prompt toast, using the SelectedFinger value chosen in this
                    // dialog.
                    setFingerprintDevice()
                }
            }
        })

    }


}
