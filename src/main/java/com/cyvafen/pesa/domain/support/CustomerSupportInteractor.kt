/*
 * Reads the support phone number from parameters; when that is null, an empty string is used.
 */
package com.cyvafen.pesa.domain.support

import com.cyvafen.pesa.domain.api.responses.Parameters

class CustomerSupportInteractor(val parameters: Parameters) {

	val getCustomerSupportPhoneNumber
		get() = parameters.customerSupportPhoneNumber ?: ""

}
