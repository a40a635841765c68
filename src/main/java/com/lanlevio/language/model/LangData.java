/*
 * Mutable holder pairing a language label string with its code string; the no-argument constructor
 * leaves both null until the setters run.
 */
package com.lanlevio.language.model;

public class LangData {

   String mLang;
   String mLangCode;

    public LangData() {}

    public String getmLang() {
        return mLang;
    }

    public String getmLangCode() {
        return mLangCode;
    }

    public void setmLang(String mLang) {
        this.mLang = mLang;
    }

    public void setmLangCode(String mLangCode) {
        this.mLangCode = mLangCode;
    }

}
