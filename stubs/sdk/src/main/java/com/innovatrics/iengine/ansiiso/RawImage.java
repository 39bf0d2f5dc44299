// Stand-in for Innovatrics IEngine ANSI/ISO (com.innovatrics.iengine.ansiiso), an outside SDK no
// registry serves: only the members the project calls.
package com.innovatrics.iengine.ansiiso;

/** An 8-bit grey fingerprint image given to the engine. */
public class RawImage {
    final int width;
    final int height;
    final byte[] pixels;

    public RawImage(int width, int height, byte[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }
}
