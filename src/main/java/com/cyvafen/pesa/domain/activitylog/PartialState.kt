/*
 * Sealed root of the updates that ActivityLogViewState.plus applies, and its when must handle each
 * one.
 */
package com.cyvafen.pesa.domain.activitylog

sealed class PartialState
