package kz.ralravia.relap.api;

import kz.ralravia.relap.models.BaseApiResponse;
import kz.ralravia.relap.models.RecommendationResponse;
import kz.ralravia.relap.models.RecommendationsRequest;
import kz.ralravia.relap.models.RegisterArticleRequest;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The Relap recommendations API (built in ApplicationModule): register the article being read, then ask for the
 * recommendations to show under it.
 */
public interface RelapApiService {
    String ENDPOINT = "https://relap.io/";

    @POST("api/hit_article")
    Observable<Response<BaseApiResponse>> hitArticle(@Body RegisterArticleRequest request);

    @POST("api/recommendations")
    Observable<Response<RecommendationResponse>> getRecommendations(@Body RecommendationsRequest request);
}
