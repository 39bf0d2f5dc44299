package com.cyvafen.pesa.Morpho.home

import java.util.Observer

/**
 * What the home screen and its scanner presenter offer each other (enrol, verify, image, soft reboot of the scanner).
 */
interface HomeContract {

    interface View {

        fun displayNoFingerAvailable()

        fun processEnroll()

        fun processVerify()

        fun processImage()
    }

    interface Presenter {

        /** Reboots the scanner; the observer hears whether it came back. Zero is success. */
        fun rebootSoft(callback: Observer): Int
    }
}
