/*
 * Throws when sim details or EMAIL is null; GetUserInfoEmailNull covers the latter.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

object GetUserInfoEmailEmpty : (Services) -> Boolean by {
    services-> services.getSelfcare.mResponseSimDetails!!.EMAIL!!.isEmpty() }
