/*
 * Declares the app's network calls as annotated interface methods with no bodies. Each returns
 * Object and ends in a parameter named continuation whose type names the expected payload, such as
 * a list of MainNewsModel or a CommentResponse. Every method whose @f_2 or @o_2 has no value takes
 * a @y_2 String first to hold the address, and no method with a fixed path does. Paged calls pass
 * limit and offset, getAuthorNews and getTagNews use page instead, and six calls send a TokenModel
 * as their @a_2 argument.
 */
package app.api;

import K6.D_2;

import java.util.List;

import kz.lorvenia.tengrinewskotlin.data.model.AnnouncementModel;
import kz.lorvenia.tengrinewskotlin.data.model.AuthorNewsResponse;
import kz.lorvenia.tengrinewskotlin.data.model.ConfirmSmsRequest;
import kz.lorvenia.tengrinewskotlin.data.model.ConfirmSmsResponse;
import kz.lorvenia.tengrinewskotlin.data.model.CurrencyRateResponse;
import kz.lorvenia.tengrinewskotlin.data.model.EditProfileRequest;
import kz.lorvenia.tengrinewskotlin.data.model.GetSmsRequest;
import kz.lorvenia.tengrinewskotlin.data.model.GetSmsResponse;
import kz.lorvenia.tengrinewskotlin.data.model.JobModel;
import kz.lorvenia.tengrinewskotlin.data.model.LiveModel;
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel;
import kz.lorvenia.tengrinewskotlin.data.model.NotificationModel;
import kz.lorvenia.tengrinewskotlin.data.model.ProfileResponse;
import kz.lorvenia.tengrinewskotlin.data.model.RegistrationRequest;
import kz.lorvenia.tengrinewskotlin.data.model.SearchNewsResponse;
import kz.lorvenia.tengrinewskotlin.data.model.SelectAvatarRequest;
import kz.lorvenia.tengrinewskotlin.data.model.SelectAvatarResponse;
import kz.lorvenia.tengrinewskotlin.data.model.SendShareRequest;
import kz.lorvenia.tengrinewskotlin.data.model.SpecBannerResponse;
import kz.lorvenia.tengrinewskotlin.data.model.StatisticRequest;
import kz.lorvenia.tengrinewskotlin.data.model.TagNewsResponse;
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel;
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel;
import kz.lorvenia.tengrinewskotlin.data.model.WeatherModel;
import kz.lorvenia.tengrinewskotlin.data.model.auth.RegistrationResponse;
import kz.lorvenia.tengrinewskotlin.data.model.comment.AddCommentRequest;
import kz.lorvenia.tengrinewskotlin.data.model.comment.AddCommentResponse;
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment;
import kz.lorvenia.tengrinewskotlin.data.model.comment.CommentResponse;
import kz.lorvenia.tengrinewskotlin.data.model.comment.CommentsRequest;
import kz.lorvenia.tengrinewskotlin.data.model.comment.RateCommentRequest;
import kz.lorvenia.tengrinewskotlin.data.model.comment.RateCommentResponse;
import kz.lorvenia.tengrinewskotlin.data.model.comment.UserAddedCommentsResponse;
import kz.lorvenia.tengrinewskotlin.data.model.comment.UserRatingDetailsResponse;
import kz.lorvenia.tengrinewskotlin.data.model.rating.UsersRating;
import kz.lorvenia.tengrinewskotlin.data.model.search.AiSearchRequest;
import kz.lorvenia.tengrinewskotlin.data.model.search.AiSearchResponse;

import r7.Q_2;

import R4.d_2;

import u7.a_2;
import u7.f_2;
import u7.o_2;
import u7.t_2;
import u7.y_2;

public interface NewsService {
    /**
     * The whole address comes from dynamicUrl, so callers choose the endpoint; the
     * AddCommentRequest is the only other input.
     */
    @o_2
    public Object addComment(
            @y_2
            String dynamicUrl,
            @a_2
            AddCommentRequest request,
            d_2<? super Q_2<AddCommentResponse>> continuation);

    @o_2
    public Object confirmSms(
            @y_2
            String dynamicUrl,
            @t_2("code")
            String code,
            @t_2("remember_token")
            String rememberToken,
            @a_2
            ConfirmSmsRequest request,
            d_2<? super Q_2<ConfirmSmsResponse>> continuation);

