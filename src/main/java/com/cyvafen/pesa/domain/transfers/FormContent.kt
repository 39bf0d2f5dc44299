/*
 * Holds the three transfer form fields and derives whether all are valid, with BLANK as an empty
 * starting form.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField

open class FormContent(val receiverNumber: ValidatableField<String>,
					   val amount: ValidatableField<Double>,
					   val description: ValidatableField<String>) {
	override fun toString(): String {
		return "${type(this)}(receiverNumber=$receiverNumber, amount=$amount, description='$description')"
	}

	/**
	 * Evaluated once at construction, so a changed field needs a new instance.
	 */
	open val isValid: Boolean = Valid.all(receiverNumber, amount, description)

	companion object {
		val BLANK = FormContent(UnvalidatedField(""), UnvalidatedField(0.0), UnvalidatedField(""))
	}
}
