package com.cyvafen.pesa.main

import android.content.Context
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

/** Lets the main screen's code pass a lambda object (`object X : (Services) -> T`) to fromServices. */
inline fun <T> Context.fromServices(retrieval: (Services) -> T): T = fromServices { retrieval(it) }

/** The same, with the context first, as the main screen's consumers call it. */
@JvmName("fromServicesIn")
inline fun <T> fromServices(context: Context, retrieval: (Services) -> T): T = context.fromServices { retrieval(it) }