    @o_2
    public Object editProfile(
            @y_2
            String dynamicUrl,
            @a_2
            EditProfileRequest request,
            d_2<? super Q_2<ProfileResponse>> continuation);

    @f_2
    public Object getComments(
            @y_2
            String topUrl,
            @t_2("interval")
            String interval,
            @t_2("limit")
            int limit,
            @t_2("offset")
            int offset,
            d_2<? super Q_2<List<Comment>>> continuation);

    /**
     * Yields the same UserAddedCommentsResponse as getUserAddedComments below; the two differ only
     * by the interval value, placed here after limit and offset.
     */
    @o_2
    public Object getUserComments(
            @y_2
            String topUrl,
            @t_2("limit")
            int limit,
            @t_2("offset")
            int offset,
            @t_2("interval")
            String interval,
            @a_2
            TokenModel tokenModel,
            d_2<? super Q_2<UserAddedCommentsResponse>> continuation);

    @o_2
    public Object getUserAddedComments(
            @y_2
            String topUrl,
            @t_2("limit")
            int limit,
            @t_2("offset")
            int offset,
            @a_2
            TokenModel tokenModel,
            d_2<? super Q_2<UserAddedCommentsResponse>> continuation);

    /**
     * getAutoOnDemand, getEduOnDemand, getMixOnDemand and getSportOnDemand share one shape: a
     * fixed api2 path ending in ?, limit and offset, and a list of MainNewsModel back.
     */
    @f_2("api2/getAutoOnDeman?")
    public Object getAutoOnDemand(
            @t_2("limit")
            int limit,
            @t_2("offset")
            int offset,
            d_2<? super Q_2<List<MainNewsModel>>> continuation);

    /**
     * Pages by page number rather than limit and offset, as getTagNews does, and takes the id as
     * an int, whereas getUserRatingDetails sends its id as a String.
     */
    @f_2("api2/getAuthorNews?")
    public Object getAuthorNews(
            @t_2("id")
            int id,
            @t_2("page")
            int page,
            d_2<? super Q_2<AuthorNewsResponse>> continuation);

    /**
     * Needs no input; the strings it yields are plain values with no model class around them.
     */
    @f_2("api2/user/get_avatar_list/")
    public Object getAvatarList(d_2<? super Q_2<List<String>>> continuation);

    @f_2("api2/getCurrencyRates/")
    public Object getCurrencyRates(d_2<? super Q_2<CurrencyRateResponse>> continuation);

    /**
     * Shares the api2/getWeatherData path with getWeather, which adds a trailing ? and a city_id
     * value; both yield a WeatherModel.
     */
    @f_2("api2/getWeatherData")
    public Object getDefaultWeather(d_2<? super Q_2<WeatherModel>> continuation);

    @f_2("api2/getEduOnDeman?")
    public Object getEduOnDemand(
            @t_2("limit")
            int limit,
            @t_2("offset")
            int offset,
            d_2<? super Q_2<List<MainNewsModel>>> continuation);

    @f_2("api2/getMixOnDeman?")
    public Object getMixOnDemand(
            @t_2("limit")
            int limit,
            @t_2("offset")
            int offset,
            d_2<? super Q_2<List<MainNewsModel>>> continuation);

    @f_2("api2/getEventContent")
    public Object getEventContent(
            @t_2("id")
            int id,
            d_2<? super Q_2<MainNewsModel>> continuation);

    /**
     * Paths under /api3 begin with a slash while api2 paths do not; keep each form as written,
     * since a leading slash changes how a relative path joins a base address.
     */
    @f_2("/api3/get/job/")
    public Object getJobs(
            @t_2("limit")
            int limit,
            @t_2("offset")
            int offset,
            d_2<? super Q_2<List<JobModel>>> continuation);

    /**
     * Unlike the other OnDemand calls this takes no limit or offset, so one call returns the whole
     * list of LiveModel.
     */
    @f_2("api2/getLiveOnDemand")
    public Object getLiveOnDemand(d_2<? super Q_2<List<LiveModel>>> continuation);

