/*
 * Gives Gson the full generic type of an insertion-ordered map from String keys to CategoryData.
 */
package com.evdadex.share.activity;

import com.example.transferdatamodel.models.CategoryData;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

class CategoryMapTypeToken extends TypeToken<LinkedHashMap<String, CategoryData>> {
    public CategoryMapTypeToken() {}
}
