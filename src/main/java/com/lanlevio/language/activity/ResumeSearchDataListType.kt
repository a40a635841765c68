/*
 * Gson type token for ArrayList<SearchData>, keeping the element type when deserializing.
 */
package com.lanlevio.language.activity

import com.lanlevio.language.translator.free.speak.translate.database.data.SearchData
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class ResumeSearchDataListType : TypeToken<ArrayList<SearchData>>()
