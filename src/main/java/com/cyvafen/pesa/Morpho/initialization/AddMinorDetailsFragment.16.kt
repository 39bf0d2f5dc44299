package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.annotation.LayoutRes
import android.support.annotation.RequiresApi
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
import org.json.JSONObject

class AddMinorDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    companion object

    private var wardList = ArrayList<String>()
    private var retry = 0

    private fun setDiplomatWard() {
        try {
            wardList.clear()
            val wardObject = fromServices(this) { it.wards }
            if (wardObject != null) {
                for (i in 0 until wardObject.length()) {
                    // An entry that is not a JSONObject, or lacks DISTRICT or WARD, throws and is
                    // handled by the outer catch.
                    val wardObjectInfo = wardObject.get(i) as JSONObject
                    var districtString = wardObjectInfo.getString("DISTRICT")
                    // Wards are kept only when their DISTRICT matches the district text now shown,
                    // ignoring case.
                    if (districtString.equals(view!!.findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).text.toString(), true)) {
                        wardList.add(wardObjectInfo.getString("WARD"))
                    }
                }
            }

            // Remove duplicates
            val ipoList = HashSet(wardList)
            wardList.clear()
            wardList.addAll(ipoList)

            wardList.sortWith(String.CASE_INSENSITIVE_ORDER)
            // The placeholder is inserted after sorting so that it always stays at position 0.
            wardList.add(0, "Select Ward")
            val adapter = OnboardRegionFragment.SpinnerAdaoter(context!!, R.layout.spinner_ipo, wardList)
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            view!!.findViewById<Spinner>(R.id.minor_diplomatWardListSpinner).adapter = adapter
            try {
                // Only makes the spinner's internal popup field accessible
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }
            val params = view!!.findViewById<TextView>(R.id.minor_diplomatWardListSpinnerValue).layoutParams
            // The spinner's width is set to the width of the text view that shows the chosen ward.
            view!!.findViewById<Spinner>(R.id.minor_diplomatWardListSpinner).layoutParams.width = params.width
            view!!.findViewById<Spinner>(R.id.minor_diplomatWardListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    // Selecting position 0 writes the placeholder text here and looks up a postal
                    // code for it.
                    requireView().findViewById<TextView>(R.id.minor_diplomatWardListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                    requireView().findViewById<EditText>(R.id.minor_diplomatPostalCode).setText(getPostalCode(parent.getItemAtPosition(position).toString(),requireView().findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).text.toString()))
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }
        } catch(e: Exception) {
            // Reload the spinner data, or report that none is available
            if(retry < 2) {
                // The spinner data is fetched again off the main thread while retry is below 2.
                doAsync {
                    getAllSpinnerData()
                }.execute()
            } else {
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

        class SpinnerAdapter(context: Context, @LayoutRes private val layoutResource: Int, private val brokers: ArrayList<String>) : ArrayAdapter<String>(context, layoutResource, brokers)  {

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                return createViewFromResource(position, convertView, parent)
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
                var view = convertView
                val textView: TextView

                if (view == null) {
                    view = TextView(context)
                    // A recycled convertView is assumed to be a TextView; any other view type
                    // fails the cast.
                    textView = view!! as TextView
                } else {
                    textView = view as TextView
                }
                // The leading spaces indent each drop-down entry.
                textView.text = "    " + brokers[position]
                textView.setBackgroundColor(Color.WHITE)
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    textView.typeface = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                    textView.setTextColor(Color.parseColor("#003366"))
                    textView.setTextSize(16.0f)
                    val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // This height is in pixels, not dp.
                    params.height = 52
                    textView.layoutParams = params
                } else {
                    textView.typeface = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                    textView.setTextColor(Color.BLACK)
                }
                // The nested post sets the text to black after two passes through the view's
                // message queue, overriding the colour set above on every API level.
                textView.post {
                    textView.post { textView.setTextColor(Color.rgb(0, 0, 0)) }
                }
                return view
            }

            private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup?): View {

                val view: TextView

                if (convertView == null) {
                    view = LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView

                } else {
                    view = convertView as TextView
                }
                view.text = brokers[position]
                return view

            }
        }

    override fun updateSensorMessage(commandMessage: String) {
    }

    @RequiresApi(api = 16)
    override fun updateSensorProgressBar(progress: Int?) {
    }

    /**
     * The number is the screen's index, from 0 to 7.
     */
    enum class SCREEN (val number: Int) {
        PARENT_MSISDN(0), PARENT_DETAILS(1), DIPLOMAT_DETAILS(2), DIPLOMAT_CUSTOMER_ID_DETAILS(3),
        DIPLOMAT_CUSTOMER_ADDRESS_DETAILS(4), DIPLOMAT_IMAGE_DETAILS(5), DIPLOMAT_SIGNATURE(6),
        MINOR_DETAILS(7)
    }
}
