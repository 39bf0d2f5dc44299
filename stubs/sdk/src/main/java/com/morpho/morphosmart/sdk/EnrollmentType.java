// Stand-in for the Morpho MorphoSmart SDK (com.morpho.morphosmart.sdk) EnrollmentType.
package com.morpho.morphosmart.sdk;

/** How many acquisitions an enrolment takes. */
public enum EnrollmentType {
    ONE_ACQUISITIONS
}
