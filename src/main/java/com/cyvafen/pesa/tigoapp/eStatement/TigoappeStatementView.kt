/*
 * Rendering view for the eStatement screen, driven by TigoappeStatementViewState.
 */
package com.cyvafen.pesa.tigoapp.eStatement

import com.cyvafen.pesa.domain.ApiAwareRenderingView

interface TigoappeStatementView : ApiAwareRenderingView<TigoappeStatementViewState>
