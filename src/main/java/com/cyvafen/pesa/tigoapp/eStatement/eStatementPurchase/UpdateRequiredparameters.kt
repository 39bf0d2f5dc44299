/*
 * Update that sets packageName, which summaryFields reports under PACKAGE_NAME.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

data class UpdateRequiredparameters(val packageName: String): PartialState()
