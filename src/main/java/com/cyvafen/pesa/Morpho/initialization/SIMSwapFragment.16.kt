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
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.image.ImageContract
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import java.lang.reflect.Field
import java.util.Collections
import java.util.HashSet
import org.json.JSONArray
import org.json.JSONObject

class SIMSwapFragment : MorphoKotlinFragment(), EnrollContract.View, ImageContract.View {

    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter() }

    private var retry = 0

    private var wardList = ArrayList<String>()


    /**
     * Adapter for the ward spinner. The closed view is inflated from layoutResource, while
     * dropdown rows are built as plain TextViews.
     */
    class SpinnerAdapter constructor(context: Context,
                                     @LayoutRes private val layoutResource: Int, private val brokers:
                                     ArrayList<String>) : ArrayAdapter<String>(context, layoutResource, brokers) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return createViewFromResource(position, convertView, parent)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A recycled convertView is reused as-is and must be a TextView.
            val view: TextView = convertView as TextView? ?: TextView(context)
            // The leading spaces indent dropdown rows only. The closed view at
            // createViewFromResource shows the bare text.
            view.text = "    " + brokers[position]
            view.setBackgroundColor(Color.WHITE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.typeface = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                view.setTextColor(Color.parseColor("#003366"))
                view.textSize = 16f

                val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // LayoutParams sizes are in pixels, so this is 52 px, not dp. It is set only on M
                // and above.
                params.height = 52
                view.layoutParams = params
            } else {
                view.typeface = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                view.setTextColor(Color.BLACK)
            }
            // This is posted so it runs on a later UI pass, after the adapter has returned the
            // view.
            view.post { view.isSingleLine = false }
            return view
        }

        private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup?): View {
            var vw: TextView? = convertView as TextView?
            if (vw == null) {
                vw = LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView
            }
            vw.text = brokers[position]
            return vw
        }


    }

    private fun setWard() {

        try {

            // The list is cleared first so wards from a previously chosen district do not carry
            // over.
            wardList.clear()

            val setWardList = fromServices(this) { it.postalCodes }

            (setWardList as JSONArray?)?.let {
                for (i in 0 until it.length()) {
                    val obj = it.get(i) as JSONObject
                    // Wards are filtered by the district text shown on screen, compared
                    // case-insensitively, so that label must be set before this runs.
                    if (obj.getString("DISTRICT").equals(view!!.findViewById<TextView>(R.id.simswap_visitorDistrictListSpinnerValue).text.toString(), true)) {
                        wardList.add(obj.getString("WARD"))
                    }
                }

            }


            // Duplicates are removed and the list is sorted case-insensitively, then the header
            // goes in at index 0 so it stays first. For example, ["b","A","b"] becomes ["Select
            // Ward","A","b"].
            val uniqueWardList = HashSet<String>(wardList)
            wardList.clear()
            wardList.addAll(uniqueWardList)
            Collections.sort(wardList, String.CASE_INSENSITIVE_ORDER)

            wardList.add(0, "Select Ward")
            val adapter = SpinnerAdapter(requireContext(), R.layout.spinner_ipo, wardList)

            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            val spinner = view!!.findViewById<Spinner>(R.id.simswap_visitorWardListSpinner)
            spinner.adapter = adapter

            try {
                // Make the spinner's private mPopup member accessible
                val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }


            val layoutParams = view!!.findViewById<TextView>(R.id.simswap_visitorWardListSpinnerValue).layoutParams
            // The spinner takes the width of the label it sits behind.
            view!!.findViewById<Spinner>(R.id.simswap_visitorWardListSpinner).layoutParams.width = layoutParams.width

            view!!.findViewById<Spinner>(R.id.simswap_visitorWardListSpinner)
                    .onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    this@SIMSwapFragment.view!!.findViewById<TextView>(R.id.simswap_visitorWardListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                    // Selecting a ward also fills the postal code from the ward and district pair.
                    // Picking the header writes "".
                    this@SIMSwapFragment.view!!.findViewById<EditText>(R.id.simswap_visitor_postalcode).setText(parent.getItemAtPosition(position).toString()
                            .getPostalCode(this@SIMSwapFragment.view!!.findViewById<TextView>(R.id.simswap_visitorDistrictListSpinnerValue).text.toString()))
                }
                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
        } catch (e: Exception) {
            // Any failure while building the list, such as a row missing a key or a view not
            // found, reloads all spinner data while retry is below 2. Otherwise an error dialog is
            // shown.
            if (retry < 2){
                doAsync {
                    getAllSpinnerData()
                }.execute()
            }else{ ShowErroDialog("There is no data available. Please try after sometimes", "", "") }
        }
    }

    private fun checkPostalCode(postalcode: String): Boolean {
        val checkPostalCode = fromServices(this) { it.postalCodes }
        (checkPostalCode as JSONArray?)?.let {
            for (i in 0 until it.length()) {
                val obj = it.get(i) as JSONObject
                // The match ignores case. A null array gives false, and a row without the key
                // makes getString throw.
                if (obj.getString("POSTALCODE").equals(postalcode, true)) return true
            }
        }
        return false
    }

    private fun String.getPostalCode(district: String):String{
        var postalCode = ""
        val checkPostalCode = fromServices(this@SIMSwapFragment) { it.postalCodes }
        (checkPostalCode as JSONArray?)?.let {
            for (i in 0 until it.length()) {
                val obj = it.get(i) as JSONObject
                // The loop does not stop at a match, so the last row matching both ward and
                // district wins. If nothing matches, for example the "Select Ward" header, the
                // result is "".
                if (obj.getString("WARD").equals(this, true) &&
                        obj.getString("DISTRICT").equals(district, true)){
                    postalCode = obj.getString("POSTALCODE")
                    }
            }
        }
        return postalCode
    }


    override fun updateSensorMessage(commandMessage: String) {
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun updateSensorProgressBar(progress: Int?) {
    }


    companion object {

        private val TAG = ConnectionFragment::class.java.simpleName
        fun newInstance(): ConnectionFragment {
            Log.d(TAG, "\t --> new Fragment returned")
            return ConnectionFragment()
        }

    }

    fun getPostalDetails(postalcode: CharSequence) {

        val getPostalDetails = fromServices(this) { it.postalCodes }
        (getPostalDetails as JSONArray?)?.let {
            for (i in 0 until it.length()) {
                val obj = it.get(i) as JSONObject
                // The labels take the first matching row and the loop stops there. Each
                // non-matching row before it resets them to placeholders. An empty or absent array
                // leaves them unchanged.
                if (obj.getString("POSTALCODE").equals(postalcode.toString(), true)) {
                    view!!.findViewById<TextView>(R.id.simswap_visitorRegionListSpinnerValue).text = obj.getString("REGION")
                    view!!.findViewById<TextView>(R.id.simswap_visitorDistrictListSpinnerValue).text = obj.getString("DISTRICT")
                    view!!.findViewById<TextView>(R.id.simswap_visitorWardListSpinnerValue).text = obj.getString("WARD")
                    break
                } else {
                    view!!.findViewById<TextView>(R.id.simswap_visitorRegionListSpinnerValue).text = "Select Region"
                    view!!.findViewById<TextView>(R.id.simswap_visitorDistrictListSpinnerValue).text = "Select District"
                    view!!.findViewById<TextView>(R.id.simswap_visitorWardListSpinnerValue).text = "Select Ward"
                }
            }

        }

    }

}