    @f_2("/api3/get/press-releases/")
    public Object getPressReleases(
            @t_2("limit")
            int limit,
            @t_2("offset")
            int offset,
            d_2<? super Q_2<List<MainNewsModel>>> continuation);

    @f_2("api2/getSportOnDeman?")
    public Object getSportOnDemand(
            @t_2("limit")
            int limit,
            @t_2("offset")
            int offset,
            d_2<? super Q_2<List<MainNewsModel>>> continuation);

    /**
     * Same limit and offset shape as getJobs and getPressReleases, also under /api3 with a leading
     * slash.
     */
    @f_2("/api3/get/special-projects/")
    public Object getSpecialProjects(
            @t_2("limit")
            int limit,
            @t_2("offset")
            int offset,
            d_2<? super Q_2<List<MainNewsModel>>> continuation);

    @f_2("/api3/get_spec_banner/")
    public Object getSpecBanner(d_2<? super Q_2<SpecBannerResponse>> continuation);

    @f_2("api2/getTagNews?")
    public Object getTagNews(
            @t_2("id")
            int id,
            @t_2("page")
            int page,
            d_2<? super Q_2<TagNewsResponse>> continuation);

    /**
     * Returns the same AnnouncementModel type as getUrgentNews; neither takes any input.
     */
    @f_2("api2/isTraur")
    public Object getTraurNews(d_2<? super Q_2<AnnouncementModel>> continuation);

    @f_2("api2/getUrgentNews")
    public Object getUrgentNews(d_2<? super Q_2<AnnouncementModel>> continuation);

    /**
     * The only parameter in this interface marked encoded=false is the timestamp here; the path is
     * fixed under /api3, while getUserComments, which yields the same type, takes its address from
     * the caller.
     */
    @o_2("/api3/user/answers/")
    public Object getUserAnswers(
            @t_2("limit")
            int limit,
            @t_2("offset")
            int offset,
            @t_2(encoded=false, value="timestamp")
            String timestamp,
            @a_2
            TokenModel tokenModel,
            d_2<? super Q_2<UserAddedCommentsResponse>> continuation);

    /**
     * The TokenModel is the sole input, so the result varies only with that token.
     */
    @o_2("/api3/user/data/")
    public Object getUserData(
            @a_2
            TokenModel tokenModel,
            d_2<? super Q_2<UserDataModel>> continuation);

    /**
     * A fixed-path paged call that still sends a TokenModel, yielding a list of NotificationModel
     * rather than a response wrapper.
     */
    @o_2("/api3/user/notifications/")
    public Object getUserNotifications(
            @t_2("limit")
            int limit,
            @t_2("offset")
            int offset,
            @a_2
            TokenModel tokenModel,
            d_2<? super Q_2<List<NotificationModel>>> continuation);

    @f_2("/api3/user/rating-details/")
    public Object getUserRatingDetails(
            @t_2("limit")
            int limit,
            @t_2("offset")
            int offset,
            @t_2("id")
            String id,
            @t_2("interval")
            String interval,
            d_2<? super Q_2<UserRatingDetailsResponse>> continuation);

    @f_2("api2/getWeatherCities/")
    public Object getWeatherCities(d_2<? super Q_2<D_2>> continuation);

    /**
     * The city is chosen by the int cityId; getWeatherCities above is the call in this interface
     * that lists cities.
     */
    @f_2("api2/getWeatherData?")
    public Object getWeather(
            @t_2("city_id")
            int cityId,
            d_2<? super Q_2<WeatherModel>> continuation);


    /**
     * getMainNews, getPagedNews, getPopularNews and getRecentNews share one shape: a caller
     * address plus limit and offset, yielding a list of MainNewsModel, so they differ only by name
     * and the address passed.
     */
    @f_2
    public Object getMainNews(
            @y_2
            String dynamicUrl,
            @t_2("limit")
            int limit,
            @t_2("offset")
            int offset,
            d_2<? super Q_2<List<MainNewsModel>>> continuation);

    /**
     * Sends offset without limit, so the page size is not set by this call.
     */
    @f_2
    public Object getMainNewsFromOffset(
            @y_2
            String topUrl,
            @t_2("offset")
            int offset,
            d_2<? super Q_2<List<MainNewsModel>>> continuation);


