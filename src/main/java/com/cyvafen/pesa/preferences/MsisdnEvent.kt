package com.cyvafen.pesa.preferences

/** What happened to the signed-in number's session, as the screens post it to [MsisdnEvents]. */
enum class MsisdnEvent {
    SESSION_EXPIRED
}
