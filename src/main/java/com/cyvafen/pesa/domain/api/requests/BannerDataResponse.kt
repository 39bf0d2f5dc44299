/*
 * Reads banners from the JSON key "banners"; unknown keys are ignored and the list may be null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class BannerDataResponse(
    @JsonProperty("banners") val mBanners: List<BannerList>?
)
