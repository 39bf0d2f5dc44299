package com.cyvafen.pesa.main.money;

import android.graphics.Bitmap;

public interface VerifyMainContract {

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
