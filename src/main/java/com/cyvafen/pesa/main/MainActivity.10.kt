package com.cyvafen.pesa.main

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.home.HomeContract
import com.cyvafen.pesa.Morpho.initialization.ConnectionContract
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.main.money.VerifyMainContract
import java.util.Observer

// This file shows part 10 of the class MainActivity. It holds the verification fingerprint dialog:
// it is built, wired to its buttons, and its views are set from the stored finger status.
// Members used here and declared in other parts:
//   var fpDeviceType: String
//   fun initiatePbDevicetoUsefromMainActivity(callFrom: Int)
//   private fun fromHtml(html: String): Spanned
//   fun ShowErroDialog(message: String)
class MainActivity : AppCompatActivity(), ConnectionContract.View, HomeContract.View,
    Observer, VerifyMainContract.View {

    /**
     * Set on each call to ShowVerifyFPDialog and read later by that dialog's skip handler.
     */
    private var mVerifyAlertDialog: AlertDialog? = null

    /**
     * Shows a full-screen, non-cancellable dialog asking for the stored finger to be scanned. A
     * type equal to "Error" shows the title and red text. Any other type, or null, hides the title
     * and uses dark blue text.
     */
    private fun ShowVerifyFPDialog(type: String?) {
        // Inflated with no parent, so the root's own layout size is not applied. The window size
        // set below decides the dialog's size instead.
        val mDialogView = LayoutInflater.from(this).inflate(R.layout.agent_verify_nida_id, null)
        mVerifyAlertDialog = AlertDialog.Builder(this)
            .setView(mDialogView)
            .setTitle("").show()
        // The window exists only after show(), so the full-screen size is applied after the dialog
        // is shown.
        mVerifyAlertDialog!!.window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // A plain white background replaces the default dialog frame and fills the full-screen
        // window.
        mVerifyAlertDialog!!.window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // Touching outside and pressing back are both blocked. Within this method, the skip button
        // is the only way to close the dialog.
        mVerifyAlertDialog!!.setCanceledOnTouchOutside(false)
        mVerifyAlertDialog!!.setCancelable(false)

        // The lambda reads mVerifyAlertDialog when the button is clicked, not when it is wired.
        mDialogView.findViewById<Button>(R.id.skipAppIdeal)
            .setOnClickListener { mVerifyAlertDialog!!.dismiss() }

        mDialogView.findViewById<Button>(R.id.agent_verify_scan_verify)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The device type is read again on every tap, so a device plugged in after the
                    // dialog opened is seen. The value "0" shows the disconnected-device error and
                    // starts nothing. Any other value hands off with call code 100.
                    fpDeviceType = this@MainActivity.getDeviceDetail()
                    if (fpDeviceType.equals("0")) {
                        ShowErroDialog(getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED))
                    } else {
                        initiatePbDevicetoUsefromMainActivity(100)
                    }
                }
            })

        // Lookups go through the dialog rather than mDialogView. This only works because show()
        // has already attached the inflated view as the dialog's content.
        mVerifyAlertDialog!!.findViewById<ImageView>(R.id.scan_image_verify).visibility =
            View.GONE

        mVerifyAlertDialog!!.findViewById<TextView>(R.id.verifyfp_lang_label).visibility =
            View.GONE

        // The scan image, language label and radio group are hidden in both modes. Only the finger
        // image and the description stay visible.
        mVerifyAlertDialog!!.findViewById<RadioGroup>(R.id.radio_group_nida_verify).visibility =
            View.GONE

        // Forced visible, since the finger image set below is the main content of this dialog.
        mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main).visibility =
            View.VISIBLE

        // cachedParentSelectedFinger is set once here from selectedFinger, before the branching.
        // Every comparison below reads this one value, so the image and text always come from the
        // same finger code.
        fromServices {
            cachedParentSelectedFinger = fromServices { selectedFinger }
        }


        // The match ignores case, so "error" and "ERROR" also take this branch. A null type goes
        // to the else branch, because Kotlin's equals on a nullable String returns false against a
        // non-null argument.
        if (type.equals("Error", true)) {
            mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsetitle_main).visibility =
                View.VISIBLE
            mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                .setTextColor(Color.RED)
            // Matching is case-sensitive and the same finger table is used in both branches: R1–R5
            // and L1–L4 each pick their own image and text. Any other value, including null or
            // empty, falls through to the L5 image and text.
            if (fromServices { cachedParentSelectedFinger }.equals("R1")) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_first_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r1)
                        )
                    )

            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("R2")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_second_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r2)
                        )
                    )

            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("R3")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_third_second)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r3)
                        )
                    )

            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("R4")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_fourth_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r4)
                        )
                    )

            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("R5")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_fifth_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r5)
                        )
                    )

            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("L1")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_first_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l1)
                        )
                    )

            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("L2")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_second_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l2)
                        )
                    )

            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("L3")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_third_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l3)
                        )
                    )

            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("L4")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_fourth_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l4)
                        )
                    )

            } else {
                // Reached for L5 and for every code not listed above.
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_fifth_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l5)
                        )
                    )

            }
        } else {
            // Non-error mode hides the title, so only the finger image and the instruction text
            // show.
            mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsetitle_main).visibility = View.GONE
            // The description text is dark blue here, while the error branch makes it red. The
            // finger mapping below is the same as in the error branch.
            mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                .setTextColor(resources.getColor(R.color.dark_blue))


            // Logs the cached finger code under the tag "SaveFinger" each time the non-error
            // dialog is shown.
            Log.e(
                "SaveFinger",
                "----" + fromServices { cachedParentSelectedFinger }
            )
            if (fromServices { cachedParentSelectedFinger }
                    .equals("R1")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_first_red)
                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r1)
                        )
                    )

            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("R2")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_second_red)

                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r2)
                        )
                    )
            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("R3")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_third_second)

                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r3)
                        )
                    )
            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("R4")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_fourth_red)

                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r4)
                        )
                    )
            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("R5")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.right_fifth_red)

                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_r5)
                        )
                    )
            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("L1")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_first_red)

                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l1)
                        )
                    )
            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("L2")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_second_red)

                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l2)
                        )
                    )
            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("L3")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_third_red)

                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l3)
                        )
                    )
            } else if (fromServices { cachedParentSelectedFinger }
                    .equals("L4")
            ) {
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_fourth_red)

                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l4)
                        )
                    )
            } else {
                // The same catch-all as the error branch: L5 and any unmatched code get the L5
                // image and text.
                mVerifyAlertDialog!!.findViewById<ImageView>(R.id.logo_image_main)
                    .setBackgroundResource(R.drawable.left_fifth_red)

                mVerifyAlertDialog!!.findViewById<TextView>(R.id.dsedescription_main)
                    .setText(
                        fromHtml(
                            getString(R.string.verify_l5)
                        )
                    )
            }
        }
    }
   }
