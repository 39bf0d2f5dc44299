/*
 * Saves "Agent" as the request type in preferences.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services

object SaveAgentRequestType: (Services) -> Unit{
  override fun invoke(services: Services) {
    services
            .preferences.saveRequestType("Agent")
  }
}
