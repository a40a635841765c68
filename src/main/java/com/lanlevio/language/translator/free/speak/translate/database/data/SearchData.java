/*
 * Plain mutable holder of a searched text and its translation, read and set through getters and
 * setters.
 */
package com.lanlevio.language.translator.free.speak.translate.database.data;

/**
 * One text-history entry: the searched text and its translation. Stored by Gson under the field
 * names.
 */
public class SearchData {

    /**
     * Both fields are null until set. Renaming a field changes its key in the stored JSON, so
     * entries saved earlier would then read back as null.
     */
    private String searchText;
    private String resultText;

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getResultText() {
        return resultText;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }
}
