package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import io.reactivex.functions.Consumer

class AuthenticationSuccessConsumer(private val parent: AuthenticateMsisdnAction,
                                    private val services: Services) : Consumer<AuthenticationResponse> {

  /**
   * Runs on the main thread. The token is saved first, then the fragment is asked again for its
   * current page.
   */
  override fun accept(response: AuthenticationResponse) {

    // sessionToken must be non-null; the !! throws before any detail request otherwise.
    services.preferences.saveToken(response.sessionToken!!)
    parent.fragment.getdetails("" + parent.fragment.pageNum)

  }
}
