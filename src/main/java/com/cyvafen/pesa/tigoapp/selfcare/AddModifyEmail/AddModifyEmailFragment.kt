/*
 * Lets a signed-in user add, replace or delete the email address on their profile, guarded by
 * their PIN and, for a new address, by a code sent to them. The screen starts from the email held
 * in the services' personalInfo. The confirm button then takes one of two paths chosen by
 * isDeleteClicked, which only the delete dialog sets. The add path sends a "New" request, opens a
 * code dialog on success, and from there sends "Update" with the typed code or "Resend" for a new
 * one; the delete path sends "Delete" with the PIN. Every request goes through
 * addModifyEmailInterator, is observed on the main thread and is kept in one CompositeDisposable
 * that onDestroyView clears, and outcomes are shown in dialogs or toasts once the loading view is
 * hidden, except where an error is handed to a session action.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.AddModifyEmailParameters
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.responses.AddModifyEmailResponse
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.main.CustomizedPinEntryView
import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.io.IOException

import kotlin.text.contains
import kotlin.text.equals

import retrofit2.HttpException

/**
 * Screen fragment whose presenter is a single PlanPresenter; the email requests themselves are
 * made from the fragment through fromServices.
 */
class AddModifyEmailFragment :
    RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Selects the delete path in confirmEmail and makes closing the message dialogs go back a
     * screen; it is set to true only by the delete dialog's confirm button and is never reset in
     * this class.
     */
    private var isDeleteClicked = false
    /**
     * Created on first use; createPresenter hands back this same instance on every call.
     */
    private val tiledPresenter by lazy { PlanPresenter() }
    /**
     * Holds every request subscription made here so onDestroyView can dispose them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Restores saved view state by passing the stored text to DeserializeStateParser.
     */
    override val deserializeState: (String) -> ChapChapViewState = { DeserializeStateParser(it) }


    /**
     * Ignores any restored state and returns the one lazy presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = {
        tiledPresenter
    }


    /**
     * Inflates the screen without attaching it, since the framework adds the returned view to
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.add_modify_email_fragment, container, false)
    }

    /**
     * Fills the email field first, then wires cancel, confirm, delete and the edit icon, whose tag
     * tracks which of its two drawables is shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getUserInfo()

        requireView().findViewById<Button>(R.id.cancle_email_pin).setOnClickListener {
            // Cancel leaves the screen through the activity's back handling.
            inMainActivity { it.onBackPressed() }
        }

        requireView().findViewById<Button>(R.id.confirm_email_pin).setOnClickListener {
            // Confirm runs either the add or the delete flow, whichever isDeleteClicked selects.
            confirmEmail()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_delete_email).setOnClickListener {
            // Opens a confirm dialog; nothing is sent until the PIN is confirmed afterwards.
            deleteEmail()
        }

        /**the tag holds the drawable currently shown on the edit icon**/
        requireView().findViewById<ImageView>(R.id.image_email_edit).tag = R.drawable.ic_edit_icon
        requireView().findViewById<ImageView>(R.id.image_email_edit).setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_edit_icon))
        // Focusing the field, by touch or by code, switches the icon to the tick; losing focus
        // leaves the icon as it is, so only a tap on the icon sets it back.
        requireView().findViewById<EditText>(R.id.enter_email).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                requireView().findViewById<ImageView>(R.id.image_email_edit).setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.tick_blue))
                requireView().findViewById<ImageView>(R.id.image_email_edit).tag = R.drawable.tick_blue
                requireView().findViewById<EditText>(R.id.enter_email).requestFocus()                                                          /**setting cursor at the end of enter text**/
                requireView().findViewById<EditText>(R.id.enter_email).setSelection(requireView().findViewById<EditText>(R.id.enter_email).text.length)
            }
        }

        // The icon works as a toggle read from its tag. The tick means the field is being edited,
        // so a tap ends editing and moves to the PIN; the edit drawable means it is not, so a tap
        // starts editing with the cursor at the end.
        requireView().findViewById<ImageView>(R.id.image_email_edit).setOnClickListener {

            // The tag is always an Int here, since it is set before this listener is attached and
            // is only ever set to drawable ids.
            if ((requireView().findViewById<ImageView>(R.id.image_email_edit).getTag() as Int) == R.drawable.tick_blue) {

                requireView().findViewById<ImageView>(R.id.image_email_edit).setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_edit_icon))
                requireView().findViewById<ImageView>(R.id.image_email_edit).tag = R.drawable.ic_edit_icon
                requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code).requestFocus()                                                                 /**here we have forced focus on pin view and open keyboard
                 * so that when close icon is clicked user can type pin directly **/
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may
                // decline.
                imm.showSoftInput(requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code), InputMethodManager.SHOW_IMPLICIT)
            } else {

                requireView().findViewById<ImageView>(R.id.image_email_edit).setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.tick_blue))
                requireView().findViewById<ImageView>(R.id.image_email_edit).tag = R.drawable.tick_blue
                requireView().findViewById<EditText>(R.id.enter_email).requestFocus()                                                                            /**setting cursor at the end of enter text**/
                requireView().findViewById<EditText>(R.id.enter_email).setSelection(requireView().findViewById<EditText>(R.id.enter_email).text.length)
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Same keyboard request as above, here aimed at the email field.
                imm.showSoftInput(requireView().findViewById<EditText>(R.id.enter_email), InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    /**
     * Sends either a "Delete" or a "New" request, depending on isDeleteClicked, after checking the
     * inputs each one needs. Parameters are passed as session token, PIN, email, action and code,
     * and the delete path passes an empty email. Answers arrive on the main thread so the handlers
     * can touch views.
     */
    internal fun confirmEmail() {

        // Each confirm tap counts as activity for the session timer, as does opening the delete
        // dialog.
        fromServices { it.sessionTimer.reset() }

        if (isDeleteClicked){

            // The delete path only needs some PIN: a one-digit "7" passes here, while the add path
            // below requires exactly four characters.
            if (requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code).text.toString().isNotEmpty()) {

                // The loading view is looked up and shown only if the layout has it; the handlers
                // below hide it the same way.
                if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null) {
                    val progressBar = requireView().findViewById<RelativeLayout>(R.id.loadingview_email)
                    progressBar.visibility = View.VISIBLE
                }

                val sessionToken = fromServices { it.preferences.retrieveToken() }
                val pinCode = requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code).text.toString()
                // Email and code slots are empty for a delete; only the token, the PIN and the
                // "Delete" action are filled.
                val addModifyEmailParameters = AddModifyEmailParameters(sessionToken, pinCode,"","Delete","")
                val addModifyEmail = fromServices { it.addModifyEmailInterator }.addModifyEmail(addModifyEmailParameters).observeOn(AndroidSchedulers.mainThread())
                // Errors share handleEmailError with the add path.
                disposables.add(addModifyEmail.subscribe({ handleDeleteResponse(it) }, { handleEmailError(it) }))

                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.enter_email).windowToken, 0)
                // The keyboard is closed through the email field's window token, which serves for
                // the whole window. The PIN box is emptied once the request is on its way, so a
                // retry needs the PIN typed again.
                requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code).clearText()

            } else {

                // An empty PIN sends nothing and shows the "cannot be empty" text built from the
                // pin string.
                Toast.makeText(context, getString(R.string.cannot_be_empty, getString(R.string.pin)), Toast.LENGTH_SHORT).show()
            }

        } else {

            val emailValidator = EmailValidator()
            val result: ValidationResult = emailValidator.validate(requireView().findViewById<EditText>(R.id.enter_email).text.toString().trim())

            // Both checks must pass. A valid address with PIN "1234" sends; a valid address with
            // "123" falls to the PIN toast; an invalid address shows the email toast whatever the
            // PIN is.
            if (result.valid!! && requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code).text.toString().length == 4) {

                if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null) {

                    val progressBar = requireView().findViewById<RelativeLayout>(R.id.loadingview_email)
                    progressBar.visibility = View.VISIBLE
                }

                val sessionToken = fromServices { it.preferences.retrieveToken() }
                val pinCode = requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code).text.toString()
                // Uses the same trimmed text that was validated, with action "New" and no code
                // yet.
                val addModifyEmailParameters = AddModifyEmailParameters(sessionToken, pinCode, requireView().findViewById<EditText>(R.id.enter_email).text.toString().trim(), "New","")
                val addModifyEmail = fromServices { it.addModifyEmailInterator }.addModifyEmail(addModifyEmailParameters).observeOn(AndroidSchedulers.mainThread())
                // An "Ok" status opens the code dialog; other statuses and all errors end in a
                // message dialog.
                disposables.add(addModifyEmail.subscribe({ handleAddEmailResponse(it) }, { handleEmailError(it) }))
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.enter_email).windowToken, 0)

            } else if (!result.valid!!) {

                // An invalid address takes precedence over a bad PIN, so the email message is the
                // one shown.
                Toast.makeText(context, context!!.getText(R.string.email_is_invalid), Toast.LENGTH_SHORT).show()
            } else {

                // Reached only with a valid address and a PIN whose length is not four.
                Toast.makeText(context, context!!.getText(R.string.error_pin), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Shows the confirm-delete dialog. Confirming sends nothing; it switches the screen into
     * delete mode, after which the confirm button sends the "Delete" request with the PIN. Tapping
     * outside the dialog closes it and leaves the screen unchanged.
     */
    private fun deleteEmail() {

        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.delete_email_dialog, null)
        fromServices { it.sessionTimer.reset() }
        // The empty title plus the transparent window set below leaves only the custom layout
        // visible.
        val deleteEmailDialog = AlertDialog.Builder(requireContext()).setView(dialogView).setTitle("").show()
        deleteEmailDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        deleteEmailDialog.setCanceledOnTouchOutside(true)
        dialogView.findViewById<Button>(R.id.delete_mail_confirm).setOnClickListener {

            // From here on confirmEmail takes the delete branch, and any message dialog closed
            // afterwards also leaves the screen.
            isDeleteClicked = true
            deleteEmailDialog.cancel()
            requireView().findViewById<EditText>(R.id.enter_email).setText("")                                                 /**Enter Email is set empty and disabled so that user can not change it by any means**/
            requireView().findViewById<EditText>(R.id.enter_email).isEnabled = false
            requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code).requestFocus()                                   /**here we have forced focus on pin view and open keyboard
             * so that user can type pin directly **/
            requireView().findViewById<FrameLayout>(R.id.pin_disable_layout).visibility = View.GONE    /**hiding the frame layout of pin so user can enter pin**/
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Asks for the keyboard on the PIN view that was just focused.
            imm.showSoftInput(requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code), InputMethodManager.SHOW_IMPLICIT)
        }

        dialogView.findViewById<Button>(R.id.delete_mail_cancel).setOnClickListener {

            deleteEmailDialog.cancel()         /**If cancel is clicked it just closes the pop up**/
        }
    }

    /**
     * Copies the cached email from personalInfo into the field. An email that is null, empty or
     * the text "null" counts as absent: the field gets its hint and the delete row is disabled. If
     * personalInfo itself is null nothing changes and the layout's own state stays.
     */
    internal fun getUserInfo() {

        if (fromServices { it.personalInfo != null }) {

            if (fromServices { it.personalInfo?.EMAIL == null } || fromServices { it.personalInfo?.EMAIL == "" } || fromServices { it.personalInfo?.EMAIL == "null" }) {

                requireView().findViewById<EditText>(R.id.enter_email).hint = getString(R.string.enter_your_email_address)
                requireView().findViewById<LinearLayout>(R.id.ll_delete_email).setEnabled(false)
            } else {
                // Any other value, even one that is not a valid address, is shown as it stands.
                requireView().findViewById<EditText>(R.id.enter_email).setText(fromServices { it.personalInfo?.EMAIL })
            }
        }
    }

    /**
     * Puts a personal info response on screen after hiding the loading view. Unlike getUserInfo,
     * only a null EMAIL is treated as absent, so "" or "null" would be set as text; a null
     * mResponse sets the hint but leaves the delete row enabled.
     */
    private fun handleUserInfoResponse(personalinfoResponse: PersonalinfoResponse) {

        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null) {
            val progressBar = requireView().findViewById<RelativeLayout>(R.id.loadingview_email)
            progressBar.visibility = View.GONE
        }

        if (personalinfoResponse.mResponse != null) {
            Log.d("TAG", "Email> " + personalinfoResponse.mResponse!!.EMAIL)
            if (personalinfoResponse.mResponse!!.EMAIL == null) {

                requireView().findViewById<EditText>(R.id.enter_email).hint = resources.getString(R.string.enter_your_email_address)
                requireView().findViewById<LinearLayout>(R.id.ll_delete_email).setEnabled(false)
            } else
                requireView().findViewById<EditText>(R.id.enter_email).setText(personalinfoResponse.mResponse!!.EMAIL)
        } else
            requireView().findViewById<EditText>(R.id.enter_email).hint=resources.getString(R.string.enter_your_email_address)
    }

    /**
     * Handles a failed personal info request. An HttpException only hides the loading view and
     * logs. Other errors whose message mentions "session" in any case, such as "Session expired",
     * go to HandleUserInfoErrorAction without the loading view being hidden here. Errors with no
     * message get the generic server error dialog, and a message that does not mention a session
     * shows nothing.
     */
    private fun handleUserInfoError(t: Throwable) {

        when (t) {
            is HttpException -> {
                try {
                    if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null) {
                        val progressBar = requireView().findViewById<RelativeLayout>(R.id.loadingview_email)
                        progressBar.visibility = View.GONE
                    }
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {

                    if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null) {
                        val progressBar = requireView().findViewById<RelativeLayout>(R.id.loadingview_email)
                        progressBar.visibility = View.GONE
                    }
                    e.printStackTrace()
                }
            }
            else -> {

                if (t.message != null) {

                    if (context != null && t.message.toString().contains("session", ignoreCase = true)) {

                        // The action is built with this fragment and then applied to the value
                        // that fromServices passes in.
                        fromServices { HandleUserInfoErrorAction(this@AddModifyEmailFragment)(it) }
                    }
                } else {

                    if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null) {
                        val progressBar = requireView().findViewById<RelativeLayout>(R.id.loadingview_email)
                        progressBar.visibility = View.GONE
                    }
                    if (context != null) {
                        val errorObj = errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)
                        ShowErroDialog(errorObj!!, "")
                    }
                }
            }
        }
    }

    /**
     * Hides the loading view, then reports the delete outcome. A status of "Ok" in any case, such
     * as "OK", counts as success; anything else shows the server's Message. Because
     * isDeleteClicked is true on this path, closing either dialog leaves the screen.
     */
    private fun handleDeleteResponse(addModifyEmailResponse: AddModifyEmailResponse) {

        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null) {
            val progressBar = requireView().findViewById<RelativeLayout>(R.id.loadingview_email)
            progressBar.visibility = View.GONE
        }

        if (addModifyEmailResponse.Status.equals("Ok", ignoreCase = true)) {

            if (context != null) {

                val errorObj = getString(R.string.success_email_deleted)
                ShowErroDialog(errorObj!!, "")
            }
            // Dropping the cached info means getUserInfo finds nothing to show on a later visit,
            // instead of showing the deleted address.
            fromServices { it.personalInfo = null }
        } else {

            if (context != null) {
                ShowErroDialog(addModifyEmailResponse.Message.toString(), "")
            }
        }
    }

    /**
     * Uses the same case-insensitive "Ok" test as delete, but a success moves the user on to the
     * code step rather than ending the flow.
     */
    private fun handleAddEmailResponse(addModifyEmailResponse: AddModifyEmailResponse) {

        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null) {
            val progressBar = requireView().findViewById<RelativeLayout>(R.id.loadingview_email)
            progressBar.visibility = View.GONE
        }

        // The server has sent its SMS code for the new address: the code step confirms it.
        if (addModifyEmailResponse.Status.equals("Ok", ignoreCase = true)) {
            enterCodeDialog()
            // The cache is cleared as soon as the code is sent, before the new address is
            // confirmed.
            fromServices { it.personalInfo = null }
        } else {

            if (context != null) {
                ShowErroDialog(addModifyEmailResponse.Message.toString(), "")
            }
        }
    }

    /**
     * Holds whichever of the success or code dialog was shown last; a successful verify dismisses
     * it, so at that point it has to be the code dialog.
     */
    var mAlertDialog: AlertDialog? = null
    /**
     * Shows a success dialog that only its OK button closes, and closing it also leaves the
     * screen.
     */
    private fun addEmailDialog() {

        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.add_email_success_dialog, null)
        mAlertDialog = AlertDialog.Builder(requireContext()).setView(dialogView).setTitle("").show()
        mAlertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog!!.setCanceledOnTouchOutside(false)
        dialogView.findViewById<Button>(R.id.email_success_ok).setOnClickListener {
            mAlertDialog!!.dismiss()
            fromMainActivity { it.onBackPressed() }

        }

    }

    /**
     * Shows the code dialog and keeps it in mAlertDialog. Touching outside does not close it; only
     * cancel or a successful verify does. Resend can be tapped any number of times, and each tap
     * sends a new "Resend" request.
     */
    private fun enterCodeDialog() {

        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.add_email_otp_input_dialog, null)
        mAlertDialog = AlertDialog.Builder(requireContext()).setView(dialogView).setTitle("").show()
        mAlertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog!!.setCanceledOnTouchOutside(false)
        dialogView.findViewById<Button>(R.id.confirm_email_otp).setOnClickListener {

            // Views are read through the shown dialog, which holds the same inflated layout as
            // dialogView. An empty code shows the inline error and sends nothing; any non-empty
            // text is sent, with no length or digit check.
            if (mAlertDialog!!.findViewById<EditText>(R.id.enter_otp).text.isNotEmpty()) {
                mAlertDialog!!.findViewById<TextView>(R.id.error_email_otp).visibility = View.GONE
                verifyEmailCode(mAlertDialog!!.findViewById<EditText>(R.id.enter_otp).text.toString())

            } else {
                mAlertDialog!!.findViewById<TextView>(R.id.error_email_otp).visibility = View.VISIBLE
                mAlertDialog!!.findViewById<TextView>(R.id.error_email_otp).text = getString(R.string.valid_code)

            }
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is closed on both branches.
            imm.hideSoftInputFromWindow(mAlertDialog!!.findViewById<EditText>(R.id.enter_otp).windowToken, 0)

        }
        dialogView.findViewById<TextView>(R.id.resend_email_otp).setText(getString(R.string.kyc_resend_otp))
        dialogView.findViewById<TextView>(R.id.resend_email_otp).setOnClickListener {
            resendOTP()
        }
        dialogView.findViewById<Button>(R.id.cancle_email_otp).setOnClickListener {
            mAlertDialog!!.dismiss()
        }
    }

    /**
     * Shared error handler for the "New" and "Delete" requests. An HttpException hides the loading
     * view and shows the generic server error text. Other errors whose message mentions "session"
     * in any case go to HandleEmailErrorAction, and its result joins disposables so it is disposed
     * with the rest. Any other message is shown as given, and a null message gets the generic
     * server error. When context is null no dialog is shown.
     */
    private fun handleEmailError(t: Throwable) {

        when (t) {
            is HttpException -> {
                try {

                    if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null) {
                        val progressBar = requireView().findViewById<RelativeLayout>(R.id.loadingview_email)
                        progressBar.visibility = View.GONE
                    }

                    Log.e("Error", "HTTP Exception")
                    if (context != null) {
                        ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, "")
                    }
                } catch (e: IOException) {

                    if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null) {
                        val progressBar = requireView().findViewById<RelativeLayout>(R.id.loadingview_email)
                        progressBar.visibility = View.GONE
                    }
                    e.printStackTrace()
                }
            }
            else -> {

                if (t.message != null) {
                    if (context != null) {
                        if (t.message.toString().contains("session", ignoreCase = true)) {

                            // The loading view stays up on this branch; only the action's result
                            // is kept.
                            disposables.add(fromServices { HandleEmailErrorAction(this@AddModifyEmailFragment)(it) })
                        } else {

                            if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null) {

                                val progressBar = requireView().findViewById<RelativeLayout>(R.id.loadingview_email)
                                progressBar.visibility = View.GONE
                            }
                            ShowErroDialog(t.message.toString(), "")
                        }
                    }
                } else {

                    if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null) {

                        val progressBar = requireView().findViewById<RelativeLayout>(R.id.loadingview_email)
                        progressBar.visibility = View.GONE
                    }
                    if (context != null) {
                        val errorObj = errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)
                        ShowErroDialog(errorObj!!, "")
                    }
                }
            }
        }
    }

    /**
     * Sends the typed code for the address currently in the field and shows the loading view until
     * a handler hides it. The field is read again here, so editing it while the dialog is open
     * changes the address sent with the code.
     */
    private fun verifyEmailCode(otp: String) {

        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null) {

            val progressBar = requireView().findViewById<RelativeLayout>(R.id.loadingview_email)
            progressBar.visibility = View.VISIBLE
        }

        val sessionToken = fromServices { it.preferences.retrieveToken() }
        // "Update" sends the code with an empty PIN and the trimmed field text, as the "New"
        // request does.
        val addModifyEmailParameters = AddModifyEmailParameters(sessionToken, "", requireView().findViewById<EditText>(R.id.enter_email).text.toString().trim(), "Update", otp)
        val addModifyEmail = fromServices { it.addModifyEmailInterator }.addModifyEmail(addModifyEmailParameters).observeOn(AndroidSchedulers.mainThread())
        // Answers go to the verify handlers, not to the shared email error handler.
        disposables.add(addModifyEmail.subscribe({ handleVerifyEmailResponse(it) }, { handleVerifyEmailError(it) }))
    }

    /**
     * Only the exact status "Ok" counts here, because the comparison is case sensitive. "OK" falls
     * to the else branch, which leaves the code dialog open with the message shown over it.
     */
    private fun handleVerifyEmailResponse(emailOtpResponse: AddModifyEmailResponse) {

        if (emailOtpResponse.Status.equals("Ok")) {

            if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null) {

                val progressBar = requireView().findViewById<RelativeLayout>(R.id.loadingview_email)
                progressBar.visibility = View.GONE
            }
            // Closes the code dialog before showing the message and going back.
            mAlertDialog!!.dismiss()
            if (context != null) {

                ShowErroDialog(emailOtpResponse.Message.toString(), "")
            }
            inMainActivity { it.onBackPressed() }
        } else {

            if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null) {

                val progressBar = requireView().findViewById<RelativeLayout>(R.id.loadingview_email)
                progressBar.visibility = View.GONE
            }
            if (context != null) {

                ShowErroDialog(emailOtpResponse.Message.toString(), "")
            }
        }
    }

    /**
     * Any failure, HTTP or not, hides the loading view and shows one fixed message. No session
     * check is made, and the code dialog stays open for another try.
     */
    private fun handleVerifyEmailError(t: Throwable) {

        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null) {

            val progressBar = requireView().findViewById<RelativeLayout>(R.id.loadingview_email)
            progressBar.visibility = View.GONE
        }

        if (context != null) {

            ShowErroDialog("Something went wrong", "")
        }
    }

    /**
     * Asks for a new code for the address in the field. No loading view is shown here, though the
     * handlers still hide it.
     */
    private fun resendOTP() {

        val sessionToken = fromServices { it.preferences.retrieveToken() }
        // "Resend" carries no PIN or code, only the session token and the trimmed field text.
        val addModifyEmailParameters = AddModifyEmailParameters(sessionToken, "", requireView().findViewById<EditText>(R.id.enter_email).text.toString().trim(), "Resend", "")
        val addModifyEmail = fromServices { it.addModifyEmailInterator }.addModifyEmail(addModifyEmailParameters).observeOn(AndroidSchedulers.mainThread())
        disposables.add(addModifyEmail.subscribe({ handleResendOtpResponse(it) }, { handleResendOtpError(it) }))
    }

    /**
     * Both branches toast the server's Message, so the user sees it whatever the status is.
     */
    private fun handleResendOtpResponse(resendOtpResponse: AddModifyEmailResponse) {

        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null) {

            val progressBar = requireView().findViewById<RelativeLayout>(R.id.loadingview_email)
            progressBar.visibility = View.GONE
        }

        if (resendOtpResponse.Status.equals("Ok")) {
            Toast.makeText(context, resendOtpResponse.Message, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, resendOtpResponse.Message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Failures get a fixed toast with no detail taken from the error.
     */
    private fun handleResendOtpError(t: Throwable) {

        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null) {

            val progressBar = requireView().findViewById<RelativeLayout>(R.id.loadingview_email)
            progressBar.visibility = View.GONE
        }
        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()
    }

    /**
     * Toolbar setup for this screen is applied again on every resume through ResumeToolbarSetup.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity { ResumeToolbarSetup(it) }
    }

    /**
     * Disposing first stops late responses from reaching handlers that call requireView, which
     * throws once the view is gone. Using clear rather than dispose leaves the composite usable if
     * the view is created again.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Shows a one-button message dialog with the given title and text that touches outside do not
     * close. OK closes it, and when isDeleteClicked is set it also leaves the screen, so after a
     * delete is confirmed every message dialog, for success or failure, ends the screen.
     */
    internal fun ShowErroDialog(message: String, title: String) {

        val dialogView = LayoutInflater.from(context).inflate(R.layout.errordialog, null)
        val merrorAlertDialog = AlertDialog.Builder(requireContext()).setView(dialogView).setTitle(title).show()
        merrorAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))  /**REMOVE THE STANDARD BACKGROUND OF DIALOG BOX**/
        merrorAlertDialog.setCanceledOnTouchOutside(false)
        // The text is found through the dialog after show(), once its content view is in place.
        merrorAlertDialog.findViewById<TextView>(R.id.error_messages_otp).text = message
        dialogView.findViewById<Button>(R.id.error_cancel).setText("OK")
        // Only the cancel button, relabelled "OK", stays visible.
        dialogView.findViewById<Button>(R.id.error_confirm).visibility = View.GONE
        dialogView.findViewById<Button>(R.id.error_cancel).setOnClickListener {
            merrorAlertDialog.dismiss()
            if (isDeleteClicked) {
                fromMainActivity { it.onBackPressed() }
            }
        }
    }

    /**
     * Shows the success layout with its title hidden and the given message. As in ShowErroDialog,
     * OK leaves the screen only when isDeleteClicked is set.
     */
    private fun ShowSuccessDialog(message: String) {

        val dialogView = LayoutInflater.from(context).inflate(R.layout.add_email_success_dialog, null)
        val merrorAlertDialog = AlertDialog.Builder(requireContext()).setView(dialogView).setTitle("").show()
        merrorAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))  /**REMOVE THE STANDARD BACKGROUND OF DIALOG BOX**/
        merrorAlertDialog.setCanceledOnTouchOutside(false)
        dialogView.findViewById<TextView>(R.id.success_title).visibility = View.GONE
        dialogView.findViewById<TextView>(R.id.success_message).text = message
        dialogView.findViewById<Button>(R.id.email_success_ok).setOnClickListener {
            merrorAlertDialog.dismiss()
            if (isDeleteClicked) {
                fromMainActivity { it.onBackPressed() }
            }
        }
    }
}
