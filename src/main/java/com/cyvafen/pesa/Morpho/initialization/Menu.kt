package com.cyvafen.pesa.Morpho.initialization

/**
 * The screens of the KYC flows the main screen shows on request ([com.cyvafen.pesa.main.MainActivity.setDisplayFragment]).
 */
enum class Menu {
    BULK_DASHBOARD_FLOW
}
