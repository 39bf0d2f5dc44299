// Stand-in for Innovatrics IEngine ANSI/ISO (com.innovatrics.iengine.ansiiso), an outside SDK no
// registry serves: only the members the project calls.
package com.innovatrics.iengine.ansiiso;

import java.security.SecureRandom;

/**
 * The template engine. It works only once licensed, and this stand-in holds no licence: both
 * licence calls (InitWithChallenge, setLicenseContent/init) always refuse, so every engine call
 * refuses too.
 */
public class AnsiIso {
    private static final String NOT_LICENSED = "IEngine: no valid licence";

    public byte[] getChallenge() {
        byte[] challenge = new byte[16];
        new SecureRandom().nextBytes(challenge);
        return challenge;
    }

    public void InitWithChallenge(byte[] challengeResponse, int length) {
        throw new IllegalStateException(NOT_LICENSED);
    }

    public void setLicenseContent(byte[] licence, int length) {
        throw new IllegalStateException(NOT_LICENSED);
    }

    public void init() {
        throw new IllegalStateException(NOT_LICENSED);
    }

    public byte[] isoCreateTemplate(RawImage image) {
        throw new IllegalStateException(NOT_LICENSED);
    }

    public int getImageQuality(RawImage image) {
        throw new IllegalStateException(NOT_LICENSED);
    }

    public int isoVerifyMatch(byte[] probe, byte[] gallery, int maxRotation) {
        throw new IllegalStateException(NOT_LICENSED);
    }

    public void terminate() {
    }
}
