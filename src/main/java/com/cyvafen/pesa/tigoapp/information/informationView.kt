/*
 * View contract that renders informationViewState and reacts to API state.
 */
package com.cyvafen.pesa.tigoapp.information

import com.cyvafen.pesa.domain.ApiAwareRenderingView

interface informationView : ApiAwareRenderingView<informationViewState>
