/*
 * Supplies the tile identifiers to show and handles navigation when one is chosen.
 */
package com.cyvafen.pesa.domain.main

interface TiledInteractor {

    fun getVisibleTiles(): List<String>
    fun navigateTo(tileId: String)
}
