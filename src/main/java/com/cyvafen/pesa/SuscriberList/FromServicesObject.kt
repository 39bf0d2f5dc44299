package com.cyvafen.pesa.SuscriberList

import android.support.v4.app.Fragment
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

/** Lets the subscriber-list screens pass a lambda object (`object X : (Services) -> T`) to fromServices, fragment first. */
@JvmName("fromServicesIn")
inline fun <T> fromServices(fragment: Fragment, retrieval: (Services) -> T): T = fragment.fromServices { retrieval(it) }
