package com.Pelderex.authapi.appcode.kyc;

/** A yes/no flag of a KYC request. */
public enum YesNoType {
    Y,
    N
}
