/*
 * Gson type token for an insertion-ordered String-to-CategoryData map, read when deserializing
 * generic JSON.
 */
package com.evdadex.share.activity;

import com.example.transferdatamodel.models.CategoryData;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

class LinkedCategoryMapToken extends TypeToken<LinkedHashMap<String, CategoryData>> {
    public LinkedCategoryMapToken() {}
}
