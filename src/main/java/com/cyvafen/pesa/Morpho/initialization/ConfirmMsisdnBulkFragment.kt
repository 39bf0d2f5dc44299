/*
 * Lets the user search for entities by EAN number or by entity name, then choose one company and
 * one of its officers before moving on to the bulk MSISDN confirmation screen. The view starts in
 * the search layout. A search calls getEntitydetails, whose success handler saves the results in
 * respData, switches to the selection layout and fills the company spinner through setCompany.
 * Choosing a company calls setRepresentative, which builds the officer spinner from respData. The
 * selection's next button then matches both spinner texts back against respData. The chosen
 * values, the line limit and the checkbox flag are written into shared state through fromServices
 * before navigating.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.Spinner
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.domain.api.requests.GetEntityListDetailsParam
import com.cyvafen.pesa.domain.api.responses.EntityResponseData
import com.cyvafen.pesa.domain.api.responses.ResponseGetEntityListDetails
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.IOException

import retrofit2.HttpException

/**
 * The two layouts, layout_bulk_search and layout_bulk_selection, are shown one at a time. Every
 * switch sets one to VISIBLE and the other to GONE.
 */
class ConfirmMsisdnBulkFragment : MorphoKotlinFragment() {

    companion object {
        private const val TAG = "ConfirmMsisdnBulkFragment"
        /**
         * Placeholder entries kept at index 0 of each spinner list. The next_bulk_selection check
         * compares the spinner texts with literals equal to these strings, so changing one means
         * changing the literal there too.
         */
        const val selectCompany = "Select Company"
        const val selectRepresentative = "Select Representative"
    }

    /**
     * Set in onViewCreated, and empty when retrievePureNumericVersion returns null.
     */
    var appversion = ""
    private val tiledPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * Backing list of the company spinner's adapter. It is rebuilt in place on each search that
     * returns entries, with selectCompany at index 0.
     */
    private var companyList = arrayListOf<String>()
    /**
     * Backing list of the representative spinner. It is rebuilt, sorted, on each company
     * selection, with selectRepresentative at index 0.
     */
    private var representativeList = arrayListOf<String>()
    /**
     * Results of the last search that returned at least one entry. An empty or failed search
     * leaves it unchanged. Both setRepresentative and the selection's next button read from it.
     */
    var respData = listOf<EntityResponseData>()
    /**
     * Subscription of the latest entity search, disposed in onDestroyView.
     */
    private var entityListDisposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.confirm_msisdn_bulk, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resets the shared limit and checkbox flag each time the view is created, so values from
        // an earlier visit do not carry over. A search or a selection may overwrite the limit
        // later.
        fromServices { primaryLineConfigLimitBulk = "0" }
        fromServices { checkedAllMSISDNBulk = false }

        appversion = retrievePureNumericVersion(
            Tag(Layer.INTERACTOR, this), "1.5.96"
        ) ?: ""

