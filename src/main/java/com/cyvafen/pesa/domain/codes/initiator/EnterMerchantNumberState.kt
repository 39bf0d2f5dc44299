/*
 * Singleton DialogState with no fields, one case of the sealed hierarchy.
 */
package com.cyvafen.pesa.domain.codes.initiator

object EnterMerchantNumberState : DialogState()
