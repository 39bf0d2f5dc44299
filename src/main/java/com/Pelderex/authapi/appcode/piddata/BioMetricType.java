package com.Pelderex.authapi.appcode.piddata;

/** Kind of biometric record in a PID: finger minutiae record (FMR) or finger image record (FIR). */
public enum BioMetricType {
    FMR,
    FIR
}
