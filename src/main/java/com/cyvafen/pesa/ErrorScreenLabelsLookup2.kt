/*
 * Returns the ResponseLabelData exposed by the services' geteAgentScreenLabels property.
 */
package com.cyvafen.pesa

import com.cyvafen.pesa.domain.api.responses.ResponseLabelData

internal object ErrorScreenLabelsLookup2 : (Services) -> ResponseLabelData {
    override fun invoke(services: Services): ResponseLabelData = services.geteAgentScreenLabels
}
