package com.cyvafen.pesa.Morpho.initialization

import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import java.io.IOException
import retrofit2.HttpException

class ConnectionFragment : MorphoKotlinFragment(), EnrollContract.View {

    /**
     * Set back to 0 whenever a NIDA error is handled.
     */
    private var verifyStarted: Int = 0
    /**
     * Must be set before an error dialog is shown; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appversion: String
    private var verifyFPCountTimer: CountDownTimer? = null

    // Handles NIDA verification errors: resets the loading views and shows the matching message or dialog.
    private fun handleResultsNIDAError(t: Throwable) {
        // Returns before any view work when the fragment is detached or its view is gone, because
        // every later requireView() call would throw.
        if (context == null || view?.findViewById<View>(R.id.loading_nidaverify) == null)
            return
        // Reset before the activity check, so it and the caption and scan icon are restored even
        // when no activity is attached.
        verifyStarted = 0
        requireView().findViewById<TextView>(R.id.caption_nida_id).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.VISIBLE
        // Later branches dereference activity with !!, so a null activity has to stop here.
        if (activity == null)
            return

        // HTTP errors hide the loading views but show no dialog.
        if (t is HttpException) {
            try {
                fromServices(this, { })
                displayCircularProgressBar(requireContext(),
                        false,
                        requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                        requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                        requireView().findViewById<TextView>(R.id.progressCountDown),
                        requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                        requireView().findViewById<ProgressBar>(R.id.progressbar),
                        verifyFPCountTimer)
                requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                fromServices(this, { })
                displayCircularProgressBar(requireContext(),
                        false,
                        requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                        requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                        requireView().findViewById<TextView>(R.id.progressCountDown),
                        requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                        requireView().findViewById<ProgressBar>(R.id.progressbar),
                        verifyFPCountTimer)
                requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
                e.printStackTrace()
            }
        } else {
            if (t.message != null) {
                t.message.toString().let {
                    // A finishing activity returns early, leaving the loading views untouched and
                    // showing no dialog.
                    if (activity!!.isFinishing)
                        return
                    // A message containing "session" in any letter case only calls fromServices;
                    // the loading views stay as they are and no dialog appears.
                    if (it.contains("session", true)) {
                        fromServices(this, { })
                    } else {
                        fromServices(this, { })
                        displayCircularProgressBar(requireContext(),
                                false,
                                requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                                requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                                requireView().findViewById<TextView>(R.id.progressCountDown),
                                requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                                requireView().findViewById<ProgressBar>(R.id.progressbar),
                                verifyFPCountTimer)
                        requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
                        if (!activity!!.isFinishing)
                            // The !! throws if no message exists for the ENGRAFI code.
                            ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,
                                    appversion, "EN")
                    }
                }
            } else {
                // A null message gets the same view reset and dialog as a non-session message.
                fromServices(this, { })
                displayCircularProgressBar(requireContext(),
                        false,
                        requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                        requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                        requireView().findViewById<TextView>(R.id.progressCountDown),
                        requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                        requireView().findViewById<ProgressBar>(R.id.progressbar),
                        verifyFPCountTimer)
                requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
                if (!activity!!.isFinishing)
                    ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,
                            appversion, "EN")
            }
        }
    }
}
