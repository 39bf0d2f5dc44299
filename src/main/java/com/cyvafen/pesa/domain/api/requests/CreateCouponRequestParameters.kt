package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

/**
 * Only sessionToken, pin, agentNumber and amount have to be given; walletId,
 * transactionDescription and fee default to null.
 */
data class CreateCouponRequestParameters(

    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("PINCode") val pin: String,
    @get:JsonProperty("TargetMSISDN") val agentNumber: String,
    @get:JsonProperty("WalletID") val walletId: String? = null,
    @get:JsonProperty("TransactionDescription") val transactionDescription: String? = null,
    @get:JsonProperty("Fee") val fee: Double? = null,
    @get:JsonProperty("Amount") val amount: Double

) : ContainingSessionToken<CreateCouponRequestParameters> {
  /**
   * copy builds a new instance that differs only in sessionToken and leaves the receiver
   * unchanged, so the same request can be sent again with a refreshed token.
   */
  override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

  //@formatter:off
  override fun toString() =
      "CreateCouponRequestParameters(" +
          "sessionToken='${truncateToken(sessionToken)}', " +
          "pin='${obfuscatePin(pin)}', " +
          "[other sensitive data obfuscated])"
  //@formatter:on
}
