// Stand-in for AndroidX Navigation NavController, over the support library's FragmentManager back stack.
package androidx.navigation;

import android.support.v4.app.FragmentManager;

/** Navigates back through the back stack of the fragment manager that holds a screen. */
public class NavController {
    private final FragmentManager fragmentManager;

    public NavController(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** Pops the top back stack entry; false when there is none to pop. */
    public boolean popBackStack() {
        if (fragmentManager == null || fragmentManager.getBackStackEntryCount() == 0) {
            return false;
        }
        fragmentManager.popBackStack();
        return true;
    }
}
