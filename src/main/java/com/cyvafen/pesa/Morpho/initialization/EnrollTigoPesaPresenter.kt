package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.money.MainEnrollTigoPesaPresenter

/**
 * The Morpho capture presenter of the KYC screens: the same capture as the agent home's, built as EnrollTigoPesaPresenter(view, operationType).
 */
typealias EnrollTigoPesaPresenter = MainEnrollTigoPesaPresenter
