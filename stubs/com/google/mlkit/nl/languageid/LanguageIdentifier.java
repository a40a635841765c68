// Stand-in for ML Kit's LanguageIdentifier (the served variant needs Google Play services).
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.optimaize.langdetect.DetectedLanguage;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.CommonTextObjectFactories;
import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * Stand-in for ML Kit's LanguageIdentifier (the served variant needs Google Play services): hands
 * the text to com.optimaize.languagedetector (its built-in profiles) and answers the most likely
 * language code, or "und" when no language reaches the 0.5 confidence ML Kit uses by default.
 */
public class LanguageIdentifier implements Closeable {
    public static final String UNDETERMINED_LANGUAGE_TAG = "und";
    private static final float CONFIDENCE_THRESHOLD = 0.5f;
    private static LanguageDetector detector;

    LanguageIdentifier() {}

    private static synchronized LanguageDetector detector() throws IOException {
        if (detector == null) {
            detector = LanguageDetectorBuilder.create(NgramExtractors.standard())
                    .withProfiles(new LanguageProfileReader().readAllBuiltIn())
                    .build();
        }
        return detector;
    }

    public Task<String> identifyLanguage(String text) {
        try {
            // Detection runs on the caller's thread, and the task is already complete when
            // returned; ML Kit does the work in the background.
            List<DetectedLanguage> found = detector().getProbabilities(
                    CommonTextObjectFactories.forDetectingShortCleanText().forText(text));
            DetectedLanguage best = null;
            for (DetectedLanguage language : found) {
                if (best == null || language.getProbability() > best.getProbability()) best = language;
            }
            if (best == null || best.getProbability() < CONFIDENCE_THRESHOLD) {
                return Tasks.forResult(UNDETERMINED_LANGUAGE_TAG);
            }
            // Only the bare language subtag is given, so a tag with a script, such as ML Kit's
            // zh-Latn, never comes back.
            return Tasks.forResult(best.getLocale().getLanguage());
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    @Override
    public void close() {
    }
}
