/*
 * Records a successful 4G upgrade event through MainActivity's SaveAppLogEvents, using the
 * constructor's msisdn and the value fromServices gives for IdProofNumberGetter.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.main.MainActivity

class SaveUpgradeLog (private val msisdn: String) : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) = with(mainActivity) {
        SaveAppLogEvents(
            "255$msisdn",
            fromServices(IdProofNumberGetter),
            "4G Upgrade",
            "4G Upgrade","4G Upgrade Success", "Success"
        )
    }
}
