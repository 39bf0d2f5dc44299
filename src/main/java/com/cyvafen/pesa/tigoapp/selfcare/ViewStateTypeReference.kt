/*
 * Jackson type reference that keeps TigoappSelfcareViewState as the deserialization target type.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.fasterxml.jackson.core.type.TypeReference

class ViewStateTypeReference : TypeReference<TigoappSelfcareViewState>()
