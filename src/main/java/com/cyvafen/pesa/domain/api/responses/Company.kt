/*
 * Binds one company record from JSON, mapping short upper-case keys onto nullable properties, with
 * coId, rnk, catId, ln and rhin mutable and the rest read-only. toString lists every property, and
 * getSearchableFields collects whichever of cn, cd and coId are present.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Unknown keys are skipped instead of failing deserialization, and the JSON key RNHIN feeds rhin
 * while VB_ENABLED feeds vmEnabled.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Company(
    @JsonProperty("CoID") var coId: String?,
    @JsonProperty("RNK") var rnk: ArrayList<LinkedHashMap<String, String>>?,
    @JsonProperty("CatID") var catId: Int?,
    @JsonProperty("LN") var ln: String?,
    @JsonProperty("RNHIN") var rhin: String?,
    @JsonProperty("CN") val cn: String?,
    @JsonProperty("Message") val message: String?,
    @JsonProperty("CD") val cd: String?,
    @JsonProperty("URL") val url: String?,
    @JsonProperty("BC_ENABLED") val bcEnabled: String?,
    @JsonProperty("BC_POS") val bcPos: Int?,
    @JsonProperty("BC_LEN") val bcLen: Int?,
    @JsonProperty("BC_SRP") val bcSrp: String?,
    @JsonProperty("AM_POS") val amPos: Int?,
    @JsonProperty("AM_INT") val amInt: Int?,
    @JsonProperty("AM_DEC") val amDec: Int?,
    @JsonProperty("AM_SRP") val amSrp: String?,
    @JsonProperty("VB_ENABLED") val vmEnabled: Boolean?,
    @JsonProperty("AM_EDITABLE") val amEditable: Boolean?
) {
    /**
     * Overrides the generated data-class text: rnk prints as its nested list of maps, and the
     * label Message keeps its capital letter.
     */
    override fun toString(): String {
        return "Company(" +
                "coId=$coId, " +
                "rnk=$rnk, " +
                "catId=$catId, " +
                "ln=$ln, " +
                "rhin=$rhin, " +
                "cn=$cn, " +
                "Message=$message, " +
                "cd=$cd, " +
                "url=$url, " +
                "bcEnabled=$bcEnabled, " +
                "bcPos=$bcPos, " +
                "bcLen=$bcLen, " +
                "bcSrp=$bcSrp, " +
                "amPos=$amPos, " +
                "amInt=$amInt, " +
                "amDec=$amDec, " +
                "amSrp=$amSrp, " +
                "vmEnabled=$vmEnabled, " +
                "amEditable=$amEditable)"
    }
    /**
     * Keeps the order cn, cd, coId and drops nulls, so cn="A", cd=null, coId="7" yields [A, 7],
     * and all three null gives an empty list.
     */
    fun getSearchableFields() = listOf(cn, cd, coId).filterNotNull()
}
