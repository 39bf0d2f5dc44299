package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import org.json.JSONArray

/**
 * The visitor address lists of the MSISDN confirmation screen, read from the lists kept at start
 * (countries, regions with their postal codes, the districts of each region).
 */
object Company {

    fun countryCodeTempList(services: Services): JSONArray? = services.getCountryObject.optJSONArray("Country_Code")

    fun postalCodeTempList(services: Services): JSONArray? = services.getAllRegionObject.optJSONArray("All_Region")

    fun regionCount(services: Services): Int = services.cachedRegionList.size

    fun regionListSource(services: Services): ArrayList<String> = services.getRegionList

    fun tempRegion(services: Services): JSONArray? = services.getAllRegionObject.optJSONArray("All_Region")

    /** The customer's region from the national-ID registry; empty when none is known. */
    fun regionValue(services: Services): String = services.userNidaDetails.region ?: ""

    fun position(services: Services): String = services.userNidaDetails.region ?: ""

    fun tempDistrictList(services: Services): JSONArray? = services.getRegionObject.optJSONArray("Region_District")
}
