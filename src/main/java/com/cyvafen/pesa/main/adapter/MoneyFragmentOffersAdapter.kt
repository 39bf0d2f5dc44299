/*
 * Shows offer rows in a RecyclerView and, when a row's offer button is tapped, opens a
 * refer-and-earn dialog holding a code. Offers of type "DYNAMIC" get their code from the server
 * through ReferalCodeInterator, and the response is cached in the services object. Other offers
 * use the item's own offerCode. updateItems supplies both the rows and the loading view. The
 * loading view is shown before a request and hidden on each way a request can end.
 * currentClickiItemData carries the tapped offer across the asynchronous call to the response
 * handler.
 */
package com.cyvafen.pesa.main.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.api.requests.ReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.responses.OffersResponseItems
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.main.ReferalCodeInterator

import io.reactivex.android.schedulers.AndroidSchedulers

import retrofit2.HttpException

import java.io.IOException

class MoneyFragmentOffersAdapter(val context: Context) : RecyclerView.Adapter<MoneyFragmentOffersAdapter.Holder>() {

    private val items = mutableListOf<OffersResponseItems>()
    var onRowclicked: (OffersResponseItems) -> Unit = {}
    /**
     * Set only by updateItems; until then it is null, so each visibility change through the safe
     * call does nothing.
     */
    var loadingview: View? = null
    /**
     * Overwritten by every tap, so the dialog built from a response uses whichever offer was
     * tapped last.
     */
    var currentClickiItemData: OffersResponseItems? = null
    override fun getItemCount(): Int {
        return items.count()

    }

    /**
     * The click listener captures this bind's position, so it indexes items as they stood when the
     * row was bound.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder?.view?.render(items[position])
        holder?.view?.findViewById<Button>(R.id.offer_button)
                ?.setOnClickListener {
                    currentClickiItemData = items[position]
                    // Only the exact string "DYNAMIC" triggers a server request; any other type
                    // needs a non-null offerCode, or the !! below throws.
                    if (items[position].offerType == "DYNAMIC"){
                        loadingview?.visibility= View.VISIBLE
                        getReferalCode()
                    }
                    else{
                        ShowReferEarnDialog("",items[position].offerCode!!,currentClickiItemData!!)

                    }


                }
    }

    /**
     * viewType is ignored; every row is a MainOffersItemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(MainOffersItemView(context))
    }

    /**
     * Replaces the adapter's items with the given collection
     *
     * @param list the item collection
     * @param loding the loading indicator view
     */
    fun updateItems(list: List<OffersResponseItems>,loding: View){
        // Clearing before adding replaces the list rather than appending, and notifyDataSetChanged
        // then redraws every row.
        items.clear()
        items.addAll(list)
        loadingview = loding
        notifyDataSetChanged()
    }


    /**
     * Requests a referal code.
     */
    internal fun getReferalCode() {
        // The token is read from preferences on each call, so a retry after re-authentication
        // sends the newly saved token.
        val token: String = context.fromServices { preferences.retrieveToken() }
        val params = ReferalCodeRequestParameters(token)
        context.fromServices { ReferalCodeInterator(api, preferences) }
               .getReferalCode(params)
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(
                       { response -> handleReferalCodeResponse(response) },
                       { error -> handleReferalCodeError(error) })
    }

    /**
     * Handles referal code response.
     *
     * @param response the server response
     */
    private fun handleReferalCodeResponse(response: ReferalCodeDetails) {
        Log.e("Response", "ResponseSMS" + response.toString())
        loadingview?.visibility= View.GONE

        if (response != null) {
            // Stores the whole response in the services object, where other code that reads
            // cachedReferalCode can find it.
            context.fromServices {
                cachedReferalCode = response
            }
            // Without a referalCode the user sees the generic error dialog instead of the prompt;
            // a missing fullName becomes an empty name.
            if (response.referalCode != null) {
                ShowReferEarnDialog(response.fullName ?: "",response.referalCode!!,currentClickiItemData!!)
            } else {
                val message = context.getString(R.string.something_went_wrong_please_try_again)
                ShowErroDialog(message)
            }
        }
    }


