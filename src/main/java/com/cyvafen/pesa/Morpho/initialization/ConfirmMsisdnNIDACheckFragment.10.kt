package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.main.MainActivity
import org.json.JSONArray
import org.json.JSONObject

// This excerpt holds the code that loads the country, region and district lists from
// services and fills their spinners, plus the selection handlers that follow from them.
// Members used here but declared elsewhere in the class:
//
// fun ShowErroDialog(message: String, av: String, mc: String)
// private fun setWard()
// private fun getAllSpinnerData()
// fun saveCountryList()
// class SpinnerAdapter : ArrayAdapter<String>
class ConfirmMsisdnNIDACheckFragment : MorphoKotlinFragment(), EnrollContract.View {

    private var regionList: ArrayList<String> = ArrayList()
    private var districtList: ArrayList<String> = ArrayList()
    private var countryList: ArrayList<String> = ArrayList()


    private var retry = 0

    private fun getCountryCode():String {
        var mCountry = ""
        val temp = fromServices(this, Company::countryCodeTempList) as JSONArray?
        if (temp != null) {
            for (i in 0 until temp.length()){
                val country = temp[i] as JSONObject
                // Names are compared case-insensitively against the label's current text. There is
                // no break, so the last matching entry wins. The result is "" when nothing matches
                // or the list is null.
                if (country.getString("Name").equals(requireView().findViewById<TextView>(R.id.visitorCountrySpinnerValue).text.toString(), true)) {
                    mCountry = country.getString("ISOCode")
                }
            }
        }
        return mCountry
    }

    private fun checkPostalCode(code:String):Boolean{
        var status = false
        val temp = fromServices(this, Company::postalCodeTempList) as JSONArray?
        if (temp != null) {
            for (i in 0 until temp.length()){
                val postal = temp[i] as JSONObject
                // This returns true on the first case-insensitive match. A null list gives false.
                if(postal.getString("POSTALCODE").equals(code, true)){
                    status = true
                    break
                }
            }
        }
        return status
    }

    private fun setCountry(){
        try {
            // This runs before the adapter is built because the adapter is given countryList
            // itself.
            saveCountryList()

            requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).adapter = object : ArrayAdapter<String>(requireContext(), R.layout.spinner_country, countryList) {
                override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
                    // Get item view
                    val view = super.getDropDownView(position, convertView, parent).apply {
                        this.visibility = View.VISIBLE
                        val layoutParams = this.layoutParams
                        // Layout height is in pixels. The text size of 20f on the next lines is in
                        // sp, the TextView default unit.
                        layoutParams.height = 100
                        this.layoutParams = layoutParams
                        this.setBackgroundColor(Color.WHITE)
                    }
                    (view as TextView).setTextColor(Color.BLACK)
                    view.textSize = 20f
                    // This is posted to the view's queue, so it runs after this method has
                    // returned the view.
                    view.post { view.isSingleLine = false }
                    return view
                }
            }

            requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).setSelection(0)
            requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).isEnabled = true
            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
                // Get private mPopup member variable and try cast to ListPopupWindow
                val popupWindow = popup.get(requireView().findViewById<Spinner>(R.id.visitorCountrySpinner)) as ListPopupWindow
                val params = requireView().findViewById<TextView>(R.id.visitorCountrySpinnerValue).layoutParams
                requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).layoutParams.width = params.width
                // This listener is installed only after the reflective mPopup lookup succeeds. If
                // any of the caught exceptions is thrown, the rest of the block is skipped and the
                // label is never updated from the spinner.
                requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        requireView().findViewById<TextView>(R.id.visitorCountrySpinnerValue).text = parent.getItemAtPosition(position).toString()

                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                        // With nothing selected, the label falls back to the first entry.
                        requireView().findViewById<TextView>(R.id.visitorCountrySpinnerValue).text = parent.getItemAtPosition(0).toString()
                    }
                }

            } catch (e: NoClassDefFoundError) {
                // silently fail...
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            } catch (ex: NullPointerException) {
                ex.printStackTrace()
            }
        }catch (ex:Exception){
            ex.printStackTrace()
            // On failure the spinner data is reloaded in the background while retry is below 2.
            if(retry < 2){
                MainActivity.doAsync { getAllSpinnerData() }.execute()
            }
        }

    }

    @SuppressLint("DefaultLocale")
    private fun setRegion() {
        // A cached list with a positive count is used as is, with no dedupe, sort or placeholder
        // added here.
        if(fromServices(this, Company::regionCount) as Int > 0) {
            regionList = fromServices(this, Company::regionListSource) as ArrayList<String>
        } else {
            val temp = fromServices(this, Company::tempRegion) as JSONArray?
            if (temp != null) {
                for (i in 0 until temp.length()){
                    val region = temp[i] as JSONObject
                    regionList.add(region.getString("REGION"))
                }
            }
            // Duplicates are removed through a HashSet, which compares case-sensitively, and the
            // list is then sorted. The placeholder is inserted after sorting so it stays at index
            // 0. For example, ["Mbeya","Arusha","Mbeya"] becomes ["Select
            // Region","Arusha","Mbeya"].
            val set: Set<String> = HashSet(regionList)
            regionList.clear()
            regionList.addAll(set)
            regionList.sortWith(String.CASE_INSENSITIVE_ORDER)
            regionList.add(0, "Select Region")
        }


        val spinnerAdapter = SpinnerAdapter(requireContext(), R.layout.spinner_ipo, regionList)
        spinnerAdapter!!.setDropDownViewResource(R.layout.spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).adapter = spinnerAdapter
        // When a region value is already stored, the spinner is preselected and locked. Otherwise
        // it starts on the placeholder and stays editable.
        if((fromServices(this, Company::regionValue) as String).isNotEmpty()){
            val pos = regionList.indexOf(fromServices(this, Company::position))
            requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).setSelection(pos)
            requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).isEnabled = false
        } else {
            requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).setSelection(0)
            requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).isEnabled = true
        }
        try {
            val popup = Spinner::class.java.getDeclaredField("mPopup")
            popup.isAccessible = true
        } catch (e: NoClassDefFoundError) {
            // silently fail...
        } catch (e: ClassCastException) {
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
        }
        // The spinner takes its width from its value label's layout params.
        val params = requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue).layoutParams
        requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).layoutParams.width = params.width

        requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The label must be set before setDistrict runs, because setDistrict filters
                // districts by this label's text. Choosing the "Select Region" placeholder also
                // runs setDistrict, which then finds no matching districts and leaves only "Select
                // District".
                requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                setDistrict()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }

    @SuppressLint("DefaultLocale")
    private fun setDistrict() {
        try {
            // The shared list is cleared first, so each region selection rebuilds the districts
            // from scratch instead of appending to the previous region's list.
            districtList.clear()
            val temp = fromServices(this, Company::tempDistrictList) as JSONArray?
            if (temp != null) {
                for (i in 0 until temp.length()){
                    val district = temp[i] as JSONObject
                    if (district.getString("REGION").equals(requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.toString(), true)) {
                        districtList.add(district.getString("DISTRICT"))
                    }
                }
            }
            // This uses the same dedupe, sort and placeholder order as the regions, so "Select
            // District" is always at index 0.
            val set: Set<String> = HashSet(districtList)
            districtList.clear()
            districtList.addAll(set)
            districtList.sortWith(String.CASE_INSENSITIVE_ORDER)
            districtList.add(0, "Select District")



            val spinnerAdapter = SpinnerAdapter(requireContext(), R.layout.spinner_ipo, districtList)
            spinnerAdapter!!.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.visitorDistrictListSpinner).adapter = spinnerAdapter

            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true

            } catch (e: NoClassDefFoundError) {
                // silently fail...
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }
            val params = requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).layoutParams
            requireView().findViewById<Spinner>(R.id.visitorDistrictListSpinner).layoutParams.width = params.width

            requireView().findViewById<Spinner>(R.id.visitorDistrictListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text = parent.getItemAtPosition(position).toString()

                    // Each district selection, including the placeholder, moves on to the ward
                    // step.
                    setWard()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }
        }catch (ex:Exception){
            // While retry is below 2 the data is reloaded. Once that limit is reached, the user
            // sees the no-data dialog instead.
            if(retry < 2){
                doAsync { getAllSpinnerData() }.execute()
            }else {
                ShowErroDialog("There is no data available. Please try after sometimes", "", "")
            }
        }

    }



}
