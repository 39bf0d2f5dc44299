/*
 * Wraps the Devices array with the inherited error code and data; toString prints each device
 * through Device's generated toString.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class DeviceListResponse(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("Devices")
    val devices: List<Device>?
) : ApiResponse(errorCode, errorData) {
    /**
     * Extends the base map rather than replacing it, so the ApiResponse entries are kept and
     * devices is added.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> = super.getExpectedNonNullFields() + ("devices" to devices)

    override fun toString(): String {
        return "${type()}(devices=$devices) : ${super.toString()}"
    }
}
