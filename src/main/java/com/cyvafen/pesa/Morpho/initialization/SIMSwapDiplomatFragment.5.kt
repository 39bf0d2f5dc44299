package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.R
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.fromServices
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Field

/**
 * Drives three cascading spinners: choosing a region rebuilds the districts, and choosing a
 * district rebuilds the wards.
 */
class SIMSwapDiplomatFragment : MorphoKotlinFragment(), View.OnClickListener {

    private var layout: ViewGroup? = null
    private var retry: Int = 0

    private var regionList = ArrayList<String>()
    private var districtList = ArrayList<String>()
    private var wardList = ArrayList<String>()

    /**
     * Matches the country name in the country value view against each entry's "Name", ignoring
     * case, and returns its "ISOCode". If several entries match, the last one wins.
     */
    private fun getCountryCode(): String{
        var countryCode: String? = ""
        try {
            val countryArray = fromServices(this) { it.countryList } as JSONArray?
            if (countryArray != null) {
                for (i in 0 until countryArray.length()) {
                    val jObj = countryArray[i] as JSONObject
                    if (jObj.getString("Name").equals(requireView().findViewById<TextView>(R.id.swap_diplomatCountrySpinnerValue).text.toString(), ignoreCase = true))
                        countryCode = jObj.getString("ISOCode")
                }}
        }catch (e: Exception){

        }
        // Returns "" when the list is null, nothing matches, or any exception is swallowed.
        return countryCode!!
    }

