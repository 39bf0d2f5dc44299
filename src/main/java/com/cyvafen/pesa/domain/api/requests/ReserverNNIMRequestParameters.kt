/*
 * Carries an optional selected MSISDN, reservation code and ICCID, plus a required session token,
 * which Jackson writes under the @JsonProperty getter names. Through ContainingSessionToken, the
 * token can be swapped for a new one.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class ReserverNNIMRequestParameters(
    @get:JsonProperty("SelectedMsisdn")
    val SelectedMsisdn: String? = null,

    @get:JsonProperty("ReservationCode")
    val ReservationCode: String? = null,

    @get:JsonProperty("ICCID")
    val ICCID: String? = null,

    @get:JsonProperty("SessionToken")
    val sessionToken: String,
) : ContainingSessionToken<ReserverNNIMRequestParameters> {

    /**
     * Builds a copy with the new token, and copy carries SelectedMsisdn, ReservationCode and ICCID
     * over unchanged.
     */
    override fun withUpdatedToken(newToken: String): ReserverNNIMRequestParameters = copy(sessionToken = newToken)

    /**
     * The three optional values print as they are, including null, while the session token is
     * shortened through truncateToken.
     */
    override fun toString(): String {
        return "ReserverNNIMRequestParameters(" +
                "SelectedMsisdn=$SelectedMsisdn, " +
                "ReservationCode=$ReservationCode, " +
                "ICCID=$ICCID, " +
                "sessionToken=${truncateToken(sessionToken)})"
    }
}
