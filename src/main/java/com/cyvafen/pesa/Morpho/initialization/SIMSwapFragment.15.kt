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
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.image.ImageContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.fromServices
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Field

// Fills the country, region and district spinners and loads their data.
// Members used here and declared in the rest of the class:
//   fun ShowErroDialog(message: String, av: String, mc: String)
//   private fun setWard()
//   class SpinnerAdapter(context: Context, layout: Int, items: ArrayList<String>) : ArrayAdapter<String>
class SIMSwapFragment : MorphoKotlinFragment(), EnrollContract.View, ImageContract.View {
    private var retry = 0
    private var countryList = arrayListOf<String>()
    private var districtList = arrayListOf<String>()
    private var regionList = arrayListOf<String>()
    private fun setCountry() {
        try {
            saveCountryList()
            val adapter = object : ArrayAdapter<String>(requireContext(), R.layout.spinner_country, countryList) {
                override fun getDropDownView(i: Int, convertView: View?, parent: ViewGroup?): View {
                    val view = super.getDropDownView(i, convertView, parent)
                    view.visibility = View.VISIBLE
                    val params = view.layoutParams
                    // A raw pixel height, so row size varies with screen density. textSize below
                    // is in sp.
                    params.height = 100
                    view.layoutParams = params
                    view.setBackgroundColor(Color.WHITE)
                    val tv = view as TextView
                    tv.setTextColor(Color.BLACK)
                    tv.textSize = 20f
                    // Lets long names wrap once the row is laid out
                    tv.post { tv.setSingleLine(false) }
                    return view
                }
            }
            view!!.findViewById<Spinner>(R.id.simswap_visitorCountrySpinner).adapter = adapter
            view!!.findViewById<Spinner>(R.id.simswap_visitorCountrySpinner).setSelection(0)
            view!!.findViewById<Spinner>(R.id.simswap_visitorCountrySpinner).isEnabled = true
            val popup: Field
            try {
                popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
                val popupWindow = popup.get(view!!.findViewById<Spinner>(R.id.simswap_visitorCountrySpinner)) as ListPopupWindow
                val currentValue = view!!.findViewById<TextView>(R.id.simswap_visitorCountrySpinnerValue).layoutParams
                // The spinner takes its width from the value label's layout params, so both line
                // up.
                view!!.findViewById<Spinner>(R.id.simswap_visitorCountrySpinner).layoutParams.width = currentValue.width
                // This listener is assigned inside the reflection try, so if any of the caught
                // errors is thrown the country label is not updated on selection.
                view!!.findViewById<Spinner>(R.id.simswap_visitorCountrySpinner).onItemSelectedListener =
                        object : AdapterView.OnItemSelectedListener {

                            override fun onItemSelected(parent: AdapterView<*>, view: View?, i: Int,
                                                        l: Long) {
                                this@SIMSwapFragment.view!!.findViewById<TextView>(R.id.simswap_visitorCountrySpinnerValue).text =
                                        parent.getItemAtPosition(i).toString()
                            }

                            override fun onNothingSelected(parent: AdapterView<*>) {
                                // With nothing selected the label falls back to the prompt at
                                // position 0.
                                this@SIMSwapFragment.view!!.findViewById<TextView>(R.id.simswap_visitorCountrySpinnerValue).text =
                                        parent.getItemAtPosition(0).toString()
                            }

                        }
            } catch (e: NoClassDefFoundError) {
                // silently fail...
            } catch (e: ClassCastException) {
                // silently fail...
            } catch (e: NoSuchFieldException) {
                // silently fail...
            } catch (e: IllegalAccessException) {
                // silently fail...
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Each reload through getAllSpinnerData bumps retry before calling setCountry again,
            // so a failing load is retried at most twice instead of looping.
            if (retry < 2) {
                doAsync {
                    getAllSpinnerData()
                }.execute()
            }
        }
    }

    @Throws(JSONException::class)
    fun saveCountryList() {
        // A filled cache is reused as is; the asset data is parsed only when the cache is empty.
        if (fromServices { cachedCountryList.size } > 0) {
            countryList = fromServices { cachedCountryList }
        } else {
            countryList.clear()
            val tempList = fromServices { countryArray }
            tempList?.let {
                for (i in 0 until it.length()) {
                    // A non-object entry throws ClassCastException and a missing "Name" throws
                    // JSONException; both reach the catch in setCountry, which triggers a reload.
                    val jsonObject = it.get(i) as JSONObject
                    countryList.add(jsonObject.getString("Name"))
                }
            }
            // The HashSet drops duplicates but loses order, hence the sort. For example ["b", "A",
            // "b"] becomes ["A", "b"], then ["Select a country", "A", "b"].
            val hs = HashSet(countryList)
            countryList.clear()
            countryList.addAll(hs)
            countryList.sortWith(String.CASE_INSENSITIVE_ORDER)
            // The prompt is inserted after sorting so it always sits at position 0, which
            // setSelection(0) and onNothingSelected rely on.
            countryList.add(0, "Select a country")
            fromServices { cachedCountryList = countryList }
        }
    }

    private fun getAllSpinnerData() {
        // The asset is parsed only when no spinner data is held yet. Otherwise the retry just
        // rebuilds the lists from existing data.
        if (fromServices { spinnerData } == null) {
            val allSpinnerData = JSONObject(readJSONFromAsset("Country.json"))
            fromServices { spinnerData = allSpinnerData }
        }
        retry++
        setCountry()
    }

    fun readJSONFromAsset(filename: String): String? {
        var json: String? = null
        try {
            val inputStream = requireContext().assets.open(filename)
            json = inputStream.bufferedReader().use { it.readText() }
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Callers get null rather than an exception when the asset is missing or unreadable.
            return null
        }
        return json
    }

    @SuppressLint("DefaultLocale")
    private fun setRegion() {
        if (fromServices { cachedRegionList.size } > 0) {
            regionList = fromServices { cachedRegionList }
        } else {
            val tempRegion = fromServices { regionArray }
            tempRegion?.let {
                for (i in 0 until it.length()) {
                    val jsonObject = it.get(i) as JSONObject
                    regionList.add(jsonObject.getString("REGION"))
                }
            }
            val hs = HashSet(regionList)
            regionList.clear()
            regionList.addAll(hs)
            regionList.sortWith(String.CASE_INSENSITIVE_ORDER)
            // Same dedupe, sort and prompt-first rule as the country list.
            regionList.add(0, "Select Region")
        }

        val adapter = SpinnerAdapter(requireContext(), R.layout.spinner_ipo, regionList)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        view!!.findViewById<Spinner>(R.id.simswap_visitorRegionListSpinner).adapter = adapter

        // A known customer region is preselected and the spinner is disabled so it cannot be
        // changed.
        if (fromServices { customerRegion }.isNotEmpty()) {
            val j = regionList.indexOf(fromServices { customerRegion })
            view!!.findViewById<Spinner>(R.id.simswap_visitorRegionListSpinner).setSelection(j)
            view!!.findViewById<Spinner>(R.id.simswap_visitorRegionListSpinner).isEnabled = false
        } else {
            view!!.findViewById<Spinner>(R.id.simswap_visitorRegionListSpinner).setSelection(0)
            view!!.findViewById<Spinner>(R.id.simswap_visitorRegionListSpinner).isEnabled = true
        }


        val createSimPopup: Field
        try {
            createSimPopup = Spinner::class.java.getDeclaredField("mPopup")
            createSimPopup.isAccessible = true
        } catch (e: NoClassDefFoundError) {
            // silently fail...
        } catch (e: ClassCastException) {
            // silently fail...
        } catch (e: NoSuchFieldException) {
            // silently fail...
        } catch (e: IllegalAccessException) {
            // silently fail...
        }

        val createSimValue = view!!.findViewById<TextView>(R.id.simswap_visitorRegionListSpinnerValue)
        val currentValue3 = createSimValue.layoutParams

        view!!.findViewById<Spinner>(R.id.simswap_visitorRegionListSpinner).layoutParams.width = currentValue3.width

        view!!.findViewById<Spinner>(R.id.simswap_visitorRegionListSpinner).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, i: Int,
                                                l: Long) {
                        this@SIMSwapFragment.view!!.findViewById<TextView>(R.id.simswap_visitorRegionListSpinnerValue).text =
                                parent.getItemAtPosition(i).toString()
                        // Spinner reports its initial selection once laid out, so districts are
                        // also built for the preselected or locked region, not only after a user
                        // pick.
                        setDistrict()
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {

                    }

                }

    }

