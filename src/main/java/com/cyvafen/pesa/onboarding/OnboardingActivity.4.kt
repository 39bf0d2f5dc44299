package com.cyvafen.pesa.onboarding

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.fromServices
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The six visible PIN boxes only display; typing goes into one hidden field, and the boxes hand
 * focus back to it.
 */
class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(), OnboardingView,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    /**
     * Both messages are optional; null means the default text or the layout's title is used.
     */
    private var MessageTitle: String? = null
    private var MessageDesc: String? = null
    var mAlertDialog: AlertDialog? = null

    // Builds the OTP PIN entry dialog, fills its messages, wires focus handling
    // and the confirm, resend and cancel buttons.
    private fun ShowDialog() {
        // Only the BadTokenException from show() is caught, raised when the activity's window is
        // no longer valid. Any other failure below still propagates.
        try {

            val c = Calendar.getInstance()

            val mDate = c.time
            // create a date "formatter" (the date format we want)
            val mSimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            mSimpleDateFormat.format(mDate)

            val alertLayout = LayoutInflater.from(this).inflate(R.layout.launch_pin_input_dialog, null)

            mAlertDialog = AlertDialog.Builder(this)
                    .setView(alertLayout)
                    .setTitle("")
                    .show()

            // A transparent window background lets the inflated layout's own background act as the
            // dialog's frame.
            mAlertDialog!!.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // The cast throws if the service value is not a String. The default message below
            // needs at least three characters, or substring throws.
            val msisdn = fromServices(this) { it.msisdn } as String
            if (MessageDesc != null) {
                val txtotpmessage = mAlertDialog!!.findViewById<TextView>(R.id.txtotpmessage)
                // MessageDesc is treated as HTML markup, not plain text.
                txtotpmessage.text = fromHtml(MessageDesc!!)

            } else {
                val txtotpmessage = mAlertDialog!!.findViewById<TextView>(R.id.txtotpmessage)
                // Only the last three digits are shown, e.g. "255712345678" gives "...mobile
                // XXXXX678, ...".
                txtotpmessage.text = "One Time Password has been sent to your mobile XXXXX" + msisdn.substring(msisdn.length - 3) + ", Please enter OTP below for the verification."

            }

            // With no MessageTitle, the title keeps whatever text the layout defines.
            if (MessageTitle != null) {
                val txttitle = mAlertDialog!!.findViewById<TextView>(R.id.txttitle)
                txttitle.text = fromHtml(MessageTitle!!)
            }

            val pinText = mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext)
            pinText.isFocusable = true
            mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    showSoftKeyboard(v as EditText)
                }
            }
            // Tapping any visible box hides the error and moves focus and the keyboard to the
            // hidden field, so input always lands in one place.
            mAlertDialog!!.findViewById<EditText>(R.id.editTextone).onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                    }
                }
            }

            mAlertDialog!!.findViewById<EditText>(R.id.editTexttwo).onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                    }
                }
            }
            mAlertDialog!!.findViewById<EditText>(R.id.editTextthree).onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                    }
                }
            }
            mAlertDialog!!.findViewById<EditText>(R.id.editTextfour).onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                    }
                }
            }
            mAlertDialog!!.findViewById<EditText>(R.id.editTextFive).onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                    }
                }
            }
            mAlertDialog!!.findViewById<EditText>(R.id.editTextsix).onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById(R.id.pin_hidden_edittext))
                    }
                }
            }

            // The hidden field starts focused while the first box is drawn as the active one and
            // the other five as idle.
            mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).requestFocus()
            val etOtp1: EditText = mAlertDialog!!.findViewById(R.id.editTextone)
            setFocusedPinBackground(etOtp1)
            val etOtp2: EditText = mAlertDialog!!.findViewById(R.id.editTexttwo)
            setDefaultPinBackground(etOtp2)
            val etOtp3: EditText = mAlertDialog!!.findViewById(R.id.editTextthree)
            setDefaultPinBackground(etOtp3)
            val etOtp4: EditText = mAlertDialog!!.findViewById(R.id.editTextfour)
            setDefaultPinBackground(etOtp4)
            val etOtp5: EditText = mAlertDialog!!.findViewById(R.id.editTextFive)
            setDefaultPinBackground(etOtp5)
            val etOtp6: EditText = mAlertDialog!!.findViewById(R.id.editTextsix)
            setDefaultPinBackground(etOtp6)
            val eDitpin: EditText = mAlertDialog!!.findViewById(R.id.pin_hidden_edittext)
            focuschangeforedittext(eDitpin,mAlertDialog!!)
            // Only touches outside the dialog are blocked; cancellation by other means is not
            // turned off here.
            mAlertDialog!!.setCanceledOnTouchOutside(false)
            alertLayout.findViewById<Button>(R.id.confirmotp).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Any non-empty entry is accepted; the code length is not checked before
                    // verification.
                    if (mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).text.isNotEmpty()) {
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        mAlertDialog!!.dismiss()
                        // The text is read after dismiss(); the dialog still holds its views, so
                        // the entry is still there.
                        verifyOTP(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).text.toString())
                    } else {
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.VISIBLE
                    }
                }
            })
            alertLayout.findViewById<TextView>(R.id.resendotp).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // This dialog is closed before a new code is requested.
                    mAlertDialog!!.dismiss()
                    resendOTP()
                }
            })
            alertLayout.findViewById<Button>(R.id.cancleotp).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    mAlertDialog!!.dismiss()
                    // Cancelling ends the whole process, not just this activity.
                    System.exit(0)
                }
            })
        } catch (e: WindowManager.BadTokenException) {
            // If show() throws, the assignment never happens, so mAlertDialog keeps its previous
            // value and no dialog appears.
            e.printStackTrace()
        }

    }

}
