/*
 * Declares the two sides of fingerprint verification: a screen that shows sensor messages,
 * quality, finger images, alerts and completion, and a presenter it asks to start or stop
 * verification.
 */
package com.cyvafen.pesa.main.money;

import android.content.Context;
import android.graphics.Bitmap;

public interface VerifyMainContract {

    interface View {

        void updateSensorMessage(String message);

        void onVerificationCompleted();

        void updateSensorProgressBar(Integer quality);

        void alert(int code, int ret);

        void updateImage(Bitmap bitmap);

        /** The context whose private storage keeps the registered finger's files. */
        Context getApplicationContext();
    }

    interface Presenter {

        void processFingerVerification();

        void stopProcess();


    }
}
