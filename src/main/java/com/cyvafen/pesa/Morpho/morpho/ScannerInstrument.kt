package com.cyvafen.pesa.Morpho.morpho

/**
 * The fingerprint scanner the capture screens use (the Morpho device kept by [ProcessInfo]);
 * stopping it cancels a live capture that may still run.
 */
class ScannerInstrument {

    fun stop() {
        ProcessInfo.getInstance().morphoDevice?.cancelLiveAcquisition()
    }
}
