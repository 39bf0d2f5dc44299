package com.Pelderex.authapi.appcode.data;

import com.Pelderex.authapi.appcode.piddata.BioMetricType;
import com.Pelderex.authapi.appcode.piddata.BiometricPosition;

import java.util.List;

/** What the device collected for one authentication: the captured biometrics that go into the PID. */
public class DeviceCollectedAuthData {

    private List<BiometricData> biometrics;

    public List<BiometricData> getBiometrics() {
        return biometrics;
    }

    public void setBiometrics(List<BiometricData> biometrics) {
        this.biometrics = biometrics;
    }

    /** One captured biometric: finger position, record type and the record as Base64. */
    public static class BiometricData {

        private final BiometricPosition position;
        private final BioMetricType type;
        private final String biometricData;

        public BiometricData(BiometricPosition position, BioMetricType type, String biometricData) {
            this.position = position;
            this.type = type;
            this.biometricData = biometricData;
        }

        public BiometricPosition getPosition() {
            return position;
        }

        public BioMetricType getType() {
            return type;
        }

        public String getBiometricData() {
            return biometricData;
        }
    }
}
