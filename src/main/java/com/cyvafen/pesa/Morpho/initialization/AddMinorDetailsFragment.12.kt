package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.fromServices
import java.util.Collections
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Collects a minor's country and the parent's region, district and ward. Each spinner's chosen
 * text is mirrored into a TextView, and the next list down is filtered by reading that TextView.
 */
@Suppress("DEPRECATION")
class AddMinorDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {
    @Throws(JSONException::class)
    fun saveCountryList() {
        // A cached list is reused only when non-empty; an empty one is rebuilt from the JSON.
        if (fromServices { cachedCountryList.size } > 0) {
            countryList = fromServices { cachedCountryList }
        } else {
            countryList.clear()
            val tempList: JSONArray? = fromServices { countryJsonList }
            if (tempList != null) {
                for (i in 0 until tempList.length()) {
                    val country = tempList.get(i) as JSONObject
                    countryList.add(country.getString("Name"))
                }
            }
            val set = HashSet(countryList)
            countryList.clear()
            countryList.addAll(set)
            // HashSet drops exact duplicates but loses order, so sorting must come after it. It is
            // case-sensitive, so "Arusha" and "arusha" both survive. Example: ["Mbeya", "arusha",
            // "Mbeya"] becomes ["arusha", "Mbeya"].
            Collections.sort(countryList, String.CASE_INSENSITIVE_ORDER)
            // The placeholder is inserted after sorting so it stays at position 0. Example:
            // ["Select a country", "arusha", "Mbeya"].
            countryList.add(0, "Select a country")
            // Once cached, the list holds at least the placeholder, so later calls take the cached
            // branch at the top.
            fromServices { cachedCountryList = this@AddMinorDetailsFragment.countryList }
        }
    }

    /**
     * Returns an empty string when the JSON is null or no name matches the selected country.
     * Matching ignores case. The loop does not stop at the first hit, so the last matching entry's
     * ISOCode wins.
     */
    private fun getCountryCode(): String {
        var code = ""
        val tempList: JSONArray? = fromServices { countryJsonList }
        if (tempList != null) {
            for (i in 0 until tempList.length()) {
                val country = tempList.get(i) as JSONObject
                val countryName: String = country.getString("Name")
                if (countryName.equals(requireView().findViewById<TextView>(R.id.minorVisitorCountrySpinnerValue).text.toString(), true))
                    code = country.getString("ISOCode")
            }
        }
        return code
    }

    @SuppressLint("DefaultLocale")
    private fun setParentRegion() {
        if (fromServices { cachedRegionList.size } > 0) {
            regionList = fromServices { cachedRegionList }
        } else {
            val tempRegion: JSONArray? = fromServices { regionJsonList }
            if (tempRegion != null) {
                for (i in 0 until tempRegion.length()) {
                    val region = tempRegion.get(i) as JSONObject
                    regionList.add(region.getString("REGION"))
                }
            }
            val set = HashSet(regionList)
            regionList.clear()
            regionList.addAll(set)
            // Same dedupe, sort and placeholder order as the country list, so "Select Region"
            // stays at index 0.
            Collections.sort(regionList, String.CASE_INSENSITIVE_ORDER)
            regionList.add(0, "Select Region")
        }

        // Creating object for ArrayAdapter for spinner
        val dataAdapter = SpinnerAdapter(
            requireContext(),
            R.layout.spinner_ipo, regionList
        )
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.minorParentRegionListSpinner).adapter = dataAdapter // attaching data adapter to spinner
        // Position 0 is the placeholder, so the spinner opens with no real region chosen.
        requireView().findViewById<Spinner>(R.id.minorParentRegionListSpinner).setSelection(0)
        requireView().findViewById<Spinner>(R.id.minorParentRegionListSpinner).isEnabled = true
        try {
            val method = Spinner::class.java.getDeclaredField("mPopup")
            method.isAccessible = true
        } catch (e: NoClassDefFoundError) {
        } catch (e: ClassCastException) {
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
        }

        val spinnerWidth = requireView().findViewById<TextView>(R.id.minorParentRegionListSpinnerValue).layoutParams
        // The spinner takes the width of its value TextView's layout params. This may be a
        // MATCH_PARENT or WRAP_CONTENT constant rather than pixels.
        requireView().findViewById<Spinner>(R.id.minorParentRegionListSpinner).layoutParams.width = spinnerWidth.width

