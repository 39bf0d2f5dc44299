package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.readJSONFromAsset
import java.util.Collections
import org.json.JSONArray
import org.json.JSONObject

/**
 * Three cascading spinners (region, then district, then ward) that fill the minor's postal code.
 * Each level is rebuilt from the selection text stored in its paired TextView.
 */
class AddMinorDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {
  private var districtList: ArrayList<String> = ArrayList()
  private var regionList: ArrayList<String> = ArrayList()
  private var wardList: ArrayList<String> = ArrayList()
  private var retry=0

  @SuppressLint("DefaultLocale")
  private fun setRegion() {

    if (fromServices(this, regionCountQuery) as Int > 0) {
      regionList = fromServices(this, regionListQuery) as ArrayList<String>

    } else {

      val regionData = fromServices(this, tempRegionQuery) as JSONArray?

      if (regionData != null) {

        for (i in 0 until regionData.length()) {

          val curObj = regionData.get(i) as JSONObject
          regionList.add(curObj.getString("REGION"))

        }
      }

      // HashSet drops duplicates but loses order, so the list is sorted again afterwards.
      val uniquelist = HashSet(regionList)
      regionList.clear()
      regionList.addAll(uniquelist)
      Collections.sort(regionList, String.CASE_INSENSITIVE_ORDER)
      // The placeholder is added after sorting so it always stays at index 0, which is the entry
      // that setSelection(0) picks.
      regionList.add(0, "Select Region")


    }

    var adapter = SpinnerAdapter(
        context!!,
        R.layout.spinner_ipo,
        regionList
    )

    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

    requireView().findViewById<Spinner>(R.id.minorRegionListSpinner).adapter = adapter
    requireView().findViewById<Spinner>(R.id.minorRegionListSpinner).setSelection(0)
    requireView().findViewById<Spinner>(R.id.minorRegionListSpinner).setEnabled(true);
    try {
      val popup = Spinner::class.java.getDeclaredField("mPopup")
      popup.isAccessible = true

    } catch (e: NoClassDefFoundError) {
      // silently fail...
    } catch (e: ClassCastException) {
      // silently fail...
    } catch (e: NoSuchFieldException) {
      // silently fail...
    } catch (e: IllegalAccessException) {
      // silently fail...
    }

    val tv = requireView().findViewById<TextView>(R.id.minorRegionListSpinnerValue)
    val params = tv.layoutParams

    // The spinner takes the width of its value TextView so the two line up.
    requireView().findViewById<Spinner>(R.id.minorRegionListSpinner).layoutParams.width =
      params.width


    requireView().findViewById<Spinner>(R.id.minorRegionListSpinner).onItemSelectedListener =
      object :
        AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>) {
        }

