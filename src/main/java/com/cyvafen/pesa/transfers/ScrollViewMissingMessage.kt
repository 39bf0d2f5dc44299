/*
 * Supplies a fixed error message saying that no ScrollView matches the given displayed child.
 */
package com.cyvafen.pesa.transfers

object ScrollViewMissingMessage : () -> String {
    override fun invoke(): String = "Implementation error! There is no ScrollView associated with given displayedChild"
}
