/*
 * Exposes a factory that builds a new AddEntityDetailsFragment on each call.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Morpho.initialization.AddEntityDetailsFragment

internal val addEntityDetailsScreen: () -> AddEntityDetailsFragment = ::AddEntityDetailsFragment
