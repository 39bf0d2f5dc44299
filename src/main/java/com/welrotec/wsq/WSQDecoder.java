/*
 * Decodes WSQ data into Android bitmaps through native calls. A file path or byte array goes
 * straight to its native decoder, while a stream is read fully into memory and passed on as a byte
 * array. Every native result goes through nativeToBitmap, which expects width and height first and
 * then the pixels.
 */
package com.welrotec.wsq;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WSQDecoder
{
	public static Bitmap decode(String filePath)
	{
		int nativeBmp[] = Native.decodeWSQFile(filePath);
		return nativeToBitmap(nativeBmp);
	}

	public static Bitmap decode(byte[] data)
	{
		int nativeBmp[] = Native.decodeWSQByteArray(data);
		return nativeToBitmap(nativeBmp);
	}

	public static Bitmap decode(InputStream in)
	{
		if(in == null)
			return null;
		try {
			// available() only sets the starting buffer size, and the loop below reads until read
			// returns -1.
			ByteArrayOutputStream out = new ByteArrayOutputStream(in.available());
			byte[] buffer = new byte[16384];
			int len = in.read(buffer);
			while(len >= 0) {
				out.write(buffer, 0, len);
				len = in.read(buffer);
			}
			return decode(out.toByteArray());

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}


	// Native result layout: [width, height, pixels...]
	private static Bitmap nativeToBitmap(int nativeBmp[]) {
		if(nativeBmp == null || nativeBmp.length < 2)
			return null;
		int width = nativeBmp[0];
		int height = nativeBmp[1];

		// Offset 2 skips width and height, and the row stride equals the width.
		Bitmap bmp = Bitmap.createBitmap(nativeBmp, 2, width, width,height, Bitmap.Config.ARGB_8888);
		// The image is marked opaque, so any alpha bits in the pixels are not used.
		bmp.setHasAlpha(false);

		return bmp;
	}
}
