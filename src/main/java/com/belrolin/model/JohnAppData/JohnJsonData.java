/*
 * Gson fills the list from the asset's top-level "data" array, and getData returns that list as
 * read. The field stays null when the key is absent.
 */
package com.belrolin.model.JohnAppData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The verse data asset as read by Gson: {"data": [ ...verses... ]}.
 */
public class JohnJsonData {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
