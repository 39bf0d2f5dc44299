package com.Pelderex.authapi.appcode.piddata;

/** Finger a biometric record in a PID was taken from. */
public enum BiometricPosition {
    UNKNOWN
}
