/*
 * Holds the tile logic shared by the tiled screens: it merges the configured visible-tile names
 * and forwards navigation to the navigator without extra arguments.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.main.Navigator

/**
 * Interactor for common tile logic
 */
class TiledInteractor(private val navigator: Navigator,
                      private val parameters: Parameters) : com.cyvafen.pesa.domain.main.TiledInteractor {

    /**
     * A null list counts as empty, and distinct keeps the first occurrence, so [a, b] + [b, c]
     * gives [a, b, c].
     */
    override fun getVisibleTiles(): List<String> = ((parameters.visibleMenuItems ?: emptyList()) + (parameters.visibleMenuItemsForBasic ?: emptyList())).distinct()

    override fun navigateTo(apiResponseName: String) = navigator.goTo(apiResponseName, null)
}
