package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.GetEntityListDetailsParam
import com.cyvafen.pesa.domain.api.requests.UpdateEntityDetails
import com.cyvafen.pesa.domain.api.responses.EntityResponseData
import com.cyvafen.pesa.domain.api.responses.ResponseGetEntityListDetails
import com.cyvafen.pesa.fromServices
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.util.Arrays
import retrofit2.HttpException

/**
 * Fragment that searches entities by EAN and name, then lets the user pick a company and a role.
 */
class NewEntityUpdateFragment() : MorphoKotlinFragment(), EnrollContract.View {

    // Screens Enum */
    enum class SCREEN(val number: Int) {
        SEARCH_EAN_COMPANY(0),
        SELECT_COMPANY(1),
        OFFICER_DETAILS(2),
        DOCUMENT_DETAILS(3),
    }

    // Searching of entities
    fun getEntitydetails(ean: String, entityName: String) {
        fromServices(this) { it.fingerPrintInterator }
        if (view.findViewById<View>(R.id.loading_nidaverify) != null) {
            view.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
        }

        // A blank ean or entityName is still sent as given; the search is always for "Active"
        // entities.
        val entityDetails = GetEntityListDetailsParam("1", "10", entityName, ean, "Active")
        val serviceProvider2: FingerPrintInterator =
            fromServices(this) { it.fingerPrintInterator } as FingerPrintInterator
        // Results are delivered on the main thread because both handlers change views and show
        // dialogs.
        serviceProvider2.getEntityList(entityDetails).observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResultStaffActivity, this::handleResultsStaffActivity)

    }

    private var respData: List<EntityResponseData> = emptyList()
    private var companyList = arrayListOf<String>()
    private var entityDetails: UpdateEntityDetails? = null
    // Method to handle entity details
    private fun handleResultStaffActivity(responseStatus: ResponseGetEntityListDetails) {
        // The response can arrive after the fragment is detached; with no context, all UI work is
        // skipped.
        if (context != null) {

            if (view.findViewById<View>(R.id.loading_nidaverify) != null) {
                view.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
            }
            // "SC0000" is the only success code; "FL0002" is shown as no data, and any other code
            // is reported as poor connectivity.
            if (responseStatus.statusCode.equals("SC0000")) {
                // A success code with a null or empty respData is treated as no data, not as an
                // error.
                if (responseStatus.responseMap!!.respData != null && responseStatus.responseMap!!.respData!!.size > 0) {
                    respData = responseStatus.responseMap!!.respData!!

                    // Cleared first so a repeated search replaces the previous companies rather
                    // than appending to them.
                    companyList.clear()
                    respData.forEach {

                        // Each entry must carry at least one entityDetails item with a non-null
                        // entityName; only the first item's name is listed.
                        companyList.add(it.entityDetails!![0].entityName!!)

                    }
                    // Inserted after the loop, so spinner position n maps to respData[n - 1] and
                    // position 0 never names a real entity.
                    companyList.add(0, "Select Company")
                    setCompany()
                    navigateToScreen(SCREEN.SELECT_COMPANY.number)
                } else {
                    val msg = context.getString(R.string.no_data_found)
                    ShowErroDialog(msg)
                }
            } else if (responseStatus.statusCode!! == "FL0002") {
                val msg = getString(R.string.no_data_found)
                ShowErroDialog(msg)
            } else {
                val msg = getString(R.string.poor_connectivity)
                ShowErroDialog(msg)
            }
        }
    }

    /**
     * Error handler. An HttpException only hides the loader and shows no dialog; another Throwable
     * shows its raw message, and one with no message shows a generic retry text.
     */
    private fun handleResultsStaffActivity(t: Throwable) {
        if (context != null) {

            if (view.findViewById<View>(R.id.loading_nidaverify) != null) {
                view.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
            }
            if (t is HttpException) {
                try {
                    if (view.findViewById<View>(R.id.loading_nidaverify) != null) {
                        view.findViewById<View>(R.id.loading_nidaverify).visibility =
                            View.GONE
                    }
                } catch (e: IOException) {
                    if (view.findViewById<View>(R.id.loading_nidaverify) != null) {
                        view.findViewById<View>(R.id.loading_nidaverify).visibility =
                            View.GONE
                    }

                    e.printStackTrace()
                }

            } else if (t.message != null) {
                // handle general exception
                if (!(this.activity).isFinishing) {
                    ShowErroDialog(t.message.toString())
                }
            } else {
                if (!(this.activity).isFinishing) {
                    if (view.findViewById<View>(R.id.loading_nidaverify) != null) {
                        view.findViewById<View>(R.id.loading_nidaverify).visibility =
                            View.GONE
                    }
                    val error = getString(R.string.something_went_wrong_please_try_again)
                    ShowErroDialog(error)
                }
            }
        }
    }

    /******* set Company spinner ******/
    @SuppressLint("SetTextI18n")
    private fun setCompany() {
        val countryAdapter = companyList.let {
            object : ArrayAdapter<String>(
                this.context,
                R.layout.spinner_country,
                companyList
            ) {


                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup?
                ): View {
                    val v: View = super.getDropDownView(position, convertView, parent)
                    v.visibility = View.VISIBLE
                    val p = v.layoutParams
                    // Layout params are in pixels, so each drop-down row is 100 px tall regardless
                    // of screen density.
                    p.height = 100
                    v.layoutParams = p
                    (v as TextView).setBackgroundColor(Color.WHITE)
                    v.setTextColor(Color.BLACK)
                    v.textSize = 18f

                    // Posted so it runs after the row has been attached; before that v.parent is
                    // not yet the drop-down ListView.
                    v.post {
                        // Avoid ClassCastException by *copying* the View.LayoutParams to a new ListView.LayoutParams
                        val lp = ListView.LayoutParams(v.layoutParams)
                        if (v.parent is ListView) (v.parent as ListView).layoutParams =
                            lp
                    }

                    return v
                }
            }
        }
        view.findViewById<Spinner>(R.id.companySpinner).adapter = countryAdapter
        view.findViewById<Spinner>(R.id.companySpinner).setSelection(0)
        view.findViewById<Spinner>(R.id.companySpinner).isEnabled = true

        // getDeclaredField throws NoSuchFieldException if the platform Spinner has no private
        // mPopup field, so this depends on framework internals.
        val field = Spinner::class.java.getDeclaredField("mPopup")
        field.isAccessible = true
        // Get private mPopup member variable and try cast to ListPopupWindow
        val popupWindow =
            field.get(view.findViewById<Spinner>(R.id.companySpinner)) as ListPopupWindow
        val spinnerValue = view.findViewById<TextView>(R.id.companySpinnerValue)
        // Copies the raw layout width, which may be a MATCH_PARENT or WRAP_CONTENT constant rather
        // than a pixel size.
        val spinnerWidth: Int = spinnerValue.layoutParams.width
        view.findViewById<Spinner>(R.id.companySpinner).layoutParams.width = spinnerWidth
        view.findViewById<Spinner>(R.id.companySpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // Mirrors the selection into the visible TextView; position 0 shows the
                    // "Select Company" placeholder.
                    view.findViewById<TextView>(R.id.companySpinnerValue).text =
                        parentView.getItemAtPosition(position).toString()
                }

                // With nothing selected, falls back to item 0, the placeholder.
                override fun onNothingSelected(adapterView: AdapterView<*>) {
                    view.findViewById<TextView>(R.id.companySpinnerValue).text =
                        adapterView.getItemAtPosition(0).toString()
                }
            }
    }

    private var roleList: List<String> = ArrayList()

    /******* set Role spinner ******/
    @SuppressLint("SetTextI18n")
    private fun setRole() {

        // Roles come straight from the string array with no placeholder added, so position 0 is
        // the first real role.
        roleList = Arrays.asList(*resources.getStringArray(R.array.role))
        val countryAdapter = roleList.let {
            object : ArrayAdapter<String>(
                context,
                R.layout.spinner_country,
                roleList
            ) {
                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup?
                ): View {
                    val v: View = super.getDropDownView(position, convertView, parent)
                    v.visibility = View.VISIBLE
                    val p = v.layoutParams
                    p.height = 100
                    v.layoutParams = p
                    (v as TextView).setBackgroundColor(Color.WHITE)
                    v.setTextColor(Color.BLACK)
                    v.textSize = 20f

                    v.post {
                        // Avoid ClassCastException by *copying* the View.LayoutParams to a new ListView.LayoutParams
                        val lp = ListView.LayoutParams(v.layoutParams)
                        if (v.parent is ListView) (v.parent as ListView).layoutParams =
                            lp
                    }

                    return v
                }
            }
        }
        view.findViewById<Spinner>(R.id.merchantRoleSpinner).adapter = countryAdapter
        view.findViewById<Spinner>(R.id.merchantRoleSpinner).setSelection(0)
        view.findViewById<Spinner>(R.id.merchantRoleSpinner).isEnabled = true

        val field = Spinner::class.java.getDeclaredField("mPopup")
        field.isAccessible = true
        // Get private mPopup member variable and try cast to ListPopupWindow
        val popupWindow =
            field.get(view.findViewById<Spinner>(R.id.merchantRoleSpinner)) as ListPopupWindow
        val spinnerValue = view.findViewById<TextView>(R.id.merchantRoleListSpinnerValue)
        val spinnerWidth: Int = spinnerValue.layoutParams.width
        view.findViewById<Spinner>(R.id.merchantRoleSpinner).layoutParams.width =
            spinnerWidth
        view.findViewById<Spinner>(R.id.merchantRoleSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    view.findViewById<TextView>(R.id.merchantRoleListSpinnerValue).text =
                        parentView.getItemAtPosition(position).toString()
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {
                    view.findViewById<TextView>(R.id.merchantRoleListSpinnerValue).text =
                        adapterView.getItemAtPosition(0).toString()
                }
            }
    }
}
