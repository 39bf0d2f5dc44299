package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import kotlinx.android.synthetic.main.finger_dialog.view.*

class ConnectionFragment : MorphoKotlinFragment(), EnrollContract.View {
    private var morphoDevice: MorphoDevice? = null
    private var Temppresenter: EnrollContract.Presenter? = null
    internal var scanInitiated = 0

    // Shows the finger selection dialog, preselects the first available finger and wires
    // each finger image and the scan button to their click handlers.
  private fun ShowFingerSelection() {
        val LoggedInNumber = fromServices(this, showFingerSelectionParentMsisdn()) as String
        var CustomerNumber = getCustomerNumber()
        // Both branches log the same event. Re-registration sends the customer number as the last
        // argument, while registration sends the logged-in number in both places.
        if (fromServices(this, showFingerSelectionCheck()) as Boolean) {
            fromServices(this) {
                gaConfig.logEventTrigger(
                    "Biometric Verification",
                    Build.SERIAL,
                    this@ConnectionFragment.context,
                    LoggedInNumber.getTrimmedMSISDN(),
                    "NIDA",
                    "Re Registration",
                    CustomerNumber.getTrimmedMSISDN())
            }
        } else {
            fromServices(this) {
                gaConfig.logEventTrigger(
                    "Biometric Verification",
                    Build.SERIAL,
                    this@ConnectionFragment.context,
                    LoggedInNumber.getTrimmedMSISDN(),
                    "NIDA",
                    "Registration",
                    LoggedInNumber.getTrimmedMSISDN())
            }
        }

        // A scan is stopped here only when scanInitiated is exactly 1 and a device is held. The
        // presenter's capture is halted and the connection closed before a new dialog is inflated,
        // so the earlier capture does not run on behind it.
        if (scanInitiated == 1 && morphoDevice != null) {
            Temppresenter!!.stopProcess()
             closeConnection()
         }

        val dialogView = LayoutInflater.from(context).inflate(R.layout.finger_dialog, null)
        val dialog = AlertDialog.Builder(context)
                .setView(dialogView)
                .setTitle("")
                .show()

        // The default window background is replaced with a transparent one, so only the inflated
        // layout is visible. window is non-null here because show() has already created it.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Taps outside the dialog do not dismiss it, so the finger choice cannot be abandoned that
        // way.
        dialog.setCanceledOnTouchOutside(false)

        // Order matters. Every finger is reset to its plain image, unavailable ones are then
        // painted black, and the preselected one is painted red last. Any other order would
        // overwrite the black or red marks.
        disableAllFingers(dialogView)

        // The first entry found in the order R1..R5 and then L1..L5 is preselected, whatever order
        // availableFP lists them in. For example, availableFP = ["L2", "R4"] selects R4. If no
        // code matches, SelectedFinger keeps its previous value and no finger is shown red.
        if (isDefectFP) {
            disableFingersNotAvailable(dialogView)
            if (availableFP.contains("R1")) {
                SelectedFinger = "R1"
                dialogView.fp1.setImageResource(R.drawable.right_first_red)
            } else if (availableFP.contains("R2")) {
                SelectedFinger = "R2"
                dialogView.fp2.setImageResource(R.drawable.right_second_red)
            } else if (availableFP.contains("R3")) {
                SelectedFinger = "R3"
                dialogView.fp3.setImageResource(R.drawable.right_third_second)
            } else if (availableFP.contains("R4")) {
                SelectedFinger = "R4"
                dialogView.fp4.setImageResource(R.drawable.right_fourth_red)
            } else if (availableFP.contains("R5")) {
                SelectedFinger = "R5"
                dialogView.fp5.setImageResource(R.drawable.right_fifth_red)
            } else if (availableFP.contains("L1")) {
                SelectedFinger = "L1"
                dialogView.fp6.setImageResource(R.drawable.left_first_red)
            } else if (availableFP.contains("L2")) {
                SelectedFinger = "L2"
                dialogView.fp7.setImageResource(R.drawable.left_second_red)
            } else if (availableFP.contains("L3")) {
                SelectedFinger = "L3"
                dialogView.fp8.setImageResource(R.drawable.left_third_red)
            } else if (availableFP.contains("L4")) {
                SelectedFinger = "L4"
                dialogView.fp9.setImageResource(R.drawable.left_fourth_red)
            } else if (availableFP.contains("L5")) {
                SelectedFinger = "L5"
                dialogView.fp10.setImageResource(R.drawable.left_fifth_red)
            }
        } else {
            // Without a defect flag every finger is selectable and R1 is the default.
            SelectedFinger = "R1"
            dialogView.fp1.setImageResource(R.drawable.right_first_red)
        }

        dialogView.fp1.setOnClickListener {
            // An unavailable finger only shows a toast and leaves SelectedFinger unchanged.
            // Otherwise all images are reset and only the tapped finger is drawn red.
            if (isDefectFP && !availableFP.contains("R1")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "R1"
                disableAllFingers(dialogView)
                dialogView.fp1.setImageResource(R.drawable.right_first_red)
            }
        }

        dialogView.fp2.setOnClickListener {
            if (isDefectFP && !availableFP.contains("R2")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "R2"
                disableAllFingers(dialogView)
                dialogView.fp2.setImageResource(R.drawable.right_second_red)
            }
        }

        dialogView.fp3.setOnClickListener {
            if (isDefectFP && !availableFP.contains("R3")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "R3"
                disableAllFingers(dialogView)
                dialogView.fp3.setImageResource(R.drawable.right_third_second)
            }
        }

        dialogView.fp4.setOnClickListener {
            if (isDefectFP && !availableFP.contains("R4")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "R4"
                disableAllFingers(dialogView)
                dialogView.fp4.setImageResource(R.drawable.right_fourth_red)
            }
        }

        dialogView.fp5.setOnClickListener {
            if (isDefectFP && !availableFP.contains("R5")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "R5"
                disableAllFingers(dialogView)
                dialogView.fp5.setImageResource(R.drawable.right_fifth_red)
            }
        }

        dialogView.fp6.setOnClickListener {
            if (isDefectFP && !availableFP.contains("L1")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L1"
                disableAllFingers(dialogView)
                dialogView.fp6.setImageResource(R.drawable.left_first_red)

            }
        }

        dialogView.fp7.setOnClickListener {
            if (isDefectFP && !availableFP.contains("L2")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L2"
                disableAllFingers(dialogView)
                dialogView.fp7.setImageResource(R.drawable.left_second_red)
            }
        }

        dialogView.fp8.setOnClickListener {
            if (isDefectFP && !availableFP.contains("L3")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L3"
                disableAllFingers(dialogView)
                dialogView.fp8.setImageResource(R.drawable.left_third_red)
            }
        }

        dialogView.fp9.setOnClickListener {
            if (isDefectFP && !availableFP.contains("L4")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L4"
                disableAllFingers(dialogView)
                dialogView.fp9.setImageResource(R.drawable.left_fourth_red)
            }
        }

        dialogView.fp10.setOnClickListener {
            if (isDefectFP && !availableFP.contains("L5")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L5"
                disableAllFingers(dialogView)
                dialogView.fp10.setImageResource(R.drawable.left_fifth_red)
            }
        }

        // The scan handler gets this fragment, the dialog and both numbers read at the start of
        // this method.
        dialogView.finger_scan.setOnClickListener(FingerScanClickListener(this, dialog, LoggedInNumber, CustomerNumber))
    }