        override fun onItemSelected(
          item: AdapterView<*>,
          v: View,
          position: Int,
          id: Long
        ) {
          // The TextView must be updated before setDistrict runs, because setDistrict filters on
          // this text rather than on the position.
          requireView().findViewById<TextView>(R.id.minorRegionListSpinnerValue).text =
            item.getItemAtPosition(position).toString()
          // A Spinner also fires this for its initial selection. The first call therefore passes
          // the "Select Region" placeholder, and the district list holds only its own placeholder.
          setDistrict()
        }
      }


  }

  @SuppressLint("DefaultLocale")
  private fun setDistrict() {

    try {

    // The list field is reused on every region change. Clearing it first keeps districts from the
    // previous region out.
    districtList.clear()
    val curObj = fromServices(this, districtListQuery) as JSONArray?

    if (curObj != null) {

      for (i in 0 until curObj.length()) {

        val jobj = curObj.get(i) as JSONObject
        // The match is case-insensitive, so a region spelled differently in the data still selects
        // its districts.
        if(jobj.getString("REGION").equals(requireView().findViewById<TextView>(R.id.minorRegionListSpinnerValue).text.toString(),ignoreCase = true))
          districtList.add(jobj.getString("DISTRICT"))
      }
    }

    val uniquelist = HashSet(districtList)
    districtList.clear()
    districtList.addAll(uniquelist)
    Collections.sort(districtList, String.CASE_INSENSITIVE_ORDER)
    districtList.add(0, "Select District")


    var adapter =  SpinnerAdapter(
      context!!,
      R.layout.spinner_ipo,
      districtList
    )

    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

    requireView().findViewById<Spinner>(R.id.minorDistrictListSpinner).adapter = adapter


    try {
      val popup = Spinner::class.java.getDeclaredField("mPopup")
      popup.isAccessible = true

    } catch (e: NoClassDefFoundError) {
      // silently fail...
    } catch (e: ClassCastException) {
      // silently fail...
    } catch (e: NoSuchFieldException) {
      // silently fail...
    } catch (e: IllegalAccessException) {
      // silently fail...
    }

    val tv = requireView().findViewById<TextView>(R.id.minorDistrictListSpinnerValue)
    val params = tv.layoutParams

    requireView().findViewById<Spinner>(R.id.minorDistrictListSpinner).layoutParams.width =
      params.width


    requireView().findViewById<Spinner>(R.id.minorDistrictListSpinner).onItemSelectedListener =
      object :
        AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>) {
        }

        override fun onItemSelected(
          item: AdapterView<*>,
          v: View,
          position: Int,
          id: Long
        ) {

          if (fromPostalCodeUpdate){
            val districtPos = districtList.indexOf(requireView().findViewById<TextView>(R.id.minorRegionListSpinnerValue).text.toString())
            requireView().findViewById<TextView>(R.id.minorDistrictListSpinnerValue).text =
              item.getItemAtPosition(districtPos).toString()
          }
          else
          requireView().findViewById<TextView>(R.id.minorDistrictListSpinnerValue).text =
            item.getItemAtPosition(position).toString()




          setWard()
        }

      }
    }
    catch (e: Exception) {

      // retry is incremented only in getAllSpinnerData, so a failing build reloads at most twice
      // before showing the error.
      if (retry < 2) {
        doAsync({ getAllSpinnerData() }).execute()
      } else {
        ShowErrorDialog("There is no data available. Please try after sometimes")
      }


    }


  }

  private fun setWard() {

    try {

    wardList.clear()
    var curObj = fromServices(this, wardListQuery) as JSONArray?

    if (curObj != null) {

      for (i in 0 until curObj.length()) {

        val jobj = curObj.get(i) as JSONObject
        if(jobj.getString("DISTRICT").equals(requireView().findViewById<TextView>(R.id.minorDistrictListSpinnerValue).text.toString(),ignoreCase = true))
          wardList.add(jobj.getString("WARD"))
      }
    }

    val uniquelist = HashSet(wardList)
    wardList.clear()
    wardList.addAll(uniquelist)
    Collections.sort(wardList, String.CASE_INSENSITIVE_ORDER)
    wardList.add(0, "Select Ward")

    val adapter = SpinnerAdapter(
        context!!,
        R.layout.spinner_ipo,
        wardList
    )

    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

    requireView().findViewById<Spinner>(R.id.minorWardListSpinner).adapter = adapter
    try {
      val popup = Spinner::class.java.getDeclaredField("mPopup")
      popup.isAccessible = true

    } catch (e: NoClassDefFoundError) {
      // silently fail...
    } catch (e: ClassCastException) {
      // silently fail...
    } catch (e: NoSuchFieldException) {
      // silently fail...
    } catch (e: IllegalAccessException) {
      // silently fail...
    }

    val tv = requireView().findViewById<TextView>(R.id.minorWardListSpinnerValue)
    val params = tv.layoutParams

    requireView().findViewById<Spinner>(R.id.minorWardListSpinner).layoutParams.width = params.width


    requireView().findViewById<Spinner>(R.id.minorWardListSpinner).onItemSelectedListener =
        object :
            AdapterView.OnItemSelectedListener {
          override fun onNothingSelected(p0: AdapterView<*>) {
          }

          override fun onItemSelected(
              item: AdapterView<*>,
              v: View,
              position: Int,
              id: Long
          ) {


            if (fromPostalCodeUpdate) {
              val wardPos = districtList.indexOf(
                  requireView().findViewById<TextView>(R.id.minorDistrictListSpinnerValue).text.toString()
              )
              requireView().findViewById<TextView>(R.id.minorWardListSpinnerValue).text =
                  item.getItemAtPosition(wardPos).toString()
            } else {
              requireView().findViewById<TextView>(R.id.minorWardListSpinnerValue).text =
                  item.getItemAtPosition(position).toString()
            }
            // During a postal-code update the postal code is the input, so it is not overwritten
            // from the ward selection.
            if (!fromPostalCodeUpdate)
              requireView().findViewById<EditText>(R.id.minorPostalCode).setText(
                  getPostalCode(
                      item.getItemAtPosition(position).toString(),
                      requireView().findViewById<TextView>(R.id.minorDistrictListSpinnerValue).text.toString()
                  )
              )
          }
        }
    }
    catch (e: Exception) {

      if (retry < 2) {
        doAsync({ getAllSpinnerData() }).execute()
      } else {
        ShowErrorDialog("There is no data available. Please try after sometimes")
      }


    }
  }

  /**
   * If several rows match the ward and district, the last one wins. Returns an empty string when
   * nothing matches or the data is null.
   */
  private fun getPostalCode(ward: String, district: String): String {

    var postalcode = ""
    var curObj = fromServices(this, postalCodeListQuery) as JSONArray?

    if (curObj != null) {

      for (i in 0 until curObj.length()) {

        val jobj = curObj.get(i) as JSONObject

        if(jobj.getString("WARD").equals(ward,ignoreCase = true) && jobj.getString("DISTRICT").equals(district,ignoreCase = true))
          postalcode = jobj.getString("POSTALCODE")
      }
    }

    return postalcode

  }

  private fun getAllSpinnerData() {

    // The asset data has to be stored through fromServices before setRegion runs. Otherwise the
    // region count is still zero and the lists come back empty.
    val json = readJSONFromAsset(context!!, "Region_District.json")
    val jsonData = JSONObject(json)
    fromServices(this, loadRegionDistrictData(jsonData))

    // The counter goes up before the spinners are rebuilt. If a rebuild throws again and lands
    // back here, this stops the loop after two reloads, and the error dialog is shown instead.
    retry++

    setRegion()
    setCountry()

  }
}
