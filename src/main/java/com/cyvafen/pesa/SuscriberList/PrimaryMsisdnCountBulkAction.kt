/*
 * Returns the primary MSISDN count for bulk confirmation, as text from the services.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

object PrimaryMsisdnCountBulkAction : (Services) -> String {

    override fun invoke(services: Services): String = services.getPrimaryMSISDNCountBulk

    }
