// Stand-in for ML Kit's Translation (com.google.mlkit:translate, not served).
package com.google.mlkit.nl.translate;

/** Stand-in for ML Kit's Translation (com.google.mlkit:translate, not served): gives a Translator. */
public final class Translation {
    private Translation() {}

    public static Translator getClient(TranslatorOptions options) {
        return new Translator(options);
    }
}
