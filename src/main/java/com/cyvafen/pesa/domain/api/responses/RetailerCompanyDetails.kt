/*
 * Holds a retailer's personal and business details, one nullable String per camel-case JSON key;
 * dates and the tax number are kept as plain text and never parsed here.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The properties are var, so callers can change them after reading. As a plain class with no
 * overrides, equality is by identity and toString gives the default class-name form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RetailerCompanyDetails(
    @JsonProperty("region")
    var region: String? = null,
    @JsonProperty("address")
    var address: String? = null,
    @JsonProperty("firstName")
    var firstName: String? = null,
    @JsonProperty("lastName")
    var lastName: String? = null,
    @JsonProperty("middleName")
    var middleName: String? = null,
    @JsonProperty("businessName")
    var businessName: String? = null,
    @JsonProperty("businessId")
    var businessId: String? = null,
    @JsonProperty("businessFormNumber")
    var businessFormNumber: String? = null,
    @JsonProperty("appointedDate")
    var appointedDate: String? = null,
    @JsonProperty("businessIssuingOffice")
    var businessIssuingOffice: String? = null,
    @JsonProperty("businessExpiryDate")
    var businessExpiryDate: String? = null,
    @JsonProperty("tinNumber")
    var tinNumber: String? = null
)
