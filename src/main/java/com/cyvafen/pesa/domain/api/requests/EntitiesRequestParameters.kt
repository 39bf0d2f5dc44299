/*
 * Pairs a session token with an optional MSISDN and a list of Entity values, which Jackson writes
 * under the TigoEntities name.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class EntitiesRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("MSISDN")
    val msisdn: String?=null,
    @get:JsonProperty("TigoEntities")
    val entities: List<Entity>?=null,
) : ContainingSessionToken<EntitiesRequestParameters> {
    override fun withUpdatedToken(newToken: String): EntitiesRequestParameters {
        return this.copy(sessionToken = newToken)
    }

    /**
     * Unlike DeviceListRequestParameters, this prints msisdn and every entity in full; only the
     * session token goes through truncateToken.
     */
    override fun toString(): String {
        return "EntitiesRequestParameters(" +
                "sessionToken='${sessionToken.truncateToken()}', " +
                "msisdn=$msisdn, " +
                "entities=$entities" +
                ")"
    }
}
