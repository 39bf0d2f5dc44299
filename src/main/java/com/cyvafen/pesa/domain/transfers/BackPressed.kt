/*
 * Partial state for a back press, carrying no data; instances compare by identity.
 */
package com.cyvafen.pesa.domain.transfers

class BackPressed : PartialState
