/*
 * True when EMAIL is null; throws if mResponseSimDetails itself is null.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

object GetUserInfoEmailNull : (Services) -> Boolean by { services ->
    services.getSelfcare.mResponseSimDetails!!.EMAIL == null }
