/*
 * Drives one ad through its lifecycle. loadRequest hands a Request the type, unit id and place,
 * and the request reports back through requestLoaded and contentLoaded. loadAdContent,
 * showContent, closeBanner and the error paths then move the state field along. setState fires the
 * empty on* hooks for the showing, waiting, finished and error states. The controller is
 * Parcelable, and after restoring, updateState replays the step it was in. A request must be set
 * before loadAdContent, closeBanner or a replay of a loading state is called.
 */
package com.zalvotix.KitKat;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.net.URL;
import java.util.List;

/**
 * Класс, отвечающий за показ рекламы. 
 *
 */
class AdController implements Parcelable {
    
    /**
     * Состояния AdController. 
     * 
     */
    enum State
    {
        /**
         * WAIT_FOR_GOOD_MEASURE is entered by showContentAfterGoodMeasure and left for SHOWING by
         * afterGoodMeasure.
         */
        IDLE, REQUEST_LOADING, CONTENT_LOADING, SHOWING, FINISHED, ERROR, WAIT_FOR_GOOD_MEASURE
    }

    /**
     * Параметры для запроса рекламного баннера.
     */
    private Request request;    

    /**
     * These three values are passed unchanged to Request.load, and loadAdContent does nothing
     * while adType is null.
     */
    private AdType adType;
    private String adUnitId;
    private String adPlace;
    /**
     * This value is restored from the parcel and read by updateState to choose what to replay.
     */
    private State state = State.IDLE;
    /**
     * Holds the URL last passed to onLeaveWithUrl; each notification attempt resets it to null
     * first, and it is not written to the parcel.
     */
    private URL leaveURL;
    
    /**
     * The on* methods are empty hooks for subclasses; this class calls them from setState, the
     * load callbacks and openActivityUrl.
     */
    protected void onShowAd()
    {
    }
    
    protected void onAdReceived()
    {
    }
    
    protected void onLeaveWithUrl(URL url)
    {
    }
    
    protected void onUpdateUI()
    {
    }
    
    protected void onClearCurrentBanner()
    {
    }
    
    protected void onRequestLoaded()
    {
    }
    
    protected void onError(Error error)
    {
    }
    
    protected void onSkip()
    {
    }
    
    AdController()
    {
        AdLog.i("AdController constructor()");
    }
    
    AdController(Parcel parcel)
    {
        AdLog.i("AdController parcel constructor()");
        // The read order must match writeToParcel exactly: state, request, type, unit id, place.
        state = (State) parcel.readValue(State.class.getClassLoader());
        request = (Request) parcel.readValue(Request.class.getClassLoader());
        adType = (AdType) parcel.readValue(AdType.class.getClassLoader());
        adUnitId = parcel.readString();
        adPlace = parcel.readString();
        if (request != null)
        {
            // The restored request is rebound so its callbacks reach this new instance.
            request.setAdController(this);
        }
    }
    
    void loadRequest(Request request)
    {
        this.request = request;
        // The state is set before the load starts, so a controller parcelled mid-load repeats the
        // load in updateState.
        setState(State.REQUEST_LOADING);
        request.setAdController(this);
        request.load(adType, adUnitId, adPlace);
    }
    
    void requestLoaded(Request request, Error error)
    {
        if (error != null)
        {
            setErrorState(error);
            AdLog.w("Received " + error.toString() + " on request");
        }
        else
        {
            AdLog.i("Received ad " + request.getAdUrl());
            // On success the state stays REQUEST_LOADING until loadAdContent moves it to
            // CONTENT_LOADING.
            onRequestLoaded();
        }
    }
    
    void contentLoaded(Request request, Error error)
    {
        if (error != null)
        {
            setErrorState(error);
            AdLog.w("Received " + error.toString() + " when loading content");
        }
        else
        {
            AdLog.i("Received ad content");
            // onAdReceived always runs before onShowAd.
            onAdReceived();
            onShowAd();
        }
    }
    
    void loadAdContent()
    {
        // Content is loaded only if there is a non-empty ad URL or a VAST document and a type is
        // set; otherwise nothing happens and the state is unchanged.
        if ((!TextUtils.isEmpty(request.getAdUrl()) || (request.getVastDocument() != null)) && (adType != null))
        {
            setState(State.CONTENT_LOADING);
            if (request.isBanner())
            {
                request.loadAdContent();
            }
            else
            {
                // Non-banner requests need no separate content load, so success is reported at
                // once with no error.
                contentLoaded(request, null);
            }
        }
    }
    
    void finishBanner()
    {
        setState(State.FINISHED);
    }
    
    void closeBanner(boolean byTimer)
    {
        if (byTimer)
        {
            request.autoclose();
        }
        else
        {
            request.close();
        }
        // Both close paths end in FINISHED, which fires onUpdateUI and then onClearCurrentBanner.
        finishBanner();
    }

