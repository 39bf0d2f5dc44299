package com.cyvafen.pesa.main

/**
 * Defines the behavior for tiles to be displayed on the main screen.
 */
interface MainScreenTile {

    /**
     * The Api response name.
     */
    val apiResponseName: String
}
