package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.common.DateInputMask
import com.cyvafen.pesa.checkDateFormat
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import java.lang.reflect.Field
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import org.json.JSONArray
import org.json.JSONObject

/**
 * Entity registration screen. It fills the role and region spinners and handles the letter of
 * authorization inputs.
 */
class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {
    /**
     * Starts at 1. Only values above 1 show the extra-count badge.
     */
    private var documentCountLETTERAUTHHORIZATION: Int = 1
    private var letterAuthorizationBase64: String = ""
    private var roleList: MutableList<String> = mutableListOf()
    private var regionList: java.util.ArrayList<String> = java.util.ArrayList()
    private fun setRole() {
        this.roleList = Arrays.asList(*resources.getStringArray(R.array.role))
        requireView().findViewById<Spinner>(R.id.merchantRoleSpinner)
            .setAdapter(object :
                android.widget.ArrayAdapter<String>(requireContext(), R.layout.spinner_country, this.roleList) {
                override fun getDropDownView(
                    position: Int,
                    convertView: android.view.View?,
                    parent: android.view.ViewGroup?
                ): android.view.View {
                    return super.getDropDownView(position, convertView, parent).also { view ->
                        (view as android.widget.TextView).apply {
                            visibility = android.view.View.VISIBLE
                            // The params are reassigned so the 100 px row height takes effect.
                            layoutParams =
                                layoutParams.also { it.height = 100 }
                            setBackgroundColor(Color.WHITE)
                            setTextColor(Color.BLACK)
                            textSize = 20f
                            // Posted so it runs after layout, when the text's measured line width
                            // is known.
                            post {
                                // There is no layout yet, or the text is empty, so there is
                                // nothing to measure.
                                if (layout == null || layout.getLineCount() <= 0) return@post
                                val textWidth = layout.getLineWidth(0).toInt()
                                val padding = getCompoundPaddingLeft() + getCompoundPaddingRight()
                                // Example: paddingLeft 16, text 200 and compound paddings 32 give
                                // a width of 248. A parent 400 wide then adds 152 to the right
                                // padding, so the item fills the dropdown.
                                val width = paddingLeft + textWidth + padding
                                // parent!! throws if the dropdown is built without a parent.
                                if (parent!!.measuredWidth > width) {
                                    setPadding(
                                        paddingLeft,
                                        paddingTop,
                                        paddingRight + parent.measuredWidth - width,
                                        paddingBottom
                                    )
                                }
                            }
                        }
                    }
                }
            })
        requireView().findViewById<Spinner>(R.id.merchantRoleSpinner)
            .setSelection(0)
        requireView().findViewById<Spinner>(R.id.merchantRoleSpinner)
            .setEnabled(true)
        // Reads the Spinner's private mPopup field by reflection. This throws NoSuchFieldException
        // if the platform has no such field, and the cast throws ClassCastException when the popup
        // is not a ListPopupWindow (dialog mode). Nothing here catches either.
        val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true

        // Get private mPopup member variable and try cast to ListPopupWindow
        val popupWindow =
            popup[requireView().findViewById<Spinner>(R.id.merchantRoleSpinner)] as ListPopupWindow

        val getValue = requireView().findViewById<TextView>(R.id.merchantRoleListSpinnerValue)


        // The spinner takes the width of the TextView that shows its value, so the two line up.
        val myParams = getValue.getLayoutParams()
        requireView().findViewById<Spinner>(R.id.merchantRoleSpinner)
          .getLayoutParams().width=myParams.width


        requireView().findViewById<Spinner>(R.id.merchantRoleSpinner)
            .setOnItemSelectedListener(object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: android.view.View?, position: Int, id: Long) {
                    requireView().findViewById<TextView>(R.id.merchantRoleListSpinnerValue)
                        .setText(parent.getItemAtPosition(position).toString())

                }
                // With nothing selected, the TextView falls back to the first role.
                override fun onNothingSelected(parent: AdapterView<*>) {
                    requireView().findViewById<TextView>(R.id.merchantRoleListSpinnerValue)
                        .setText(parent.getItemAtPosition(0).toString())
                }
            })    }
    @SuppressLint("DefaultLocale")
    private fun setRegion() {
        // A region list already held by the service is reused as is. Only when it is empty is a
        // list built from the raw JSON regions.
        if (fromServices(this) { it.regionList.size } as Int > 0) {
                regionList = fromServices(this) { it.regionList }
                    as java.util.ArrayList<String>
            } else {
                // With no JSON array, the list holds only the placeholder.
                val array = fromServices(this) { it.regions } as JSONArray?
                if (array != null) {
                    for (i in 0 until array.length()) {
                        (array[i] as JSONObject).apply {
                            regionList.add(getString("REGION"))
                        }
                    }
                }
                // A HashSet drops duplicates but not their order, so the list is sorted
                // afterwards. Matching is case-sensitive, so "a" and "A" both survive.
                val uniqueList: MutableSet<String> = HashSet<String>(regionList)

                regionList.clear()
                regionList.addAll(uniqueList)

                Collections.sort(regionList, String.CASE_INSENSITIVE_ORDER)
                // The placeholder goes in after sorting so it always stays at position 0. Example:
                // ["B","a","B"] becomes ["Select Region","a","B"].
                regionList.add(0, "Select Region")
            }
            val citiesAdapter = SpinnerAdapter(
                requireContext(),
                R.layout.spinner_ipo,  // Layout
                regionList
            ) // Array
            citiesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

            requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner)
               .setAdapter(citiesAdapter)
         requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner)
             .setSelection(0)
        requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner)
            .setEnabled(true)
        // Same mPopup lookup as in setRole, but failures are swallowed, so the region spinner
        // still works where the field is missing.
        try {
            // Look up the spinner's private mPopup field
            val popup: Field =
                Spinner::class.java.getDeclaredField("mPopup")

            // Make the field accessible
            popup.setAccessible(true)
        } catch(e: NoClassDefFoundError) {
        } catch(e: ClassCastException) {
        } catch(e: NoSuchFieldException) {
        } catch(e: IllegalAccessException) {
        }


        val getValue = requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue)

        val myParams = getValue.getLayoutParams()
        requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner)
            .getLayoutParams().width=myParams.width
        requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner)
             .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {

                 override fun onItemSelected(parent: AdapterView<*>, view: android.view.View, position: Int, id: Long) {
                    requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue)
                        .text = parent.getItemAtPosition(position).toString()
                    // Any region selection reloads the districts, including the placeholder.
                    setDistrict()

                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            })



    }

    fun ownerDetails() {
        // The authorization section and the role heading apply only to company, partnership,
        // society, trust or government entities.
        if (fromServices(this) { it.isCompany } as Boolean || fromServices(this) { it.isPartnership } as Boolean
            || fromServices(this) { it.isSociety } as Boolean
            || fromServices(this) { it.isTrust } as Boolean
            || fromServices(this) { it.isGovernment } as Boolean
            ) {
            requireView().findViewById<LinearLayout>(R.id.layout_authorization)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.roleHeading)
                .setText(getString(R.string.role))
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_authorization)
                .setVisibility(View.GONE)
           }
        // The badge counts documents beyond the first. A count of 3 shows " +2".
        if (documentCountLETTERAUTHHORIZATION > 1) {
            requireView().findViewById<TextView>(R.id.letterAuthorizationCount)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.letterAuthorizationCount)
                .setText(" +" + (documentCountLETTERAUTHHORIZATION - 1))
        } else {
            requireView().findViewById<TextView>(R.id.letterAuthorizationCount)
                .setVisibility(View.GONE)
        }
        requireView().findViewById<TextView>(R.id.letterAuthorizationCount)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ShowImageDetails(getDocumentUrlListLETTERAUTHHORIZATION(), "Letter Of Authorization Images")
                }
            })


        // A captured letter image (non-empty base64) replaces the prompt text.
        if (letterAuthorizationBase64.length > 0) {
            requireView().findViewById<TextView>(R.id.letterAuthorizationText).visibility = View.GONE
        }
        requireView().findViewById<ImageView>(R.id.withEffectLetterAuthorizationIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    datePickerDialog(false,requireView().findViewById<EditText>(R.id.withEffectLetterAuthorization));
                }
            })
        // The input mask is attached only while the field does not already hold a full
        // 10-character date.
        if (requireView().findViewById<EditText>(R.id.withEffectLetterAuthorization).text.length != 10){
        DateInputMask(requireView().findViewById<EditText>(R.id.withEffectLetterAuthorization)).listen()}

          setRole()

        requireView().findViewById<ImageView>(R.id.letterAuthorizationTitlePhotoIcon)
            .setOnClickListener(object : View.OnClickListener {
                override  fun onClick(v: View?) {
                    // Capture needs a non-empty, well-formed date for which validateDateField
                    // returns false. Anything else shows the error dialog instead.
                    if (requireView().findViewById<EditText>(R.id.withEffectLetterAuthorization).text.toString().length==0|| (!checkDateFormat( requireView().findViewById<EditText>(R.id.withEffectLetterAuthorization).text.toString())) || (validateDateField(
                            requireView().findViewById<EditText>(R.id.withEffectLetterAuthorization).text.toString()))){
                        ShowErroDialog("Please enter a valid Letter Of Authorization expiry date.", "", "")
                    }
                    else{
                    fromMainActivity(this@AddEntityDetailsFragment) { it.captureLetterOfAuthorization() }}
                }
            })
        requireView().findViewById<LinearLayout>(R.id.addNewLetterAuthorization)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Adding another letter needs the same date check as the first capture.
                    if (requireView().findViewById<EditText>(R.id.withEffectLetterAuthorization).text.toString().length==0  || (!checkDateFormat( requireView().findViewById<EditText>(R.id.withEffectLetterAuthorization).text.toString())) || (validateDateField(
                            requireView().findViewById<EditText>(R.id.withEffectLetterAuthorization).text.toString()))){
                        ShowErroDialog("Please enter a valid Letter Of Authorization expiry date.", "", "")
                    }
                    else{
                        fromMainActivity(this@AddEntityDetailsFragment) { it.addLetterOfAuthorization() }}
                }
            })
        // The button and the scan image both start the same scan.
        requireView().findViewById<Button>(R.id.agent_verify_scan).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                scanStart()
            }
        })
        requireView().findViewById<ImageView>(R.id.scan_image).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                scanStart()
            }
        })
    }
}
