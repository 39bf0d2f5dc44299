/*
 * Captures one EntityOfficerListDetails entry and, when invoked, writes its officerType into the
 * given Services as the entity officer type.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.EntityOfficerListDetails

internal class SelectCompanyOfficerType(
  private val dataOfficer: EntityOfficerListDetails
) : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.entityOfficerType = dataOfficer.officerType
  }
}
