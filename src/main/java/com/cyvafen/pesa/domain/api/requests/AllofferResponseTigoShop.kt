/*
 * Deserialized response holding ErrorCode, ErrorData and a SellPackageList object, with the error
 * fields kept as its own properties rather than passed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AllofferResponseTigoShop(
        @JsonProperty("ErrorCode")var errorCode: String?,
        @JsonProperty("ErrorData") var errorData: String?,
        @JsonProperty("SellPackageList") var sellPackageList: BuybundleResponseTigoShop? = null
)
