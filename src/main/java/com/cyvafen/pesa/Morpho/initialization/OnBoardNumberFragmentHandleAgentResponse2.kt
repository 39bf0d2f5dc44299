/*
 * Copies the retailer NIDA ID from an agent status response into Services as the scanned barcode.
 * A null respData throws.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent

class OnBoardNumberFragmentHandleAgentResponse2(val offersResponse: ResponseStatusAgent) : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.setScannedNIDABardcode(offersResponse.respData!!.retailerNidaID.orEmpty())
    }
}