        // Starts in the search phase.
        requireView().findViewById<LinearLayout>(R.id.layout_bulk_search).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layout_bulk_selection).visibility = View.GONE

        requireView().findViewById<EditText>(R.id.ean_number).addTextChangedListener(object : TextWatcher {

            // Clears the other field when this one holds exactly one character, so typing into one
            // field empties the other. The cleared field's own watcher then sees length 0 and does
            // nothing, so the two watchers don't trigger each other in a loop. Deleting back to
            // one character also clears the other field, but pasting two or more characters at
            // once does not.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().length == 1) {
                    requireView().findViewById<EditText>(R.id.entityName).setText("")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        requireView().findViewById<EditText>(R.id.entityName).addTextChangedListener(object : TextWatcher {

            // Mirror of the ean_number watcher: the first character typed here clears the EAN
            // field.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().length == 1) {
                    requireView().findViewById<EditText>(R.id.ean_number).setText("")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        requireView().findViewById<Button>(R.id.next_bulk).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val eanNumber =
                    requireView().findViewById<EditText>(R.id.ean_number).text.toString()
                val entityNameData =
                    requireView().findViewById<EditText>(R.id.entityName).text.toString()

                // At least one field must be non-empty. Both can be filled only when text reaches
                // them without passing through length 1, and then both are sent.
                if (eanNumber.isNotEmpty() || entityNameData.isNotEmpty()) {
                    var imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.ean_number).getWindowToken(), 0);
                    getEntitydetails(eanNumber, entityNameData)
                } else {
                    ShowErroDialog(getString(R.string.enter_valid_details))

                }
            }

        })

        requireView().findViewById<Button>(R.id.cancle_bulk).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Leaves this screen for the root of the self-care tab.
                fromMainActivity { navigator.goToRoot(Navigator.SELFCARE_TAB) }
            }
        })

        requireView().findViewById<Button>(R.id.next_bulk_selection).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                // Rejects an empty value or the placeholder text for each spinner, checking the
                // company first.
                if (requireView().findViewById<TextView>(R.id.companySpinnerValue).text.length == 0 || requireView().findViewById<TextView>(
                        R.id.companySpinnerValue
                    ).text.toString().equals("Select Company")
                ) {
                    ShowErroDialog("Please select the Company.")
                } else if (requireView().findViewById<TextView>(
                        R.id.representativeSpinnerValue
                    ).text.length == 0 || requireView().findViewById<TextView>(
                        R.id.representativeSpinnerValue
                    ).text.toString().equals("Select Representative")
                ) {
                    ShowErroDialog("Please select the Representative.")
                } else {
                    // Finds the first company whose first entityDetails name equals the chosen
                    // text, ignoring case, then the first of its officers whose rebuilt label
                    // equals the representative text. If no officer matches, the loop goes on to
                    // later companies with the same name, in line with setRepresentative, which
                    // gathers officers from all of them. If nothing matches, the click does
                    // nothing.
                    companyLoop@ for (i in respData) {
                        if (i.entityDetails!![0].entityName!!.equals(
                                requireView().findViewById<TextView>(R.id.companySpinnerValue).text.toString(),
                                ignoreCase = true
                            )
                        ) {
                            for (j in i.entityOfficerDetails!!) {
                                // Must build the same label as setRepresentative: first, middle,
                                // last, then " - " and the type, with the middle name dropped when
                                // null or empty. For example A, B, C, T gives "A B C - T", and A,
                                // null, C, T gives "A C - T".
                                val staff = if ((j.officerMiddleName != null && j.officerMiddleName!!.length > 0)) {
                                    "${j.officerFirstName} ${j.officerMiddleName} ${j.officerLastName} - ${j.officerType}"
                                } else {
                                    "${j.officerFirstName} ${j.officerLastName} - ${j.officerType}"
                                }
                                if (staff.equals(
                                        requireView().findViewById<TextView>(R.id.representativeSpinnerValue).text.toString(),
                                        ignoreCase = true
                                    )
                                ) {
                                    // Stores the selection in shared state before navigating.
                                    // officerType keeps its earlier value when the officer's is
                                    // null, while IDProofNumber is set even when null.
                                    fromServices {
                                        bulkSelectedCompanyName =
                                            requireView().findViewById<TextView>(R.id.companySpinnerValue).text.toString()
                                    }
                                    // The chosen company's limit. When it is null, the limit
                                    // stored at the search remains.
                                    if (i.otherDetails?.primaryLineConfigLimit != null) {
                                        fromServices { primaryLineConfigLimitBulk = i.otherDetails!!.primaryLineConfigLimit }
                                    }
                                    if (j.officerType != null) {
                                        fromServices { entityOfficerType = j.officerType }
                                    }
                                    fromServices { IDProofNumber = j.officerIdNumber }
                                    fromServices { preferences.saveRequestType("Agent") }
                                    fromServices { confirmMSISDNOptionSelected = "NIDA" }
                                    // Navigates by the name held in the
                                    // api_name_bulk_confirm_msisdn_list string.
                                    fromMainActivity {
                                        navigator.goTo(
                                            getString(R.string.api_name_bulk_confirm_msisdn_list),
                                            null
                                        )
                                    }
                                    // This exits both the officer loop and the company loop.
                                    break@companyLoop
                                }
                            }
                        }
                    }
                }
            }
        })

        requireView().findViewById<CheckBox>(R.id.cb_getAllMsisdn).setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Copies the checkbox state into shared state on each change; onViewCreated resets
                // it to false.
                if (isChecked) {
                    fromServices { checkedAllMSISDNBulk = true }
                } else {
                    fromServices { checkedAllMSISDNBulk = false }
                }
            }
        })

        requireView().findViewById<Button>(R.id.cancle_bulk_selection).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Returns to the search layout without clearing respData or the spinners. The next
                // search that returns entries replaces them.
                requireView().findViewById<LinearLayout>(R.id.layout_bulk_search).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layout_bulk_selection).visibility = View.GONE
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Sets the toolbar title and back arrow under the self-care tab on every resume.
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.confirm_mobile_number_bulk,
                    showBackArrow = true
                ),
                Navigator.SELFCARE_TAB
            )
        }
    }

    override fun onDestroyView() {
        // Disposing stops a pending search from calling its handlers after the view is gone.
        entityListDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Shows the message in the dse_dialog layout with the logo hidden, the dear_customer title in
     * bold and a button that only dismisses. It returns no choice, so callers carry on at once.
     */
    private fun ShowErroDialog(messgae: String) {
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.dse_dialog, null)
        val builder = AlertDialog.Builder(requireContext())
            .setView(view)
            .setTitle("")

        // The views are looked up on the dialog only after show(), since an AlertDialog creates
        // its content when first shown. Touches outside the dialog don't close it.
        val alertDialog = builder.show()
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        alertDialog.setCanceledOnTouchOutside(false)

        alertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        alertDialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        alertDialog.findViewById<TextView>(R.id.dsedescription).text = messgae
        alertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(
            alertDialog.findViewById<TextView>(
                R.id.dsetitle
            ).typeface, Typeface.BOLD)
        alertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        alertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        view.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            alertDialog.dismiss()
        }

    }

    /**
     * Same dialog as the one-argument form, but appends the two codes when both are non-empty. For
     * example, message "X" with av "2" and mc "7" shows "X [AV: 2 MC: 7]". If either code is
     * empty, only "X" shows.
     */
    private fun ShowErroDialog(message: String, av: String, mc: String) {
        if (av.isNotEmpty() && mc.isNotEmpty()) {
            message + " [AV: " + av + " MC: " + mc + "]"
        } else {
            message
        }.also {
            val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.dse_dialog, null)
            val builder = AlertDialog.Builder(requireContext())
                .setView(view)
                .setTitle("")

            val alertDialog = builder.show()
            alertDialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            alertDialog.setCanceledOnTouchOutside(false)

            alertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
            alertDialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
            alertDialog.findViewById<TextView>(R.id.dsedescription).text = it
            alertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(
                alertDialog.findViewById<TextView>(
                    R.id.dsetitle
                ).typeface, Typeface.BOLD)
            alertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
            alertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
            view.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
                alertDialog.dismiss()
            }
        }
    }

    /**
     * Starts an entity search and returns at once. The result arrives in
     * handleResultStaffActivity, or on error in handleResultsStaffActivity, and either handler
     * hides the loader shown here.
     */
    fun getEntitydetails(ean: String, entityName: String) {
        fromServices { preferences.saveRequestType("Agent") }

        // loading_nida may be absent from the layout, so each access checks for null first.
        if (requireView().findViewById<View>(R.id.loading_nida) != null) {
            requireView().findViewById<View>(R.id.loading_nida).visibility = View.VISIBLE
        }

        // The name goes before the EAN here, the reverse of this method's parameter order. "1",
        // "10" and "Active" are the same for every search.
        val getEntityListDetailsParam =
            GetEntityListDetailsParam("1", "10", entityName, ean, "Active")

        // observeOn puts both handlers on the main thread, where they change views.
        val observable: Observable<ResponseGetEntityListDetails?> = fromServices {
            FingerPrintInterator(api, preferences)
        }.getEntityList(getEntityListDetailsParam).observeOn(AndroidSchedulers.mainThread())

        // Replaces the stored subscription with the new one.
        entityListDisposable = observable.subscribe({ handleResultStaffActivity(it!!) }, this::handleResultsStaffActivity)
    }

    private fun handleResultStaffActivity(responseStatus: ResponseGetEntityListDetails) {

        // A detached fragment has no context, and returning here keeps requireView from throwing.
        if (context == null) {
            return
        }

        if (requireView().findViewById<View>(R.id.loading_nida) != null) {
            requireView().findViewById<View>(R.id.loading_nida).visibility = View.GONE
        }

        // SC0000 with a non-empty list moves to the selection phase. SC0000 with an empty or null
        // list shows no_data_found, and so does FL0002. Any other code shows poor_connectivity.
        if (responseStatus.statusCode.equals("SC0000")) {
            if (responseStatus.responseMap!!.respData != null && responseStatus.responseMap!!.respData!!.size > 0) {
                // The first entry's limit holds until a company is chosen. When it is null, the
                // value from onViewCreated or an earlier search remains.
                if (responseStatus.responseMap!!.respData!![0].otherDetails!!.primaryLineConfigLimit != null) {
                    fromServices { primaryLineConfigLimitBulk = responseStatus.responseMap!!.respData!![0].otherDetails!!.primaryLineConfigLimit }
                }
                requireView().findViewById<LinearLayout>(R.id.layout_bulk_search).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_bulk_selection).visibility = View.VISIBLE
                respData = responseStatus.responseMap!!.respData!!
                companyList.clear()
                // Takes the first entityDetails name of each entry in server order, unsorted, then
                // puts the placeholder first. For example, entries named X and Y give ["Select
                // Company", "X", "Y"].
                for (i in responseStatus.responseMap!!.respData!!) {
                    companyList.add(i.entityDetails!![0].entityName!!)
                }
                companyList.add(0, selectCompany)
                // setCompany wraps companyList in a new adapter and resets the spinner to the
                // placeholder.
                setCompany()
            } else {
                ShowErroDialog(requireContext().getString(R.string.no_data_found))
            }
        } else {
            if (responseStatus.statusCode!!.equals("FL0002")) {
                ShowErroDialog(getString(R.string.no_data_found))
            } else {
                ShowErroDialog(getString(R.string.poor_connectivity))
            }
        }
    }

    /**
     * An HttpException hides the loader and shows a generic message. Other errors show their message,
     * or a generic one when the message is null, but only while the activity is not finishing.
     */
    private fun handleResultsStaffActivity(t: Throwable) {
        // Same detached-fragment guard as the success handler.
        if (context == null) {
            return
        }
        if (requireView().findViewById<View>(R.id.loading_nida) != null) {
            requireView().findViewById<View>(R.id.loading_nida).visibility = View.GONE
        }
        if (t is HttpException) {
            try {
                if (requireView().findViewById<View>(R.id.loading_nida) != null) {
                    requireView().findViewById<View>(R.id.loading_nida).visibility = View.GONE
                }
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            } catch (e: IOException) {
                if (requireView().findViewById<View>(R.id.loading_nida) != null) {
                    requireView().findViewById<View>(R.id.loading_nida).visibility = View.GONE
                }
                e.printStackTrace()
            }
        } else {
            if (t.message != null) {
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(t.message.toString())
                }
            } else {
                if (!requireActivity().isFinishing) {
                    if (requireView().findViewById<View>(R.id.loading_nida) != null) {
                        requireView().findViewById<View>(R.id.loading_nida).visibility = View.GONE
                    }
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            }
        }
    }

    /**
     * Fills the company spinner from companyList and sets its listener. Each selection copies the
     * item text into companySpinnerValue, which the next button and setRepresentative read, and
     * then rebuilds the representative spinner.
     */
    private fun setCompany() {
        val companySpinner = requireView().findViewById<Spinner>(R.id.companySpinner)
        val adapter = object : ArrayAdapter<String>(
            requireContext(),
            R.layout.spinner_country, companyList
        ) {
            // Styles each drop-down row with a white background, black 18sp text and a fixed
            // height of 100 pixels. Multiline is set through post, after the row is laid out.
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val view = super.getDropDownView(position, convertView, parent)
                view.visibility = View.VISIBLE
                val layoutParams = view.layoutParams
                layoutParams.height = 100
                view.layoutParams = layoutParams
                view.setBackgroundColor(Color.WHITE)
                (view as TextView).setTextColor(Color.BLACK)
                view.textSize = 18f
                view.post {
                    view.isSingleLine = false // Enabling multiline
                }
                return view
            }
        }

        companySpinner.adapter = adapter
        // Starts on the placeholder at index 0.
        companySpinner.setSelection(0)
        companySpinner.isEnabled = true
        val mPopup =
            Spinner::class.java.getDeclaredField("mPopup").apply { isAccessible = true }
        val popupWindow = mPopup.get(requireView().findViewById<Spinner>(R.id.companySpinner)) as ListPopupWindow
        val layoutParams = requireView().findViewById<TextView>(R.id.companySpinnerValue).layoutParams
        // Gives the spinner the same layout width as the companySpinnerValue text view.
        requireView().findViewById<Spinner>(R.id.companySpinner).layoutParams.width = layoutParams.width
        companySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                requireView().findViewById<TextView>(R.id.companySpinnerValue).text = parent.getItemAtPosition(position).toString()
                setRepresentative()
            }

            // With nothing selected, shows the item at index 0, which is the placeholder.
            override fun onNothingSelected(parent: AdapterView<*>) {
                requireView().findViewById<TextView>(R.id.companySpinnerValue).text = parent.getItemAtPosition(0).toString()
            }
        }
    }

    /**
     * Rebuilds representativeList from every entry in respData whose first entityDetails name
     * equals companySpinnerValue's text, ignoring case. When that text is the placeholder, an
     * entry matches only if its name is "Select Company", so the list usually holds just
     * selectRepresentative.
     */
    fun setRepresentative() {
        representativeList.clear()
        for (i in respData) {
            if (i.entityDetails!![0].entityName!!.equals(
                    requireView().findViewById<TextView>(R.id.companySpinnerValue).text.toString(),
                    ignoreCase = true
                )
            ) {
                for (j in i.entityOfficerDetails!!) {
                    val staff: String
                    // Same label format as the check in next_bulk_selection. The two must stay
                    // identical, or the chosen representative never matches and the next button
                    // does nothing.
                    if ((j.officerMiddleName != null && j.officerMiddleName!!.length > 0)) {
                        staff = "${j.officerFirstName} ${j.officerMiddleName} ${j.officerLastName} - ${j.officerType}"
                    } else {
                        staff = "${j.officerFirstName} ${j.officerLastName} - ${j.officerType}"
                    }
                    representativeList.add(staff)
                }
            }
        }
        // Sorting happens before the placeholder is inserted, so the placeholder stays first. The
        // sort uses natural String order, which is case-sensitive: "b - T" and "A - T" become ["A
        // - T", "b - T"].
        representativeList.sort()
        representativeList.add(0, selectRepresentative)
        val representativeSpinner = requireView().findViewById<Spinner>(R.id.representativeSpinner)
        val adapter = object : ArrayAdapter<String>(
            requireContext(),
            R.layout.spinner_country, representativeList
        ) {
            // Same row styling as the company list, but with 16sp text.
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val view = super.getDropDownView(position, convertView, parent)
                view.visibility = View.VISIBLE
                val layoutParams = view.layoutParams
                layoutParams.height = 100
                view.layoutParams = layoutParams
                view.setBackgroundColor(Color.WHITE)
                (view as TextView).setTextColor(Color.BLACK)
                view.textSize = 16f
                view.post {
                    view.isSingleLine = false // Enabling multiline
                }
                return view
            }
        }

        representativeSpinner.adapter = adapter
        // Each company change starts the representative spinner at the placeholder.
        representativeSpinner.setSelection(0)
        representativeSpinner.isEnabled = true
        val mPopup =
            Spinner::class.java.getDeclaredField("mPopup").apply { isAccessible = true }
        val popupWindow = mPopup.get(requireView().findViewById<Spinner>(R.id.representativeSpinner)) as ListPopupWindow
        val layoutParams = requireView().findViewById<TextView>(R.id.representativeSpinnerValue).layoutParams
        // Gives the spinner the same layout width as the representativeSpinnerValue text view.
        requireView().findViewById<Spinner>(R.id.representativeSpinner).layoutParams.width = layoutParams.width
        representativeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Copies the chosen label into representativeSpinnerValue, the text the next
                // button compares against.
                requireView().findViewById<TextView>(R.id.representativeSpinnerValue).text = parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                requireView().findViewById<TextView>(R.id.representativeSpinnerValue).text = parent.getItemAtPosition(0).toString()
            }
        }
    }
}
