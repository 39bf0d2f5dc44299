package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.readJSONFromAsset
import java.util.Collections
import kotlinx.android.synthetic.main.fragment_add_diplomat_customer_details.*
import org.json.JSONObject

class AddDiplomatCustomerDetailsFragment : MorphoKotlinFragment(), View.OnClickListener {

    override val deserializeState: (String) -> ChapChapViewState
        get() = { ChapChapViewState() }
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    private lateinit var layout: ViewGroup
    private var countryList = ArrayList<String>()
    private var regionList = ArrayList<String>()

    private var retry = 0

    @SuppressLint("InflateParams")
    fun showErrorDialog(message: String, av: String = "", mc: String = "", errorCode: Int = 0) {

        var errorMessage = message
        // The AV and MC codes are appended only when both are non-empty.
        if (av.isNotEmpty() && mc.isNotEmpty()) errorMessage = "$errorMessage [AV: ${av} MC: ${mc}]"

        val mDialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilder = AlertDialog.Builder(context).setView(mDialogView).setTitle("")
        val dialog = mBuilder.show()
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog cannot be cancelled by an outside touch or by back, so the button is the only
        // way to close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        dialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        dialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        dialog.findViewById<TextView>(R.id.dsedescription).text = errorMessage
        dialog.findViewById<TextView>(R.id.dsetitle).setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).typeface,
                Typeface.BOLD)
        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        mDialogView.findViewById<Button>(R.id.dse_cancleprmotp)
                .setOnClickListener {
                    dialog.dismiss()
                    // A non-zero errorCode also leaves this screen after dismissal. The default of
                    // 0 keeps the user here, as with the no-data message.
                    if (errorCode != 0) activity?.onBackPressed()
                }

    }

    private fun getAllSpinnerData() {
        val region = readJSONFromAsset(context, "Region_District.json")
        val jsonObjectRegion = JSONObject(region)
        val country = readJSONFromAsset(context, "Country.json")
        val jsonObject = JSONObject(country)
        fromServices { it.regionDistrictJson = jsonObjectRegion }
        fromServices { it.countryJson = jsonObject }

        // This counts loads. The catch blocks reload only while retry < 2, so a first load plus
        // one reload runs before the error dialog is shown.
        retry = retry + 1
        setCountry()
    }

    private fun setCountry() {
        try {
            countryList.clear()
            val tempList = fromServices { it.countryJson?.getJSONArray("Country") }
            if (tempList != null) {
                for (i in 0 until tempList.length()) {
                    val jsonObjectRegion = tempList.get(i) as JSONObject
                    val districtName = jsonObjectRegion.getString("Name")
                    countryList.add(districtName)
                }
            }

            // Remove duplicates, then sort alphabetically
            val hs = HashSet<String>()
            // The HashSet drops duplicate names but loses their order, so sorting must come after
            // it.
            hs.addAll(countryList)
            countryList.clear()
            countryList.addAll(hs)
            Collections.sort(countryList, String.CASE_INSENSITIVE_ORDER)
            // The placeholder is inserted after sorting so that it always stays at index 0.
            countryList.add(0, "Select Country")
            val spinnerAdapterState = SpinnerAdapter(context, R.layout.spinner_ipo, countryList)
            spinnerAdapterState.setDropDownViewResource(R.layout.spinner_dropdown_item)
            diplomatCountrySpinner.adapter = spinnerAdapterState

            // Make the spinner's internal popup field accessible
            try {
                // Any failure to reach this internal field is ignored, and setup continues either
                // way.
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            val linearParams = diplomatCountrySpinnerValue.layoutParams
            // The spinner takes the width of the value view, including special values such as
            // MATCH_PARENT.
            diplomatCountrySpinner.layoutParams.width = linearParams.width
            diplomatCountrySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {

                    // The value view mirrors the selection, including the placeholder, and
                    // getCountryCode reads this text.
                    diplomatCountrySpinnerValue.text = parent.getItemAtPosition(position).toString()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
        }catch (e: Exception){
            // Reload the asset data, at most a limited number of times
            if (retry < 2) {
                doAsync { getAllSpinnerData() }.execute()
            } else {
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

    private fun getCountryCode(): String {
        var countryCode = ""
        try {
        val tempList = fromServices { it.countryJson?.getJSONArray("Country") }
        if (tempList != null) {
            for (i in 0 until tempList.length()) {
                val jsonObjectRegion = tempList.get(i) as JSONObject
                // Names are compared ignoring case. A later match overwrites an earlier one, and
                // the placeholder matches nothing.
                if (jsonObjectRegion.getString("Name").equals(diplomatCountrySpinnerValue.text.toString(), ignoreCase = true)) {
                    countryCode = jsonObjectRegion.getString("ISOCode")
                }

            }
        }
        }catch (e:Exception){

        }
        // On no match or a JSON error, the code found so far is returned, which is empty if none
        // was found.
        return countryCode
    }

    @SuppressLint("DefaultLocale")
    private fun setRegion() {
        try {
        val tempRegion = fromServices { it.regionDistrictJson?.getJSONArray("CollectionCentersList") }
        if (tempRegion != null) {
            for (i in 0 until tempRegion.length()) {
                val jsonObjectRegion = tempRegion.get(i) as JSONObject
                regionList.add(jsonObjectRegion.getString("REGION"))
            }
        }
        // Remove duplicates, then sort alphabetically
        val hs = HashSet<String>()
        hs.addAll(regionList)
        regionList.clear()
        regionList.addAll(hs)
        // Duplicates are removed before the case-insensitive sort, and the placeholder is then put
        // first.
        Collections.sort(regionList, String.CASE_INSENSITIVE_ORDER)
        regionList.add(0, "Select Region")
        val spinnerAdapterState = SpinnerAdapter(context, R.layout.spinner_ipo, regionList)
        spinnerAdapterState.setDropDownViewResource(R.layout.spinner_dropdown_item)
        diplomatRegionListSpinner.adapter = spinnerAdapterState

        // A preset region is selected and locked; otherwise the user picks one
        if (fromServices { it.region }.isNotEmpty()) {
            diplomatRegionListSpinner.setSelection(regionList.indexOf(fromServices { it.region }))
            // A preset region is locked so the user cannot change it.
            diplomatRegionListSpinner.isEnabled = false
        } else {
            diplomatRegionListSpinner.setSelection(0)
            diplomatRegionListSpinner.isEnabled = true
        }

        // Make the spinner's internal popup field accessible
        try {
            val popup = Spinner::class.java.getDeclaredField("mPopup")
            popup.isAccessible = true
        } catch (e: NoClassDefFoundError) {
        } catch (e: ClassCastException) {
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
        }

        val linearParams = diplomatRegionListSpinnerValue.layoutParams
        diplomatRegionListSpinner.layoutParams.width = linearParams.width
        diplomatRegionListSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                diplomatRegionListSpinnerValue.text = parent.getItemAtPosition(position).toString()
                // The district list is rebuilt on every region selection, including the
                // placeholder.
                setDistrict()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        }catch (e: Exception){
            // Reload the asset data, at most a limited number of times
            if (retry < 2) {
                doAsync { getAllSpinnerData() }.execute()
            } else {
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

}
