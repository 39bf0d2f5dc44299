package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.support.annotation.LayoutRes
import android.support.annotation.RequiresApi
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.doAsync
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet

class ConfirmMsisdnNIDACheckFragment : MorphoKotlinFragment(), EnrollContract.View {

    private var retry = 0

    /**
     * Rebuilds the ward spinner from the wards whose DISTRICT matches the district label's current
     * text, ignoring case. If anything throws, the spinner data is reloaded in the background and
     * the call is retried. After two reloads an error dialog is shown instead.
     */
    private fun setWard() {
        try{
            wardList.clear()

            val wardTempList =

                fromServices  { getWardList() } as JSONArray?

            if (wardTempList != null) {
                for (i in 0 until wardTempList.length()){

                    val jObj = wardTempList.get(i) as JSONObject

                    if(jObj.getString("DISTRICT").equals(view!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.toString(), ignoreCase = true)){
                        wardList.add(jObj.getString("WARD"))
                    }
                }
            }
            // Drops duplicate wards, because several entries can share a ward. The HashSet loses
            // the order, so the sort must come after it.
            val hashSet = HashSet(wardList)
            wardList.clear()
            wardList.addAll(hashSet)
            Collections.sort(wardList, String.CASE_INSENSITIVE_ORDER)
            // The placeholder goes in after sorting so that it always stays at position 0.
            wardList.add(0, "Select Ward")

            val spinnerAdapter = SpinnerAdapter(context, R.layout.spinner_ipo, wardList)
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            view!!.findViewById<Spinner>(R.id.visitorWardListSpinner).adapter = spinnerAdapter

            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
                // silently fail...
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            // Gives the spinner the same width as the label that shows its selection.
            view!!.findViewById<Spinner>(R.id.visitorWardListSpinner).layoutParams.width = view!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).layoutParams.width

            view!!.findViewById<Spinner>(R.id.visitorWardListSpinner).onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapter: AdapterView<*>, v: View?, position: Int, id: Long) {
                    view!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).text = adapter.getItemAtPosition(position).toString()
                    // Selecting the "Select Ward" placeholder looks it up as a ward too. That
                    // gives an empty postal code unless the data has a ward with that name.
                    view!!.findViewById<EditText>(R.id.visitor_postalcode).setText(getPostalCode(adapter.getItemAtPosition(position).toString(),view!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.toString()))
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }

        }  catch (e: Exception) {
            // retry is only raised in getAllSpinnerData, so this allows at most two reloads, for
            // example 0 and then 1.
            if(retry < 2) {

                doAsync {
                    getAllSpinnerData()
                }.execute()


            }
            else{
                ShowErroDialog("There is no data available. Please try after sometimes","","")
            }
        }

    }
    /**
     * Returns the POSTALCODE of the last entry matching both ward and district, ignoring case.
     * Returns "" when nothing matches or the list is null.
     */
    private fun getPostalCode(ward:String,district:String):String{
        var postalcode:String = ""
        val postalCodeTempList =

            fromServices  {(getPostalCodeTempList())} as JSONArray?

        if (postalCodeTempList != null) {
            for (i in 0 until postalCodeTempList.length()){

                val jObj = postalCodeTempList.get(i) as JSONObject

                if(jObj.getString("WARD").equals(ward, ignoreCase = true) &&
                    jObj.getString("DISTRICT").equals(district, ignoreCase = true))
                    postalcode = jObj.getString("POSTALCODE")
            }
        }
        return postalcode
    }
    private fun getAllSpinnerData(){

        // Reads Country.json from assets only when no postal JSON is held yet. Later retries reuse
        // it.
        if( fromServices { getPostalJson() }== null){
            val jsonObject = JSONObject(readJSONFromAsset("Country.json"))
            fromServices{ setPostalJson(jsonObject) }
        }


        // Raised before setCountry, so a further failure in setWard sees the new count.
        retry++

        setCountry()
    }
    /**
     * Returns null if the asset cannot be opened or read.
     */
    fun readJSONFromAsset(filename: String): String? {

        try {
            return context.assets.open(filename).bufferedReader().use { it.readText() }
        } catch (ioException: Exception) {
            ioException.printStackTrace()

        }

        return null
    }
    @Throws(JSONException::class)
    fun saveCountryList() {
        // A non-empty cache wins. Otherwise the list is rebuilt deduplicated, sorted, with the
        // placeholder first, and then cached.
        if (fromServices { cachedCountryList.size } > 0) {
            countryList = fromServices { cachedCountryList }
        } else {
            countryList.clear()
            val countryTempList = fromServices { getCountryList() } as JSONArray?
            if (countryTempList != null) {
                for (i in 0 until countryTempList.length()) {
                    val jObj = countryTempList.get(i) as JSONObject
                    countryList.add(jObj.getString("Name"))
                }
            }
            val hashSet = HashSet(countryList)
            countryList.clear()
            countryList.addAll(hashSet)
            Collections.sort(countryList, String.CASE_INSENSITIVE_ORDER)
            countryList.add(0, "Select a country")
            fromServices { cachedCountryList = this@ConfirmMsisdnNIDACheckFragment.countryList }
        }
    }

    fun getPostalDetails(s: CharSequence) {
        Log.d("TAG","TAG"+ s.toString())
        val value = s.toString()
        val postalDetailsTemp =

            fromServices{(getPostalDetailsTempList())} as JSONArray?

        if (postalDetailsTemp != null) {
            // Stops at the first POSTALCODE match. Every non-matching entry resets the three
            // labels to their placeholders, so with no match they end as placeholders. A null or
            // empty list leaves them unchanged.
            for (i in 0 until postalDetailsTemp.length()){

                val jObj = postalDetailsTemp.get(i) as JSONObject
                if(jObj.getString("POSTALCODE").equals(value, ignoreCase = true)) {
                    view!!.findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text = jObj.getString("REGION")
                    view!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text = jObj.getString("DISTRICT")
                    view!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).text = jObj.getString("WARD")
                    break
                }
                else{
                    view!!.findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text = "Select Region"
                    view!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text = "Select District"
                    view!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).text = "Select Ward"
                }
            }
        }

    }

    private var countryList = ArrayList<String>()
    private var wardList = ArrayList<String>()

    class SpinnerAdapter(context: Context, @LayoutRes private val layoutResource: Int, private val brokers:ArrayList<String>) : ArrayAdapter<String>(context, layoutResource, brokers) {
        // The row layout's root must be a TextView, or the cast in createViewFromResource throws.
        override fun getView(position: Int, reuse: View?, parent: ViewGroup?): View = createViewFromResource(position, reuse, parent)
        override fun getDropDownView(position: Int, reuse: View?, parent: ViewGroup?): View {
            // A reused row must be a TextView, or this cast throws.
            val view = (reuse ?: TextView(context)) as TextView
            view.text = "    ${brokers[position]}"
            view.setBackgroundColor(Color.WHITE)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setTypeface(
                    Typeface.createFromAsset(
                        context.assets,
                        "fonts/cronos.ttf"
                    )
                )
                view.setTextColor(Color.parseColor("#003366"))

                view.textSize = 16F

                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // This is a fixed 52 pixels, not dp, so the row height does not scale with screen
                // density.
                params.height = 52
                view.layoutParams = params
            } else {
                view.setTypeface(
                    Typeface.createFromAsset(
                        context.assets,
                        "fonts/cronos.ttf"
                    )
                )
                view.setTextColor(Color.BLACK)
            }

            // Posted, so multi-line text is switched on only after this method has returned the
            // view.
            view.post { view.setSingleLine(false) }

            return view
        }
        private fun createViewFromResource(position: Int, reuse: View?, parent: ViewGroup?): View {
            val view: TextView = reuse as TextView? ?: LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView

            view.text = brokers[position]
            return view
        }
    }

    @RequiresApi(api = 16)
    override fun updateSensorProgressBar(progress: Int?) {
    }

    override fun updateSensorMessage(commandMessage: String) {
    }

    companion object {
        private val TAG: String = ConfirmMsisdnNIDACheckFragment::class.java.simpleName

        fun newInstance(): ConfirmMsisdnNIDACheckFragment{
            Log.d(TAG, "\t --> new Fragment returned")
            return ConfirmMsisdnNIDACheckFragment()
        }
    }
}
