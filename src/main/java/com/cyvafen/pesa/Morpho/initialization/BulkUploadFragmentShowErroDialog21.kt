package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.main.MainActivity

/**
 * Only navigation happens here; goToRoot receives the argument 2 unchanged.
 */
private val BulkUploadFragmentShowErroDialog21 = { activity: MainActivity ->
    activity.navigator.goToRoot(2)


}
