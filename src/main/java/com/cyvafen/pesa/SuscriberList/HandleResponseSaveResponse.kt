/*
 * Function value that converts the captured ReportResponse with
 * ConvertReportResponseToEncryptedString and stores the resulting string in preferences as the
 * saved report response.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.ConvertReportResponseToEncryptedString
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ReportResponse

internal class HandleResponseSaveResponse(private val offersResponse: ReportResponse) :
        Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences
                .saveReportResponse(ConvertReportResponseToEncryptedString(offersResponse))

    }
}
