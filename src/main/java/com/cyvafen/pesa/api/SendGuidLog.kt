package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters

/**
 * Builds log text naming the headers enrichment GUID parameters and the URL they are sent to,
 * produced only when invoked as a () -> String.
 */
private class SendGuidLog(private val parameters: HeadersEnrichmentGuidRequestParameters,
                          private val headersEnrichmentUrl: String) : (() -> String)
{
    override fun invoke(): String {
        return "Parameters '$parameters' about to be sent to '$headersEnrichmentUrl'"
    }
}
