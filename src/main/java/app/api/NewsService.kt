/*
 * Declares the Retrofit interface through which the app's API layer fetches news feeds, comments,
 * sign-in, profile, weather and banner data. A method with a fixed path resolves it against the
 * Retrofit instance's base URL. A method taking a @Url string uses whatever address the caller
 * builds. For example, AddedCommentsRequest passes its language host plus "/api3/get/comments/",
 * and because that address is absolute, the base URL plays no part. @Query values are appended in
 * parameter order, and each @Body object is written by whichever converter the Retrofit instance
 * was built with.
 */
package app.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import kz.lorvenia.tengrinewskotlin.data.model.AnnouncementModel
import kz.lorvenia.tengrinewskotlin.data.model.AuthorNewsResponse
import kz.lorvenia.tengrinewskotlin.data.model.ConfirmSmsRequest
import kz.lorvenia.tengrinewskotlin.data.model.ConfirmSmsResponse
import kz.lorvenia.tengrinewskotlin.data.model.CurrencyRateResponse
import kz.lorvenia.tengrinewskotlin.data.model.EditProfileRequest
import kz.lorvenia.tengrinewskotlin.data.model.GetSmsRequest
import kz.lorvenia.tengrinewskotlin.data.model.GetSmsResponse
import kz.lorvenia.tengrinewskotlin.data.model.JobModel
import kz.lorvenia.tengrinewskotlin.data.model.LiveModel
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.data.model.NotificationModel
import kz.lorvenia.tengrinewskotlin.data.model.ProfileResponse
import kz.lorvenia.tengrinewskotlin.data.model.RegistrationRequest
import kz.lorvenia.tengrinewskotlin.data.model.SearchNewsResponse
import kz.lorvenia.tengrinewskotlin.data.model.SelectAvatarRequest
import kz.lorvenia.tengrinewskotlin.data.model.SelectAvatarResponse
import kz.lorvenia.tengrinewskotlin.data.model.SendShareRequest
import kz.lorvenia.tengrinewskotlin.data.model.SpecBannerResponse
import kz.lorvenia.tengrinewskotlin.data.model.StatisticRequest
import kz.lorvenia.tengrinewskotlin.data.model.TagNewsResponse
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel
import kz.lorvenia.tengrinewskotlin.data.model.WeatherModel
import kz.lorvenia.tengrinewskotlin.data.model.auth.RegistrationResponse
import kz.lorvenia.tengrinewskotlin.data.model.comment.AddCommentRequest
import kz.lorvenia.tengrinewskotlin.data.model.comment.AddCommentResponse
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import kz.lorvenia.tengrinewskotlin.data.model.comment.CommentResponse
import kz.lorvenia.tengrinewskotlin.data.model.comment.CommentsRequest
import kz.lorvenia.tengrinewskotlin.data.model.comment.RateCommentRequest
import kz.lorvenia.tengrinewskotlin.data.model.comment.RateCommentResponse
import kz.lorvenia.tengrinewskotlin.data.model.comment.UserAddedCommentsResponse
import kz.lorvenia.tengrinewskotlin.data.model.comment.UserRatingDetailsResponse
import kz.lorvenia.tengrinewskotlin.data.model.rating.UsersRating
import kz.lorvenia.tengrinewskotlin.data.model.search.AiSearchRequest
import kz.lorvenia.tengrinewskotlin.data.model.search.AiSearchResponse

/**
 * Every method is a suspend function returning the Retrofit Response of its result type. Methods whose
 * annotation has no path take their address string as the first parameter.
 */
interface NewsService {

    @POST
    suspend fun addComment(
            @Url
            dynamicUrl: String,
            @Body
            request: AddCommentRequest): Response<AddCommentResponse>

    /**
     * The code and remember_token travel in the query string while the ConfirmSmsRequest goes in
     * the body. A call such as confirmSms(url, "1234", "tok") therefore posts to
     * url?code=1234&remember_token=tok, with Retrofit percent-encoding both values.
     */
    @POST
    suspend fun confirmSms(
            @Url
            dynamicUrl: String,
            @Query("code")
            code: String,
            @Query("remember_token")
            rememberToken: String,
            @Body
            request: ConfirmSmsRequest): Response<ConfirmSmsResponse>

    @POST
    suspend fun editProfile(
            @Url
            dynamicUrl: String,
            @Body
            request: EditProfileRequest): Response<ProfileResponse>

    /**
     * A GET carries no body, so the interval and the paging are all query values, added in
     * declaration order. For the third page of 20 comments, that gives
     * ?interval=week&limit=20&offset=40.
     */
    @GET
    suspend fun getComments(
            @Url
            topUrl: String,
            @Query("interval")
            interval: String,
            @Query("limit")
            limit: Int,
            @Query("offset")
            offset: Int): Response<List<Comment>>

