/*
 * Carries an error pair, a reserve code and an array of strings read from NnimNumbersList.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each key is bound through a constructor parameter, and every parameter defaults to null, so an
 * omitted key yields a null member.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class FetchNNIMResponse(

    @param:JsonProperty("ErrorCode") val errorCode: String? = null,
    @param:JsonProperty("ErrorData") val errorData: String? = null,


    @param:JsonProperty("ReserveCode") val reserveCode: String? = null,
    @param:JsonProperty("NnimNumbersList") val nnimNumbersList: Array<String>? = null


)
