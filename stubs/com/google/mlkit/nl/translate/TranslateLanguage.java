// Stand-in for ML Kit's TranslateLanguage (com.google.mlkit:translate, not served).
package com.google.mlkit.nl.translate;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Stand-in for ML Kit's TranslateLanguage (com.google.mlkit:translate, not served): the offline languages. */
public final class TranslateLanguage {
    /**
     * No language constants such as ENGLISH are defined here, unlike ML Kit.
     */
    private static final List<String> ALL = Arrays.asList(
            "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es",
            "et", "fa", "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is",
            "it", "ja", "ka", "kn", "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl",
            "pt", "ro", "ru", "sk", "sl", "sq", "sv", "sw", "ta", "te", "th", "tl", "tr", "uk",
            "ur", "vi", "zh");

    private TranslateLanguage() {}

    public static List<String> getAllLanguages() {
        return ALL;
    }

    /** The offline language of a BCP-47 tag ("de", "zh-CN"), or null when there is none. */
    public static String fromLanguageTag(String languageTag) {
        if (languageTag == null) return null;
        String language = Locale.forLanguageTag(languageTag).getLanguage();
        if ("iw".equals(language)) language = "he";
        if ("in".equals(language)) language = "id";
        return ALL.contains(language) ? language : null;
    }
}
