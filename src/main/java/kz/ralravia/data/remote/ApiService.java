/*
 * Declares the site's HTTP endpoints as a Retrofit interface whose methods return RxJava 1
 * Observables, alongside host and page-path constants that callers format or append themselves.
 * Factory.create assembles the implementation. It builds a Gson with one custom adapter for the
 * weather city list, picks a base URL from the debug flag, TengriApp.isApiTest and the language,
 * and attaches an OkHttpClient with a disk cache and three interceptors. Each request passes
 * through that shared client and its cache, and each JSON body is decoded by that Gson into the
 * model class the method names.
 */
package kz.ralravia.data.remote;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kz.ralravia.TengriApp;
import kz.ralravia.data.model.Article;
import kz.ralravia.data.model.ArticleRow;
import kz.ralravia.data.model.Author;
import kz.ralravia.data.model.Board;
import kz.ralravia.data.model.CheckMainNews;
import kz.ralravia.data.model.Comment;
import kz.ralravia.data.model.CommentRating;
import kz.ralravia.data.model.CommentStatus;
import kz.ralravia.data.model.CurrencyRates;
import kz.ralravia.data.model.Event;
import kz.ralravia.data.model.EventRow;
import kz.ralravia.data.model.Opinion;
import kz.ralravia.data.model.OpinionRow;
import kz.ralravia.data.model.RegStatus;
import kz.ralravia.data.model.Rubric;
import kz.ralravia.data.model.Video;
import kz.ralravia.data.model.conference.Conference;
import kz.ralravia.data.model.conference.ConferenceRow;
import kz.ralravia.data.model.gallery.Gallery;
import kz.ralravia.data.model.gallery.GalleryRow;
import kz.ralravia.data.model.weather.Weather;
import kz.ralravia.data.model.weather.WeatherCity;
import kz.ralravia.utils.UserAgentInterceptor;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    /**
     * Every host ends in a slash, which Retrofit requires of a base URL so that the relative
     * endpoint paths resolve beneath it.
     */
    String TEST_BASE_URL = "https://test.ralravia.kz/";
    String BASE_URL = "https://ralravia.kz/";
    String KAZ_BASE_URL = "https://kaz.ralravia.kz/";
    String ENG_BASE_URL = "https://en.ralravia.kz/";
    String POST_EVENT_URL = "api/postEvent";

    //region Weather
    String WEATHER_WIDGET_URL = "ajax/getweatherhtml/?cityId=%s&test=%s&dark=%s";
    //endregion

    String EVENT_HTML_URL = "api/getEventHtml?id=%s&dark=%s&ver=2";
    /**
     * These templates are filled with String.format: the first %s takes the item id and the second
     * takes the dark flag.
     */
    String ARTICLE_HTML_URL = "api/getEventHtmlArticle?id=%s&dark=%s&ver=2";
    String GALLERY_HTML_URL = "api/getEventHtmlGallery?id=%s&dark=%s&ver=2";
    String CONFERENCE_HTML_URL = "api/getHtmlConference?id=%s&dark=%s&ver=2";
    String OPINION_HTML_URL = "api/getEventHtmlOpinion?id=%s&dark=%s&ver=2";
    String BOARD_HTML_URL = "api/getUrgentNews";
    String BANNER_URL = "api/getBanner";

    //region Authorized commenting
    String REG_FOR_COMMENTS_URL = "auth/form/?remember_token=";
    //endregion

    //region News
    @GET("api/getNewsOnDemand3?")
    Observable<List<EventRow>> getNews(
            @Query("rubric_id") long rubricId,
            @Query("offset") int offset,
            @Query("limit") int limit);
    //endregion

    //region Conference
    @GET("api/getConferenceOnDemand?")
    Observable<List<ConferenceRow>> getConferenceList(
            @Query("offset") int offset,
            @Query("limit") int limit);

    /**
     * Uses the same path as getConferenceList but queries by id, and the result is still decoded
     * as a list of Conference.
     */
    @GET("api/getConferenceOnDemand?")
    Observable<List<Conference>> getConference(
            @Query("id") long id);
    //endregion

    //region Gallery
    @GET("api/getGallerys?")
    Observable<List<GalleryRow>> getGallerys(
            @Query("offset") int offset,
            @Query("limit") int limit);

    @GET("api/getGallery?")
    Observable<List<Gallery>> getGallery(
            @Query("id") long id);
    //endregion

    //region Articles
    @GET("api/getArticlesOnDemand?")
    Observable<List<ArticleRow>> getArticles(
            @Query("offset") int offset);

    @GET("api/getArticle?")
    Observable<Article> getArticle(
            @Query("id") long id);

    /**
     * Sends only an offset and no limit parameter, unlike getNews.
     */
    @GET("api/getOpinionsOnDemand?")
    Observable<List<OpinionRow>> getOpinions(
            @Query("offset") int offset);

    /**
     * Returns the raw ResponseBody, which Retrofit hands over without the Gson converter; the
     * subscriber must read and close it to release the connection.
     */
    @GET("api/getEventHtmlOpinion?")
    Observable<ResponseBody> getHtmlOpinion(
            @Query("id") long id);
    //endregion

    //region Opinions
    @GET("api/getOpinion?")
    Observable<Opinion> getOpinion(
            @Query("id") long id);
    //endregion

    //region Board
    @GET("api/getUrgentNews")
    Observable<Board> getBoard();
    //endregion

    //region Video
    @GET("tv/api/getVideos?limit=40")
    Observable<List<Video>> getVideos();

    @GET("tv/api/getLives")
    Observable<List<Video>> getLives();

    /**
     * The id is substituted into the path segment rather than sent as a query parameter.
     */
    @GET("tv/api/getVideo/{id}")
    Observable<Video> getVideo(@Path("id") long id);
    //endregion

    //region Comments
    @FormUrlEncoded
    @POST("api/addCommentArticle?")
    Observable<CommentStatus> postCommentArticle(
            @FieldMap Map<String, String> params);

    /**
     * Each comment poster sends the map as form-encoded POST fields; Retrofit rejects a null key
     * or value in the map with IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("api/addCommentNews?")
    Observable<CommentStatus> postCommentNews(
            @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/addCommentGallery?")
    Observable<CommentStatus> postCommentGallery(
            @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/addCommentOpinion?")
    Observable<CommentStatus> postCommentOpinion(
            @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/addCommentConference?")
    Observable<CommentStatus> postCommentConference(
            @FieldMap Map<String, String> params);

    @GET("api/getComments?")
    Observable<List<Comment>> getComments(
            @Query("id") long eventId,
            @Query("type") String eventType);

    /**
     * Paged variant of getComments that adds offset and kind to the same id and type pair.
     */
    @GET("api/getCommentsOnDemand?")
    Observable<List<Comment>> getCommentsOnDemand(
            @Query("id") long eventId,
            @Query("type") String eventType,
            @Query("offset") int offset,
            @Query("kind") String kind);


    /**
     * Changes a rating through a GET query; rate and type are passed as plain strings with no
     * check here.
     */
    @GET("api/changeCommentsRating?")
    Observable<CommentRating> changeCommentsRating(
            @Query("object_id") long eventId,
            @Query("comment_id") long commentId,
            @Query("type") String commentType,
            @Query("rate") String rate,
            @Query("app_user_id") long userId);
    //endregion

    @GET("api/getCurrencyRates")
    Observable<CurrencyRates> getCurrencyRates();

    @GET("ajax/getWeather?")
    Observable<Weather> getWeather(
            @Query("cityId") long cityId);

    @GET("api/getTopRubrics")
    Observable<List<Rubric>> getRubrics();

    @GET("api/getAuthors")
    Observable<List<Author>> getAuthors();

    //region Other
    @GET("users/verification/?")
    Observable<RegStatus> getRegStatus(
            @Query("remember_token") String rememberToken);

    @GET("api/getEventContent?")
    Observable<Event> getEvent(
            @Query("id") long id);

    /**
     * Returns the same Event type as getEvent but reads from the api/getEvent path.
     */
    @GET("api/getEvent?")
    Observable<Event> getEventLegacy(
            @Query("id") long id);

    /**
     * Decoded by WeatherCityDeserialize rather than by field reflection, because Gson uses the
     * adapter registered for exactly List<WeatherCity>.
     */
    @GET("api/getWeatherCities")
    Observable<List<WeatherCity>> getWeatherCities();

    @GET("api/checkMainNews")
    Observable<CheckMainNews> checkMainNews();
    //endregion

    /**
     * For application ApiService instance creation
     */
    class Factory {

        /**
         * TengriApp.isApiTest takes priority over any language. Otherwise "kk" and "en" pick their
         * hosts, and any other value, null included, picks BASE_URL. Each result goes through
         * StubHostInterceptor.atStub.
         */
        public static String getBaseUrl(String lang) {
            if (TengriApp.isApiTest) {
                return StubHostInterceptor.atStub(TEST_BASE_URL);
            } else if ("kk".equals(lang)) {
                return StubHostInterceptor.atStub(KAZ_BASE_URL);
            } else if ("en".equals(lang)) {
                return StubHostInterceptor.atStub(ENG_BASE_URL);
            } else {
                return StubHostInterceptor.atStub(BASE_URL);
            }
        }

        /**
         * When isDebug is true, the raw TEST_BASE_URL is used without atStub, unlike the test
         * branch of getBaseUrl.
         */
        public static ApiService create(File cacheFile, String lang, boolean isDebug) {
            // The anonymous TypeToken subclass captures the generic type List<WeatherCity>, which
            // a plain class literal cannot express, so the adapter matches only that exact list
            // type.
            Type type = new TypeToken<List<WeatherCity>>() {
            }.getType();
            Gson gson = new GsonBuilder().registerTypeAdapter(type, new WeatherCityDeserialize()).create();

            // The cache size passed below is Integer.MAX_VALUE bytes, about 2 GiB.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(isDebug ? TEST_BASE_URL : getBaseUrl(lang))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(getDefaultHttpClient(cacheFile, Integer.MAX_VALUE))
                    .build();
            return retrofit.create(ApiService.class);
        }

        public static OkHttpClient getDefaultHttpClient(File cacheFile, int cacheSize) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Level NONE makes the logging interceptor pass requests through without printing
            // anything.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            // Application interceptors run in the order they are added: the user agent is set
            // first, then StubHostInterceptor runs, then logging, which sees both earlier changes.
            return new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .cache(new Cache(cacheFile, cacheSize))
                    .addInterceptor(new UserAgentInterceptor("tn_android_5.2"))
                    .addInterceptor(new StubHostInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .build();
        }

        /**
         * Expects a JSON object that maps id strings to title strings. For example,
         * {"7":"Beta","3":"Alpha"} becomes [3 Alpha, 7 Beta] after sorting by title.
         */
        static class WeatherCityDeserialize implements JsonDeserializer<List<WeatherCity>> {
            @Override
            public List<WeatherCity> deserialize(final JsonElement json, final Type typeOfT,
                                                 final JsonDeserializationContext context)
                    throws JsonParseException {
                List<WeatherCity> cities = new ArrayList<>();
                JsonElement jsonItem;
                // A root that is not a JSON object makes getAsJsonObject throw
                // IllegalStateException.
                JsonObject root = json.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                    WeatherCity city = new WeatherCity();
                    jsonItem = entry.getValue();
                    // A key that is not a decimal long makes parseLong throw NumberFormatException
                    // and aborts the whole list.
                    city.setId(Long.parseLong(entry.getKey()));
                    // A value that is an object or null makes getAsString throw, so each stored
                    // title is non-null.
                    city.setTitle(jsonItem.getAsString());
                    cities.add(city);
                }
                // Collections.sort is stable, so cities with equal titles keep the order in which
                // the JSON object listed them.
                Collections.sort(cities);
                return cities;
            }
        }
    }
}
