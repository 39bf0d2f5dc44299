/*
 * Sealed base for self-care partial states such as DisplayApiState and DisplayItems.
 */
package com.cyvafen.pesa.tigoapp.selfcare

sealed class PartialState  { }
