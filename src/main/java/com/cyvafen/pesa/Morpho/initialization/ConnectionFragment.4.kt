package com.cyvafen.pesa.Morpho.initialization

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListPopupWindow
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Collections
import org.json.JSONArray
import org.json.JSONObject

class ConnectionFragment : MorphoKotlinFragment(), EnrollContract.View {
    private var retry = 0
    private lateinit var countryList : ArrayList<String>
    /**
     * Must be assigned before setWard runs; otherwise the access throws and falls into the retry
     * path.
     */
    private lateinit var wardList : ArrayList<String>

    private fun setWard(){
        try {
            // Cleared first so repeated calls do not pile up wards from earlier districts.
            wardList.clear()
            var jArray: JSONArray?
            jArray = fromServices(this) { it.wardData } as JSONArray?
            if (jArray != null) {
                for (i in 0 until jArray.length()) {
                    val jsonObject = jArray[i] as JSONObject
                    val district = jsonObject.getString("DISTRICT")
                    // Only wards whose district matches the displayed district text, ignoring
                    // case, are kept.
                    if (district.equals(requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.toString(),true)) {
                        wardList.add(jsonObject.getString("WARD"))
                    }
                }
            }

            // A HashSet drops duplicate wards but loses order, so the list is sorted again
            // afterwards, ignoring case.
            val temp = HashSet<String>(wardList)
            wardList.clear()
            wardList.addAll(temp)
            Collections.sort(wardList, String.CASE_INSENSITIVE_ORDER)
            // The placeholder is inserted after sorting so it always stays at position 0.
            wardList.add(0,"Select Ward")

            val wardDataAdapter = SpinnerAdapter(requireContext(),R.layout.spinner_ipo,wardList)
            wardDataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.visitorWardListSpinner).adapter = wardDataAdapter

            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            }catch(e: ClassCastException) {
                // silently ignore the exception
            } catch (e: NoSuchFieldException) {
                // silently ignore the exception
            } catch (e: IllegalAccessException) {
                // silently ignore the exception
            }

            val spinner1Value : TextView = requireView().findViewById(R.id.visitorWardListSpinnerValue)
            val width = spinner1Value.layoutParams
            // The spinner takes the width of its value TextView, including MATCH_PARENT or
            // WRAP_CONTENT constants.
            requireView().findViewById<Spinner>(R.id.visitorWardListSpinner).layoutParams.width = width.width

            requireView().findViewById<Spinner>(R.id.visitorWardListSpinner).onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, selected_item: Long) {
                    requireView().findViewById<TextView>(R.id.visitorWardListSpinnerValue).text = adapterView.getItemAtPosition(position).toString()
                    // Picking a ward also refills the postal code from the ward data for the
                    // current district.
                    requireView().findViewById<EditText>(R.id.visitor_postalcode).setText(getPostalCode(adapterView.getItemAtPosition(position).toString(),requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.toString()))
                }
                override fun onNothingSelected(arg0: AdapterView<*>) {
                }
            }
        }catch (e:Exception){
            // On failure this reloads country data and rebuilds the country spinner, not the ward
            // list.
            if (retry<2) {
                doAsync { getAllSpinnerData() }.execute()
            }else
                ShowErroDialog("There is no data available. Please try after sometimes","","")
        }
    }

    private fun getPostalCode(ward: String, district: String): String? {
        var postalData  = ""
        var jArray: JSONArray?
        jArray = fromServices(this) { it.wardData } as JSONArray?
        if (jArray != null) {
            for (i in 0 until jArray.length()) {
                val jsonObject = jArray[i] as JSONObject
                if (jsonObject.getString("WARD").equals(ward, true) && jsonObject.getString("DISTRICT").equals(district, true))
                    // There is no break, so the last row matching both ward and district wins. The
                    // result is "" when no row matches or ward data is null, for example for the
                    // "Select Ward" placeholder.
                    postalData = jsonObject.getString("POSTALCODE")
            }
        }

        return postalData
    }

    private fun setCountry(){
        try{
           saveCountryList()

            val countryDataAdapter = object : ArrayAdapter<String>(requireContext(),R.layout.spinner_country,countryList) {

                override fun getDropDownView(position: Int, cnvtView: View?, prnt: ViewGroup?): View {
                    val v = super.getDropDownView(position, cnvtView, prnt)

                    v.visibility = View.VISIBLE

                    val params = v.layoutParams
                    // 100 is in pixels, not dp, so rows look shorter on denser screens.
                    params.height = 100
                    v.layoutParams = params
                    v.setBackgroundColor(Color.WHITE)

                    val tv = v as TextView
                    tv.setTextColor(Color.BLACK)
                    tv.textSize = 20f

                    // Posted so it runs after the current layout pass, letting long country names
                    // wrap.
                    tv.post { tv.isSingleLine = false }

                    return v
                }
            }

            requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).adapter = countryDataAdapter
            requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).setSelection(0)
            requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).isEnabled = true
            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
                // Get private mPopup member variable and try cast to ListPopupWindow
                val popupWindow = popup.get(requireView().findViewById<Spinner>(R.id.visitorCountrySpinner)) as ListPopupWindow

                val spinner2Value : TextView = requireView().findViewById(R.id.visitorCountrySpinnerValue)
                val width = spinner2Value.layoutParams

                requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).layoutParams.width = width.width

                requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).onItemSelectedListener = object :
                        AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, selected_item: Long) {
                        requireView().findViewById<TextView>(R.id.visitorCountrySpinnerValue).text = adapterView.getItemAtPosition(position).toString()
                    }
                    override fun onNothingSelected(adapterView: AdapterView<*>) {
                        // With nothing selected, the value text falls back to item 0.
                        requireView().findViewById<TextView>(R.id.visitorCountrySpinnerValue).text = adapterView.getItemAtPosition(0).toString()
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
            }catch (e:NullPointerException){
                e.printStackTrace()
            }


        }catch (e:Exception){
            e.printStackTrace()
            // Unlike setWard, no error dialog is shown once retries run out.
            if (retry<2) {
                MainActivity.doAsync {getAllSpinnerData()}.execute()
            }
        }
    }

    private fun getAllSpinnerData(){
        // The asset is parsed only when no country data is cached yet.
        if(fromServices(this) { it.countryData }==null){
            val obj = JSONObject(readJSONFromAsset("Country.json"))
            fromServices(this) { it.countryData = obj }
        }
        // Retry counts every load, successful or not; the catch blocks in setWard and setCountry
        // stop reloading once it reaches 2.
        retry++
        setCountry()
    }

    fun readJSONFromAsset(filename: String): String? {
        var json: String? = null
        try {
            // use closes the reader and the asset stream, even when reading fails.
            val input = InputStreamReader(requireContext().assets.open(filename), Charsets.UTF_8)
            val bufferedReader = BufferedReader(input)

            json = bufferedReader.use { it.readText() }
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Any failure, including a missing asset, gives null instead of throwing.
            return null
        }

        return json
    }
}
