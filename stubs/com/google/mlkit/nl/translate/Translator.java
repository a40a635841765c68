// Stand-in for ML Kit's on-device Translator (com.google.mlkit:translate, not served).
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;
import java.io.Closeable;

/**
 * Stand-in for ML Kit's on-device Translator (com.google.mlkit:translate, not served). Like the
 * real one it needs both language models downloaded (see RemoteModelManager); its translation is
 * the input text marked with the target language, e.g. "[de] hello".
 */
public class Translator implements Closeable {
    private final TranslatorOptions options;
    private boolean closed;

    Translator(TranslatorOptions options) {
        this.options = options;
    }

    public Task<String> translate(String text) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("Translator is closed"));
        }
        RemoteModelManager manager = RemoteModelManager.getInstance();
        for (String language : new String[]{options.getSourceLanguage(), options.getTargetLanguage()}) {
            if (!manager.isDownloaded(new TranslateRemoteModel.Builder(language).build())) {
                return Tasks.forException(new IllegalStateException(
                        "Translation model for " + language + " is not downloaded"));
            }
        }
        if (options.getSourceLanguage().equals(options.getTargetLanguage())) {
            return Tasks.forResult(text);
        }
        // Unlike ML Kit, nothing is translated: the text only gets a prefix, so "hi" with target
        // de gives "[de] hi".
        return Tasks.forResult("[" + options.getTargetLanguage() + "] " + text);
    }

    public Task<Void> downloadModelIfNeeded() {
        return downloadModelIfNeeded(new DownloadConditions.Builder().build());
    }

    public Task<Void> downloadModelIfNeeded(DownloadConditions conditions) {
        RemoteModelManager manager = RemoteModelManager.getInstance();
        // Nothing is fetched: both calls only record the language and complete at once, and this
        // first task is not awaited.
        manager.download(new TranslateRemoteModel.Builder(options.getSourceLanguage()).build(), conditions);
        return manager.download(new TranslateRemoteModel.Builder(options.getTargetLanguage()).build(), conditions);
    }

    @Override
    public void close() {
        closed = true;
    }
}
