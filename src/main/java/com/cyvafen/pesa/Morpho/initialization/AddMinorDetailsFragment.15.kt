package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import org.json.JSONArray
import org.json.JSONObject

class AddMinorDetailsFragment : MorphoKotlinFragment(), EnrollContract.View,
    View.OnClickListener {
    private var retry = 0
    private var districtList: ArrayList<String> = ArrayList()
    private var regionList: ArrayList<String> = ArrayList()

    fun getPostalDetails(s: CharSequence, from: Int) {
        val postalcode = s.toString()
        val data: JSONArray? = fromServices { it.postalTempList }
        if (data != null) {
            for (i in 0 until data.length()) {
                val jsonObj = data[i] as JSONObject
                // Postal codes are compared without regard to case against the typed text.
                if (jsonObj.getString("POSTALCODE").equals(postalcode, ignoreCase = true)) {
                    // 1 fills the own-details form, 2 the diplomat form, and any other value the
                    // parent form.
                    if (from == 1) {
                        //my details
                        requireView().findViewById<TextView>(R.id.minorRegionListSpinnerValue).text = jsonObj.getString("REGION")
                        requireView().findViewById<TextView>(R.id.minorDistrictListSpinnerValue).text = jsonObj.getString("DISTRICT")
                        requireView().findViewById<TextView>(R.id.minorWardListSpinnerValue).text = jsonObj.getString("WARD")
                    } else if (from == 2) {
                        //diplomat details
                        requireView().findViewById<TextView>(R.id.minor_diplomatRegionListSpinnerValue).text = jsonObj.getString("REGION")
                        requireView().findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).text = jsonObj.getString("DISTRICT")
                        requireView().findViewById<TextView>(R.id.minor_diplomatWardListSpinnerValue).text = jsonObj.getString("WARD")
                    }else{
                        //parent
                        requireView().findViewById<TextView>(R.id.minorParentRegionListSpinnerValue).text = jsonObj.getString("REGION")
                        requireView().findViewById<TextView>(R.id.minorParentDistrictListSpinnerValue).text = jsonObj.getString("DISTRICT")
                        requireView().findViewById<TextView>(R.id.minorParentWardListSpinnerValue).text = jsonObj.getString("WARD")
                    }
                    break
                }
                // Runs for every entry that does not match, so when no entry matches the three
                // fields end on their placeholders; a later match overwrites them and the break
                // ends the loop. A null or empty list leaves the fields untouched.
                if (from == 1) {
                    //my details
                    requireView().findViewById<TextView>(R.id.minorRegionListSpinnerValue).text = "Select Region"
                    requireView().findViewById<TextView>(R.id.minorDistrictListSpinnerValue).text = "Select District"
                    requireView().findViewById<TextView>(R.id.minorWardListSpinnerValue).text = "Select Ward"
                }else if (from == 2) {
                    //diplomat details
                    requireView().findViewById<TextView>(R.id.minor_diplomatRegionListSpinnerValue).text = "Select Region"
                    requireView().findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).text = "Select District"
                    requireView().findViewById<TextView>(R.id.minor_diplomatWardListSpinnerValue).text = "Select Ward"
                } else {
                    //parent
                    requireView().findViewById<TextView>(R.id.minorParentRegionListSpinnerValue).text = "Select Region"
                    requireView().findViewById<TextView>(R.id.minorParentDistrictListSpinnerValue).text = "Select District"
                    requireView().findViewById<TextView>(R.id.minorParentWardListSpinnerValue).text = "Select Ward"
                }
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private fun setDiplomatRegion() {

        try {
            val region: JSONArray? = fromServices { it.regionTempList }

            if (region != null) {
                for (i in 0 until region.length()) {

                    val jsonObj = region[i] as JSONObject

                    regionList.add(0, "Select Region")
                    regionList.add(jsonObj.getString("REGION"))
                }
            }
            // HashSet drops repeated names but loses order, so sorting follows and the placeholder
            // is inserted afterwards to stay at position 0.
            val hsList = HashSet(regionList)
            regionList.clear()
            regionList.addAll(hsList)
            regionList.sortWith(String.CASE_INSENSITIVE_ORDER)
            regionList.add(0, "Select Region")

            val adapter = SpinnerAdapter(requireContext(), R.layout.spinner_ipo, regionList)
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

            requireView().findViewById<Spinner>(R.id.minor_diplomatRegionListSpinner).adapter = adapter

            // A stored region selects its entry and locks the spinner; without one the placeholder
            // is selected and the spinner stays editable.
            if (fromServices { it.selectedRegion }.isNotEmpty()){
                val storedRegionPosition = regionList.indexOf(fromServices { it.selectedRegionPosition })
                requireView().findViewById<Spinner>(R.id.minor_diplomatRegionListSpinner).setSelection(storedRegionPosition)
                requireView().findViewById<Spinner>(R.id.minor_diplomatRegionListSpinner).isEnabled = false
            }else{
                requireView().findViewById<Spinner>(R.id.minor_diplomatRegionListSpinner).setSelection(0)
                requireView().findViewById<Spinner>(R.id.minor_diplomatRegionListSpinner).isEnabled = true
            }

            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            // The spinner takes the width of its value label, including the negative MATCH_PARENT
            // or WRAP_CONTENT constants as they stand.
            val textView = requireView().findViewById<TextView>(R.id.minor_diplomatRegionListSpinnerValue)
            val params = textView.layoutParams
            val width = params.width
            requireView().findViewById<Spinner>(R.id.minor_diplomatRegionListSpinner).apply {
                layoutParams.width = width
            }

            requireView().findViewById<Spinner>(R.id.minor_diplomatRegionListSpinner).onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    // The label must be written before setDiplomatDistrict, which filters
                    // districts by this label's text. Android also calls this once for the initial
                    // selection, so a placeholder pick builds a district list holding only its
                    // placeholder.
                    requireView().findViewById<TextView>(R.id.minor_diplomatRegionListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                    setDiplomatDistrict()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }

        } catch (ex: Exception) {
            // On any failure the spinner data is fetched again in the background while retry is
            // below 2; otherwise an error dialog is shown.
            if (retry < 2) {
                doAsync{
                    getAllSpinnerData()
                }.execute()
            } else {
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

    private fun setDiplomatDistrict() {
        try {
            // Cleared on every call so districts of a previously chosen region do not remain.
            districtList.clear()
            val data: JSONArray? = fromServices { it.districtTempList }
            if (data != null) {
                for (i in 0 until data.length()) {
                    val jsonObj = data[i] as JSONObject
                    // Region names are compared without regard to case against the region label.
                    if (jsonObj.getString("REGION").equals(requireView().findViewById<TextView>(R.id.minor_diplomatRegionListSpinnerValue).text.toString(), ignoreCase = true)) {
                        districtList.add(jsonObj.getString("DISTRICT"))
                    }
                }
            }
            // Duplicates are removed, case-sensitively, then sorted ignoring case, then the
            // placeholder goes first. For example, "B", "a", "B" becomes "Select District", "a",
            // "B".
            val hsList = HashSet(districtList)
            districtList.clear()
            districtList.addAll(hsList)
            districtList.sortWith(String.CASE_INSENSITIVE_ORDER)
            districtList.add(0, "Select District")

            val adaoter = OnboardRegionFragment.SpinnerAdaoter(requireContext(), R.layout.spinner_ipo, districtList)
            adaoter.setDropDownViewResource(R.layout.spinner_dropdown_item)

            requireView().findViewById<Spinner>(R.id.minor_diplomatDistrictListSpinner).adapter = adaoter

            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            val params = requireView().findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).layoutParams
            val width = params.width
            requireView().findViewById<Spinner>(R.id.minor_diplomatDistrictListSpinner).apply {
                layoutParams.width = width
            }

            requireView().findViewById<Spinner>(R.id.minor_diplomatDistrictListSpinner).onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    // Written before setDiplomatWard so the ward step sees the district just
                    // chosen.
                    requireView().findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                    setDiplomatWard()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }


        } catch (ex: Exception) {
            // Same recovery as for regions: refetch while retry is below 2, else show the error
            // dialog.
            if (retry < 2) {
                doAsync{
                    getAllSpinnerData()
                }.execute()
            } else {
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }
}
