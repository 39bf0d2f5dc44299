package com.cyvafen.pesa.tigoapp.selfcare

import android.support.v4.app.Fragment
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

/** Lets the selfcare screens pass a lambda object (`object X : (Services) -> T`) to fromServices. */
inline fun <T> Fragment.fromServices(retrieval: (Services) -> T): T = fromServices { retrieval(it) }

/** The same, with the fragment first, as the selfcare log actions call it. */
@JvmName("fromServicesIn")
inline fun <T> fromServices(fragment: Fragment, retrieval: (Services) -> T): T = fragment.fromServices { retrieval(it) }
