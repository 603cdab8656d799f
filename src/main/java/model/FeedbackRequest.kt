package model

import com.google.gson.annotations.SerializedName

/**
 * Body of a ChatBoard query posted to the feedback server: who sends it (app, version, device,
 * country, language), the optional reply address, the text, and whether it is an "Issue" or a
 * "Suggestion".
 */
data class FeedbackRequest(
    @SerializedName("app_id") var appId: String? = null,
    @SerializedName("app_version") var appVersion: String? = null,
    @SerializedName("app_name") var appName: String? = null,
    @SerializedName("platform") var platform: String? = null,
    @SerializedName("device_model") var deviceModel: String? = null,
    @SerializedName("os_version") var osVersion: String? = null,
    @SerializedName("country") var countryCode: String? = null,
    @SerializedName("language") var language: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("feedback") var feedback: String? = null,
    @SerializedName("query_type") var queryType: String? = null,
) {
    /** The id this app has with the maker's server, the same one the engine's requests carry. */
    fun setDefaultAppId() {
        appId = "v5newphoneswitch"
    }

    fun setDefaultPlatform() {
        platform = "Android"
    }
}
