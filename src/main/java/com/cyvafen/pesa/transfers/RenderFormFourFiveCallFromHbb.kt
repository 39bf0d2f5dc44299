/*
 * Returns the callFromHBB flag stored in preferences; it is the same preference read as the other
 * CallFromHbb objects.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

object RenderFormFourFiveCallFromHbb : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrievecallFromHBB()
}
