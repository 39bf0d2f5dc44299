/*
 * Checks a reference number's length against the company's legal length range, using 0 and 2048 as
 * the bounds when the company has no range.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.validation.FieldLengthMaxRule
import com.cyvafen.pesa.domain.validation.FieldLengthMinRule
import com.cyvafen.pesa.domain.validation.Validator

class ReferenceNumberValidator(company: FavoritableCompany) : Validator<String>(
    FieldLengthMinRule(company.legalLengthRange?.start ?: 0),
    FieldLengthMaxRule(company.legalLengthRange?.endInclusive ?: 2048)
)
