/*
 * Two request categories, non-transaction and transaction, with no attached data.
 */
package com.cyvafen.pesa.domain.api.requests

enum class RequestType { NON_TRANSACTION, TRANSACTION }
