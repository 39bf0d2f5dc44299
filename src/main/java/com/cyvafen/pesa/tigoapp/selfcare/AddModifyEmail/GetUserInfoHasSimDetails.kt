/*
 * Checks first that mResponseSimDetails exists, so the other GetUserInfo lambdas avoid throwing.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

object GetUserInfoHasSimDetails : (Services) -> Boolean by { services ->
    services.getSelfcare.mResponseSimDetails != null }
