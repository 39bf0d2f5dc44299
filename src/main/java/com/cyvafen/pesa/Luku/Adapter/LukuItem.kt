/*
 * Displays one LUKU transaction row (amount, date, transaction ID) and lets the user fetch its
 * token after entering a PIN. Tapping the row's button stores the transaction ID in
 * MFSTransactionID and opens a PIN dialog. A four-character PIN closes that dialog and calls
 * getToken, which sends the stored session token, the PIN and the ID through LUKUToken and handles
 * the reply on the main thread. An error-free reply opens the token dialog. Other replies open the
 * error dialog, and an error whose message mentions "session" first re-authenticates and saves a
 * new session token.
 */
package com.cyvafen.pesa.Luku.Adapter

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.requests.GetLukuTokenParameters
import com.cyvafen.pesa.domain.api.requests.ResponseLukuData
import com.cyvafen.pesa.domain.api.responses.ResponseStatusLukuToken
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import retrofit2.HttpException

class LukuItem @JvmOverloads

constructor(

        context: Context,

        attrs: AttributeSet? = null

) : LinearLayout(context, attrs), RenderingView<ResponseLukuData> {
    // Runs each time an item is bound. It replaces the button's click listener, so a tap always
    // acts on the data from the latest render call.
    override fun render(viewState: ResponseLukuData) {

        findViewById<TextView>(R.id.luku_amount).text = viewState.amount
        findViewById<TextView>(R.id.luku_date).text = viewState.transactionDate
        findViewById<TextView>(R.id.luku_trans_id).text = context.getString(R.string.luku_trans_id) + " " + viewState.MFSTransactionID
        findViewById<Button>(R.id.btn_get_token).setOnClickListener {
            // Kept in a field because ShowTokenDialog reads the ID from MFSTransactionID rather
            // than taking it as a parameter, so the dialog shows the ID of the last row tapped.
            MFSTransactionID = viewState.MFSTransactionID!!
            ShowPINDialog(viewState.amount!!, viewState.MFSTransactionID!!)
        }

    }

    // trasID and amount are handed on to getToken once the PIN passes the length check.
    private fun ShowPINDialog(amount: String,trasID: String) {

        val view = LayoutInflater.from(context)
                .inflate(R.layout.luku_dialog, null)
        val dialog = AlertDialog.Builder(context)

                .setView(view)
                .setTitle("")
                .show()
        dialog.window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // With outside touches ignored, the dialog closes only through cancel or a valid confirm.
        dialog.setCanceledOnTouchOutside(false)

        view.findViewById<Button>(R.id.cancle_luku).setOnClickListener {
            dialog.dismiss()
        }

        view.findViewById<Button>(R.id.confirm_luku).setOnClickListener {

            // Only the length is checked. For example, "123" shows error_luku and keeps the dialog
            // open, while "1234" hides the error, closes the dialog and submits.
            if (view!!.findViewById<PinSubmission>(R.id.pinSubmission_luku).getText().length != 4) {
                view!!.findViewById<TextView>(R.id.error_luku).visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.error_luku).visibility = View.GONE
                dialog.dismiss()
                // Reads the PIN from the same pinSubmission_luku view that was checked above,
                // found through the dialog.
                val pin = dialog.findViewById<PinSubmission>(R.id.pinSubmission_luku).getText()
                getToken(pin,amount,trasID)
            }


        }


    }


    // text is the PIN. The request below carries the session token, the PIN and the transaction
    // ID, but not amount.
    private fun getToken(text: String, amount: String, trasID: String){

        // Sets the main activity's loading view before the request starts; each reply handler
        // below sets it to GONE before showing its dialog.
        context.inMainActivity {
            val pDialog = findViewById<View>(R.id.loading);
            pDialog.visibility = visibility
        }
        // The session token comes from preferences. If it has expired, the session branch of
        // handleResultsLUKUError stores a new one.
        val _sessionID: String = context.fromServices { this.preferences.retrieveToken() }

        val request = GetLukuTokenParameters(
                sessionToken = _sessionID,
                PINCode = text,
                MFSTransactionID = trasID

        )
        val _api = context.fromServices {
            SaveDeviceInfoInterator(this.api, this.preferences)
        }
        // observeOn delivers both callbacks on the main thread, because both callbacks change
        // views and open dialogs. The subscription returned by subscribe is not kept.
        _api.LUKUToken(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result ->

                            handleResultLUKU(result)

                        },
                        { error ->

                            handleResultsLUKUError(error)
                        }

                )

    }

    private fun handleResultLUKU(responseStatus: ResponseStatusLukuToken?) {
        context.inMainActivity {
            val pDialog = findViewById<View>(R.id.loading);
            pDialog.visibility = View.GONE
        }
        // A response carrying errorData, or a null response, gets the generic message.
        if (responseStatus != null) {
            if (responseStatus.errorData == null) {
                // A null errorData is taken to mean meterNo and token are present; if either is
                // null, the !! throws here.
                ShowTokenDialog(responseStatus!!.meterNo!!,responseStatus!!.token!!)

            } else {
                ShowErroDialog(context.getString(R.string.something_went_wrong_please_try_again))
            }

        } else {
            val message = context.getString(R.string.something_went_wrong_please_try_again)
            ShowErroDialog(message)
        }




    }

    // Four cases follow. An HttpException or a null message shows the generic message. A message
    // containing "session", matched ignoring case (e.g. "Invalid Session"), triggers
    // re-authentication. Any other message gets no handling in this method.
    private fun handleResultsLUKUError(t: Throwable?) {
        if (t is HttpException) {
            try {
                context.inMainActivity {
                    val pDialog = findViewById<View>(R.id.loading);
                    pDialog.visibility = View.GONE
                }
                Log.e("Error", "HTTP Exception")
                ShowErroDialog(context.getString(R.string.something_went_wrong_please_try_again))

            } catch (e: IOException) {
                context.inMainActivity {
                    val pDialog = findViewById<View>(R.id.loading);
                    pDialog.visibility = View.GONE
                }
                e.printStackTrace()
            }
        } else {
            if (t!!.message != null) {
                // Re-authenticates with the stored MSISDN and saves the new session token, but
                // does not resend the token request. The user sees the generic error and has to
                // confirm the PIN again.
                if (t!!.message.toString().contains("session", true)) {
                    context.fromServices {
                        val app = this

                        val api = AuthenticateInteractor(this.api, this.preferences)
                                api.authenticate(this.preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        { result ->
                                            app.preferences.saveToken(result.sessionToken!!)
                                            context.inMainActivity {
                                                val pDialog = findViewById<View>(R.id.loading);
                                                pDialog.visibility = View.GONE
                                            }
                                            ShowErroDialog(context.getString(R.string.something_went_wrong_please_try_again))

                                        },
                                        { error ->
                                            context.inMainActivity {
                                                val pDialog = findViewById<View>(R.id.loading);
                                                pDialog.visibility = View.GONE
                                            }
                                            // Shows the re-authentication error's own message.
                                            // toString turns a null message into the text "null".
                                            ShowErroDialog(error.message.toString())
                                        }
                                )
                    }
                }

            } else {
                context.inMainActivity {
                    val pDialog = findViewById<View>(R.id.loading);
                    pDialog.visibility = View.GONE
                }
                val message = context.getString(R.string.something_went_wrong_please_try_again)
                ShowErroDialog(message)
            }
        }


    }



    // Reuses the dse_dialog layout with its logo hidden, a bold dear_customer title and message as
    // the body. It is internal, so code elsewhere in the module can call it too.
    internal fun ShowErroDialog(message: String?) {


        val view = LayoutInflater.from(this.context)
                .inflate(R.layout.dse_dialog, null)
        val dialog = AlertDialog.Builder(context)

                .setView(view)
                .setTitle("")
                .show()
        // The transparent window background lets the layout's own background show as the dialog's
        // shape. The same step appears in the other two dialogs.
        dialog.window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)

        dialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        val title = dialog.findViewById<TextView>(R.id.dsetitle)
        title.text = resources.getString(R.string.dear_customer)
        dialog.findViewById<TextView>(R.id.dsedescription).text = message
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        // Gives the single close button the confirm_button background. Its click listener only
        // dismisses the dialog.
        dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        view.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            dialog.dismiss()
        }

    }

    // Shows meterno, the ID stored in MFSTransactionID and the token formatted into
    // luku_token_dialog_string. Dismissing the dialog is the only action it offers.
    private fun ShowTokenDialog(meterno:String, token:String) {

        val view = LayoutInflater.from(this.context)
                .inflate(R.layout.luku_token_dialog, null)
        val dialog = AlertDialog.Builder(context)

                .setView(view)
                .setTitle("")
                .show()
        dialog.window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)


        dialog.findViewById<TextView>(R.id.luku_meter_no).text = meterno
        dialog.findViewById<TextView>(R.id.luku_trans_id_dialog).text =  MFSTransactionID
        dialog.findViewById<TextView>(R.id.luku_token_code).text = context.getString(R.string.luku_token_dialog_string, token)
        view.findViewById<Button>(R.id.luku_token_ok_button).setOnClickListener {
            dialog.dismiss()
        }

    }
    // Runs during construction, before any render call, so the findViewById lookups in render can
    // find the row's child views.
    init {

        LayoutInflater.from(context).inflate(R.layout.luku_item, this)

    }
    // Empty until the get-token button is first tapped. It is written in render's click listener
    // and read only in ShowTokenDialog.
    var MFSTransactionID:String = ""
}
