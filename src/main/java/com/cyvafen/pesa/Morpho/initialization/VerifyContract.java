package com.cyvafen.pesa.Morpho.initialization;

import android.graphics.Bitmap;

/**
 * What a KYC screen that verifies a fingerprint against a stored template and its presenter offer each other.
 */
public interface VerifyContract {

    interface View {

        void updateSensorMessage(String message);

        void onVerificationCompleted();

        void updateSensorProgressBar(Integer quality);

        void alert(int code, int ret);

        void updateImage(Bitmap bitmap);
    }

    interface Presenter {

        void processFingerVerification();

        void stopProcess();
    }
}
