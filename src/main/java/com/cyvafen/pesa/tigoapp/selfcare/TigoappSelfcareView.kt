/*
 * Marks the view that renders TigoappSelfcareViewState, with API-state awareness taken from its
 * parent interface.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.domain.ApiAwareRenderingView

interface TigoappSelfcareView : ApiAwareRenderingView<TigoappSelfcareViewState>
