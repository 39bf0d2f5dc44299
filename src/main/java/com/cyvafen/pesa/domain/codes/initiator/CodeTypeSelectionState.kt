/*
 * Singleton DialogState carrying no data, so every use shares one instance.
 */
package com.cyvafen.pesa.domain.codes.initiator

object CodeTypeSelectionState : DialogState()
