/*
 * Carries the full BillPayViewState type so Jackson can deserialize into it.
 */
package com.cyvafen.pesa.billpay

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.billpay.BillPayViewState

class BillPayViewStateTypeReference : TypeReference<BillPayViewState>()
