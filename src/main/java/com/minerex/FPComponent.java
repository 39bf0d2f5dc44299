/*
 * Loads the native library FPEComponent when the class initializes and forwards image, template
 * and quality calls to it through native methods.
 */
package com.minerex;

public class FPComponent {
    static {
        // A missing library throws UnsatisfiedLinkError here, so the class fails to initialize.
        System.loadLibrary("FPEComponent");
        System.out.println("$BIOMAPI.jar$ FPComponent shared library loaded successfully...");
    }
    public native   byte[]  ExtractFIR(byte[] image, int width, int height, int resolution);
    public native   byte[]  ExtractFMR(byte[] image, int width, int height,  int resolution);
    public native int      LSFPComparison(String TemplateData1, String TemplateData2);
    public native   int     Generialize(byte[] template1, byte[] template2, byte[] fnm);
    public native  int     NFIQQuality();

}
