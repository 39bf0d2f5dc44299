/*
 * Returns the token that retrieveToken reads from the Services preferences, typed as a non-null
 * String.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallApiSendSmsSessionToken : (Services) -> String by ({ it.preferences.retrieveToken() })