    /**
     * Handles referal code request errors.
     *
     * @param t the cause
     */
    private fun handleReferalCodeError(t: Throwable) {
        // Any HTTP error status gets the same generic message; the body is not read.
        when (t) {
            is HttpException -> {
                try {
                    loadingview?.visibility= View.GONE
                    Log.e("Error","HTTP Exception")
                    ShowErroDialog(context.getString(R.string.something_went_wrong_please_try_again))

                } catch (e: IOException) {
                    loadingview?.visibility= View.GONE
                    e.printStackTrace()
                }
            }

            else -> {
                // An error message that contains "session", in any letter case, triggers
                // re-authentication with the stored msisdn. The new token is saved and the code is
                // requested again. The loading view stays visible during this.
                if (t.message != null) {
                    if (t.message.toString().contains("session", true)) {
                        context.fromServices {
                            AuthenticateInteractor(api, preferences)
                                    .authenticate(preferences.retrieveMsisdn())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            { response ->
                                                preferences.saveToken(response.sessionToken!!)
                                                // The repeat request uses the same handlers, so a
                                                // later failure comes back into
                                                // handleReferalCodeError.
                                                getReferalCode()
                                            },
                                            { error ->
                                                loadingview?.visibility= View.GONE
                                                val message = error.message
                                                ShowErroDialog(message.toString())
                                            }
                                    )
                        }
                    } else {
                        loadingview?.visibility= View.GONE
                        ShowErroDialog(context.getString(R.string.something_went_wrong_please_try_again))
                    }
                }else{
                        loadingview?.visibility= View.GONE
                        val message = context.getString(R.string.something_went_wrong_please_try_again)
                        ShowErroDialog(message!!)
                }
            }
        }
    }

    /**
     * Builds an error dialog that closes only through its one button, relabelled "OK". Touching
     * outside does not close it, and the confirm button is hidden.
     */
    internal fun  ShowErroDialog(message:String){

        val infooter = LayoutInflater.from(context)
        val inf = infooter.inflate(R.layout.errordialog,null)
        val builder = AlertDialog.Builder(context)
                .setView(inf)
                .setTitle("")
                .show()
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // visible.
        builder.window.setBackgroundDrawable(ColorDrawable(0))
        builder.setCanceledOnTouchOutside(false)

        // The view is looked up on the dialog after show() because the dialog's view tree is in
        // place only once it is shown.
        val responsemessages = builder.findViewById<TextView>(R.id.error_messages_otp)!!
        responsemessages.text = message

        inf.findViewById<Button>(R.id.error_cancel).text = "OK"
        inf.findViewById<Button>(R.id.error_confirm).visibility= View.GONE
        inf.findViewById<Button>(R.id.error_cancel).setOnClickListener {
            builder.dismiss()
        }
    }

    /**
     * Fills the prompt with the code and offer title. In the description, "[AMOUNT]" becomes
     * offerAmount, so "Earn [AMOUNT]" with an amount of 500 reads "Earn 500". A missing
     * description leaves the field empty.
     */
    private fun ShowReferEarnDialog(name:String,code:String,offerDetails: OffersResponseItems){

        val infooter = LayoutInflater.from(context)
        val inf = infooter.inflate(R.layout.refer_earn_dialog,null)
        inf.findViewById<TextView>(R.id.prompt_code).text = code
        inf.findViewById<TextView>(R.id.prompt_title).text = offerDetails.offerName
        var desc_Response = ""
        if(offerDetails.details != null && offerDetails.details.popUpDesc != null) {
            desc_Response = offerDetails.details.popUpDesc.replace("[AMOUNT]", "" + offerDetails.offerAmount)
        }
        inf.findViewById<TextView>(R.id.prompt_description).text = desc_Response
        inf.findViewById<Button>(R.id.prompt_btn).text = offerDetails.details?.popUpButtonText
        inf.findViewById<TextView>(R.id.Prompt_code_desc).text = offerDetails.details?.popUpOfferCodeText


        val builder = AlertDialog.Builder(context)
                .setView(inf)
                .setTitle("")
                .show()
        builder.window.setBackgroundDrawable(ColorDrawable(0))
        // Unlike the error dialog, this one can be dismissed by touching outside it.
        builder.setCanceledOnTouchOutside(true)

        inf.findViewById<Button>(R.id.prompt_btn).setOnClickListener {
            // For "DYNAMIC" offers the button shares an invite built from initeText. [NAME],
            // [AMOUNT], [LINK] and [REFERALCODE] are replaced, and the link and code each get a
            // leading space. If initeText is absent, the !! throws. For other types the button
            // only cancels the dialog.
            if(offerDetails.offerType == "DYNAMIC") {
                val EmailMesasge = (if (offerDetails.details != null && offerDetails.details.initeText != null) {
                    offerDetails.details.initeText.replace("[NAME]", "" + name)
                            .replace("[AMOUNT]",""+offerDetails.offerAmount)
                            .replace("[LINK]"," https://play.google.com/store/apps/details?id=tz.tigo.mfsapp&hl=en")
                            .replace("[REFERALCODE]"," "+code)
                } else {
                    null
                })!!
                // The dialog stays open while the share chooser is shown.
                context.openEmail(EmailMesasge)

            }
            else{
                builder.cancel()
            }
        }

    }

    /**
     * Sends the text through a plain-text ACTION_SEND chooser. FLAG_ACTIVITY_NEW_TASK lets the
     * chooser start even when this Context is not an Activity.
     */
    fun Context.openEmail(text:String) {
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "text/plain"
        emailIntent.putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(emailIntent, "Send Email")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Wraps the row view so onBindViewHolder can render it and find its offer button.
     */
    class Holder(val view: MainOffersItemView) : RecyclerView.ViewHolder(view)
}
