// Stand-in for ML Kit text recognition (com.google.mlkit.vision.text: TextRecognition,
// TextRecognizer, Text), whose served packages carry Android-only native libraries: reads the
// text with Tesseract (Debian's tesseract-ocr and its English data) through tess4j.
package com.google.mlkit.vision.text

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import net.sourceforge.tess4j.Tesseract

object TextRecognition {
    @JvmStatic
    fun getClient(): TextRecognizer = TextRecognizer()
}

class TextRecognizer {
    /** Recognizes off the caller's thread; the task fails if Tesseract cannot run. */
    fun process(image: InputImage): Task<Text> = Tasks.call(Dispatchers.IO.asExecutor()) {
        val tesseract = Tesseract()
        tesseract.setDatapath(System.getenv("TESSDATA_PREFIX") ?: "/usr/share/tesseract-ocr/5/tessdata")
        tesseract.setLanguage("eng")
        // Only English is read, and the result holds plain text, without ML Kit's text blocks,
        // lines and bounding boxes.
        Text(tesseract.doOCR(image.image).trim())
    }
}

/** The recognized text, its lines joined by line breaks. */
class Text(val text: String)
