/*
 * Nineteen summary field keys covering agent, receiver, bank, business, merchant, amount,
 * transaction, package, order and share details.
 */
package com.cyvafen.pesa.domain

enum class SummaryField {

    AGENT_NAME,

    AGENT_CODE,

    RECEIVER_NAME,

    RECEIVER_NUMBER,

    BANK_NAME,

    ACCOUNT_NUMBER,

    BUSINESS_NAME,

    BUSINESS_NUMBER,

    FEE,

    AMOUNT,

    TOTAL,

    TRANSACTION_ID,

    LOCATION,

    TRANSACTION_DATE,

    MERCHANT_ID,

    MERCHANT_NAME,

    PACKAGE_NAME,

    ORDER_ID,

    NO_OF_SHARES
}