    /** 
     * Открывает ссылку в подходящей активности и, если ссылка корректна,
     * уведомляет об уходе методом {@link #onLeaveWithUrl}.
     * 
     * @param url Ссылка которую необходимо открыть.  
     */
    void openActivityUrl(String url)
    {
        // пустая ссылка не открывается, только пишется предупреждение
        if (!TextUtils.isEmpty(url))
        {
            try
            {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent is started only if some activity resolves it, which avoids an
                // exception from startActivity.
                List<ResolveInfo> listOfActivityForIntent = AdManager.getInstance().getApplicationContext()
                        .getPackageManager().queryIntentActivities(intent, 0);
                if (listOfActivityForIntent != null && listOfActivityForIntent.size() > 0)
                {
                    AdManager.getInstance().getApplicationContext().startActivity(intent);
                }
                else
                {
                    AdLog.v("No activity to handle " + url + " intent");
                    
                    // Переходим на гугл мапс, если ссылку geo: некому открыть.
                    if (url.startsWith("geo:"))
                    {
                        String googleMapsUrl = "http://maps.google.com/?ll=";
                        googleMapsUrl += url.substring(url.indexOf("geo:") + "geo:".length());
                        
                        AdLog.v("Trying fallback url " + googleMapsUrl);
                        openActivityUrl(googleMapsUrl);
                        // Returning here leaves the notification to the recursive call, so the geo
                        // URL itself never reaches onLeaveWithUrl. Other URLs with no handler
                        // still go on to the notification below.
                        return;
                    }
                }
                
                // Отправляем нотификацию
                leaveURL = null;
                try
                {
                    // onLeaveWithUrl runs only when URLUtil accepts the string and java.net.URL
                    // can parse it.
                    if (URLUtil.isValidUrl(url))
                    {
                        leaveURL = new URL(url);
                    }
                }
                catch (Exception e)
                {
                    AdLog.w("Failed to create URL from " + url, e);
                }
                if (leaveURL != null)
                {
                    onLeaveWithUrl(leaveURL);
                }
            }
            catch (Exception e)
            {
                AdLog.e("No actiivty found to handle intent ", e);
            }
        }
        else
        {
            AdLog.w("empty url was passed to openActivityUrl");
        }
    }
    
    void showContent()
    {
        setState(State.SHOWING);
    }
    
    void showContentAfterGoodMeasure()
    {
        setState(State.WAIT_FOR_GOOD_MEASURE);
    }
    
    void afterGoodMeasure()
    {
        // This assigns the field directly, not through setState, so the move to SHOWING fires
        // neither onUpdateUI nor onClearCurrentBanner.
        state = State.SHOWING;
        AdLog.d("Current state is " + state.toString());
    }
    
    void failedToShowContent(Request request)
    {
        if (request != null)
        {
            request.impressionFailed();
        }
        // A null request is tolerated; the error reported is always SERVER_ERROR.
        setErrorState(Error.SERVER_ERROR);
    }
    
    void setErrorState(Error error)
    {
        // The state is ERROR before onError runs, and onUpdateUI and onClearCurrentBanner have
        // already been called by then.
        setState(State.ERROR);
        onError(error);
        AdLog.w("Error - " + error);
    }
    
    State getState()
    {
        return state;
    }
    
    void setAdType(AdType type)
    {
        adType = type;
    }
    
    void setAdUnitId(String unitId)
    {
        adUnitId = unitId;
    }
    
    void setAdPlace(String place)
    {
        adPlace = place;
    }
    
    AdType getAdType()
    {
        return adType;
    }
    
    String getAdUnitId()
    {
        return adUnitId;
    }
    
    String getAdPlace()
    {
        return adPlace;
    }
    
    void setRequest(Request request)
    {
        this.request = request;
        request.setAdController(this);
    }
    
    private void setState(State newState)
    {
        state = newState;
        AdLog.d("Current state is " + state.toString());
        // IDLE, REQUEST_LOADING and CONTENT_LOADING change the field without calling any hook.
        if (state == State.SHOWING || state == State.FINISHED || state == State.ERROR
                || state == State.WAIT_FOR_GOOD_MEASURE)
        {
            onUpdateUI();
        }
        // This comes after onUpdateUI, so the UI update always precedes clearing the banner.
        if (state == State.ERROR || state == State.FINISHED)
        {
            onClearCurrentBanner();
        }
    }
    
    Request getRequest()
    {
        return request;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int parcelFlags)
    {
        // The request is written with writeValue, and the constructor reads it back with readValue
        // using the Request class loader.
        parcel.writeValue(state);
        parcel.writeValue(request);
        parcel.writeValue(adType);
        parcel.writeString(adUnitId);
        parcel.writeString(adPlace);
    }
    
    public static final Parcelable.Creator<AdController> CREATOR = new Parcelable.Creator<AdController>()
    {
        @Override
        public AdController createFromParcel(Parcel in)
        {
            return new AdController(in);
        }
        
        @Override
        public AdController[] newArray(int size)
        {
            return new AdController[size];
        }
    };
    
    void updateState()
    {
        switch (state)
        {
            // Re-entering ERROR repeats the UI update and clearing but not onError. IDLE, FINISHED
            // and WAIT_FOR_GOOD_MEASURE replay nothing.
            case ERROR:
                setState(State.ERROR);
                break;
            case SHOWING:
                onShowAd();
                break;
            case REQUEST_LOADING:
                loadRequest(request);
                break;
            case CONTENT_LOADING:
                loadAdContent();
                break;
            default:
                break;
        }
    }
}
