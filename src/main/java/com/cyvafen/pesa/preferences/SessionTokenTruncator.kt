/*
 * Passes a non-null token through the imported truncateToken extension, returning its string form.
 */
package com.cyvafen.pesa.preferences

import unnamed.truncateToken

internal object SessionTokenTruncator : (String?) -> String {
    override fun invoke(p1: String?) = p1?.truncateToken().toString()
}
