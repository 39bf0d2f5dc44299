/*
 * Builds a new UserInfoInterator from the services' api and preferences on every call, so no
 * instance is shared between callers.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.UserInfoInterator

private object PersonalInfoUserInfoResponse : (Services) -> UserInfoInterator {
    override fun invoke(it: Services): UserInfoInterator {
        return UserInfoInterator(it.api, it.preferences)
    }
}
