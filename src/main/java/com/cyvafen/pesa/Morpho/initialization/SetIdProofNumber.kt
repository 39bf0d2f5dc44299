/*
 * Captures an ID proof number at construction and writes it to Services.IDProofNumber on each
 * call; ClearIdProofNumber resets that same value.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import android.widget.EditText
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.EliginilityParameters

class SetIdProofNumber(private val idProofNumber: String) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.IDProofNumber = idProofNumber

    }
}
