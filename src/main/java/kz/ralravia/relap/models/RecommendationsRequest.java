/*
 * Body of the recommendations call: the device map, how many sites to ask for, the picture shape
 * and the article's url; Gson writes SQUARE as "square" through its @SerializedName.
 */
package kz.ralravia.relap.models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RecommendationsRequest {

    public enum IllustrationType {
        @SerializedName("square") SQUARE
    }

    private final Map<String, String> device;
    private final int count;
    private final IllustrationType illustration;
    private final String url;

    public RecommendationsRequest(Map<String, String> device, int count, IllustrationType illustration, String url) {
        this.device = device;
        this.count = count;
        this.illustration = illustration;
        this.url = url;
    }
}
