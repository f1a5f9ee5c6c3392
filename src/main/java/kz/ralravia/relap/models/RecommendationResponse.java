/*
 * Parsed body of the recommendations call: the sites to show in recs and, under meta, the rgId of
 * that set.
 */
package kz.ralravia.relap.models;

import java.util.List;

public class RecommendationResponse {

    public static class Meta {
        private String rgId;

        public String getRgId() {
            return rgId;
        }
    }

    private List<SimilarSite> recs;
    private Meta meta;

    public List<SimilarSite> getRecs() {
        return recs;
    }

    public Meta getMeta() {
        return meta;
    }
}
