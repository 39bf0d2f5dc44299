package com.Pelderex.authapi.appcode.common;

/** Finger a best-finger-detection sample (BfdBio) was taken from. */
public enum FingerPosition {
    UNKNOWN
}
