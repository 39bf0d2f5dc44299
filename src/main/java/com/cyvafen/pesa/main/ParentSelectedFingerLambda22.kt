/*
 * Function object whose invoke returns getParentSelectedFinger from the given Services.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ParentSelectedFingerLambda22 : (Services) -> String {

    override fun invoke(p1: Services): String {
        return p1.getParentSelectedFinger
    }
}
