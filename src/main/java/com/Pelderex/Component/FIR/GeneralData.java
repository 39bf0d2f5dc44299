/*
 * Enums whose numeric codes FormFIR writes as single bytes: the position goes into image record
 * byte 4, the impression type into byte 8, and the compression code into header byte 29. Position
 * codes 0 to 10 also set the order in which ConstructFIRImage lays out image records. Each code is
 * a package-private field that FormFIR reads directly.
 */
package com.Pelderex.Component.FIR;

public class GeneralData {

    public static enum FingerPrintPosition{

        UNKOWN(0),
        RIGHT_THUMB(1),
        RIGHT_INDEX(2),
        RIGHT_MIDDLE(3),
        RIGHT_RING(4),
        RIGHT_LITTLE(5),
        LEFT_THUMB(6),
        LEFT_INDEX(7),
        LEFT_MIDDLE(8),
        LEFT_RING(9),
        LEFT_LITTLE(10);

        int position;

        private FingerPrintPosition(int position){
            this.position = position;

        }

    }

    public static enum FingerPrintImpressionType{

        LIVE_SCAN_PLAIN(0),
        LIVE_SCAN_ROLLED(1),
        NONLIVE_SCAN_PLAIN(2),
        NONLIVE_SCAN_ROLLED(3),
        LATENT(7),
        SWIPE(8),
        LIVE_SCAN_CONTACTLESS(9);

        int impressionType;

        private FingerPrintImpressionType(int i) {
            this.impressionType=i;
        }

    }

    public static enum FingerPrintCompressionAlgo{

        UNCOMPRESSED_NO_BIT_PACKING(0),
        UNCOMPRESSED_BIT_PACKED(1),
        COMPRESSED_WSQ(2),
        COMPRESSED_JPEG(3),
        COMPRESSED_JPEG2000(4),
        COMPRESSED_PNG(5);

        int compressionAlgo;

        private FingerPrintCompressionAlgo(int i) {
            this.compressionAlgo=i;
        }

    }

}
