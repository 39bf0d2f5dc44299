/*
 * Partial state with no data, reduced into PaybyTigoPesaViewState like the others.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

 class BackOutOfScreen: PartialState()
