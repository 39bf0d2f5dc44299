/*
 * Returns the bitmap behind a Uri turned upright. For content Uris the MediaStore orientation
 * column gives degrees directly, and for other Uris the EXIF orientation tag read from the path is
 * mapped to 90, 180 or 270. Either angle goes to rotateImage, which makes a rotated copy, and any
 * other case returns the input bitmap unchanged.
 */
package com.cyvafen.pesa.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore

fun rotateImageIfRequired(img: Bitmap, context: Context, selectedImage: Uri): Bitmap {
    // Detect rotation
    if (selectedImage.scheme == "content") {
        // ContentResolver.query can return null; in that case the bitmap is returned
        // unrotated.
        val cursor = context.contentResolver.query(
            selectedImage,
            arrayOf(MediaStore.Images.ImageColumns.ORIENTATION),
            null,
            null,
            null
        ) ?: return img
        if (cursor.moveToFirst()) {
            val orientation = cursor.getFloat(0)
            cursor.close()
            return rotateImage(img, orientation)
        } else {
            cursor.close()
            return img
        }
    } else {
        val ei = ExifInterface(selectedImage.path)
        var orientation = ei.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )

        // For landscape bitmaps a missing tag reads as ROTATE_90 rather than normal, so such
        // images are turned 90 degrees.
        if (img.width > img.height) {
            orientation = ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_ROTATE_90
            )
        }

        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(img, 90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(img, 180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(img, 270f)
            else -> img
        }
    }
}

fun rotateImage(img: Bitmap, degree: Float): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(degree)
    // The whole bitmap is rotated with filtering, so at 90 or 270 degrees a 400x300 image comes
    // back as 300x400.
    return Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
}