   // Maps fp1..fp5 to R1..R5 and fp6..fp10 to L1..L5, showing each in its unselected image.
   private fun disableAllFingers(dialogv: View) {
        dialogv.fp1.setImageResource(R.drawable.right_first)
        dialogv.fp2.setImageResource(R.drawable.right_second)
        dialogv.fp3.setImageResource(R.drawable.right_third_second)
        dialogv.fp4.setImageResource(R.drawable.right_fourth)
        dialogv.fp5.setImageResource(R.drawable.right_fifth)
        dialogv.fp6.setImageResource(R.drawable.left_first)
        dialogv.fp7.setImageResource(R.drawable.left_second)
        dialogv.fp8.setImageResource(R.drawable.left_third)
        dialogv.fp9.setImageResource(R.drawable.left_fourth)
        dialogv.fp10.setImageResource(R.drawable.left_fifth)
    }

    // Paints each finger code that is absent from availableFP black. If availableFP is empty, all
    // ten are painted black and none is preselected.
    private fun disableFingersNotAvailable(dialogv: View) {
        if (!availableFP.contains("R1")) {
            dialogv.fp1.setImageResource(R.drawable.right_first_black)
        }
        if (!availableFP.contains("R2")) {
            dialogv.fp2.setImageResource(R.drawable.right_second_black)
        }
        if (!availableFP.contains("R3")) {
            dialogv.fp3.setImageResource(R.drawable.right_third_black)
        }
        if (!availableFP.contains("R4")) {
            dialogv.fp4.setImageResource(R.drawable.right_fourth_black)
        }
        if (!availableFP.contains("R5")) {
            dialogv.fp5.setImageResource(R.drawable.right_fifth_black)
        }
        if (!availableFP.contains("L1")) {
            dialogv.fp6.setImageResource(R.drawable.left_first_black)
        }
        if (!availableFP.contains("L2")) {
            dialogv.fp7.setImageResource(R.drawable.left_second_black)
        }
        if (!availableFP.contains("L3")) {
            dialogv.fp8.setImageResource(R.drawable.left_third_black)
        }
        if (!availableFP.contains("L4")) {
            dialogv.fp9.setImageResource(R.drawable.left_fourth_black)
        }
        if (!availableFP.contains("L5")) {
            dialogv.fp10.setImageResource(R.drawable.left_fifth_black)
        }
    }
 // When true, selection is limited to the codes in availableFP.
 var isDefectFP : Boolean = false
// This is only read while isDefectFP is true, because the && checks short-circuit. It must be
// assigned before isDefectFP is set to true, or reading it throws
// UninitializedPropertyAccessException. Matching is by exact string, so "r1" does not count as
// "R1".
lateinit var availableFP: List<String>
 var SelectedFinger = ""
}
