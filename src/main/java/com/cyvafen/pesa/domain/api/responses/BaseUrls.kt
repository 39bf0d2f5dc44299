/*
 * Groups base URL strings for several image and icon sets read from JSON, each optional and left
 * null when its key is absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The properties are var, so values can be reassigned after parsing, and as a data class it
 * provides equality and copy over all eight of them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BaseUrls(
        @JsonProperty("Icons")
        var icons: String? = null,

        @JsonProperty("CarouselImages")
        var carouselImages: String? = null,

        @JsonProperty("PaymentLogos")
        var paymentLogos: String? = null,

        @JsonProperty("BankLogos")
        var bankLogos: String? = null,

        @JsonProperty("CategoriesImages")
        var categoriesImages: String? = null,

        @JsonProperty("ReferenceHelpImages")
        var referenceHelpImages: String? = null,

        @JsonProperty("SelfcareIcons")
        var selfcareIcons: String? = null,

        @JsonProperty("BannerImages")
        var BannerImages: String? = null

)
