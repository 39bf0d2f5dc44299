/*
 * Holds a ResponseLabelData captured at construction and passes it to setAgentScreenLabels each
 * time it is invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseLabelData

internal class MoneyFragmentOnViewCreated33(private val user: ResponseLabelData) : Function1<Services, Unit> {
    override fun invoke(service: Services) {
        service.setAgentScreenLabels(user)
    }
}
