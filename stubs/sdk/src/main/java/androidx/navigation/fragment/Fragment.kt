// Stand-in for AndroidX Navigation's Fragment.findNavController(), on a support library Fragment.
@file:JvmName("FragmentKt")

package androidx.navigation.fragment

import android.support.v4.app.Fragment
import androidx.navigation.NavController

/** The controller over the back stack of the fragment manager this fragment was added to. */
fun Fragment.findNavController(): NavController = NavController(requireFragmentManager())
