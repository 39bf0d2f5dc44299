package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.domain.api.responses.AddModifyEmailResponse
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import java.io.IOException

import retrofit2.HttpException

class AddDiplomatCustomerDetailsFragment : MorphoKotlinFragment(), View.OnClickListener {

    private var appversion: String = ""


    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter()
    }


    /**
     * MOBILE_NUMBER_VIEW sits outside the 0 to 4 step sequence.
     */
    enum class SCREEN(val number: Int) {
        CUSTOMER_DETAILS(0),
        CUSTOMER_ID_DETAILS(1),
        CONTACT_DETAILS(2),
        IMAGE_DETAILS(3),
        SIGNATURE(4),
        MOBILE_NUMBER_VIEW(99)
    }

    companion object


    private fun handleresendOTPResponse(offersResponse: AddModifyEmailResponse?) {
        // Skips all UI work once the fragment has no context or the loading view is no longer in
        // its layout.
        if (context == null || view!!.findViewById<View>(R.id.mobileNumberViewLoading) == null)
            return
        val mobileNumberViewLoading = view!!.findViewById<View>(R.id.mobileNumberViewLoading)
        mobileNumberViewLoading.visibility = View.GONE
        if (null != offersResponse) {
            // The status match ignores case, so "OK" and "ok" both open the OTP dialog.
            if (offersResponse.status.equals("Ok", ignoreCase = true)) {
                ShowOTPDialog()
            } else {
                // Any error text containing "session", in any case, goes to the services layer and
                // finishes the activity. All other errors are shown in a dialog.
                val errorData = offersResponse.errorData!!
                if (errorData.toString().contains("session", ignoreCase = true)) {
                    // Session problems are handed over to the services layer
                    fromServices(this) { }
                    fromServices(this) { activity?.finish() }
                } else {
                    showErrorDialog(errorData)
                }
            }
        }
    }

    private fun handleresendOTPError(t: Throwable) {
        if (context == null || view!!.findViewById<View>(R.id.mobileNumberViewLoading) == null)
            return
        val mobileNumberViewLoading = view!!.findViewById<View>(R.id.mobileNumberViewLoading)
        mobileNumberViewLoading.visibility = View.GONE
        // HTTP failures always show the generic server error, whatever their message says.
        if (t is HttpException) {
            try {
                if (!requireActivity().isFinishing) {
                    showErrorDialog(
                        errorMessageByCode(
                            requireContext(),
                            ErrorStatus.SERVER.code
                        )!!, appversion, "App", 2
                    )
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else if (t.message != null) {
            if (null != context) {
                if (t.message.toString().contains("session", ignoreCase = true)) {
                    // Session problems are handed over to the services layer
                    fromServices(this) { }
                    fromServices(this) { activity?.finish() }
                } else {
                    if (!requireActivity().isFinishing) {
                        showErrorDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, appversion, "App", 2)
                    }
                }
            }
        } else {
            // A failure with no message falls back to the generic server error.
            if (!requireActivity().isFinishing) {
                showErrorDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, appversion, "App", 2)
            }
        }
    }


    private fun customerSignatureDetails() {


    }

    class SpinnerAdapter(
        context: Context,
        @LayoutRes private val layoutResource: Int,
        private val brokers: ArrayList<String>
    ) :
        ArrayAdapter<String>(context, layoutResource, brokers) {
        /**
         * The closed spinner uses the given layout. Dropdown rows are built in code instead.
         */
        override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
            return createViewFromResource(i, view, viewGroup)


        }

        override fun getDropDownView(i: Int, convertView: View?, parent: ViewGroup?): View {

            var view: TextView? = convertView as TextView?
            if (null == view) {
                view = TextView(context)
            }
            // Four leading spaces indent each dropdown entry.
            view.text = "    " + this.brokers[i]
            view.setBackgroundColor(Color.WHITE)

            // Only API 23 and above get the custom colour, size and fixed row height. Older
            // versions get just the font and black text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setTypeface(Typeface.createFromAsset(context.assets, "fonts/cronos.ttf"))
                view.setTextColor(Color.parseColor("#003366"))
                view.textSize = 16f
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                // This height is in raw pixels, not dp.
                layoutParams.height = 52
                view.layoutParams = layoutParams
            } else {
                view.setTypeface(Typeface.createFromAsset(context.assets, "fonts/cronos.ttf"))
                view.setTextColor(Color.BLACK)
            }

            // Let long entries wrap once the view has been laid out
            view.post { view.setSingleLine(false) }
            return view
        }

        private fun createViewFromResource(position: Int, views: View?, viewGroup: ViewGroup?): View {
            var view: TextView? = views as TextView?
            if (null == view) {
                // The view is not attached here, because the parent adds it itself.
                view = LayoutInflater.from(context).inflate(layoutResource, viewGroup, false) as TextView
            }
            view.text = this.brokers[position]

            return view
        }
    }

}
