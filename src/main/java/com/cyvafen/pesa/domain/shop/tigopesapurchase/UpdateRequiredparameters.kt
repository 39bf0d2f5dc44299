/*
 * Partial state that sets only the package name, leaving the step unchanged.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

data class UpdateRequiredparameters(val packageName: String) : PartialState()