    @SuppressLint("DefaultLocale")
    private fun setDistrict() {
        try {
            // Cleared first so that choosing another region replaces the districts instead of
            // adding to them.
            districtList.clear()
            val temp_list = fromServices { districtArray }
            temp_list?.let {
                for (i in 0 until it.length()) {
                    val jsonObject = it.get(i) as JSONObject
                    val region = jsonObject.getString("REGION")
                    // Matches against the region label's text, not the spinner position, so the
                    // region listener must set that label before calling setDistrict. The match
                    // ignores case.
                    if (region.equals(view!!.findViewById<TextView>(R.id.simswap_visitorRegionListSpinnerValue).text.toString(), ignoreCase = true)) {
                        districtList.add(jsonObject.getString("DISTRICT"))
                    }
                }
            }
            val hs = HashSet(districtList)
            districtList.clear()
            districtList.addAll(hs)
            districtList.sortWith(String.CASE_INSENSITIVE_ORDER)
            // The prompt is added after sorting, so it stays first even when no district matches
            // the region.
            districtList.add(0, "Select District")
            val adapter = SpinnerAdapter(requireContext(), R.layout.spinner_ipo, districtList)
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            view!!.findViewById<Spinner>(R.id.simswap_visitorDistrictListSpinner).adapter = adapter
            val createSimPopup: Field
            try {
                createSimPopup = Spinner::class.java.getDeclaredField("mPopup")
                createSimPopup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
                // silently fail...
            } catch (e: ClassCastException) {
                // silently fail...
            } catch (e: NoSuchFieldException) {
                // silently fail...
            } catch (e: IllegalAccessException) {
                // silently fail...
            }
            val createSimValue = view!!.findViewById<TextView>(R.id.simswap_visitorDistrictListSpinnerValue)
            val currentValue3 = createSimValue.layoutParams

            view!!.findViewById<Spinner>(R.id.simswap_visitorDistrictListSpinner).layoutParams.width = currentValue3.width

            view!!.findViewById<Spinner>(R.id.simswap_visitorDistrictListSpinner).onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>, view: View?, i: Int,
                                                    l: Long) {
                            this@SIMSwapFragment.view!!.findViewById<TextView>(R.id.simswap_visitorDistrictListSpinnerValue).text =
                                    parent.getItemAtPosition(i).toString()
                            setWard()
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {

                        }

                    }

        } catch (e: Exception) {
            // Same retry budget as setCountry: after two reloads the user gets an error dialog
            // instead of another attempt.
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
