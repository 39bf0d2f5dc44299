/*
 * Names the app layer shown in a log Tag; UNSPECIFIED omits it.
 */
package com.cyvafen.pesa.domain.logging

enum class Layer {
    VIEW,
    PRESENTER,
    INTERACTOR,
    NETWORK,
    DATABASE,
    MIGRATION,
    UNSPECIFIED
}
