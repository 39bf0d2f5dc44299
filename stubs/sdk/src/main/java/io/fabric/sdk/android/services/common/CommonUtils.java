// Stand-in for Fabric (io.fabric.sdk.android) CommonUtils: only hideKeyboard, which hides the soft keyboard for real.
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The one Fabric helper the app calls. */
public class CommonUtils {

    /** Hides the soft keyboard shown for the window of the view; a null context or view does nothing. */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
