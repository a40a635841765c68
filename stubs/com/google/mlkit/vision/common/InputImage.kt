// Stand-in for ML Kit's InputImage (com.google.mlkit.vision.common), whose served artifacts need
// Google Play services and Android-only native code: holds the image read from a file or content
// uri, for the text recognition stand-in beside it.
package com.google.mlkit.vision.common

import android.content.Context
import android.net.Uri
import java.awt.image.BufferedImage
import java.io.IOException
import javax.imageio.ImageIO

/**
 * Only fromFilePath exists here, and it holds a java.awt BufferedImage; ML Kit also offers
 * fromBitmap, fromMediaImage and fromByteArray.
 */
class InputImage private constructor(val image: BufferedImage) {
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun fromFilePath(context: Context, imageUri: Uri): InputImage {
            val image = context.contentResolver.openInputStream(imageUri).use { ImageIO.read(it) }
                ?: throw IOException("Not an image: $imageUri")
            return InputImage(image)
        }
    }
}