    @POST
    suspend fun getUserComments(
            @Url
            topUrl: String,
            @Query("limit")
            limit: Int,
            @Query("offset")
            offset: Int,
            @Query("interval")
            interval: String,
            @Body
            tokenModel: TokenModel?): Response<UserAddedCommentsResponse>

    @POST
    suspend fun getUserAddedComments(
            @Url
            topUrl: String,
            @Query("limit")
            limit: Int,
            @Query("offset")
            offset: Int,
            @Body
            tokenModel: TokenModel?): Response<UserAddedCommentsResponse>

    /**
     * A path without a leading slash, like this one, resolves under the base URL's own path. The
     * "/api3/..." paths below start from the host root instead.
     */
    @GET("api2/getAutoOnDeman?")
    suspend fun getAutoOnDemand(
            @Query("limit")
            limit: Int,
            @Query("offset")
            offset: Int): Response<List<MainNewsModel>>

    @GET("api2/getAuthorNews?")
    suspend fun getAuthorNews(
            @Query("id")
            id: Int,
            @Query("page")
            page: Int): Response<AuthorNewsResponse>

    @GET("api2/user/get_avatar_list/")
    suspend fun getAvatarList(): Response<List<String>>

    @GET("api2/getCurrencyRates/")
    suspend fun getCurrencyRates(): Response<CurrencyRateResponse>

    @GET("api2/getWeatherData")
    suspend fun getDefaultWeather(): Response<WeatherModel>

    @GET("api2/getEduOnDeman?")
    suspend fun getEduOnDemand(
            @Query("limit")
            limit: Int,
            @Query("offset")
            offset: Int): Response<List<MainNewsModel>>

    @GET("api2/getMixOnDeman?")
    suspend fun getMixOnDemand(
            @Query("limit")
            limit: Int,
            @Query("offset")
            offset: Int): Response<List<MainNewsModel>>

    @GET("api2/getEventContent")
    suspend fun getEventContent(
            @Query("id")
            id: Int): Response<MainNewsModel>

    @GET("/api3/get/job/")
    suspend fun getJobs(
            @Query("limit")
            limit: Int,
            @Query("offset")
            offset: Int): Response<List<JobModel>>

    @GET("api2/getLiveOnDemand")
    suspend fun getLiveOnDemand(): Response<List<LiveModel>>

    @GET("/api3/get/press-releases/")
    suspend fun getPressReleases(
            @Query("limit")
            limit: Int,
            @Query("offset")
            offset: Int): Response<List<MainNewsModel>>

    @GET("api2/getSportOnDeman?")
    suspend fun getSportOnDemand(
            @Query("limit")
            limit: Int,
            @Query("offset")
            offset: Int): Response<List<MainNewsModel>>

    @GET("/api3/get/special-projects/")
    suspend fun getSpecialProjects(
            @Query("limit")
            limit: Int,
            @Query("offset")
            offset: Int): Response<List<MainNewsModel>>

    @GET("/api3/get_spec_banner/")
    suspend fun getSpecBanner(): Response<SpecBannerResponse>

    @GET("api2/getTagNews?")
    suspend fun getTagNews(
            @Query("id")
            id: Int,
            @Query("page")
            page: Int): Response<TagNewsResponse>

    /**
     * Shares its AnnouncementModel result type with getUrgentNews, so callers read both endpoints
     * through the same model.
     */
    @GET("api2/isTraur")
    suspend fun getTraurNews(): Response<AnnouncementModel>

    @GET("api2/getUrgentNews")
    suspend fun getUrgentNews(): Response<AnnouncementModel>

    /**
     * encoded = false is Retrofit's default, so the timestamp string is percent-encoded. A value
     * containing spaces or colons reaches the server escaped.
     */
    @POST("/api3/user/answers/")
    suspend fun getUserAnswers(
            @Query("limit")
            limit: Int,
            @Query("offset")
            offset: Int,
            @Query(value = "timestamp", encoded = false)
            timestamp: String,
            @Body
            tokenModel: TokenModel): Response<UserAddedCommentsResponse>

    @POST("/api3/user/data/")
    suspend fun getUserData(
            @Body
            tokenModel: TokenModel): Response<UserDataModel>

    /**
     * Here, as in getUserData and getUserAnswers, the TokenModel is non-null, so each call site
     * must already hold the user's token.
     */
    @POST("/api3/user/notifications/")
    suspend fun getUserNotifications(
            @Query("limit")
            limit: Int,
            @Query("offset")
            offset: Int,
            @Body
            tokenModel: TokenModel): Response<List<NotificationModel>>

    /**
     * id is a here: String, while getAuthorNews, getTagNews and getEventContent take an int id.
     */
    @GET("/api3/user/rating-details/")
    suspend fun getUserRatingDetails(
            @Query("limit")
            limit: Int,
            @Query("offset")
            offset: Int,
            @Query("id")
            id: String,
            @Query("interval")
            interval: String): Response<UserRatingDetailsResponse>

