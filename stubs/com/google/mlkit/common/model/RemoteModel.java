// Stand-in for ML Kit's RemoteModel (com.google.mlkit, not served).
package com.google.mlkit.common.model;

/** Stand-in for ML Kit's RemoteModel (com.google.mlkit, not served): a model known by its name. */
public abstract class RemoteModel {
    private final String modelName;

    protected RemoteModel(String modelName) {
        this.modelName = modelName;
    }

    public String getModelName() {
        return modelName;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((RemoteModel) o).modelName.equals(modelName);
    }

    @Override
    public int hashCode() {
        return modelName.hashCode();
    }
}