    /**
     * Adds an interval string before limit and offset to the getPagedNews shape.
     */
    @f_2
    public Object getNewsByInterval(
            @y_2
            String topUrl,
            @t_2("interval")
            String interval,
            @t_2("limit")
            int limit,
            @t_2("offset")
            int offset,
            d_2<? super Q_2<List<MainNewsModel>>> continuation);

    @f_2
    public Object getPagedNews(
            @y_2
            String topUrl,
            @t_2("limit")
            int limit,
            @t_2("offset")
            int offset,
            d_2<? super Q_2<List<MainNewsModel>>> continuation);
    /**
     * Named postComment but returns a CommentResponse for a CommentsRequest, not the
     * AddCommentResponse that addComment gives.
     */
    @o_2
    public Object postComment(
            @y_2
            String topUrl,
            @a_2
            CommentsRequest commentsRequest,
            d_2<? super Q_2<CommentResponse>> continuation);

    @o_2
    public Object postNewsList(
            @y_2
            String topUrl,
            @t_2("limit")
            int limit,
            @t_2("offset")
            int offset,
            @a_2
            TokenModel tokenModel,
            d_2<? super Q_2<List<MainNewsModel>>> continuation);
    /**
     * The payload type is String, as in shareNews, rather than a model class.
     */
    @o_2
    public Object postStatistics(
            @y_2
            String url,
            @a_2
            StatisticRequest statisticRequest,
            d_2<? super Q_2<String>> continuation);
    @o_2
    public Object rateComment(
            @y_2
            String topUrl,
            @a_2
            RateCommentRequest rateCommentRequest,
            d_2<? super Q_2<RateCommentResponse>> continuation);
    @o_2
    public Object register(
            @y_2
            String topUrl,
            @a_2
            RegistrationRequest registrationRequest,
            d_2<? super Q_2<RegistrationResponse>> continuation);
    /**
     * requestSms and confirmSms are separate calls with separate request types; nothing in this
     * interface links a value from one to the other.
     */
    @o_2
    public Object requestSms(
            @y_2
            String topUrl,
            @a_2
            GetSmsRequest getSmsRequest,
            d_2<? super Q_2<GetSmsResponse>> continuation);


    @o_2
    public Object shareNews(
            @y_2
            String topUrl,
            @a_2
            SendShareRequest request,
            d_2<? super Q_2<String>> continuation);

    /**
     * Fixed api2 path with no TokenModel; the SelectAvatarRequest is the whole input.
     */
    @o_2("api2/user/update_avatar/")
    public Object updateAvatar(
            @a_2
            SelectAvatarRequest request,
            d_2<? super Q_2<SelectAvatarResponse>> continuation);

    /**
     * The address comes from the caller while interval, limit and offset follow in the order used
     * by getComments.
     */
    @f_2
    public Object getUsersRating(
            @y_2
            String topUrl,
            @t_2("interval")
            String interval,

            @t_2("limit")
            int limit, @t_2("offset")
            int offset,
            d_2<? super Q_2<List<UsersRating>>> continuation);

    @o_2("/api3/ai/search/")
    public Object searchAi(
            @a_2
            AiSearchRequest request,
            d_2<? super Q_2<AiSearchResponse>> continuation);

    /**
     * dateStart and dateEnd are plain Strings, so their format is set by callers; offset is sent
     * without any limit.
     */
    @f_2("api2/search/")
    public Object searchNews(
            @t_2("text")
            String text,
            @t_2("offset")
            int offset,
            @t_2("date_start")
            String dateStart,
            @t_2("date_end")
            String dateEnd,
            d_2<? super Q_2<SearchNewsResponse>> continuation);

    @f_2
    public Object getPopularNews(
            @y_2
            String topUrl,
            @t_2("limit")
            int limit, @t_2("offset")
            int offset,
            d_2<? super Q_2<List<MainNewsModel>>> continuation);
    @f_2
    public Object getRecentNews(
            @y_2
            String topUrl,
            @t_2("limit")
            int limit, @t_2("offset")
            int offset,
            d_2<? super Q_2<List<MainNewsModel>>> continuation);
}
