package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.GAType
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.responses.ResponseDiplomatStatusSIMSwap
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import kotlinx.android.synthetic.main.fragment_sim_swap_diplomat.*
import retrofit2.HttpException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

class SIMSwapDiplomatFragment : MorphoKotlinFragment(), View.OnClickListener  {

    private lateinit var layout: ViewGroup
    private var success = 0
    private var appversion: String = ""

    override val fragmentLayout = R.layout.fragment_sim_swap_diplomat
    override fun initializeFingerUser(s: String?) {
    }

    override fun initializeFromBundle(b: Bundle) {
        // This writes customerMsisdn into the bundle under MSISDN rather than reading it.
        b.putString(
            MSISDN,
            diplomatSwapDetail.customerMsisdn

        )
    }

    override fun initializeFromSaveInstance(b: Bundle) {
    }

    override fun saveFragmentState(b: Bundle) {
        // The base state is saved first. The swap detail is then stored as JSON under
        // "diplomatSwapDetail".
        super<MorphoKotlinFragment>.saveFragmentState(b)
        b.putString(
            "diplomatSwapDetail",
            Gson().toJson(diplomatSwapDetail)
        )
    }

    private fun handleResultDiplomat(responseStatus: ResponseDiplomatStatusSIMSwap) {
        loading_diplomat_swap.visibility = View.GONE

        fromServices {
        }
        // Only "SC0000" counts as success, compared case-insensitively.
        if (responseStatus.statusCode.equals("SC0000", true)) {
            success=1
            fromServices {
                gAConfig.logEventTrigger(
                    GAType.DIPLOMAT.gaName,
                    Build.SERIAL,
                    this@SIMSwapDiplomatFragment.context,
                    "",
                    GAType.DIPLOMAT.gaName,
                    GAType.DIPLOMAT_SUCCESS.gaName,
                    diplomatSwapDetail.customerMsisdn!!.getTrimmedMSISDN()
                )

            }

            // errorCode 1 makes the dialog button run the fromServices and fromMainActivity blocks
            // as well as dismissing.
            showErrorDialog(getString(R.string.simswap_success), errorCode = 1)

        } else {



            // av and mc are empty, so no [AV: MC:] suffix is added; the status code is appended
            // after a space instead.
            showErrorDialog(
                    getErrorMessageFromServer(responseStatus.statusCode) + " " + responseStatus.statusCode,
                    "",
                    "",
                    errorCode = 2
            )


        }

    }


    private fun handleResultsDiplomatError(t: Throwable) {
        if (t is HttpException) {
            try {
                fromServices {
                }
                loading_diplomat_swap.visibility = View.GONE
                Log.e("Error","HTTP Exception")

            } catch (ex: IOException) {
                fromServices {
                }
                loading_diplomat_swap.visibility = View.GONE
                ex.printStackTrace()
            }
        } else if (t.message != null) {
            // In this branch the loading view's visibility is not changed.
            if (!activity.isFinishing && t.message.toString().contains("session", true)) {
                fromServices {

                }
            }
        } else {
            fromServices {
            }
            loading_diplomat_swap.visibility = View.GONE
            // The [AV: ... MC: En] suffix appears only when appversion is non-empty.
            if (!activity.isFinishing) showErrorDialog(
                    errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!,
                    appversion,
                    "En",
                    errorCode = 2
            )

        }
    }




    /**
     * Returns "" for null or empty input, otherwise the input unchanged.
     */
    private fun nullCheckForName(element: String? = null): String {
        if(!element.isNullOrEmpty())
            return element
        else
            return ""
    }
    /**
     * A comma is appended only to non-empty input, e.g. "Dar" becomes "Dar,"; null or empty gives
     * "".
     */
    private fun nullCheckForNameWithComma(element: String? = null): String {
        if(!element.isNullOrEmpty())
            return element + ","
        else
            return ""
    }

    @SuppressLint("InflateParams")
    fun showErrorDialog(
            message: String,
            av: String = "",
            mc: String = "",
            errorCode: Int = 0
    ) {
        // The suffix needs both values, e.g. "Failed", "2.1", "En" gives "Failed [AV: 2.1 MC:
        // En]".
        val dialogMessage = if (av.isNotEmpty() && mc.isNotEmpty()) {
            "$message [AV: $av MC: $mc]"
        } else {
            message
        }

        val alertLayout = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        // show() runs before the findViewById lookups below, because the dialog's views are only
        // reachable once it has been created.
        val dialog = AlertDialog.Builder(context)
                .setView(alertLayout)
                .setTitle("")
                .show()

        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        // With cancelling disabled, the button is the only way to close the dialog.
        dialog.setCancelable(false)

        dialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        dialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        dialog.findViewById<TextView>(R.id.dsedescription).text = dialogMessage
        dialog.findViewById<TextView>(R.id.dsetitle).setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)

