/*
 * Serves as a response callback that takes an agent staff list and does nothing with it.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.domain.api.responses.ResponseAgentStaffList

object AgentStaffListResponseIgnorer : (ResponseAgentStaffList) -> Unit {
  override fun invoke(response: ResponseAgentStaffList) {
    // Ignore
  }
}
