/*
 * Callback for a tapped recommendation tile, given the site behind it.
 */
package kz.ralravia.relap;

import kz.ralravia.relap.models.SimilarSite;

public interface RelapClickListener {
    void onRecommendationClick(SimilarSite similarSite);
}
