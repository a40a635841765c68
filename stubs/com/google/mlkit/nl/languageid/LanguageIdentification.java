// Stand-in for ML Kit's LanguageIdentification (com.google.mlkit:language-id needs Google Play services).
package com.google.mlkit.nl.languageid;

/**
 * Stand-in for ML Kit's LanguageIdentification (com.google.mlkit:language-id; the served variant
 * needs Google Play services): gives a LanguageIdentifier backed by the optimaize language detector.
 */
public final class LanguageIdentification {
    private LanguageIdentification() {}

    /**
     * Only the default client exists here; ML Kit also has getClient taking
     * LanguageIdentificationOptions.
     */
    public static LanguageIdentifier getClient() {
        return new LanguageIdentifier();
    }
}
