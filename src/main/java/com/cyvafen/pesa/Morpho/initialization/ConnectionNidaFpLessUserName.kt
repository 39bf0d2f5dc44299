/*
 * Stateless singleton function returning whatever retrieveUserName yields from the preferences
 * held by the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object ConnectionNidaFpLessUserName : Lambda<String>(1),
    Function1<Services, String> {
    override fun invoke(p1: Services): String = p1.preferences.retrieveUserName()

}