        requireView().findViewById<Spinner>(R.id.minorParentRegionListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The district filter reads this TextView rather than the spinner, so it must be
                // set before setParentDistrict runs.
                requireView().findViewById<TextView>(R.id.minorParentRegionListSpinnerValue).text = parent.getItemAtPosition(position).toString()

                // This also runs when the placeholder is picked. The district list is then rebuilt
                // from whatever entries match "Select Region".
                setParentDistrict()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private fun setParentDistrict() {
        try {
            districtList.clear()

            val temp_list: JSONArray? = fromServices { districtJsonList }
            if (temp_list != null) {
                for (i in 0 until temp_list.length()) {
                    val district = temp_list.get(i) as JSONObject
                    val districtRegionName: String = district.getString("REGION")
                    // Districts are kept only when their REGION equals the selected region text,
                    // ignoring case.
                    if (districtRegionName.equals(requireView().findViewById<TextView>(R.id.minorParentRegionListSpinnerValue).text.toString(), true))
                        districtList.add(district.getString("DISTRICT"))
                }
            }
            val set = HashSet(districtList)
            districtList.clear()
            districtList.addAll(set)
            Collections.sort(districtList, String.CASE_INSENSITIVE_ORDER)
            districtList.add(0, "Select District")

            // Creating object for ArrayAdapter for spinner
             val districtListDataAdapter = SpinnerAdapter(
                requireContext(),
                R.layout.spinner_ipo, districtList
            )
            districtListDataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.minorParentDistrictListSpinner).adapter = districtListDataAdapter // attaching data adapter to spinner

            try {
                val method = Spinner::class.java.getDeclaredField("mPopup")
                method.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            val spinnerWidth = requireView().findViewById<TextView>(R.id.minorParentDistrictListSpinnerValue).layoutParams
            requireView().findViewById<Spinner>(R.id.minorParentDistrictListSpinner).layoutParams.width = spinnerWidth.width

            requireView().findViewById<Spinner>(R.id.minorParentDistrictListSpinner)
                .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View,
                        position: Int,
                        id: Long
                    ) {
                        if (getFromPostalCodeUpdate()) {
                            val itemPosition = districtList.indexOf(requireView().findViewById<TextView>(R.id.minorParentRegionListSpinnerValue).text.toString())
                            requireView().findViewById<TextView>(R.id.minorParentDistrictListSpinnerValue).text = parent.getItemAtPosition(itemPosition).toString()
                        } else
                            requireView().findViewById<TextView>(R.id.minorParentDistrictListSpinnerValue).text = parent.getItemAtPosition(position).toString()

                        // Choosing a district always rebuilds the ward list, including when the
                        // placeholder is chosen.
                        setParentWard()
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }
        } catch (e: Exception) {
            // Any failure while building the list, including a JSON key missing from an entry,
            // reloads all spinner data in the background while retry is below 2. Otherwise an
            // error dialog is shown.
            if (retry < 2)
                doAsync { getAllSpinnerData() }.execute()
            else  ShowErrorDialog("There is no data available. Please try after sometimes")

        }
    }
    private fun setParentWard() {
        try {
            wardList.clear()

            val temp_list: JSONArray? = fromServices { wardJsonList }
            if (temp_list != null) {
                for (i in 0 until temp_list.length()) {
                    val ward = temp_list.get(i) as JSONObject
                    val wardDistrictName: String = ward.getString("DISTRICT")
                    // Wards are kept only when their DISTRICT equals the selected district text,
                    // ignoring case.
                    if (wardDistrictName.equals(requireView().findViewById<TextView>(R.id.minorParentDistrictListSpinnerValue).text.toString(), true))
                        wardList.add(ward.getString("WARD"))
                }
            }

            val set = HashSet(wardList)
            wardList.clear()
            wardList.addAll(set)
            Collections.sort(wardList, String.CASE_INSENSITIVE_ORDER)
            wardList.add(0, "Select Ward")

            // Creating object for ArrayAdapter for spinner
            val wardListDataAdapter = SpinnerAdapter(
                requireContext(),
                R.layout.spinner_ipo, wardList
            )
            wardListDataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.minorParentWardListSpinner).adapter = wardListDataAdapter // attaching data adapter to spinner

            try {
                val method = Spinner::class.java.getDeclaredField("mPopup")
                method.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            val spinnerWidth = requireView().findViewById<TextView>(R.id.minorParentWardListSpinnerValue).layoutParams
            requireView().findViewById<Spinner>(R.id.minorParentWardListSpinner).layoutParams.width = spinnerWidth.width

            requireView().findViewById<Spinner>(R.id.minorParentWardListSpinner)
                .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View,
                        position: Int,
                        id: Long
                    ) {
                        if (getFromParentPostalCodeUpdate()) {
                            val itemPosition = districtList.indexOf(
                                requireView().findViewById<TextView>(R.id.minorParentDistrictListSpinnerValue).text.toString()
                            )
                            requireView().findViewById<TextView>(R.id.minorParentWardListSpinnerValue).text = parent.getItemAtPosition(itemPosition).toString()
                        } else
                            requireView().findViewById<TextView>(R.id.minorParentWardListSpinnerValue).text = parent.getItemAtPosition(position).toString()

                        // The postal code is filled from the chosen ward and district only when
                        // the selection did not come from a parent postal code update.
                        if (!getFromParentPostalCodeUpdate())
                            requireView().findViewById<EditText>(R.id.minorParentPostalcode).setText(
                                getPostalCode(
                                    parent.getItemAtPosition(position).toString(),
                                    requireView().findViewById<TextView>(R.id.minorParentDistrictListSpinnerValue).text.toString()))

                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }
        } catch (e: Exception) {
            // Same retry rule as the district list: reload while retry is below 2, otherwise show
            // the error dialog.
            if (retry < 2)
                doAsync { getAllSpinnerData() }.execute()
            else  ShowErrorDialog("There is no data available. Please try after sometimes")

        }
    }



    /**
     * Compared against 2 to decide between reloading spinner data and showing the error dialog.
     */
    var retry = 0

    private var countryList = ArrayList<String>()
    private var regionList = ArrayList<String>()
    private var districtList = ArrayList<String>()
    private var wardList = ArrayList<String>()

}
