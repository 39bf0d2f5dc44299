/*
 * Returns EMAIL, possibly null; throws if mResponseSimDetails is null.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

object GetUserInfoEmail : (Services) -> String? by { services ->
    services.getSelfcare.mResponseSimDetails!!.EMAIL }
