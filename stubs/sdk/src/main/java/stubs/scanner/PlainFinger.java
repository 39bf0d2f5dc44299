// Shared by the fingerprint scanner stand-ins (Morpho, Mantra): finds a scanner on Android's UsbManager and makes the plain finger image, its template and their matching.
package stubs.scanner;

import android.app.ActivityThread;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** What the scanner stand-ins share: the attached device, a plain 8-bit grey finger image, its template, the match score. */
public final class PlainFinger {
    /** Image size in pixels (the size the app's fixed WSQ header names). */
    public static final int WIDTH = 256;
    public static final int HEIGHT = 400;

    private static final byte[] TAG = {'P', 'F', 'T', '1'};
    private static final int COLUMNS = 8;
    private static final int ROWS = 10;
    private static final int TEMPLATE_SIZE = TAG.length + COLUMNS * ROWS;

    private PlainFinger() {
    }

    /** The USB device of the given vendor id that the app may use (permission granted), or null. */
    public static UsbDevice attached(Context context, int vendorId) {
        if (context == null) {
            context = ActivityThread.currentApplication();
        }
        if (context == null) {
            return null;
        }
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null || usbManager.getDeviceList() == null) {
            return null;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device.getVendorId() == vendorId && usbManager.hasPermission(device)) {
                return device;
            }
        }
        return null;
    }

    /** The plain finger: concentric ridges, the same pixels on every capture (grey, row by row). */
    public static byte[] image() {
        byte[] pixels = new byte[WIDTH * HEIGHT];
        double cx = WIDTH / 2.0;
        double cy = HEIGHT * 0.45;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                double dx = x - cx;
                double dy = (y - cy) * 0.7;
                double ridge = StrictMath.sin(StrictMath.sqrt(dx * dx + dy * dy) / 1.6);
                pixels[y * WIDTH + x] = (byte) (int) StrictMath.round(128 + 100 * ridge);
            }
        }
        return pixels;
    }

    /** Quality of an image, 0 to 100, from its contrast. */
    public static int quality(byte[] pixels) {
        long sum = 0;
        long squares = 0;
        for (byte b : pixels) {
            int v = b & 0xff;
            sum += v;
            squares += (long) v * v;
        }
        double mean = (double) sum / pixels.length;
        double deviation = StrictMath.sqrt(Math.max(0, (double) squares / pixels.length - mean * mean));
        return (int) Math.min(100, StrictMath.round(deviation * 100 / 80));
    }

    /** The template of an image: a tag and the mean grey of each of its 8 x 10 blocks. */
    public static byte[] template(byte[] pixels) {
        byte[] template = Arrays.copyOf(TAG, TEMPLATE_SIZE);
        int blockWidth = WIDTH / COLUMNS;
        int blockHeight = HEIGHT / ROWS;
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                long sum = 0;
                for (int y = row * blockHeight; y < (row + 1) * blockHeight; y++) {
                    for (int x = column * blockWidth; x < (column + 1) * blockWidth; x++) {
                        sum += pixels[y * WIDTH + x] & 0xff;
                    }
                }
                template[TAG.length + row * COLUMNS + column] = (byte) (sum / (blockWidth * blockHeight));
            }
        }
        return template;
    }

    /** Match score of two templates, 0 to 100 (the share of equal blocks); -1 when either is no template. */
    public static int score(byte[] a, byte[] b) {
        if (!isTemplate(a) || !isTemplate(b)) {
            return -1;
        }
        int equal = 0;
        for (int i = TAG.length; i < TEMPLATE_SIZE; i++) {
            if (a[i] == b[i]) {
                equal++;
            }
        }
        return equal * 100 / (COLUMNS * ROWS);
    }

    private static boolean isTemplate(byte[] data) {
        return data != null && data.length == TEMPLATE_SIZE
                && Arrays.equals(Arrays.copyOf(data, TAG.length), TAG);
    }

    /** The image as an 8-bit grey BMP file, which BitmapFactory decodes. */
    public static byte[] bmp(byte[] pixels) {
        int rowSize = (WIDTH + 3) & ~3;
        int offset = 14 + 40 + 256 * 4;
        int size = offset + rowSize * HEIGHT;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        out.write('B');
        out.write('M');
        int32(out, size);
        int32(out, 0);
        int32(out, offset);
        int32(out, 40);
        int32(out, WIDTH);
        int32(out, HEIGHT);
        int16(out, 1);
        int16(out, 8);
        int32(out, 0);
        int32(out, rowSize * HEIGHT);
        int32(out, 2835);
        int32(out, 2835);
        int32(out, 256);
        int32(out, 0);
        for (int i = 0; i < 256; i++) {
            out.write(i);
            out.write(i);
            out.write(i);
            out.write(0);
        }
        for (int y = HEIGHT - 1; y >= 0; y--) {
            out.write(pixels, y * WIDTH, WIDTH);
            for (int pad = WIDTH; pad < rowSize; pad++) {
                out.write(0);
            }
        }
        return out.toByteArray();
    }

    private static void int32(ByteArrayOutputStream out, int value) {
        int16(out, value & 0xffff);
        int16(out, value >>> 16);
    }

    private static void int16(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write((value >>> 8) & 0xff);
    }
}
