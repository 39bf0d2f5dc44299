/*
 * Validates a bank choice by requiring a non-null bank not flagged isNone.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.banktransfer.FavoritableBank

class BankValidator: Validator<FavoritableBank>(BankIsSelectedRule())
