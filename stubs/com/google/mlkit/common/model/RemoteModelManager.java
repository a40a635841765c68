// Stand-in for ML Kit's RemoteModelManager for translate models (com.google.mlkit:translate is not served).
package com.google.mlkit.common.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.nl.translate.TranslateRemoteModel;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for ML Kit's RemoteModelManager (com.google.mlkit:common manages translate models only
 * with com.google.mlkit:translate, which is not served). A "download" records the model's language
 * in the app's SharedPreferences, so the set of downloaded models survives screen and app restarts;
 * deleting removes it. No files are fetched.
 */
public class RemoteModelManager {
    private static final String PREFS = "mlkit_stand_in_models";
    private static final String KEY = "translate_languages";
    private static RemoteModelManager instance;

    private final Context app;
    private final SharedPreferences preferences;

    private RemoteModelManager(Context app) {
        this.app = app;
        preferences = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** One manager per running app. */
    public static synchronized RemoteModelManager getInstance() {
        // The app is found through ActivityThread by reflection, where ML Kit takes it from its
        // own initialized context.
        Context app = currentApplication();
        if (instance == null || instance.app != app) {
            instance = new RemoteModelManager(app);
        }
        return instance;
    }

    /** The running app, as ML Kit finds it without being handed a context. */
    @SuppressLint("PrivateApi")
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    /**
     * Nothing is fetched and the conditions are ignored: the model name is only added to the
     * stored set, and the task returned is already complete. ML Kit downloads the model files and
     * waits until the conditions are met.
     */
    public Task<Void> download(RemoteModel model, DownloadConditions conditions) {
        Set<String> names = stored();
        names.add(model.getModelName());
        preferences.edit().putStringSet(KEY, names).commit();
        return Tasks.forResult(null);
    }

    public Task<Void> deleteDownloadedModel(RemoteModel model) {
        Set<String> names = stored();
        names.remove(model.getModelName());
        preferences.edit().putStringSet(KEY, names).commit();
        return Tasks.forResult(null);
    }

    public Task<Boolean> isModelDownloaded(RemoteModel model) {
        return Tasks.forResult(isDownloaded(model));
    }

    @SuppressWarnings("unchecked")
    public <T extends RemoteModel> Task<Set<T>> getDownloadedModels(Class<T> type) {
        Set<T> models = new HashSet<>();
        if (type == TranslateRemoteModel.class) {
            for (String language : stored()) {
                models.add((T) new TranslateRemoteModel.Builder(language).build());
            }
        }
        return Tasks.forResult(models);
    }

    /** Synchronous check, used by the translator stand-in. */
    public boolean isDownloaded(RemoteModel model) {
        return stored().contains(model.getModelName());
    }

    private Set<String> stored() {
        return new HashSet<>(preferences.getStringSet(KEY, new HashSet<>()));
    }
}
