/*
 * Returns the bulk selected company name that Services holds.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

object CompanyNameSelector : (Services) -> String {
  override fun invoke(services: Services): String {
    return services.getBulkSelectedCompanyName
  }
}
