/*
 * Asks the activity's navigator to go back and returns its Boolean result.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.main.MainActivity

object AddEmailDialogGoBack : (MainActivity) -> Boolean by { activity ->
    activity.navigator.goBack()
}