        val cancelPRM: Button = alertLayout.findViewById(R.id.dse_cancleprmotp)
        cancelPRM.setOnClickListener {
            // 0 only dismisses; any other code also runs the fromServices and fromMainActivity
            // blocks.
            when (errorCode) {
                0 -> {
                    dialog.dismiss()
                }
                else -> {
                    dialog.dismiss()
                    fromServices {

                    }

                    fromMainActivity {

                    }
                }
            }
        }



    }

    override fun onAttach(context: Context?) {
        (activity?.applicationContext as MobiquityGUIApp).initializePresenterComponent()
        // The presenter component is initialized before super.onAttach runs. If activity is null
        // here, the cast to MobiquityGUIApp throws.
        super.onAttach(context)
    }

    override fun init(state: ChapChapViewState) {
        tiledPresenter.onViewAttached(this,state)
    }

    override fun onDetach() {
        super.onDetach()
        // tiledPresenter is lazy, so this creates the presenter if it was never used, then
        // destroys it.
        tiledPresenter.onDestroy()
    }

    // Presenter is created on first use
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter() }

    override val deserializeState: (s: String) -> ChapChapViewState
        get() = { chapChapViewState }

    override val createPresenter: (s: ChapChapViewState) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { chapChapViewState ->    tiledPresenter}

    private fun convertServerDate(
            dateString: String,
            fromPattern: String = "MMM dd, yyyy HH:mm:ss",
            toPattern: String = "dd/MM/yyyy"
    ): String {
        return try {
            // Locale.ENGLISH keeps month names parsing the same whatever the device locale is.
            val parser = SimpleDateFormat(fromPattern, Locale.ENGLISH)
            val formatter = SimpleDateFormat(toPattern, Locale.ENGLISH)
            formatter.format(parser.parse(dateString))
        } catch (ex: Exception) {
            // Any parse failure yields "" rather than throwing.
            Log.e(TAG, " Exception : ${ex.message}")
            ""
        }
    }

    /**
     * number matches the declaration order, 0 to 5.
     */
    enum class SCREEN(val number: Int){
        CUSTOMER_DETAILS(0),
        CUSTOMER_ID_DETAILS(1),
        CUSTOMER_ADDRESS_DETAILS(2),
        POLICE_REPORT_DETAILS(3),
        IMAGE_DETAILS(4),
        SIGNATURE(5)

    }

    companion object {
        private val TAG = SIMSwapDiplomatFragment::class.java.simpleName
    }

    class SpinnerAdapter(
            context: Context,
            @LayoutRes private val layoutResource: Int,
            private val brokers: ArrayList<String>
    ) : ArrayAdapter<String>(context, layoutResource, brokers) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return createViewFromResource(position, convertView, parent)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A recycled view must be a TextView, or this cast throws.
            val textView = (convertView ?: TextView(context)) as TextView
            // The four leading spaces indent the drop-down text.
            textView.text="    " + brokers[position]
            textView.setBackgroundColor(Color.WHITE)
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.typeface = Typeface.createFromAsset(
                        context.assets,
                        "fonts/cronos.ttf"
                )
                textView.setTextColor(Color.parseColor("#003366"))
                textView.textSize = 16F
                val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // LayoutParams height is in pixels.
                params.height = 52
                textView.layoutParams = params
            }
            else {
                textView.typeface = Typeface.createFromAsset(
                        context.assets,
                        "fonts/cronos.ttf"
                )
                textView.setTextColor(Color.BLACK)
            }
            // lineCount is only known after layout, so the check is posted.
            textView.post (Runnable {
                if(textView.lineCount>1){
                    textView.minHeight = (70.00.px).toInt()
                }
            })
            return textView
        }
        private fun createViewFromResource(
                position: Int,
                convertView: View?,
                parent: ViewGroup?
        ): View {
            val view: TextView
            if (convertView == null) {
                // layoutResource must have a TextView as its root, or this cast throws.
                view = LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView

            } else {
                view = convertView as TextView
            }
            view.text = brokers[position]
            return view
        }

    }
}
