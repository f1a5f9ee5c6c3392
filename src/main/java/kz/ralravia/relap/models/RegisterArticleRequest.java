/*
 * Body of the hit call: the device map and the url of the article being read.
 */
package kz.ralravia.relap.models;

import java.util.Map;

public class RegisterArticleRequest {
    private final Map<String, String> device;
    private final String url;

    public RegisterArticleRequest(Map<String, String> device, String url) {
        this.device = device;
        this.url = url;
    }
}
