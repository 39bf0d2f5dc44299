/*
 * Function object that returns getParentSelectedFinger from the Services passed in.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ParentSelectedFingerLambda13 : (Services) -> String {
    override fun invoke(p1: Services): String = p1.getParentSelectedFinger
}
