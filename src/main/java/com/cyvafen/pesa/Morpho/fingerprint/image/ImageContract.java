package com.cyvafen.pesa.Morpho.fingerprint.image;

/**
 * What a screen that takes a fingerprint image (without a template) and its presenter offer each other.
 */
public interface ImageContract {

    interface View {

        void onImageCaptureCompleted();
    }

    interface Presenter {

        byte[] getImageArray();
    }
}
