/*
 * Exposes the numeric limit a rule checks against, which implementers may leave null.
 */
package com.cyvafen.pesa.domain.validation

interface BoundBasedRule {
    val bound: Int?
}
