package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.RequiresApi
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View,
    View.OnClickListener {
    private var PACKAGE_NAME_SDK = "com.cyvafen.pesa"
    /**
     * These commands copy PACKAGE_NAME_SDK when the fragment is built. Changing that var later
     * does not change the strings.
     */
    private val APP_NIP_CMD = "vas=411&pkg=$PACKAGE_NAME_SDK&option=nip&amount="
    private val APP_ACT_CMD = "vas=411&pkg=$PACKAGE_NAME_SDK&option=activation"
    private val APP_VERSION_CHECK_CMD = "vas=411&pkg=$PACKAGE_NAME_SDK&option=update_check"
    private val APP_SALES_LOAD_CMD = "vas=411&pkg=$PACKAGE_NAME_SDK&option=sales"
    private val APP_SALES_SIMCHANGE_CMD = "vas=411&pkg=$PACKAGE_NAME_SDK&option=sales_simchange"
    private val APP_SALES_PIN_RESET_CMD = "vas=411&pkg=$PACKAGE_NAME_SDK&option=sales_pin_reset"
    lateinit var availableFP: List<String>

    var pendingHeaderM: String? = null
    var imeiNumber: String? = null
    var imsi: String? = null
    private lateinit var SelectedFinger: String
    private var totalTillBalance: Float? = 0.0f

    lateinit internal var businessLogoEncoded: String
    public var SCREEN_NO = SCREEN.VERIFY_OWNER.number
    private var checked = true
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        add_entity_call_tv.setOnClickListener(View.OnClickListener {
            val i = Intent(Intent.ACTION_DIAL)
            // The fragment adds the leading "+", so the helpline resource must hold the number
            // without one.
            i.data = Uri.parse("tel:+${resources.getString(R.string.tigo_pesa_helpline_number)}")
            startActivity(i)
        })
        add_entity_sms_tv.setOnClickListener(View.OnClickListener {
            val helplinePhoneNo = resources.getString(R.string.tigo_pesa_helpline_number)
            val customer_location = "Unknown"
            val helpMessage = resources.getString(R.string.helpmsg) +
                    "\r\n" + resources.getString(R.string.location) + " : " + customer_location +
                    "\r\nIMEI : " + "\r\nIMSI :"
            val uri = Uri.parse("sms:$helplinePhoneNo")
            val intent = Intent(Intent.ACTION_SENDTO, uri)
            intent.putExtra("sms_body", helpMessage)
            startActivity(intent)
        })
        add_entity_faq_tv.setOnClickListener(View.OnClickListener {
            val navEnroll = resources.getString(R.string.enroll) + "/" + resources.getString(R.string.agentname)
            val faqFragment = FaqFragment.getInstance(navEnroll)
            // commitAllowingStateLoss still commits after state is saved, but the transaction can
            // be lost if the activity is recreated.
            childFragmentManager
                .beginTransaction()
                .replace(R.id.fmReg, faqFragment, faqFragment.javaClass.simpleName)
                .addToBackStack(faqFragment.tag)
                .commitAllowingStateLoss()
        })
    }

    private fun showImageDetail(imgMain: String) {
        val inflater = LayoutInflater.from(context)
        val subView = inflater.inflate(R.layout.seatsdialog, null)
        val clipProple = AlertDialog.Builder(context)
            .setView(subView)
            .setTitle("").show()

        val imageView = clipProple.findViewById<ImageView>(R.id.seatchart)
        val bitmap1 = decodeBase64(imgMain)
        // The !! throws if the seatsdialog layout has no seatchart view.
        imageView!!.setImageBitmap(bitmap1)
    }


    lateinit var dialog: AlertDialog

    private val TYPE_DCI = BuildConfig.DCI_CAPTURE
    private val TYPE_IMEI = BuildConfig.IMEI_CAPTURE

    private val FREQUENT_NIPS = "FREQUENT_NIPS"
    private val MAX_NIP_HISTORY = 5

    var errorCode = 0

    @SuppressLint("InflateParams")
    private fun showErrorDialog(msg: String, av: String = "", mc: String = "", errorCode: Int) {
        var dialogmsg = msg
        if (av.isNotEmpty() && mc.isNotEmpty())
            dialogmsg = "$msg [AV: $av MC: $mc]"
        val inflater = LayoutInflater.from(context)
        val subView = inflater.inflate(R.layout.dse_dialog, null)
        val dseDialog = AlertDialog.Builder(context)
            .setView(subView)
            .setTitle("").show()

        // A transparent window background means only the inflated layout's own background is
        // drawn.
        dseDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dseDialog.setCanceledOnTouchOutside(false)
        // The dialog cannot be cancelled, so the button below is the only way to close it.
        dseDialog.setCancelable(false)
        val imageView = dseDialog.findViewById<ImageView>(R.id.logo_image)
        imageView.visibility = View.GONE
        val tv = dseDialog.findViewById<TextView>(R.id.dsetitle)
        tv.text = resources.getString(R.string.dear_customer)
        val tv1 = dseDialog.findViewById<TextView>(R.id.dsedescription)
        tv1.text = dialogmsg

        dseDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(dseDialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        dseDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dseDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        val showOrder = subView.findViewById<Button>(R.id.dse_cancleprmotp)
        showOrder.setOnClickListener {
            dseDialog.dismiss()
            // This sets the field, not the parameter. The field changes only when the user
            // dismisses the dialog, not when it is shown.
            this.errorCode = errorCode
        }

    }


    fun initFingerprint() {
    }


    var mProgressDialog: ProgressDialog? = null


    var compScore = 0
    /**
     * Sets all ten finger images to their "selected" drawables, fp1..fp5 right hand and fp6..fp10
     * left hand.
     */
    private fun disableAllFingers(dialogv: View) {

        dialogv.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_selected)

        dialogv.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_selected)

        dialogv.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_selected)

        dialogv.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_selected)

        dialogv.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_selected)

        dialogv.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_selected)

        dialogv.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_selected)

        dialogv.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_selected)

        dialogv.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_selected)

        dialogv.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_selected)

    }

    /**
     * R1..R5 map to fp1..fp5 and L1..L5 map to fp6..fp10. availableFP must be assigned before this
     * runs, or the lateinit access throws. An imageAlpha of 100 out of 255 dims each missing
     * finger.
     */
    private fun disableFingersNotAvailable(dialogv: View) {
        if (!availableFP.contains("R1")) {
            dialogv.findViewById<ImageView>(R.id.fp1).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp1).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp1).imageAlpha = 100

        }
        if (!availableFP.contains("R2")) {
            dialogv.findViewById<ImageView>(R.id.fp2).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp2).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp2).imageAlpha = 100

        }
        if (!availableFP.contains("R3")) {
            dialogv.findViewById<ImageView>(R.id.fp3).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp3).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp3).imageAlpha = 100

        }
        if (!availableFP.contains("R4")) {
            SelectedFinger = "R4"
            dialogv.findViewById<ImageView>(R.id.fp4).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp4).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp4).imageAlpha = 100

        }
        if (!availableFP.contains("R5")) {
            SelectedFinger = "R5"
            dialogv.findViewById<ImageView>(R.id.fp5).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp5).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp5).imageAlpha = 100
        }
        if (!availableFP.contains("L1")) {
            SelectedFinger = "L1"
            dialogv.findViewById<ImageView>(R.id.fp6).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp6).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp6).imageAlpha = 100

        }
        if (!availableFP.contains("L2")) {
            SelectedFinger = "L2"
            dialogv.findViewById<ImageView>(R.id.fp7).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp7).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp7).imageAlpha = 100
        }
        if (!availableFP.contains("L3")) {
            SelectedFinger = "L3"
            dialogv.findViewById<ImageView>(R.id.fp8).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp8).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp8).imageAlpha = 100
        }
        if (!availableFP.contains("L4")) {
            SelectedFinger = "L4"
            dialogv.findViewById<ImageView>(R.id.fp9).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp9).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp9).imageAlpha = 100

        }
        if (!availableFP.contains("L5")) {
            SelectedFinger = "L5"
            dialogv.findViewById<ImageView>(R.id.fp10).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp10).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp10).imageAlpha = 100
        }

    }

    internal var ACRconnectFlag = ""

    private var defaultNumbers: ArrayList<String> = arrayListOf<String>()
    /**
     * Turns a "MMM dd, yyyy HH:mm:ss" string into "dd/MM/yyyy". Locale.ENGLISH lets English month
     * names parse whatever the device locale. Any parse failure returns "" instead of throwing.
     */
    private fun convertDate(
        dateString: String,
        fromPattern: String = "MMM dd, yyyy HH:mm:ss",
        toPattern: String = "dd/MM/yyyy"
    ): String {
        return try {
            // A new SimpleDateFormat is made on each call because the class is not thread-safe.
            val date: Date = SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(dateString)
            SimpleDateFormat(toPattern, Locale.ENGLISH).format(date)
        } catch (e: Exception) {
            Log.e(TAG, " Exception : " + e.message)
            ""
        }
    }

    override fun onBackPressed() {
        // Steps back one screen by number. From MERCHANT_QR (5) it only swaps the fingerprint view
        // for business details and leaves SCREEN_NO unchanged. From any other screen above
        // VERIFY_OWNER it goes down one, e.g. ATTACHMENTS (2) to BUSINESS_DETAILS (1). At
        // VERIFY_OWNER (0) the activity handles back.
        if (SCREEN_NO > SCREEN.VERIFY_OWNER.number) {
            if (SCREEN_NO == SCREEN.MERCHANT_QR.number) {
                businessDetails.visibility = View.VISIBLE
                finger_print_view.visibility = View.GONE
            } else {
                SCREEN_NO -= 1
                showCurrentView()
                enableButtons()
            }
        } else
            activity?.onBackPressed()
    }

    /**
     * Numbers run 0 to 7 without gaps, and onBackPressed moves by subtracting 1. A new screen must
     * be numbered in sequence, or back navigation will land on a number with no screen.
     */
    enum class SCREEN(val number: Int) {
        VERIFY_OWNER(0),
        BUSINESS_DETAILS(1),
        ATTACHMENTS(2),
        NOTIFICATION_DETAILS(3),
        ASSOCIATE_QR(4),
        MERCHANT_QR(5),
        REVERIFY_OWNER_FP(6),
        ADD_TILL(7)
    }

    private lateinit var registerSSID: String

    override fun updateSensorMessage(commandMessage: String) {
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun updateSensorProgressBar(progress: Int?) {
    }

    private fun verifyOwnerFP() {
    }

    class SpinnerAdapter(context: Context,
                         @LayoutRes private val layoutResource: Int,
                         private val brokers: ArrayList<String>)
        : ArrayAdapter<String>(context, layoutResource, brokers) {


        /**
         * The closed spinner uses the inflated layout. The dropdown rows are built in code in
         * getDropDownView.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return createViewFromResource(position, convertView, parent)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Recycled views are cast straight to TextView, so every view this adapter returns
            // must be a TextView.
            val view: TextView = convertView as TextView? ?: TextView(context)
            view.text = "    ${brokers[position]}"
            view.setBackgroundColor(Color.WHITE)

            // On API 23 and above, rows get a fixed height of 52 raw pixels (not dp) plus colour
            // and size. Older versions only get the font and black text.
            if (Build.VERSION.SDK_INT >= 23) {
                view.typeface = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                view.setTextColor(Color.parseColor("#003366"))
                view.textSize = 16f

                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.height = 52
                view.layoutParams = params
            } else {
                view.typeface = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                view.setTextColor(Color.BLACK)
            }
            // lineCount is only known after layout, so the check is posted. Rows that wrap swap
            // the fixed height for WRAP_CONTENT with margins: 15/20 for two lines, 10/15 for three
            // or more.
            view.post {
                if (view.lineCount > 1) {
                    view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val p: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    if (view.lineCount == 2)
                        p.setMargins(0, 15, 0, 20)
                    else
                        p.setMargins(0, 10, 0, 15)
                    view.layoutParams = p
                }
            }
            return view
        }

        private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: TextView
            if (convertView == null) {
                // With attachToRoot false, the view gets the parent's layout params but is not
                // added to it. The spinner adds it itself.
                view = LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView
            } else {
                view = convertView as TextView
            }
            view.text = brokers[position]
            return view
        }
    }

    companion object {
        private val TAG: String = AddEntityDetailsFragment::class.java.simpleName
    }
}
