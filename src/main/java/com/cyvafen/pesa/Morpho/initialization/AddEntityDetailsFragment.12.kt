package com.cyvafen.pesa.Morpho.initialization

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.fromServices
import java.lang.reflect.Field
import org.json.JSONArray
import org.json.JSONObject

/**
 * This fragment fills the business-type and address-type spinners and the region, district and
 * ward labels. Every view lookup uses requireView(), so these methods can only run once the
 * fragment's view exists.
 */
class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    private lateinit var entityDetails: EntityDetails
    private var businessTypeList: List<String> = ArrayList()
    private var addressTypeList: List<String> = ArrayList()
    private lateinit var entityAddressDetails: EntityAddressDetails
    fun getPostalDetails(s: CharSequence) {

        Log.d("TAG", "TAG$s")
        val enteredPostalCodeStr: String = s.toString()
        // The cast allows a missing preference to come back as null. A stored value of any other
        // type throws.
        val postalTemp = fromServices { Common.getPrefValue(Constants.POSTAL_TEMP_LIST, it) } as JSONArray?

        if (postalTemp != null) {
            val length: Int = postalTemp.length()
            for (i in 0 until length) {

                // Each entry must be a JSON object with POSTALCODE, REGION, DISTRICT and WARD
                // keys, or getString throws.
                val jsonObject: JSONObject = postalTemp.get(i) as JSONObject

                // Only the first case-insensitive match is used. A non-matching entry resets the
                // three fields to placeholders, so when no code matches they end as placeholders.
                // A null or empty list leaves them unchanged.
                if(jsonObject.getString("POSTALCODE").equals(enteredPostalCodeStr, ignoreCase= true)){
                    requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text = jsonObject.getString("REGION")
                    requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text = jsonObject.getString("DISTRICT")
                    requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text = jsonObject.getString("WARD")

                    break
                }else{
                    requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text= "Select Region"
                    requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text= "Select District"
                    requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text= "Select Ward"
                }
            }
        }
    }

    private fun setTypeOfBusiness() {
       // The checks run in a fixed order, and the first flag that is true picks the list. If no
       // flag is set, businessTypeList keeps its previous value, which starts out empty.
       if(fromServices { Common.getPrefBoolValueat(Constants.CORPORATE_CHECK, it) }){
            businessTypeList = resources.getStringArray(R.array.business_type_corporate).toList()
       }else if(fromServices { Common.getPrefBoolValueat(Constants.INSTITUTION_CHECK, it) }){
            businessTypeList = resources.getStringArray(R.array.business_type_institution).toList()

       }else if(fromServices { Common.getPrefBoolValueat(Constants.DIPLOMAT_CHECK, it) }){
           businessTypeList = resources.getStringArray(R.array.business_type_diplomat_institution).toList()
       }else if(fromServices { Common.getPrefBoolValueat(Constants.SUPER_AGENT_CHECK, it) }){
           businessTypeList = resources.getStringArray(R.array.business_type_super_agent).toList()
       }else if(fromServices { Common.getPrefBoolValueat(Constants.WAKALA_CHECK, it) }){
           businessTypeList = resources.getStringArray(R.array.business_type_wakala).toList()

       }else if(fromServices { Common.getPrefBoolValueat(Constants.INDIVIDUAL_CHECK, it) }){
           businessTypeList = resources.getStringArray(R.array.business_type_individual).toList()
       }else if(fromServices { Common.getPrefBoolValueat(Constants.MACHINGA_CHECK, it) }){
           businessTypeList = resources.getStringArray(R.array.business_type_machinga).toList()
       }

        val businessTypeSpinner = requireView().findViewById<Spinner>(R.id.businessTypeSpinner)
        val adapter: ArrayAdapter<String> =
            object : ArrayAdapter<String>(context, R.layout.spinner_country, businessTypeList) {
                override fun getDropDownView(
                    position: Int, convertView: View?,
                    parent: ViewGroup?
                ): View {

                    val dropdownView: View = super.getDropDownView(position, convertView, parent)

                    dropdownView.visibility = View.VISIBLE
                    val lp = dropdownView.layoutParams
                    lp.height = 100
                    dropdownView.layoutParams = lp
                    dropdownView.setBackgroundColor(Color.WHITE)
                    // This cast requires the spinner_country layout to be a TextView at its root.
                    val tv = dropdownView as TextView
                    tv.setTextColor(Color.BLACK)
                    tv.textSize = 20F
                    // The line limit is set after layout has run. With the 100 px height and a
                    // line height of 40, this gives 100 / 40 - 1 = 1 line.
                    tv.post(

                        Runnable { tv.setMaxLines(((tv.layoutParams.height / tv.lineHeight) - 1)) })

                    return dropdownView

                }
            }
        businessTypeSpinner.adapter = adapter
        var selectedItemPosition=0
        // entityDetails is lateinit and must be assigned before this method runs. A code not found
        // in the list gives indexOf -1.
        if(entityDetails.businessCategoryCode!=null){
            selectedItemPosition= businessTypeList.indexOf(entityDetails.businessCategoryCode)
        }
        requireView().findViewById<Spinner>(R.id.businessTypeSpinner).setSelection(selectedItemPosition)
        requireView().findViewById<Spinner>(R.id.businessTypeSpinner).isEnabled = true

        // This reads Spinner's private mPopup field by reflection. It throws if that field is
        // absent, and the cast only holds while the spinner uses dropdown mode.
        val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
        popup.setAccessible(true)
        // Get private mPopup member variable and try cast to ListPopupWindow
        val popupWindow: ListPopupWindow =
            popup.get(requireView().findViewById<Spinner>(R.id.businessTypeSpinner)) as ListPopupWindow

        val view = requireView().findViewById<TextView>(R.id.businessTypeListSpinnerValue)

        val layoutParams = view.layoutParams

        // The spinner takes its width setting from the value label, which may be a size constant
        // rather than a pixel count.
        requireView().findViewById<Spinner>(R.id.businessTypeSpinner).layoutParams.width = layoutParams.width
        requireView().findViewById<Spinner>(R.id.businessTypeSpinner)
            .onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
               // This keeps the visible label in sync with the spinner's current choice.
               requireView().findViewById<TextView>(R.id.businessTypeListSpinnerValue).text = parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
               // This assumes the adapter has at least one item at position 0.
               requireView().findViewById<TextView>(R.id.businessTypeListSpinnerValue).text = parent.getItemAtPosition(0).toString()
            }
        }


    }

    fun setAddressType() {
        addressTypeList = resources.getStringArray(R.array.address_type).toList()
        val addressTypeSpinner = requireView().findViewById<Spinner>(R.id.addressTypeSpinner)
        val adapter: ArrayAdapter<String> =
            object : ArrayAdapter<String>(context, R.layout.spinner_country, addressTypeList) {
                override fun getDropDownView(
                    position: Int, convertView: View?,
                    parent: ViewGroup?
                ): View {

                    val dropdownView: View = super.getDropDownView(position, convertView, parent)

                    dropdownView.visibility = View.VISIBLE
                    val lp = dropdownView.layoutParams
                    lp.height = 100
                    dropdownView.layoutParams = lp
                    dropdownView.setBackgroundColor(Color.WHITE)
                    val tv = dropdownView as TextView
                    tv.setTextColor(Color.BLACK)
                    tv.textSize = 20F
                    tv.post(
                        Runnable { tv.setMaxLines(((tv.layoutParams.height / tv.lineHeight) - 1)) })

                    return dropdownView

                }
            }
        addressTypeSpinner.adapter = adapter


        var selectedItemPosition=0
        // entityAddressDetails is lateinit and must be assigned before this call. indexOf gives -1
        // for a type not in the list.
        if(entityAddressDetails.addressType!=null){
            selectedItemPosition= addressTypeList.indexOf(entityAddressDetails.addressType)
        }
        requireView().findViewById<Spinner>(R.id.addressTypeSpinner).setSelection(selectedItemPosition)
        requireView().findViewById<Spinner>(R.id.addressTypeSpinner).isEnabled = true

        // Make the private mPopup member variable accessible
        val popup : Field = Spinner::class.java.getDeclaredField("mPopup")
        popup.setAccessible(true)

        val view = requireView().findViewById<TextView>(R.id.businessTypeListSpinnerValue)

        val layoutParams = view.layoutParams

        requireView().findViewById<Spinner>(R.id.addressTypeSpinner).layoutParams.width = layoutParams.width
        requireView().findViewById<Spinner>(R.id.addressTypeSpinner)
            .onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                requireView().findViewById<TextView>(R.id.addressTypeListSpinnerValue).text = parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                requireView().findViewById<TextView>(R.id.addressTypeListSpinnerValue).text = parent.getItemAtPosition(0).toString()
            }
        }

    }

}
