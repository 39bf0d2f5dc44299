package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RetailerMsisdnProvider : (Services) -> String {

  /**
   * Reads the stored MSISDN from preferences on every call. Nothing is cached here.
   */
  override fun invoke(services: Services): String =  services.preferences.retrieveMsisdn()

}
