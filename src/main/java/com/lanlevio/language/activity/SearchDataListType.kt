/*
 * Gson TypeToken for ArrayList<SearchData>, letting Gson read a list with its element type.
 */
package com.lanlevio.language.activity

import com.lanlevio.language.translator.free.speak.translate.database.data.SearchData
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class SearchDataListType : TypeToken<ArrayList<SearchData>>()
