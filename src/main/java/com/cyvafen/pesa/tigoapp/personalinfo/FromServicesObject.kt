package com.cyvafen.pesa.tigoapp.personalinfo

import android.support.v4.app.Fragment
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

/** Lets the personal-information screen pass a lambda object (`object X : (Services) -> T`) to fromServices. */
inline fun <T> Fragment.fromServices(retrieval: (Services) -> T): T = fromServices { retrieval(it) }
