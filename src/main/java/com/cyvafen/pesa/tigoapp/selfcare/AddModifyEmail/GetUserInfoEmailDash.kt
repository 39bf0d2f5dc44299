/*
 * True only when EMAIL is exactly "-"; throws without sim details.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

object GetUserInfoEmailDash : (Services) -> Boolean by { services ->
    services.getSelfcare.mResponseSimDetails!!.EMAIL == "-" }