    @SuppressLint("DefaultLocale")
    private fun setRegion(){
        try {
            regionList.clear()
            val regionArray = fromServices(this) { it.regionList } as JSONArray?
            if (regionArray != null) {
                for (i in 0 until regionArray.length()) {
                    val jObj = regionArray[i] as JSONObject
                    regionList.add(jObj.getString("REGION"))
                }
            }
            // Removes duplicate names through a HashSet, whose order is undefined, so the list is
            // sorted case-insensitively afterwards. For example, ["b","A","b"] becomes ["A","b"].
            val unique = HashSet(regionList)
            regionList.clear()
            regionList.addAll(unique)
            regionList.sortWith(String.CASE_INSENSITIVE_ORDER)
            // The placeholder is inserted after sorting so it always stays at position 0.
            regionList.add(0,"Select Region")
            val dataAdapter =
                    SpinnerAdapter(
                            context!!,
                            R.layout.spinner_ipo,
                            regionList
                    )
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.swap_diplomatRegionListSpinner).adapter = dataAdapter
            // A region already held by the service is selected and the spinner is locked, so the
            // user cannot change it.
            if ((fromServices(this) { it.selectedRegion } as CharSequence).isNotEmpty()){
                val pos = regionList.indexOf(fromServices(this) { it.selectedRegion } as String?)
                requireView().findViewById<Spinner>(R.id.swap_diplomatRegionListSpinner).setSelection(pos)
                requireView().findViewById<Spinner>(R.id.swap_diplomatRegionListSpinner).isEnabled = false
            }
            else{
                // With no held region, the placeholder is shown and the user may choose.
                requireView().findViewById<Spinner>(R.id.swap_diplomatRegionListSpinner).setSelection(0)
                requireView().findViewById<Spinner>(R.id.swap_diplomatRegionListSpinner).isEnabled = true
            }
            // Reflective access to the spinner's popup; failures are ignored
            try {
                val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e1: NoClassDefFoundError) {
            } catch (e1: ClassCastException) {
            } catch (e1: NoSuchFieldException) {
            } catch (e1: IllegalAccessException) {
            }
            val valueView = requireView().findViewById<TextView>(R.id.swap_diplomatRegionListSpinnerValue)
            val params: ViewGroup.LayoutParams = valueView.layoutParams
            // Gives the spinner the same width as its value view.
            requireView().findViewById<Spinner>(R.id.swap_diplomatRegionListSpinner).layoutParams.width = params.width
            requireView().findViewById<Spinner>(R.id.swap_diplomatRegionListSpinner).onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onNothingSelected(parent: AdapterView<*>) {}
                        override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                            // The value view must be written before setDistrict(), because
                            // setDistrict() filters by reading this text back.
                            requireView().findViewById<TextView>(R.id.swap_diplomatRegionListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                            setDistrict()
                        }
                    }
        }catch (e: Exception){
            // Any failure while building the region spinner triggers a fresh async load of all
            // spinner data while retry is below 2. Otherwise an error dialog is shown.
            if (retry < 2) {
                doAsync { getAllSpinnerData() }.execute()
            }
            else{
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

    private fun setDistrict(){
        try {
            districtList.clear()
            val districtArray = fromServices(this) { it.districtList } as JSONArray?
            if (districtArray != null) {
                for (i in 0 until districtArray.length()) {
                    val jObj = districtArray[i] as JSONObject
                    // Keeps only districts whose "REGION" equals the selected region text,
                    // ignoring case.
                    if (jObj.getString("REGION").equals(requireView().findViewById<TextView>(R.id.swap_diplomatRegionListSpinnerValue).text.toString(), ignoreCase = true))
                        districtList.add(jObj.getString("DISTRICT"))
                }}
            // Same dedupe, sort and placeholder ordering as the region list, so "Select District"
            // stays first.
            val unique = HashSet(districtList)
            districtList.clear()
            districtList.addAll(unique)
            districtList.sortWith(String.CASE_INSENSITIVE_ORDER)
            districtList.add(0,"Select District")
            val dataAdaoter =
                    OnboardRegionFragment.SpinnerAdaoter(
                            context!!,
                            R.layout.spinner_ipo,
                            districtList
                    )
            dataAdaoter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.swap_diplomatDistrictListSpinner).adapter = dataAdaoter
            // Reflective access to the spinner's popup; failures are ignored
            try {
                val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e1: NoClassDefFoundError) {
            } catch (e1: ClassCastException) {
            } catch (e1: NoSuchFieldException) {
            } catch (e1: IllegalAccessException) {
            }
            val valueView = requireView().findViewById<TextView>(R.id.swap_diplomatDistrictListSpinnerValue)
            val params: ViewGroup.LayoutParams = valueView.layoutParams
            requireView().findViewById<Spinner>(R.id.swap_diplomatDistrictListSpinner).layoutParams.width = params.width
            requireView().findViewById<Spinner>(R.id.swap_diplomatDistrictListSpinner).onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onNothingSelected(parent: AdapterView<*>) {}
                        override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                            // The value view must be written before setWard(), because setWard()
                            // reads it to filter wards.
                            requireView().findViewById<TextView>(R.id.swap_diplomatDistrictListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                            setWard()
                        }
                    }
        }catch (e: Exception){
            // Same retry-or-error handling as for regions.
            if (retry < 2) {
                doAsync { getAllSpinnerData() }.execute()
            }
            else{
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

    private fun setWard(){
        try {
            wardList.clear()
            val wardArray = fromServices(this) { it.wardList } as JSONArray?
            if (wardArray != null) {
                for (i in 0 until wardArray.length()) {
                    val jObj = wardArray[i] as JSONObject
                    // Keeps only wards whose "DISTRICT" equals the selected district text,
                    // ignoring case.
                    if (jObj.getString("DISTRICT").equals(requireView().findViewById<TextView>(R.id.swap_diplomatDistrictListSpinnerValue).text.toString(), ignoreCase = true))
                        wardList.add(jObj.getString("WARD"))
                }}
            // Same dedupe, sort and placeholder ordering, so "Select Ward" stays first.
            val unique = HashSet(wardList)
            wardList.clear()
            wardList.addAll(unique)
            wardList.sortWith(String.CASE_INSENSITIVE_ORDER)
            wardList.add(0,"Select Ward")
            val dataAdaoter =
                    OnboardRegionFragment.SpinnerAdaoter(
                            context!!,
                            R.layout.spinner_ipo,
                            wardList
                    )
            dataAdaoter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.swap_diplomatWardListSpinner).adapter = dataAdaoter
            // Reflective access to the spinner's popup; failures are ignored
            try {
                val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e1: NoClassDefFoundError) {
            } catch (e1: ClassCastException) {
            } catch (e1: NoSuchFieldException) {
            } catch (e1: IllegalAccessException) {
            }
            val valueView = requireView().findViewById<TextView>(R.id.swap_diplomatWardListSpinnerValue)
            val params: ViewGroup.LayoutParams = valueView.layoutParams
            requireView().findViewById<Spinner>(R.id.swap_diplomatWardListSpinner).layoutParams.width = params.width
            requireView().findViewById<Spinner>(R.id.swap_diplomatWardListSpinner).onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onNothingSelected(parent: AdapterView<*>) {}
                        override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                            requireView().findViewById<TextView>(R.id.swap_diplomatWardListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                            // The postal code is looked up from the chosen ward name together with
                            // the district name currently shown in the district value view.
                            requireView().findViewById<EditText>(R.id.swap_diplomatPostalCode).setText(getPostalCode(parent.getItemAtPosition(position).toString(),requireView().findViewById<TextView>(R.id.swap_diplomatDistrictListSpinnerValue).text.toString()))
                        }
                    }
        }catch (e: Exception){
            // Same retry-or-error handling as for regions and districts.
            if (retry < 2) {
                doAsync { getAllSpinnerData() }.execute()
            }
            else{
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }
}
