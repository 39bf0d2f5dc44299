/*
 * Shows a contract signing screen where the user draws a signature on a SignatureView. Confirming
 * requires a bitmap, non-empty start and end dates, and a CompareDates result of at least 1. The
 * bitmap is then PNG-encoded and converted to Base64, stored as cachedSignature through
 * fromServices, and the navigator moves to the next route. That route depends on whether the
 * screen name is "TLOnboard". onResume turns off view pager paging, and both cancel and a
 * successful confirm turn it back on before leaving; failed checks open a custom error dialog.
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
import android.widget.LinearLayout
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
import java.io.ByteArrayOutputStream

class OnboardContractFragment : MorphoKotlinFragment() {

    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    private var selectedSIMType: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.onboard_contract, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same screen-name test picks the caption here and the next route on confirm; the !!
        // throws if the fromServices block yields null.
        if (fromServices { getScreenName == "TLOnboard" }!!) {
            requireView().findViewById<TextView>(R.id.fl_signature_caption).text = "Signature:"
            requireView().findViewById<LinearLayout>(R.id.tl_signature_layout).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.fl_signature_caption).text =
                    "FL Signature:"

            requireView().findViewById<LinearLayout>(R.id.tl_signature_layout).visibility =
                    View.GONE
        }
        // Tapping the clear caption wipes the strokes drawn so far, so the user can sign again.
        requireView().findViewById<TextView>(R.id.clear_signature_caption).setOnClickListener {
            requireView().findViewById<SignatureView>(R.id.signature).clearSignature()
        }
        // Paging is turned back on before going back, since onResume turned it off while this
        // screen is shown.
        requireView().findViewById<Button>(R.id.cancle_contract_sign).setOnClickListener {
            fromMainActivity {
                findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(true)
            }
            fromMainActivity {
                navigator.goBack()
            }
        }
        requireView().findViewById<Button>(R.id.confirm_contract_sign).setOnClickListener {
            if (fromServices { getScreenName == "TLOnboard" }!!) {
                // A signature passes only when the view returns a bitmap and both dates are set; a
                // missing bitmap or an empty start or end date falls to the error dialog below.
                if (requireView().findViewById<SignatureView>(R.id.signature).getImage() != null &&
                        requireView().findViewById<SignatureView>(R.id.signature).startDate != "" &&
                        requireView().findViewById<SignatureView>(R.id.signature).endDate != ""
                ) {
                    val startDate =
                            requireView().findViewById<SignatureView>(R.id.signature).startDate
                    val endDate =
                            requireView().findViewById<SignatureView>(R.id.signature).endDate
                    // The result must be at least 1 to accept, so a diff of 0 shows the same error
                    // dialog as an empty canvas.
                    val diff = CompareDates(startDate, endDate)

                    if (diff >= 1) {
                        fromMainActivity {
                            findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(true)
                        }
                        // The bitmap is written as PNG into memory; the quality of 100 has no
                        // effect on a lossless format.
                        val bs = ByteArrayOutputStream()
                        requireView().findViewById<SignatureView>(R.id.signature).getImage()
                                .compress(
                                        Bitmap.CompressFormat.PNG,
                                        100,
                                        bs
                                )
                        // Base64.DEFAULT wraps its output with line breaks, so cachedSignature
                        // holds a multi-line string.
                        val b64 = Base64.encodeToString(bs.toByteArray(), Base64.DEFAULT)
                        fromServices {
                            cachedSignature = b64
                        }
                        fromMainActivity {
                            // The TLOnboard path continues to the agent onboard region route
                            // without adding this step to back history as far as the false flags
                            // suggest nothing more.
                            navigator.goTo(getString(R.string.api_name_agent_onboard_region), false, false)

                        }
                    } else {
                        // Passing 1 makes the dialog button only dismiss, leaving the user on this
                        // screen to sign again.
                        ShowErroDialog("Please capture the valid signature.", 1)
                    }
                } else {
                    ShowErroDialog("Please capture the valid signature.", 1)
                }
            } else {
                if (requireView().findViewById<SignatureView>(R.id.signature).getImage() != null &&
                        requireView().findViewById<SignatureView>(R.id.signature).startDate != "" &&
                        requireView().findViewById<SignatureView>(R.id.signature).endDate != ""
                ) {
                    val startDate =
                            requireView().findViewById<SignatureView>(R.id.signature).startDate
                    val endDate =
                            requireView().findViewById<SignatureView>(R.id.signature).endDate
                    val diff = CompareDates(startDate, endDate)

                    // This branch runs the same checks and encoding, and differs only in moving to
                    // the TL sign route.
                    if (diff >= 1) {
                        val bs = ByteArrayOutputStream()
                        requireView().findViewById<SignatureView>(R.id.signature).getImage()
                                .compress(
                                        Bitmap.CompressFormat.PNG,
                                        100,
                                        bs
                                )
                        val b64 = Base64.encodeToString(bs.toByteArray(), Base64.DEFAULT)
                        fromMainActivity {
                            findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(true)
                        }
                        fromServices {
                            cachedSignature = b64
                        }
                        fromMainActivity {
                            navigator.goTo(getString(R.string.api_name_agent_onboard_tl_sign), false, false)
                        }

                    } else {
                        ShowErroDialog("Please capture the valid signature.", 1)
                    }
                } else {
                    ShowErroDialog("Please capture the valid signature.", 1)
                }
            }

        }
    }

    /**
     * Paging is turned off on every resume, so the user cannot swipe away from the screen until
     * cancel or confirm turns it back on; the toolbar is also set with a back arrow under the
     * money tab.
     */
    override fun onResume() {
        super.onResume()
        fromMainActivity {
            findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(false)
        }
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.contract_sign, showBackArrow = true), Navigator.MONEY_TAB)
        }
    }

    /**
     * Builds an alert from the dse_dialog layout with the logo hidden, a bold title and the given
     * message in dark gray; callfrom 0 sends the user to the money tab root on tap, and any other
     * value only closes the dialog.
     */
    private fun ShowErroDialog(errorAlert: String, callfrom: Int) {
        val alertVersionView =
                LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val builder = AlertDialog.Builder(context)
                .setView(alertVersionView)
                .setTitle("")
        val alertDialog = builder.show()
        // A transparent window background lets the inflated layout's own drawable shape show
        // instead of the default dialog frame.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Taps outside do not close the dialog, so its button is the way out.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        alertDialog.findViewById<TextView>(R.id.dsetitle).text =
                resources.getString(R.string.dear_customer)
        alertDialog.findViewById<TextView>(R.id.dsedescription).text = errorAlert
        alertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(
                alertDialog.findViewById<TextView>(
                        R.id.dsetitle
                ).typeface, Typeface.BOLD
        )
        alertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        alertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        // The listener goes on the inflated view, which is the same button the dialog's
        // findViewById returned above.
        alertVersionView.findViewById<Button>(
                R.id.dse_cancleprmotp
        ).setOnClickListener {
            // With 0 the navigator returns to the money tab root before the dialog closes; every
            // call in this fragment passes 1.
            if (callfrom == 0) {
                fromMainActivity {
                    navigator.goToRoot(Navigator.MONEY_TAB)
                }
                alertDialog.dismiss()
            } else {
                alertDialog.dismiss()
            }
        }

    }
}
