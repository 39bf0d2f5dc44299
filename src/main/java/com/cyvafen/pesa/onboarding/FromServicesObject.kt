package com.cyvafen.pesa.onboarding

import android.content.Context
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

/** Lets the onboarding screens pass a lambda object (`object X : (Services) -> T`) to fromServices. */
inline fun <T> Context.fromServices(retrieval: (Services) -> T): T = fromServices { retrieval(it) }
