package com.Pelderex.authapi.appcode.kyc;

/** How the resident was authenticated for a KYC request: fingerprint, iris or OTP. */
public enum RaType {
    F,
    I,
    O
}
