package com.cyvafen.pesa.main

/**
 * Defines the behavior for tiles to be displayed on the main screen.
 */
interface MainScreenTile {

    /**
     * Returns the Api response name.
     */
    fun getApiResponseName(): String
}
