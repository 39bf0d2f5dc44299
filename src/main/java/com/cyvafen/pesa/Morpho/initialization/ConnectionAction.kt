package com.cyvafen.pesa.Morpho.initialization

/**
 * What a scanner connection message tells the UI thread to do; its value travels in a Message's arg2.
 */
enum class ConnectionAction(val value: Int) {
    DIALOG_MESSAGE(0),
    NEXT_ACTIVITY(1),
    PERMISSION_DENIED(2),
    INFO(3);

    companion object {
        fun valueOf(value: Int): ConnectionAction = values().first { it.value == value }
    }
}
