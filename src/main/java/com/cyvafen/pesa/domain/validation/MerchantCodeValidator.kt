/*
 * Requires merchant codes to be non-null and at least expectedLength characters long.
 */
package com.cyvafen.pesa.domain.validation

class MerchantCodeValidator(expectedLength: Int): Validator<String>(FieldLengthMinRule(expectedLength))
