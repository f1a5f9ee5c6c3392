/*
 * Holds one ad request and the ad it returns. load() posts the request parameters from a
 * background task and parses the reply into display settings and tracking URLs. The reply is
 * either JSON, which yields an ad URL and a tracking map, or VAST XML, which yields a video
 * document. loadAdContent() then fetches the HTML for non-video ads. Both tasks report back
 * through the attached AdController on the main thread. The lifecycle methods queue tracking URLs
 * with EventsTracker, and the object survives as a Parcelable with its transient helpers rebuilt.
 */
package com.zalvotix.KitKat;

import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Xml;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public final class Request implements Parcelable{

	/**
	 * Receives the requestLoaded and contentLoaded callbacks; it is transient and is not
	 * parcelled, so a request rebuilt from a Parcel notifies nobody until setAdController is
	 * called again.
	 */
	private transient AdController adController;

	/**
	 * These two flags are true only while their background task runs; each is cleared in that
	 * task's onPostExecute on the main thread.
	 */
	private boolean contentLoading;
	private boolean requestLoading;
	private boolean logoDisabled;

	/**
	 * A value of 0.0 in either coordinate means no location; getQuery sends lat, lon and acc only
	 * when both are non-zero.
	 */
	private double lat;
	private double lng;
	private int accurancy;
	private AdType adType;
	private String adUnitId;
	private String adUrl;
	private String adContent;
	private int width;
	private int height;
	private float density;
	private float maxUpscale;
	private float minDownscale;
	private boolean interceptTouches;
	private String clickUrl;
	/**
	 * Comes from the "auto_close" key and stays 0 when the reply has no number for it.
	 */
	private int autoCloseTime;
	/**
	 * Defaults to -1; a boolean "manual_close" maps true to 0 and false to -1.
	 */
	private int manualCloseTime;
	private VASTDocument vastDocument;
	/**
	 * Set to -1 when a JSON reply has no "ad_version" and left at 0 after a VAST reply, so
	 * isOldVersion is true only for an explicit 1.
	 */
	private int adVersion;
	private String appId;
	private String adPlace;
	/**
	 * In milliseconds since the epoch; 0 means no impression has been recorded yet, which
	 * impression() uses to fire its URLs only once.
	 */
	private long impressionTimestamp;
	/**
	 * Set only by the Parcel constructor, from the SystemClock.elapsedRealtime() value that
	 * writeToParcel stored at save time; otherwise it stays 0.
	 */
	private long requestSaveTimestamp;

	/**
	 * Maps event names from the JSON "tracking" object to their URL lists; trackUrl reads it only
	 * when there is no VAST document.
	 */
	private HashMap<String, ArrayList<String>> trackingEvents;
	private transient DeviceInfo deviceInfo;
	private transient ConnectionInfo connectionInfo;
	private HashMap<AdRule, AdRuleValue> mAdRules;
	private File videoFile;
	private JSONObject testParams;

	/*
	 * Initialization
	 */

	public Request() {
		// The manager check runs before any field is set, so every constructor, including the
		// Parcel one through this(), depends on AdManager being initialized.
		AdManager.getInstance().mustBeInitialized();

		density = 1;
		maxUpscale = 1;
		minDownscale = 1;
		interceptTouches = true;
		// -1 is the default used when the server sends no manual close time.
		manualCloseTime = -1;
		trackingEvents = new HashMap<>();
		deviceInfo = new DeviceInfo();
		connectionInfo = new ConnectionInfo();
		mAdRules = new HashMap<>();
	}

	/**
	 * The test parameters are merged over each JSON reply in parseResponse, so their keys override
	 * the server's values.
	 */
	Request(JSONObject testParams){
		this();
		this.testParams = testParams;
	}

	/**
	 * The fields must be read in exactly the order writeToParcel writes them; any reorder on one
	 * side shifts every later value. The flags, testParams and adController are not restored.
	 */
	protected Request(Parcel in) {
		this();
		lat = in.readDouble();
		lng = in.readDouble();
		accurancy = in.readInt();
		adType = (AdType) in.readValue(AdType.class.getClassLoader());
		adUnitId = in.readString();
		adUrl = in.readString();
		adContent = in.readString();
		width = in.readInt();
		height = in.readInt();
		density = in.readFloat();
		maxUpscale = in.readFloat();
		minDownscale = in.readFloat();
		interceptTouches = in.readByte() != 0;
		clickUrl = in.readString();
		autoCloseTime = in.readInt();
		manualCloseTime = in.readInt();
		vastDocument = (VASTDocument) in.readValue(VASTDocument.class.getClassLoader());
		trackingEvents = (HashMap<String, ArrayList<String>>) in.readValue(HashMap.class.getClassLoader());
		mAdRules = in.readHashMap(AdRule.class.getClassLoader());
		impressionTimestamp = in.readLong();
		requestSaveTimestamp = in.readLong();
		adVersion = in.readInt();
		appId = in.readString();
		adPlace = in.readString();
		videoFile = (File) in.readSerializable();
		logoDisabled = in.readByte() != 0;
		// These helpers are transient and not parcelled, so fresh instances replace them.
		deviceInfo = new DeviceInfo();
		connectionInfo = new ConnectionInfo();
	}

	Request setRules(HashMap<AdRule, AdRuleValue> mapOfRules) {
		this.mAdRules = mapOfRules;
		return this;
	}

	public Request setLatitude(double latitude) {
        this.lat = latitude;
        return this;
    }

    public Request setLongitude(double longitude) {
         this.lng = longitude;
        return this;
    }

    public Request setAccurancy(int accurancy) {
         this.accurancy = accurancy;
        return this;
    }

    public double getLatitude(){
        return lat;
    }

    public double getLongitude() {
        return lng;
    }

    public int getAccurancy() {
        return accurancy;
    }

    /**
     * Sets app id for request.
     *
     * @param appId application id.
     * @return this
     */
    public Request setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * Returns app id set by setAppId.
     *
     * @return application id.
     */
    public String getAppId() {
        return appId;
    }

	/*
	 * Ad request
	 */

	void setAdController(AdController adController) {
		this.adController = adController;
	}

	/**
	 * Fails fast when neither the global AdManager app id nor this request's app id is set. If
	 * RequestEventsManager reports stale data, the HTTP task starts only after its update
	 * callback.
	 */
	void load(AdType adType, String adUnitId, String adPlace) {

		if (TextUtils.isEmpty(AdManager.getInstance().getAppId()) && TextUtils.isEmpty(appId))
			throw new RuntimeException("App id was not set. Specify app id in res/xml/zalvotix.xml or with Request.setAppId() method");

		this.adPlace = adPlace;
		this.adType = adType;
		this.adUnitId = adUnitId;
		requestLoading = true;

		if (RequestEventsManager.getInstance().isActual()) {
			new AdRequestTask().execute();
		} else {
			RequestEventsManager.getInstance().update(new RequestEventsManager.OnRequestEventUrlsUpdatedListener() {
				@Override
				public void onRequestEventsUpdated() {
					new AdRequestTask().execute();
				}
			});
		}
	}

	/**
	 * Does nothing for video ads, meaning an empty adUrl, and then no contentLoaded callback
	 * fires. Otherwise it performs a GET on adUrl and stores the body in adContent.
	 */
	void loadAdContent() {

		if (!isVideo()) {
			contentLoading = true;
			new AsyncTask<Void, Void, Error>() {

				@Override
				protected Error doInBackground(Void... arg0) {
					Error loadingError;
					if (ConnectionInfo.isConnected()) {
						HttpURLConnection urlConnection = null;
						try {
							urlConnection = AdHttpClient.getUrlConnection(adUrl);
							urlConnection.setRequestMethod("GET");
							urlConnection.setDoOutput(false);
							urlConnection.connect();
							int responseCode = urlConnection.getResponseCode();
							if (responseCode == 200) {
								adContent = AdHttpClient.readStream(urlConnection.getInputStream());
								AdLog.i("Ad content loaded");
								// The tracking calls run on the background thread, before
								// onPostExecute reports to the controller.
								loadingComplete();
								loadingError = null;
							} else {
								AdLog.e("Server responded with status code " + responseCode);
								loadingFailed(responseCode);
								loadingError = Error.SERVER_ERROR;
							}
						} catch (Exception e) {
							AdLog.e("Failed to load ad content on url - " + adUrl, e);
							// Any exception, a timeout or otherwise, is reported with the 408
							// client-timeout code.
							loadingFailed(HttpURLConnection.HTTP_CLIENT_TIMEOUT);
							loadingError = Error.NETWORK_ERROR;
						} finally {
							if (urlConnection != null) urlConnection.disconnect();
						}
					} else {
						AdLog.w("No network connection to load ad content");
						loadingError = Error.NETWORK_ERROR;
					}
					return loadingError;
				}

				@Override
				protected void onPostExecute(Error error) {
					contentLoading = false;
					if (adController != null) adController.contentLoaded(Request.this, error);
				}

			}.execute();
		}
	}

	void loadingComplete() {
		trackUrl("loading_complete");
	}

	void loadingFailed(int errorCode) {
		trackUrl("loading_failed");
	}

	/**
	 * Only the first call takes effect, because the timestamp is then non-zero. VAST inline
	 * impression URLs take precedence over the "impression" entry of the JSON tracking map, and
	 * empty VAST URLs are skipped.
	 */
	void impression() {
		if(impressionTimestamp == 0) {
			impressionTimestamp = new Date().getTime();
			if (vastDocument != null && vastDocument.getInline() != null) {
				for(String url : vastDocument.getInline().getListOfImpressionURLs())
					if (!TextUtils.isEmpty(url))
						EventsTracker.getInstance().addEvent(url);
			} else {
				trackUrl("impression");
			}
		}
	}

	/**
	 * A non-empty VAST inline error URL takes precedence; otherwise the "impression_failed" event
	 * is tracked.
	 */
	void impressionFailed() {

		if (vastDocument != null && vastDocument.getInline() != null && !TextUtils.isEmpty(vastDocument.getInline().getErrorURL())) {

			EventsTracker.getInstance().addEvent(vastDocument.getInline().getErrorURL());

		} else {

			trackUrl("impression_failed");
		}
	}

	void close() {
		trackUrl("close");
	}

	/**
	 * Video ads report the end of playback as the "complete" event instead of "autoclose".
	 */
	void autoclose() {
		if(isVideo()) trackUrl("complete");
		else
			trackUrl("autoclose");
	}

	void click() {
		trackUrl("click");
	}


	/*
	 * Returns true if the server marked this ad as version 1.
	 */
	boolean isOldVersion() {
		return adVersion == 1;
	}

	/**
	 * For VAST ads this is the URL of the first media file; otherwise it is the adUrl from the
	 * JSON reply.
	 */
	String getAdUrl() {
		return (getCurrentMediaFile() != null) ? getCurrentMediaFile().getUrl() : adUrl;
	}

	/*
	 * VAST events processing (video)
	 */

	void trackTime(int millis, int offset) {
		List<VASTTrackingEvent> events = vastDocument.getInline().getCreative().getLinear().getTrackingEvents();
		for (VASTTrackingEvent e : events) {
			if (!e.isReported() && e.isAfterTime(millis, offset)) {
				AdLog.v("Reporting video ad event " + e);
				e.setReported(true);
				EventsTracker.getInstance().addEvent(e.getUrl());
			}
		}
	}

	/*
	 * Queues the tracking urls for the given event: from the VAST document if
	 * there is one, otherwise from the tracking map parsed from the response.
	 */
	private void trackUrl(String event) {
		// A VAST document takes precedence even over a non-empty tracking map. Its event names are
		// matched case-insensitively, while map keys must match exactly.
		if (vastDocument != null) {
			List<VASTTrackingEvent> events = vastDocument.getInline()
					.getCreative().getLinear().getTrackingEvents();
			for (VASTTrackingEvent e : events) {
				if (e.getEvent().equalsIgnoreCase(event)) {
					String url = e.getUrl();															
					EventsTracker.getInstance().addEvent(url);
				}
			}
		} else if (trackingEvents.containsKey(event)) {
			ArrayList<String> urls = trackingEvents.get(event);
			for (int i = 0; i < urls.size(); i++) {
				String url = urls.get(i);				
				EventsTracker.getInstance().addEvent(url);
			}
		} else {
			AdLog.v("No url to track event \"" + event + "\"");
		}
	}

	/*
	 * Utils
	 */
	 private JSONObject mergeObjects(JSONObject first, JSONObject second) throws JSONException {
		 JSONObject merged = first;
		 if ( second != null && second.length() > 0 ) {
			 int count = second.names().length();
			 for ( int j = 0; j < count; j++ ) {
				 String key = second.names().getString(j);
				 Object value = second.get(key);
				 merged.put(key, value);
			 }
		 }
		 return merged;
	 }

	/**
	 * The first character picks the format: '{' for JSON, '<' for VAST XML, and anything else is a
	 * server error. Returns null on success. Any exception during parsing is turned into
	 * SERVER_ERROR.
	 */
	private Error parseResponse(String data) {

		Error responseError = null;
		try {
			if (TextUtils.isEmpty(data)) {
				AdLog.w("Received empty ad response");
				return Error.SERVER_ERROR;
			} else if (data.charAt(0) == '{') {
				JSONObject json = mergeObjects(new JSONObject(data), testParams);
				AdLog.v("Received JSON response");
				AdLog.logLongText(data);

				if (json.has("error")) {
					AdLog.e("Received error " + ParseUtils.objToStr(json.get("error")));
					responseError = Error.INVALID_REQUEST;
				} else {
					// "ad" wins over "url" when both are present; with neither, adUrl stays empty
					// and the ad counts as video.
					if (json.has("ad"))
						adUrl = ParseUtils.objToStr(json.get("ad"));
					else if (json.has("url"))
						adUrl = ParseUtils.objToStr(json.get("url"));
					if (json.has("width"))
						width = ParseUtils.objToInt(json.get("width"));
					if (json.has("height"))
						height = ParseUtils.objToInt(json.get("height"));
					if (json.has("density"))
						density = (float) ParseUtils.objToDouble(json.get("density"));
					if (json.has("max_upscale"))
						maxUpscale = (float) ParseUtils.objToDouble(json.get("max_upscale"));
					if (json.has("min_downscale"))
						minDownscale = (float) ParseUtils.objToDouble(json.get("min_downscale"));
					if (json.has("intercept_touches"))
						interceptTouches = ParseUtils.objToBoolean(json.get("intercept_touches"));
					// The camelCase key is read second, so it overrides "intercept_touches" when a
					// reply has both.
					if (json.has("interceptTouches"))
						this.interceptTouches = ParseUtils.objToBoolean(json.get("interceptTouches"));
					if (json.has("click_url"))
						clickUrl = ParseUtils.objToStr(json.get("click_url"));
					// A boolean "auto_close" is ignored and the previous value stays.
					if (json.has("auto_close"))
						if (!(json.get("auto_close") instanceof Boolean))
						autoCloseTime = ParseUtils.objToInt(json.get("auto_close"));
					if (json.has("manual_close")) {
						// A boolean reply makes the int conversion throw ClassCastException, and
						// the fallback then maps true to 0 and false to -1. If that also fails,
						// the previous value, -1 by default, is kept.
						try {
							manualCloseTime = ParseUtils.objToInt(json.get("manual_close"));
						} catch (ClassCastException e) {
							try {
								manualCloseTime = ParseUtils.objToBoolean(json.get("manual_close")) ? 0 : -1;
							} catch (Exception ignored) {
							}
						}
					}

					// Both spellings are parsed in this order, so for an event name present under
					// both keys the "traking" URLs replace the "tracking" ones.
					if (json.has("tracking"))
						this.parseTracking(json, "tracking");
					if (json.has("traking")) // misspelled key is accepted too
						this.parseTracking(json, "traking");

					if (json.has("ad_version")) {
						adVersion = ParseUtils.objToInt(json.get("ad_version"));
					} else {
						adVersion = -1;
					}

					if (json.has("logo")) {
						String logo = ParseUtils.objToStr(json.get("logo"));
						// Only these four words, in any case, turn the logo off; any other value
						// leaves logoDisabled as it was.
						if (logo.equalsIgnoreCase("off") || logo.equalsIgnoreCase("no") || logo.equalsIgnoreCase("false") || logo.equalsIgnoreCase("0"))
							logoDisabled = true;
					}

				}
			} else if (data.charAt(0) == '<') {
				XmlPullParser xmlParser = Xml.newPullParser();
				xmlParser.setInput(new StringReader(data));
				AdLog.v("Received XML response");
				// The document is stored before it is checked, so a reply without a version or an
				// inline ad still leaves a non-null vastDocument behind the SERVER_ERROR.
				vastDocument = VASTDocument.fromXML(xmlParser);
				if (TextUtils.isEmpty(vastDocument.getVersion()) || vastDocument.getInline() == null) {
					return Error.SERVER_ERROR;
				}
				AdLog.logLongText("Received VAST: " + vastDocument.toString());
			} else {
				AdLog.w("Received string in response '" + data + "'");
				return Error.SERVER_ERROR;
			}
		} catch (Exception e) {
			AdLog.e("Failed to parse ad response", e);
			return Error.SERVER_ERROR;
		}
		return responseError;
	}

	/**
	 * Only an object value is parsed. Each event must map to an array, or getJSONArray throws and
	 * parseResponse turns the whole reply into SERVER_ERROR. Each event replaces any earlier list
	 * under the same name.
	 */
	private void parseTracking(JSONObject json, String trackingKey) throws JSONException {
		if (json.get(trackingKey) instanceof JSONObject) {
			JSONObject tracking = json.getJSONObject(trackingKey);
			Iterator<?> events = tracking.keys();
			while (events.hasNext()) {
				String event = (String) events.next();
				JSONArray urlsJson = tracking.getJSONArray(event);
				ArrayList<String> urls = new ArrayList<>();
				for (int i = 0; i < urlsJson.length(); i++)
					urls.add(ParseUtils.objToStr(urlsJson.get(i)));
				trackingEvents.put(event, urls);
			}
		}
	}

	private class AdRequestTask extends AsyncTask<Void, Void, Error> {

		@Override
		protected Error doInBackground(Void... q) {
			Error requestError;
			if (ConnectionInfo.isConnected()) {
				HttpURLConnection urlConnection = null;
				try {
					// The request is counted before the network call, so failed attempts are
					// counted too.
					RequestEventsManager.getInstance().reportAdRequest();
					String url = AdManager.getApiUrl();
					urlConnection = AdHttpClient.getUrlConnection(url);
					urlConnection.setRequestMethod("POST");
					OutputStream out = urlConnection.getOutputStream();
					// The URL-encoded query is sent as the UTF-8 POST body, and the streams are
					// closed before the response code is read.
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
					String query = getQuery();
					writer.write(query);
					writer.flush();
					writer.close();
					out.close();
					urlConnection.connect();
					int responseCode = urlConnection.getResponseCode();
					// 204 means no fill and is reported separately; 200 goes to parseResponse; any
					// other code counts as a network error.
					if (responseCode == 204) {
						AdLog.v("No ad available");
						RequestEventsManager.getInstance().reportAdUnavailable();
						requestError = Error.NO_FILL;
					} else if (responseCode == 200) {
						InputStream in = urlConnection.getInputStream();
						String data = AdHttpClient.readStream(in);
						requestError = parseResponse(data);
					} else {
						AdLog.w("Unknown response code " + responseCode);
						requestError = Error.NETWORK_ERROR;
					}
				} catch (IOException e) {
					AdLog.w("Failed to load request - network error", e);
					requestError = Error.NETWORK_ERROR;
				} catch (Exception e) {
					AdLog.w("Failed to load request failed to execute and parse", e);
					requestError = Error.SERVER_ERROR;
				} finally {
					if (urlConnection != null) urlConnection.disconnect();
				}
			} else {
				AdLog.w("No network connection to execute ad request");
				requestError = Error.NETWORK_ERROR;
			}
			return requestError;
		}

		@Override
		protected void onPostExecute(Error result) {
			// Runs on the main thread, so the flag is cleared before the controller sees the
			// result.
			requestLoading = false;
			if (adController != null) adController.requestLoaded(Request.this, result);
		}

	}

	/**
	 * Declares the two callbacks in the order they fire: first the ad request result, then the
	 * content download result. A null error means success.
	 */
	protected interface RequestLoadedListener {

		void requestLoaded(Request request, Error requestError);

		void contentLoaded(Request request, Error contentError);

	}

	/*
	 * Common getters
	 */

	int getWidth() {
		return width;
	}

	int getHeight() {
		return height;
	}

	float getDensity() {
		return density;
	}

	float getMaxUpscale() {
		return maxUpscale;
	}

	float getMinDownscale() {
		return minDownscale;
	}

	boolean isInterceptTouches() {
		return interceptTouches;
	}

	String getClickUrl() {
		return clickUrl;
	}

	int getAutoCloseTime() {
		return autoCloseTime;
	}

	int getManualCloseTime() {
		return manualCloseTime;
	}

	HashMap<String, ArrayList<String>> getTrackingEvents() {
		return trackingEvents;
	}

	/**
	 * Video ads have no HTML content, so asking for it is an error.
	 */
	String getAdContent() {
		if (isVideo())
			throw new UnsupportedOperationException("Load video content using "
					+ VASTDocument.class.getSimpleName());
		return adContent;
	}

	VASTDocument getVastDocument() {
		return vastDocument;
	}

	/**
	 * An empty adUrl, which is also the state before any JSON reply, counts as video; a VAST-only
	 * reply therefore counts as video.
	 */
	boolean isVideo() {
		return TextUtils.isEmpty(adUrl);
	}

	boolean isBanner() {
		return isVideo() ? false : true;
	}

	boolean isContentLoading() {
		return contentLoading;
	}

	boolean isRequestLoading() {
		return requestLoading;
	}

	public boolean isLogoEnabled() {
		return logoDisabled ? false : true;
	}

	/*
	 * Parcelable
	 */

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeInt(accurancy);
        dest.writeValue(adType);
        dest.writeString(adUnitId);
        dest.writeString(adUrl);
        dest.writeString(adContent);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(density);
        dest.writeFloat(maxUpscale);
        dest.writeFloat(minDownscale);
        dest.writeByte((byte) (interceptTouches ? 1 : 0));
        dest.writeString(clickUrl);
        dest.writeInt(autoCloseTime);
        dest.writeInt(manualCloseTime);
        dest.writeValue(vastDocument);
        dest.writeValue(trackingEvents);
        dest.writeMap(mAdRules);
        dest.writeLong(impressionTimestamp);
        dest.writeLong(SystemClock.elapsedRealtime());
        dest.writeInt(adVersion);
        dest.writeString(appId);
        dest.writeString(adPlace);
        dest.writeSerializable(videoFile);
        dest.writeByte((byte) (logoDisabled ? 1 : 0));

    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

	/**
	 * Returns the first media file of the linear creative, or null when there is no document, no
	 * inline ad, no linear creative, or an empty media list.
	 */
	private VASTMediaFile getCurrentMediaFile(){
		return vastDocument != null &&
				vastDocument.getInline() != null &&
				vastDocument.getInline().getCreative().getLinear() != null &&
				vastDocument.getInline().getCreative().getLinear().getMediaFiles().size() > 0 ?
				vastDocument.getInline().getCreative().getLinear().getMediaFiles().get(0) : null;
	}

	/**
	 * Returns the video file set for this request.
	 * @return file, or null if none was set
	 */
	File getVideoFile(){
		return videoFile;
	}

	void setVideoFile(File file){
		videoFile = file;
	}

	long getImpressionTimestamp(){
		return impressionTimestamp;
	}

	long getRequestSaveTimestamp(){
		return requestSaveTimestamp;
	}

	/**
	 * Starts from the common API parameters, so any key added here, such as "type", overrides a
	 * common one of the same name. Location is sent only when both coordinates are non-zero: lat
	 * 0.0 with lng 10.0 sends neither. Each ad rule becomes its parameter name with the integer
	 * value as a string. adType must be set, which load does beforehand.
	 */
	private String getQuery() throws UnsupportedEncodingException {

		HashMap<String, String> queryParams = CommonApiParameters.getCommonApiParameters();
		if (!TextUtils.isEmpty(appId))
			queryParams.put("app_id", appId);
		if (lat != 0.0 && lng != 0.0) {
			queryParams.put("lat", Double.toString(lat));
			queryParams.put("lon", Double.toString(lng));
			queryParams.put("acc", Integer.toString(accurancy));
		}
		for (Map.Entry<AdRule, AdRuleValue> item : mAdRules.entrySet())
			queryParams.put(item.getKey().getParam(), Integer.toString(item.getValue().getValue()));
		queryParams.put("type", adType.getKey());
		if (!TextUtils.isEmpty(adPlace))
			queryParams.put("ad_place", adPlace);
		if (!TextUtils.isEmpty(adUnitId))
			queryParams.put("ad_unit_id", adUnitId);
		return AdHttpClient.buildQueryEncodedParamsString(queryParams);

	}


}
