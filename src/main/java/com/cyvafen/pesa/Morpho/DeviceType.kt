/*
 * Lists device kinds, each paired with a fixed string value.
 */
package com.cyvafen.pesa.Morpho

enum class DeviceType(val value: String) {
    MORPHO("8797"),
    PB("11576"),
    MANTRA("11279"),
    CYVANOR("Cyvanor")
}
