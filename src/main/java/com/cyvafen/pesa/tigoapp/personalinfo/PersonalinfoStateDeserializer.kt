package com.cyvafen.pesa.tigoapp.personalinfo

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider

/**
 * Reads the personal info view state from the passed JSON string.
 */
internal object PersonalinfoStateDeserializer : (String) -> PersonalinfoViewState {

    /**
     * Parsing goes through the shared ParserProvider instance; no fallback state is built here if
     * reading fails.
     */
    override fun invoke(json: String): PersonalinfoViewState =
        ParserProvider.instance.readValue(
            json,
            object : TypeReference<PersonalinfoViewState>() {}
        )
}
