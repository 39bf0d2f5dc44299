/*
 * Shows the user's LUKU transaction list in a RecyclerView, with a loading spinner, an empty-state
 * layout and an error dialog. onViewCreated wires the list and adapter and calls getLukuList,
 * which fetches the list through SaveDeviceInfoInterator and sends the outcome to handleResultLUKU
 * or handleResultsLUKUError. An error whose message mentions a session triggers re-authentication
 * and then a fresh getLukuList. All subscriptions live in one CompositeDisposable that
 * onDestroyView clears. The presenter is a PlanPresenter, and saved state is read back from JSON.
 */
package com.cyvafen.pesa.Luku

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Luku.Adapter.LukuAdapter
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.TigoAppLukuResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.io.IOException

import retrofit2.HttpException

class TigoSelfcareLukuFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Lazy, so every call to createPresenter returns this same instance.
     */
    private val tiledPresenter : PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread())}

    /**
     * The anonymous TypeReference keeps the full target type for Jackson when it parses the saved
     * JSON.
     */
    override val deserializeState: (String)->ChapChapViewState get() = {
        json-> ParserProvider.instance.readValue<ChapChapViewState>(json, object : TypeReference<ChapChapViewState>(){})}

    override val createPresenter: (ChapChapViewState?)-> RxPresenter<ChapChapView, ChapChapViewState>
        get() = {tiledPresenter}

    private var isDataUpdate =false

    /**
     * Holds both the list request and the re-authentication request. Clearing it in onDestroyView
     * disposes them, so their callbacks, which use view!!, stop after the view is gone.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.tigo_ipo_selfcare_luku,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // this.view is already set here because onCreateView returned it. lukuList and listView
        // look up the same RecyclerView.
        val lukuList =this.view!!.findViewById<RecyclerView>(R.id.self_luku_list)
        lukuList.layoutManager = LinearLayoutManager(context)
        val listView = this.view!!.findViewById<RecyclerView>(R.id.self_luku_list)
        val adapter = LukuAdapter(context!!)
        adapter.onRowclicked = {

        }
        listView.adapter = adapter
        this.view!!.findViewById<Button>(R.id.btn_luku_ok).setOnClickListener {
            fromMainActivity { navigator.goBack() }
        }
        getLukuList()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            // Runs in onResume, so the toolbar title and back arrow are set again each time the
            // fragment comes back to the foreground.
            setUpToolbar(ToolbarSetup(titleId = R.string.luku_token_nav_title,showBackArrow = true), Navigator.SELFCARE_TAB)
        }
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate=true
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    fun getLukuList(){
        // The result handler and most error paths hide this spinner again. In the session branch
        // it stays visible while re-authentication runs.
        view!!.findViewById<View>(R.id.loading_luku).visibility = View.VISIBLE
        // observeOn moves both handlers to the main thread, because they change views and show
        // dialogs.
        disposables.add(fromServices { SaveDeviceInfoInterator(api, preferences) }.LUKUTransactionList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleResultLUKU(it) },
                { handleResultsLUKUError(it) }
            ))
    }

    private fun handleResultLUKU(responseStatus: TigoAppLukuResponse) {
        view!!.findViewById<View>(R.id.loading_luku).visibility = View.GONE
        // If listluku is null, a generic error dialog is shown. If the list exists but errorData
        // is set, the list and the empty view are left as they were.
        if (responseStatus.listluku!=null){
            if (responseStatus.errorData == null) {
                // For example, 3 items show the list, hide no_luku_tokens and pass the items to
                // the adapter. 0 items hide the list and show the empty layout instead.
                if (responseStatus.listluku!!.size > 0) {
                    view!!.findViewById<RecyclerView>(R.id.self_luku_list).visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.no_luku_tokens).visibility = View.GONE
                    // The adapter cast holds because onViewCreated always sets a LukuAdapter on
                    // this RecyclerView.
                    val listView = view!!.findViewById<RecyclerView>(R.id.self_luku_list)
                    (listView.adapter as LukuAdapter).updateItems(responseStatus.listluku)

                }else{
                    view!!.findViewById<RecyclerView>(R.id.self_luku_list).visibility = View.GONE
                    view!!.findViewById<LinearLayout>(R.id.no_luku_tokens).visibility = View.VISIBLE
                }
            }
        }else{
            val string =getString(R.string.something_went_wrong_please_try_again)
            ShowErroDialog(string)
        }
    }

    /**
     * Errors are routed in this order: an HttpException shows the generic dialog. A message
     * containing "session" starts re-authentication. Any other message, or no message at all,
     * hides the spinner and shows the generic dialog. Each dialog is shown only while the activity
     * is not finishing.
     */
    private fun handleResultsLUKUError(t: Throwable) {
        // HTTP failures hide the spinner, log, and show the error dialog like the other branches.
        if (t is HttpException) {
            try {
                view!!.findViewById<View>(R.id.loading_luku).visibility = View.GONE
                Log.e("Error", "HTTP Exception")
                if (!activity!!.isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }

            } catch (e: IOException) {
                view!!.findViewById<View>(R.id.loading_luku).visibility = View.GONE
                e.printStackTrace()
            }
        } else if (t.message != null) {
            if (!activity!!.isFinishing) {
                // The match ignores case, so a message such as "Session expired" takes this
                // branch.
                if (t.message.toString().contains("session",true)){
                    // Session expired: re-authenticate, store the new token and reload the list
                    fromServices {
                        // Authenticates again with the stored msisdn, using the api and
                        // preferences that fromServices provides.
                        disposables.add(AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                {
                                    // The new token is saved before getLukuList runs again, and
                                    // that call shows the spinner once more.
                                    preferences.saveToken(it.sessionToken!!)
                                    getLukuList()
                                },
                                {
                                    view!!.findViewById<View>(R.id.loading_luku).visibility = View.GONE
                                    // If re-authentication fails, its own error message is shown
                                    // as is, instead of the generic text.
                                    ShowErroDialog(it.message.toString())

                                }
                            ))
                    }

                }else {

                    view!!.findViewById<View>(R.id.loading_luku).visibility = View.GONE
                    if (!activity!!.isFinishing) {
                        val string =getString(R.string.something_went_wrong_please_try_again)
                        ShowErroDialog(string)

                    }
                }
            }

        } else {
            view!!.findViewById<View>(R.id.loading_luku).visibility = View.GONE
            if (!activity!!.isFinishing) {
                val string =getString(R.string.something_went_wrong_please_try_again)
                ShowErroDialog(string)
            }
        }
    }

    /**
     * Builds the error dialog from the dse_dialog layout. It is shown first, because the dialog's
     * child views can be found only after show() has built its window. The window background is
     * made transparent so the layout's own background shows. Touching outside does not close it.
     * The logo is hidden, the title is set to the dear_customer text in bold, and msg appears in
     * dark gray.
     */
    fun ShowErroDialog(msg: String) {
        val alertDialog = AlertDialog.Builder(context)
        val dialogLayout: View =
            LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        alertDialog.setView(dialogLayout)
        alertDialog.setTitle("")
        val mAlertDialog = alertDialog.show()
        val d = ColorDrawable(Color.TRANSPARENT)
        mAlertDialog.window.setBackgroundDrawable(d)
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility=View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).text = msg
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        val dexcriptionView = R.id.dsedescription
        mAlertDialog.findViewById<TextView>(dexcriptionView).setTextColor(Color.DKGRAY);
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
            .setBackgroundResource(R.drawable.confirm_button);

        // dialogLayout is the view inside the shown dialog, so this button is the same one styled
        // above. Tapping it dismisses the dialog.
        dialogLayout.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            mAlertDialog.dismiss()
        }
    }
}
