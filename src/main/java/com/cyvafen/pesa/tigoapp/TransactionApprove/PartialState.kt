package com.cyvafen.pesa.tigoapp.TransactionApprove

/**
 * Partial state view for rendering a view
 */
sealed class PartialState
