package com.cyvafen.pesa.Morpho.initialization

/**
 * The connection screen's view model, as the screen exposes it through its viewModel; the screen
 * keeps its state in its own fields, so this holds none.
 */
class ConnectionViewModel
