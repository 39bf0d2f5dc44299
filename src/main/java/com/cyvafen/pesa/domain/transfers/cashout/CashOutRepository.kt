/*
 * Contract for recording a cash-out by msisdn and reading back a list of msisdns bounded by limit.
 */
package com.cyvafen.pesa.domain.transfers.cashout

interface CashOutRepository {
    fun recordCashOutFor(msisdn: String)

    fun getMostOftenUsedMsisdns(limit: Int): List<String>
}