    @GET("api2/getWeatherCities/")
    suspend fun getWeatherCities(): Response<ResponseBody>

    /**
     * Same path as getDefaultWeather, which sends it without any city_id query.
     */
    @GET("api2/getWeatherData?")
    suspend fun getWeather(
            @Query("city_id")
            cityId: Int): Response<WeatherModel>


    /**
     * The caller supplies the whole feed address, so one method serves any feed that takes limit
     * and offset.
     */
    @GET
    suspend fun getMainNews(
            @Url
            dynamicUrl: String,
            @Query("limit")
            limit: Int,
            @Query("offset")
            offset: Int): Response<List<MainNewsModel>>

    /**
     * Sends only offset with no limit, so the page size is not set by this call.
     */
    @GET
    suspend fun getMainNewsFromOffset(
            @Url
            topUrl: String,
            @Query("offset")
            offset: Int): Response<List<MainNewsModel>>


    @GET
    suspend fun getNewsByInterval(
            @Url
            topUrl: String,
            @Query("interval")
            interval: String,
            @Query("limit")
            limit: Int,
            @Query("offset")
            offset: Int): Response<List<MainNewsModel>>

    @GET
    suspend fun getPagedNews(
            @Url
            topUrl: String,
            @Query("limit")
            limit: Int,
            @Query("offset")
            offset: Int): Response<List<MainNewsModel>>
    /**
     * AddedCommentsRequest calls this with language.baseUrl, or the portal host when no language
     * is given, followed by "/api3/get/comments/". Comments are fetched by POST so that the
     * CommentsRequest (the news id, paging and sort) travels as the request body.
     */
    @POST
    suspend fun postComment(
            @Url
            topUrl: String,
            @Body
            commentsRequest: CommentsRequest): Response<CommentResponse>

    /**
     * A list fetch made as POST so the TokenModel can ride in the body, while limit and offset go
     * in the query string.
     */
    @POST
    suspend fun postNewsList(
            @Url
            topUrl: String,
            @Query("limit")
            limit: Int,
            @Query("offset")
            offset: Int,
            @Body
            tokenModel: TokenModel): Response<List<MainNewsModel>>
    @POST
    suspend fun postStatistics(
            @Url
            url: String,
            @Body
            statisticRequest: StatisticRequest): Response<String>
    @POST
    suspend fun rateComment(
            @Url
            topUrl: String,
            @Body
            rateCommentRequest: RateCommentRequest): Response<RateCommentResponse>
    @POST
    suspend fun register(
            @Url
            topUrl: String,
            @Body
            registrationRequest: RegistrationRequest): Response<RegistrationResponse>
    @POST
    suspend fun requestSms(
            @Url
            topUrl: String,
            @Body
            getSmsRequest: GetSmsRequest): Response<GetSmsResponse>


    @POST
    suspend fun shareNews(
            @Url
            topUrl: String,
            @Body
            request: SendShareRequest): Response<String>

    /**
     * A fixed path without a leading slash, so it resolves under the base URL's path, unlike the
     * "/api3/..." profile calls above.
     */
    @POST("api2/user/update_avatar/")
    suspend fun updateAvatar(
            @Body
            request: SelectAvatarRequest): Response<SelectAvatarResponse>

    /**
     * Queries are added as interval, then limit, then offset, for example
     * ?interval=month&limit=10&offset=0.
     */
    @GET
    suspend fun getUsersRating(
            @Url
            topUrl: String,
            @Query("interval")
            interval: String,

            @Query("limit")
            limit: Int, @Query("offset")
            offset: Int): Response<List<UsersRating>>

    @POST("/api3/ai/search/")
    suspend fun searchAi(
            @Body
            request: AiSearchRequest): Response<AiSearchResponse>

    /**
     * date_start and date_end are plain strings, so their format is whatever the caller builds,
     * and Retrofit encodes them. There is no limit parameter; the page advances only through
     * offset.
     */
    @GET("api2/search/")
    suspend fun searchNews(
            @Query("text")
            text: String,
            @Query("offset")
            offset: Int,
            @Query("date_start")
            dateStart: String,
            @Query("date_end")
            dateEnd: String): Response<SearchNewsResponse>

    /**
     * Has the same signature as getPagedNews and getRecentNews, so the three differ only in the
     * address the caller passes.
     */
    @GET
    suspend fun getPopularNews(
            @Url
            topUrl: String,
            @Query("limit")
            limit: Int, @Query("offset")
            offset: Int): Response<List<MainNewsModel>>
    @GET
    suspend fun getRecentNews(
            @Url
            topUrl: String,
            @Query("limit")
            limit: Int, @Query("offset")
            offset: Int): Response<List<MainNewsModel>>
}
