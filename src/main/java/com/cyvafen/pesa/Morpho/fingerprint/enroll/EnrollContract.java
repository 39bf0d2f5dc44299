package com.cyvafen.pesa.Morpho.fingerprint.enroll;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * What a fingerprint capture screen and its capture presenter (Morpho, PB or Mantra scanner) offer each other.
 */
public interface EnrollContract {

    interface View {

        void updateSensorMessage(String message);

        void onCaptureCompleted();

        void updateSensorProgressBar(Integer quality);

        void alert(int code, int internalError);

        void updateImage(Bitmap bitmap);

        /** The context whose private storage keeps the captured finger's files. */
        Context getContext();
    }

    interface Presenter {

        void processFingerCapture();

        byte[] getImageArray();

        void stopProcess();
    }
}
