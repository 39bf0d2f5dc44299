/*
 * Function object that calls ShowNONNIDADialogue on the given MainActivity.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity

private object ShowNonNidaDialogue : (MainActivity) -> Unit by ({it.ShowNONNIDADialogue()})
