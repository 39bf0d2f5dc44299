package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.fromServices
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Collections

/**
 * Fragment that fills the country list and the region, district and ward fields from lists held by
 * the services, keeping each spinner in step with the text view that shows its value.
 */
class ConnectionFragment : MorphoKotlinFragment(), EnrollContract.View {

    private var retry = 0
    private var countryList = ArrayList<String>()
    private var districtList = ArrayList<String>()
    private var regionList = ArrayList<String>()

    /**
     * Fills region, district and ward from the first entry whose POSTALCODE equals s, ignoring
     * case. A null or empty list leaves the fields unchanged.
     */
    fun getPostalDetails(s: CharSequence) {
        Log.d("TAG", "TAG" + s.toString())
        val s1 = s.toString()
        val tempList: JSONArray? = fromServices { getPostalTempList() }
        if (tempList != null) for (i in 0 until tempList.length()) {
            val jsonObject: JSONObject = tempList.get(i) as JSONObject

            if (jsonObject.getString("POSTALCODE").equals(s1, true)) {
                requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue)
                    .setText(jsonObject.getString("REGION"))
                requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue)
                    .setText(jsonObject.getString("DISTRICT"))
                requireView().findViewById<TextView>(R.id.visitorWardListSpinnerValue)
                    .setText(jsonObject.getString("WARD"))
                return
            }
            // This runs after every entry that doesn't match. A later match overwrites these
            // placeholders and returns, so they remain only when no entry matches.
            requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue).setText("Select Region")
            requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).setText("Select District")
            requireView().findViewById<TextView>(R.id.visitorWardListSpinnerValue).setText("Select Ward")
        }
    }

    @Throws(JSONException::class)
    fun saveCountryList() {
        // A non-empty cache is reused as is. Otherwise the list is rebuilt from the raw entries
        // and cached.
        if (fromServices { getCountryCount() } > 0) {
            countryList = fromServices { getCachedCountryList() }
        } else {
            countryList.clear()
            val tempList: JSONArray? = fromServices { getCountryTempList() }
            if (tempList != null) for (i in 0 until tempList.length()) {
                val jsonObject: JSONObject = tempList.get(i) as JSONObject

                countryList.add(jsonObject.getString("Name"))
            }
            // HashSet drops duplicates but loses order, so sorting must come after it. For
            // example, "b","A","b" becomes "A","b".
            val hashSet = HashSet<String>(countryList)
            countryList.clear()
            countryList.addAll(hashSet)
            Collections.sort(countryList, String.CASE_INSENSITIVE_ORDER)
            // The placeholder is inserted after sorting so it always sits at index 0, giving
            // "Select a country","A","b".
            countryList.add(0, "Select a country")
            // The cached list includes the placeholder, so the cached branch above gets it back
            // already at index 0.
            fromServices { setCachedCountryList(this@ConnectionFragment.countryList) }
        }
    }

    @SuppressLint("DefaultLocale")
    private fun setRegion() {
        if (fromServices { getRegionCount() } > 0) {
            regionList = fromServices { getCachedRegionList() }
        } else {
            val tempRegion: JSONArray? = fromServices { getRegionTempList() }
            if (tempRegion != null) for (i in 0 until tempRegion.length()) {
                val jsonObject: JSONObject = tempRegion.get(i) as JSONObject

                regionList.add(jsonObject.getString("REGION"))
            }
            val hashSet = HashSet<String>(regionList)
            regionList.clear()
            regionList.addAll(hashSet)
            Collections.sort(regionList, String.CASE_INSENSITIVE_ORDER)
            regionList.add(0, "Select Region")

        }

        val adapter = SpinnerAdapter(
            requireContext(),
            R.layout.spinner_ipo,
            regionList
        )

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).adapter = adapter

        // A stored region preselects its entry and locks the spinner. Otherwise the placeholder at
        // index 0 is shown and the spinner stays editable.
        if (fromServices { getSelectedRegion() }.isNotEmpty()) {
            val spinnerPosition: Int = regionList.indexOf(fromServices { getRegionPosition() })

            requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner)
                .setSelection(spinnerPosition)
            requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).isEnabled = false
        } else {
            requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).setSelection(0)
            requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).isEnabled = true
        }

        // Opens the Spinner's private popup field; failures are ignored
        try {
            val field = Spinner::class.java.getDeclaredField("mPopup")
            field.isAccessible = true
        } catch (e: IllegalAccessException) {
            // silently fail...
        } catch (e: NoSuchFieldException) {
            // silently fail...
        } catch (e: NoClassDefFoundError) {
            // silently fail...
        } catch (e: ClassCastException) {
            // silently fail...
        }

        // Makes the spinner as wide as the text view that displays its value.
        val tvParams = requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue).layoutParams

        requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).layoutParams.width =
            tvParams.width

        requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    arg0: AdapterView<*>,
                    arg1: View?,
                    position: Int,
                    id: Long
                ) {
                    // The text must be set before setDistrict, because setDistrict filters
                    // districts by this text view's content.
                    requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue)
                        .setText(arg0.getItemAtPosition(position).toString())
                    setDistrict()
                }

                override fun onNothingSelected(arg0: AdapterView<*>) {

                }
            }

    }

    @SuppressLint("DefaultLocale")
    private fun setDistrict() {

        try {
            // Clearing first stops districts from a previously selected region piling up.
            districtList.clear()

            val tempList: JSONArray? = fromServices { getDistrictTempList() }
            if (tempList != null) for (i in 0 until tempList.length()) {
                val jsonObject: JSONObject = tempList.get(i) as JSONObject

                // Keeps districts whose REGION equals the shown region, ignoring case. With no
                // match, the list holds only "Select District".
                if (jsonObject.getString("REGION")
                        .equals(
                            requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.toString(),
                            true
                        )
                ) {
                    districtList.add(jsonObject.getString("DISTRICT"))
                }
            }

            val hashSet = HashSet<String>(districtList)
            districtList.clear()
            districtList.addAll(hashSet)
            Collections.sort(districtList, String.CASE_INSENSITIVE_ORDER)
            districtList.add(0, "Select District")

            val adapter = SpinnerAdapter(
                requireContext(),
                R.layout.spinner_ipo,
                districtList
            )

            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.visitorDistrictListSpinner).adapter = adapter

            // Opens the Spinner's private popup field; failures are ignored
            try {
                val field = Spinner::class.java.getDeclaredField("mPopup")
                field.isAccessible = true
            } catch (e: IllegalAccessException) {
                // silently fail...
            } catch (e: NoSuchFieldException) {
                // silently fail...
            } catch (e: NoClassDefFoundError) {
                // silently fail...
            } catch (e: ClassCastException) {
                // silently fail...
            }

            val tvParams = requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).layoutParams

            requireView().findViewById<Spinner>(R.id.visitorDistrictListSpinner).layoutParams.width =
                tvParams.width

            requireView().findViewById<Spinner>(R.id.visitorDistrictListSpinner).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        arg0: AdapterView<*>,
                        arg1: View?,
                        position: Int,
                        id: Long
                    ) {
                        // As with regions, the shown text is updated before the ward list is
                        // built.
                        requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue)
                            .setText(arg0.getItemAtPosition(position).toString())
                        setWard()
                    }

                    override fun onNothingSelected(arg0: AdapterView<*>) {

                    }
                }

        } catch (e: Exception) {
            // Any exception while building the district list triggers a background reload of all
            // spinner data while retry is below 2. Otherwise an error dialog is shown.
            if (retry < 2) {
                doAsync {
                    getAllSpinnerData()
                }.execute()
            } else {
                ShowErroDialog("There is no data available. Please try after sometimes", "", "")
            }
        }
    }
}
