/*
 * Empty sealed base class, separate from HBBPartialState, declaring no members.
 */
package com.cyvafen.pesa.domain.shop.buybundle

sealed class PartialState
