/*
 * Feeds a RecyclerView list that mixes news events, section headers, a board link, weather, banner
 * rows, and gallery, article, conference and opinion rows. The add methods append rows to the
 * inherited data set and tag each with an item type code. Synthetic rows are bare EventRow objects
 * that carry only that code, an id and sometimes a title or link. getItemViewType turns each
 * position into a view type and promotes the lead row to the main event; onCreateItemViewHolder
 * then picks a layout, the ViewHolder constructor wires that layout's views, and onBindItemView
 * fills them and attaches click handlers that post open events on the app's RxBus. initRealm has
 * to run before any plain event row is bound, because binding checks the read items it loads to
 * dim titles already opened.
 */
package kz.ralravia.ui.events;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import kz.ralravia.R;
import kz.ralravia.TengriApp;
import kz.ralravia.bus.OpenArticleBusEvent;
import kz.ralravia.bus.OpenConferenceBusEvent;
import kz.ralravia.bus.OpenEventBusEvent;
import kz.ralravia.bus.OpenGalleryBusEvent;
import kz.ralravia.bus.OpenOpinionBusEvent;
import kz.ralravia.bus.OpenUrlBusEvent;
import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.data.local.realm.ReadItemRealm;
import kz.ralravia.data.model.ArticleRow;
import kz.ralravia.data.model.BaseItem;
import kz.ralravia.data.model.Board;
import kz.ralravia.data.model.EventRow;
import kz.ralravia.data.model.OpinionRow;
import kz.ralravia.data.model.conference.ConferenceRow;
import kz.ralravia.data.model.gallery.GalleryRow;
import kz.ralravia.data.remote.ApiService;
import kz.ralravia.utils.HtmlUtils;
import kz.ralravia.utils.UIUtils;
import kz.ralravia.utils.Utils;
import kz.ralravia.widgets.AbstractRecyclerViewAdapter;

import remove.fucking.ads.RemoveFuckingAds;

import timber.log.Timber;

/**
 * Custom Adapter Class
 */

public class EventsRecyclerViewAdapter extends AbstractRecyclerViewAdapter<BaseItem>
{
	/**
	 * Item type codes double as RecyclerView view types, so every code must stay distinct; 0 is
	 * not set by any add method here and is returned only by getItemViewType for the lead row.
	 */
	private static final int TYPE_BOARD = 10;
	private static final int TYPE_AD = 3;
	private static final int TYPE_AD_TOP = 4;
	private static final int TYPE_AD_TOP_YANDEX = 9;
	private static final int TYPE_AD_YANDEX = 8;
	private static final int TYPE_AD_AFTER_MAIN_EVENT = 5;

	private static final int TYPE_WEATHER = 6;
    private static final int TYPE_SECTION = 2;

	private static final int TYPE_MAIN_EVENT = 0;

	/**
	 * These four are public and are also set by addHybridItem; an EventRow may carry them too, and
	 * binding then copies it into the matching row class.
	 */
	public static final int TYPE_GALLERY_ITEM = 31;
	public static final int TYPE_ARTICLE_ITEM = 32;
	public static final int TYPE_CONFERENCE_ITEM = 33;
	public static final int TYPE_OPINION_ITEM = 34;

	/**
	 * Read items from Realm, used to dim the titles of events already opened; null until initRealm
	 * runs.
	 */
	private RealmResults<ReadItemRealm> mRealmResults;

    public void initRealm(Realm realm)
	{
		// findAllAsync runs the query off the calling thread and returns a live result set that
		// Realm refreshes as read items are added.
		mRealmResults = realm.where(ReadItemRealm.class).findAllAsync();
	}

    public void addSection(String title)
    {
        EventRow rsh = new EventRow();
        // The id comes from the title's hash, so two sections with the same title get the same id.
        rsh.setId(title.hashCode());
        rsh.setTitle(title);
        rsh.itemType = TYPE_SECTION;
        add(rsh);
    }

	public void addYandexBannerAd()
	{
		EventRow bottom = new EventRow();
		// A random 256-bit number narrowed by longValue keeps only its low 64 bits, which gives
		// each placeholder a random long id so separate banners rarely share one.
		bottom.setId(new BigInteger(256, new Random()).longValue());
		bottom.itemType = TYPE_AD_YANDEX;
		add(bottom);
	}

	public void addYandexAdTop()
	{
		EventRow top = new EventRow();
		top.setId(new BigInteger(256, new Random()).longValue());
		top.itemType = TYPE_AD_TOP_YANDEX;
		add(top);
	}

	/**
	 * Copies only the board's link and header and appends at the current end, so the board lands
	 * on top only when called before other adds; getItemViewType treats a board at position 0
	 * specially.
	 */
	public void addBoardOnTop(Board mBoard)
	{
		EventRow top = new EventRow();
		top.setId(new BigInteger(256, new Random()).longValue());
		top.setLink(mBoard.getLink());
		top.setTitle(mBoard.getHeader());
		top.itemType = TYPE_BOARD;
		add(top);
	}

	private void addBannerAd()
	{
		EventRow bottom = new EventRow();
		bottom.setId(new BigInteger(256, new Random()).longValue());
		bottom.itemType = TYPE_AD;
		add(bottom);
	}

	private void addBannerAdWV()
	{
		EventRow bottomWV = new EventRow();
		// Uses the fixed id 5, unlike addBannerAdAfterMainEvent, which draws a random one; both
		// rows share the same view type.
		bottomWV.setId(5);
		bottomWV.itemType = TYPE_AD_AFTER_MAIN_EVENT;
		add(bottomWV);
	}

	private void addBannerAdTop()
	{
		EventRow top = new EventRow();
		top.setId(new BigInteger(256, new Random()).longValue());
		top.itemType = TYPE_AD_TOP;
		add(top);
	}

	private void addBannerAdAfterMainEvent()
	{
		EventRow mTV = new EventRow();
		// Here the random number has 128 bits, and longValue still keeps the low 64.
		mTV.setId(new BigInteger(128, new Random()).longValue());
		mTV.itemType = TYPE_AD_AFTER_MAIN_EVENT;
		add(mTV);
	}

	public void addWeatherItem()
	{
		EventRow w = new EventRow();
		// Fixed id 6, so adding the weather row twice yields two rows with one id.
		w.setId(6);
		w.itemType = TYPE_WEATHER;
		add(w);
	}

	public void addHybridItem(BaseItem item)
	{
		// The class checks run in this order and the first match wins; an item of any other class
		// keeps whatever itemType it already has.
		if (item instanceof GalleryRow)
			item.itemType = TYPE_GALLERY_ITEM;
		else if (item instanceof ArticleRow)
			item.itemType = TYPE_ARTICLE_ITEM;
		else if (item instanceof ConferenceRow)
			item.itemType = TYPE_CONFERENCE_ITEM;
		else if (item instanceof OpinionRow)
			item.itemType = TYPE_OPINION_ITEM;

		add(item);
	}

	/**
	 * One holder class serves every view type; the constructor fills only the fields its type
	 * needs and leaves the rest null, and the bind step reads just those fields for the same type.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		final View mView;
		ImageView mIconView;
		ImageView mAdults;
		TextView  mTitleView;
		TextView  mTextView;
		TextView  mDateView;
		TextView  mCommentsCountView;
		TextView  mViewsCountView;
		WebView   mAdWebView;
		WebView   mWeatherWebView;
		TextView  mHybridItemIndicator;
		View      mHybridItemDivider;
		// Yandex Ads
		AdView mAdYandexView;
		View frame;

		public ViewHolder(View view, int viewType)
		{
			super(view);
			mView = view;
			Context ctx = view.getContext();

			// Types 3 and 4 skip every lookup, so their holders keep only mView and the dark
			// background step below.
			if (viewType != TYPE_AD && viewType != TYPE_AD_TOP)
			{
				if (viewType == TYPE_BOARD)
				{
					mTitleView = (TextView) view.findViewById(R.id.text);
				}
				else if (viewType == TYPE_AD_YANDEX || viewType == TYPE_AD_TOP_YANDEX)
				{
					// The banner view is built in code, sized as a 320x50 banner and placed inside
					// the adContainer of banner_ad, centered horizontally.
					mAdYandexView = new AdView(ctx);
					RelativeLayout layout = (RelativeLayout) mView.findViewById(R.id.adContainer);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					Log.d("ADS", "Start Ads loading");
					layout.addView(mAdYandexView, layoutParams);
					mAdYandexView.setAdSize(AdSize.BANNER_320x50);
					// The top and bottom placements differ only in block id and adf_p1; all the
					// other parameters match.
					Map<String, String> map = new HashMap<> ();

					if (viewType == TYPE_AD_TOP_YANDEX)
					{
						mAdYandexView.setBlockId("R-M-350946-1");
						map.put("adf_ownerid", "264109");
						map.put("adf_p1", "cebdw");
						map.put("adf_p2", "fksh");
						map.put("adf_pt", "b");
						map.put("adf_pd", "");
						map.put("adf_pw", "");
						map.put("adf_pv", "");
						map.put("adf_prr", "");
						map.put("adf_pdw", "");
						map.put("adf_pdh", "");
					}
					else if (viewType == TYPE_AD_YANDEX)
					{
						mAdYandexView.setBlockId("R-M-350946-2");
						map.put("adf_ownerid", "264109");
						map.put("adf_p1", "cebdx");
						map.put("adf_p2", "fksh");
						map.put("adf_pt", "b");
						map.put("adf_pd", "");
						map.put("adf_pw", "");
						map.put("adf_pv", "");
						map.put("adf_prr", "");
						map.put("adf_pdw", "");
						map.put("adf_pdh", "");
					}

					new AdRequest.Builder().withParameters(map).build();
					// Set an ad event listener.
					mAdYandexView.setAdEventListener(new AdEventListener.SimpleAdEventListener() {
						@Override
						public void onAdLoaded() {
							super.onAdLoaded();
							Log.d("ADS", "onAdLoaded");
						}

						@Override
						public void onAdFailedToLoad(@NonNull AdRequestError error) {
							super.onAdFailedToLoad(error);
							Log.d("ADS", "onAdFailedToLoad:" + error);
						}
						@Override
						public void onAdOpened() {
							super.onAdOpened();
							Log.d("ADS", "onAdOpened");
						}
					});

					RemoveFuckingAds.a();
				}
				else if (viewType == TYPE_AD_AFTER_MAIN_EVENT)
				{
					// Type 5 shows its banner in a WebView added to the same adContainer and
					// centered in it, and starts loading the getBanner page of the base URL for
					// the current app language.
					mAdWebView = new WebView(ctx);
					RelativeLayout layout = (RelativeLayout) mView.findViewById(R.id.adContainer);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					layout.addView(mAdWebView, layoutParams);

					HtmlUtils.prepareWebView(mAdWebView);
					String url = ApiService.Factory.getBaseUrl(PreferencesHelper.getInstance(ctx).getAppLangCode()) + "api/getBanner";
					mAdWebView.loadUrl(url);
				}
				else if (viewType == TYPE_SECTION)
				{
                    mTitleView = (TextView) view.findViewById(R.id.section_text);
					// Section text turns white on the dark theme here; the backView step below may
					// also apply.
					if (PreferencesHelper.getInstance(ctx).isDarkTheme())
						mTitleView.setTextColor(Color.WHITE);
                }
				else if (viewType == TYPE_WEATHER)
				{
					// The weather view comes from the layout rather than code, and its page is
					// loaded only at bind time.
					mWeatherWebView = view.findViewById(R.id.webview);
					mWeatherWebView.setVerticalScrollBarEnabled(false);
				}
				else
				{
					// Every remaining type, including the main event and the four row types, uses
					// an event-style layout with an icon, title, text, date and counters.
					mIconView = (ImageView) view.findViewById(R.id.eventIcon);
					frame = view.findViewById(R.id.imgFrame);

					if (viewType == TYPE_OPINION_ITEM)
					{
						// Opinion rows get a 72 dp icon; all other event-style rows get a 128 dp
						// image frame and square icons, with the circle transform switched off
						// when the icon is a CircleImageView.
						if (mIconView != null) mIconView.getLayoutParams().width = (int) UIUtils.convertDpToPixel(72, ctx);
					}
					else
					{
						if (frame != null)
							frame.getLayoutParams().width = (int) UIUtils.convertDpToPixel(128, ctx);
						if (mIconView instanceof CircleImageView)
							((CircleImageView) mIconView).setDisableCircularTransformation(true);
					}

					// The layout params were changed in place, so a new layout pass is requested
					// for the widths to take effect; this expects the layout to have an eventIcon
					// view.
					mIconView.requestLayout();
					mAdults = (ImageView) view.findViewById(R.id.adultsMark);
					mTitleView = (TextView) view.findViewById(R.id.eventTitle);
					mTextView = (TextView) view.findViewById(R.id.eventShortText);
					mDateView = (TextView) view.findViewById(R.id.eventDate);
					mCommentsCountView = (TextView) view.findViewById(R.id.eventCommentsCount);
					mViewsCountView = (TextView) view.findViewById(R.id.eventViewsCount);
					mHybridItemIndicator = (TextView) view.findViewById(R.id.hybridItemIndicator);
					mHybridItemDivider = view.findViewById(R.id.hybridItemDivider);

					// After the title's first layout, its max lines are set to the number of full
					// lines that fit its height; for example, 150 px tall with 48 px lines gives
					// 3, since integer division drops the partial line. The listener removes
					// itself, so this runs once per holder and the count stays fixed as the holder
					// is recycled.
					mTitleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
					{
						@Override
						public void onGlobalLayout()
						{
							int lines = mTitleView.getHeight() / mTitleView.getLineHeight();
							mTitleView.setMaxLines(lines);
							mTitleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					});
				}
			}

			// Dark styling reads the static isDarkTheme field rather than the instance getter used
			// above, and only layouts that have a backView get it.
			View backView = mView.findViewById(R.id.backView);
			if (backView != null && PreferencesHelper.isDarkTheme)
			{
				// Opaque dark grey background, white main text, and light grey for the date and
				// counters.
				backView.setBackgroundColor(0xFF424242);
				if (mTitleView  != null) mTitleView .setTextColor(Color.WHITE);
				if (mTextView   != null) mTextView  .setTextColor(Color.WHITE);
				if (mDateView   != null) mDateView  .setTextColor(0xFFA0A0A0);
				if (mCommentsCountView != null) mCommentsCountView.setTextColor(0xFFA0A0A0);
				if (mViewsCountView    != null) mViewsCountView   .setTextColor(0xFFA0A0A0);
			}
		}
	}

	/**
	 * All five banner types share banner_ad. Any type not listed, including the four row types and
	 * ordinary event types, falls back to fragment_events_list_item. The view type is passed on so
	 * the holder wires the matching views.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
	{
		View v;
		if (viewType == TYPE_MAIN_EVENT)
		{
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_event_item, parent, false);
		}
		else if (viewType == TYPE_BOARD)
		{
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_cell, parent, false);
		}
        else if(viewType==TYPE_SECTION)
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.section, parent, false);
        }
		else if (viewType == TYPE_AD || viewType == TYPE_AD_TOP || viewType == TYPE_AD_AFTER_MAIN_EVENT || viewType == TYPE_AD_YANDEX || viewType == TYPE_AD_TOP_YANDEX)
		{
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad, parent, false);
		}
		else if (viewType == TYPE_WEATHER)
		{
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_web_layout, parent, false);
		}
		else
		{
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_events_list_item, parent, false);
		}
		return new ViewHolder(v, viewType);
	}

	@Override
	public void onBindItemView(RecyclerView.ViewHolder h, int pos)
	{
		// The cast holds because onCreateItemViewHolder only ever makes this ViewHolder class.
		ViewHolder holder = (ViewHolder) h;
		final BaseItem holderItem = getDataSet().get(pos);
		final Context ctx = holder.mView.getContext();

		// The type comes from getItemViewType rather than the stored itemType, so the lead row
		// binds as a main event.
		int itemViewType = getItemViewType(pos);
		// Types 3, 4, 8 and 9 bind nothing; whatever they show was set up when the holder was
		// built.
		if (itemViewType != TYPE_AD && itemViewType != TYPE_AD_TOP && itemViewType != TYPE_AD_YANDEX && itemViewType != TYPE_AD_TOP_YANDEX) // if not Ad
		{
			if (itemViewType == TYPE_BOARD)
			{
				holder.mTitleView.setText(holderItem.getTitle());
				holder.mTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view)
					{
						// The cast relies on boards being added as EventRow, as addBoardOnTop
						// does.
						OpenUrlBusEvent openUrlBusEvent = new OpenUrlBusEvent(((EventRow)holderItem).getLink());
						TengriApp.from(ctx).getRxBus().send(openUrlBusEvent);
					}
				});
			}
			else if (itemViewType == TYPE_AD_AFTER_MAIN_EVENT)
			{
				// Binding reloads the banner page each time, on top of the load the constructor
				// already started.
				HtmlUtils.prepareWebView(holder.mAdWebView);
				String url = ApiService.Factory.getBaseUrl(PreferencesHelper.getInstance(ctx).getAppLangCode()) + "api/getBanner";
				holder.mAdWebView.loadUrl(url);
			}
            else if (itemViewType == TYPE_SECTION)
            {
                holder.mTitleView.setText(holderItem.getTitle());
            }
			else if (itemViewType == TYPE_WEATHER)
			{
				// The weather page loads only once the app has weather data; otherwise the view
				// keeps what it showed before.
				if (TengriApp.from(ctx).getWeather() != null)
				{
					// Any Throwable from building the URL or loading the page is logged and
					// swallowed, so a failure just leaves the weather area as it was.
					try
					{
						// The URL carries the city setting, a random number from 0 to 9999998 so
						// that each load requests a different URL, and dark set to 1 or 0 from the
						// theme.
						String weather_url = String.format(
								ApiService.Factory.getBaseUrl(PreferencesHelper.getInstance(ctx).getAppLangCode()) + "ajax/getweatherhtml/?cityId=%s&test=%s&dark=%s",
								PreferencesHelper.getInstance(ctx).getCity(),
								String.valueOf(new Random().nextInt(9999999)),
								PreferencesHelper.getInstance(holder.mWeatherWebView.getContext()).isDarkTheme() ? "1" : "0"
						);
						HtmlUtils.prepareWebView(holder.mWeatherWebView);
						holder.mWeatherWebView.loadUrl(weather_url);
					}
					catch (Throwable e) { Timber.d("Weather:  " + e); }
				}
			}
			else if (itemViewType == TYPE_GALLERY_ITEM)
			{
				// An EventRow tagged with the gallery type is copied into a new GalleryRow so that
				// the same display and click code serves both; only rows that already are
				// GalleryRow count as hybrid and show the type indicator.
				Boolean isHybridItem = true;
				final GalleryRow galleryRow;
				if (holderItem instanceof EventRow)
				{
					EventRow evRow = (EventRow) holderItem;
					galleryRow = new GalleryRow();

					galleryRow.setId(holderItem.getId());
					galleryRow.setTitle(holderItem.getTitle());
					galleryRow.setDate(holderItem.getDate());
					galleryRow.setDescription(evRow.getShort_text());
					galleryRow.setLink(evRow.getLink());
					galleryRow.setLarge_photo_uri(evRow.getLarge_photo_uri());
					galleryRow.setComments_count(evRow.getComments_count());
					galleryRow.setViews_count(evRow.getView_count());
					galleryRow.setAdults(evRow.getAdults());

					isHybridItem = false;
				}
				else
				{
					galleryRow = (GalleryRow) holderItem;
				}

				holder.mTitleView.setText(galleryRow.getTitle());
				holder.mDateView.setText(getFormattedDate(ctx, galleryRow.getDate()));
				holder.mCommentsCountView.setText(String.valueOf(galleryRow.getComments_count()));
				holder.mViewsCountView.setText(String.valueOf(galleryRow.getViews_count()));

				// Glide loads the large photo asynchronously into the icon, replacing whatever a
				// recycled holder showed.
				Glide.with(ctx)
						.load(galleryRow.getLarge_photo_uri())
						.fitCenter()
						.centerCrop()
						.into(holder.mIconView);

				// Gallery binding sets the divider and indicator in both cases: shown with the
				// gallery icon and no text for hybrid rows, hidden for converted ones.
				if (isHybridItem)
				{
					holder.mHybridItemDivider.setVisibility(View.VISIBLE);
					holder.mHybridItemIndicator.setVisibility(View.VISIBLE);
					holder.mHybridItemIndicator.setText("");
					holder.mHybridItemIndicator.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_gallery_white, 0, 0, 0);
				}
				else
				{
					holder.mHybridItemDivider.setVisibility(View.GONE);
					holder.mHybridItemIndicator.setVisibility(View.GONE);
				}

				// The click only posts an OpenGalleryBusEvent carrying the row, for a subscriber
				// on the app's RxBus to handle.
				holder.mView.setOnClickListener(new
						View.OnClickListener() {
							@Override
							public void onClick(View view)
							{
								TengriApp.from(ctx).getRxBus().send(new OpenGalleryBusEvent(galleryRow, true));
							}
						}
				);

				// Rows with adults equal to 1 show the mark; others use INVISIBLE, which keeps its
				// space in the layout. Layouts without the mark skip this step.
				if (holder.mAdults != null)
					holder.mAdults.setVisibility(galleryRow.getAdults() == 1 ? View.VISIBLE : View.INVISIBLE);
			}
			else if (itemViewType == TYPE_ARTICLE_ITEM)
			{
				// Same copy-or-cast step as the gallery branch, producing an ArticleRow whose
				// click posts an OpenArticleBusEvent.
				Boolean isHybridItem = true;
				final ArticleRow articleRow;
				if (holderItem instanceof EventRow)
				{
					EventRow evRow = (EventRow) holderItem;
					articleRow = new ArticleRow();

					articleRow.setId(holderItem.getId());
					articleRow.setTitle(holderItem.getTitle());
					articleRow.setDate(holderItem.getDate());
					articleRow.setShort_text(evRow.getShort_text());
					articleRow.setLink(evRow.getLink());
					articleRow.setLarge_photo_uri(evRow.getLarge_photo_uri());
					articleRow.setComments_count(evRow.getComments_count());
					articleRow.setView_count(evRow.getView_count());
					articleRow.setAdults(evRow.getAdults());

					isHybridItem = false;
				}
				else
				{
					articleRow = (ArticleRow) holderItem;
				}

				holder.mTitleView.setText(articleRow.getTitle());
				holder.mDateView.setText(getFormattedDate(ctx, articleRow.getDate()));
				holder.mCommentsCountView.setText(String.valueOf(articleRow.getComments_count()));
				holder.mViewsCountView.setText(String.valueOf(articleRow.getView_count()));

				Glide.with(ctx)
						.load(articleRow.getLarge_photo_uri())
						.fitCenter()
						.centerCrop()
						.into(holder.mIconView);

				if (isHybridItem)
				{
					holder.mHybridItemDivider.setVisibility(View.VISIBLE);
					holder.mHybridItemIndicator.setVisibility(View.VISIBLE);
					holder.mHybridItemIndicator.setText("");
					holder.mHybridItemIndicator.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_article_white, 0, 0, 0);
				}

				holder.mView.setOnClickListener(new
						View.OnClickListener() {
							@Override
							public void onClick(View view)
							{
								TengriApp.from(ctx).getRxBus().send(new OpenArticleBusEvent(articleRow, true));
							}
						}
				);

				if (holder.mAdults != null)
					holder.mAdults.setVisibility(articleRow.getAdults() == 1 ? View.VISIBLE : View.INVISIBLE);
			}
			else if (itemViewType == TYPE_CONFERENCE_ITEM)
			{
				// Same copy-or-cast step again; conference rows take the event's large photo URI
				// through setPhoto.
				Boolean isHybridItem = true;
				final ConferenceRow conferenceRow;
				if (holderItem instanceof EventRow)
				{
					EventRow evRow = (EventRow) holderItem;
					conferenceRow = new ConferenceRow();

					conferenceRow.setId(holderItem.getId());
					conferenceRow.setTitle(holderItem.getTitle());
					conferenceRow.setDate(holderItem.getDate());
					conferenceRow.setLink(evRow.getLink());
					conferenceRow.setPhoto(evRow.getLarge_photo_uri());
					conferenceRow.setComments_count(evRow.getComments_count());
					conferenceRow.setViews_count(evRow.getView_count());
					conferenceRow.setAdults(evRow.getAdults());

					isHybridItem = false;
				}
				else
				{
					conferenceRow = (ConferenceRow) holderItem;
				}
				holder.mTitleView.setText(conferenceRow.getTitle());
				holder.mDateView.setText(getFormattedDate(ctx, conferenceRow.getDate()));
				holder.mCommentsCountView.setText(String.valueOf(conferenceRow.getComments_count()));
				holder.mViewsCountView.setText(String.valueOf(conferenceRow.getViews_count()));

				Glide.with(ctx)
						.load(conferenceRow.getPhoto())
						.fitCenter()
						.centerCrop()
						.into(holder.mIconView);

				if (isHybridItem)
				{
					holder.mHybridItemDivider.setVisibility(View.VISIBLE);
					holder.mHybridItemIndicator.setVisibility(View.VISIBLE);
					holder.mHybridItemIndicator.setText("");
					holder.mHybridItemIndicator.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_conference_white, 0, 0, 0);
				}

				holder.mView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view)
					{
						TengriApp.from(ctx).getRxBus().send(new OpenConferenceBusEvent(conferenceRow, true));
					}
				}
				);

				if (holder.mAdults != null)
					holder.mAdults.setVisibility(conferenceRow.getAdults() == 1 ? View.VISIBLE : View.INVISIBLE);
			}

			else if (itemViewType == TYPE_OPINION_ITEM)
			{
				// Opinion rows store their counts as text, so the EventRow counters are turned
				// into strings while copying.
				Boolean isHybridItem = true;
				final OpinionRow opinionRow;
				if (holderItem instanceof EventRow)
				{
					EventRow evRow = (EventRow) holderItem;
					opinionRow = new OpinionRow();

					opinionRow.setId(holderItem.getId());
					opinionRow.setTitle(holderItem.getTitle());
					opinionRow.setDate(holderItem.getDate());
					opinionRow.setLink(evRow.getLink());
					opinionRow.setPhoto(evRow.getLarge_photo_uri());
					opinionRow.setComments_count(evRow.getComments_count().toString());
					opinionRow.setView_count(String.valueOf(evRow.getView_count()));
					opinionRow.setAdults(evRow.getAdults());

					isHybridItem = false;
				}
				else
				{
					opinionRow = (OpinionRow) holderItem;
				}
				holder.mTitleView.setText(opinionRow.getTitle());
				holder.mDateView.setText(getFormattedDate(ctx, opinionRow.getDate()));

				// String.valueOf on a null object yields the text "null", so both a null count and
				// that text show as an empty counter.
				String commentsCount = opinionRow.getComments_count();
				if (commentsCount == null || commentsCount.equals("null")) commentsCount = "";
				holder.mCommentsCountView.setText(commentsCount);

				String viewsCount = opinionRow.getView_count();
				if (viewsCount == null || viewsCount.equals("null")) viewsCount = "";
				holder.mViewsCountView.setText(viewsCount);

				// The photo is loaded without the fitCenter and centerCrop calls used for the
				// other rows, which leaves scaling to the 72 dp icon view.
				Glide.with(ctx)
						.load(opinionRow.getPhoto())
						.into(holder.mIconView);

				if (isHybridItem)
				{
					holder.mHybridItemDivider.setVisibility(View.VISIBLE);
					holder.mHybridItemIndicator.setVisibility(View.VISIBLE);
					holder.mHybridItemIndicator.setText("");
					holder.mHybridItemIndicator.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_opinion_white, 0, 0, 0);
				}

				holder.mView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view)
					{
						TengriApp.from(ctx).getRxBus().send(new OpenOpinionBusEvent(opinionRow, true));
					}
				}
				);

				if (holder.mAdults != null)
					holder.mAdults.setVisibility(opinionRow.getAdults() == 1 ? View.VISIBLE : View.INVISIBLE);
			}
			else
			{
				// Every other type reaches here, including the main event at the top, so the row
				// must be an EventRow.
				final EventRow event = (EventRow) holderItem;

				// For PR rows the title is prefixed with " PR  ", and the first four characters, "
				// PR ", get a red background and the PR text style, leaving one plain space before
				// the title.
				if (event.getPr() == 1)
				{
					SpannableString spannableString = new SpannableString(" PR  " + event.getTitle());
					spannableString.setSpan(new BackgroundColorSpan(Color.RED), 0, 4, 0);
					spannableString.setSpan(new TextAppearanceSpan(ctx, R.style.AppTheme_TextPR), 0, 4, 0);
					holder.mTitleView.setText(spannableString, TextView.BufferType.SPANNABLE);
				}
				else
				{
					holder.mTitleView.setText(event.getTitle());
				}

				holder.mDateView.setText(getFormattedDate(ctx, event.getDate()));
				holder.mCommentsCountView.setText(String.valueOf(event.getComments_count()));
				holder.mViewsCountView.setText(String.valueOf(event.getView_count()));

				// The view type is computed again here: the main event shows the large photo, and
				// other event rows show the small one.
				String imgUrl = getItemViewType(pos) == TYPE_MAIN_EVENT ? event.getLarge_photo_uri() : event.getSmall_photo_uri();
				Glide.with(ctx)
						.load(imgUrl)
						.fitCenter()
						.centerCrop()
						.into(holder.mIconView);

				holder.mView.setOnClickListener(new
						View.OnClickListener() {
							@Override
							public void onClick(View view)
							{
								// The opened event gets the list of every EventRow in the adapter,
								// which includes section, board, banner and weather placeholders
								// since they are EventRows too.
								ArrayList<EventRow> events = new ArrayList<EventRow>();
								for (BaseItem item : getDataSet())
									if (item instanceof EventRow)
										events.add((EventRow)item);

								OpenEventBusEvent openEventBusEvent = new OpenEventBusEvent(event, events);
								// The icon and title views are handed over as transition views for
								// opening the event.
								openEventBusEvent.setIconTransitionView(holder.mIconView);
								openEventBusEvent.setTextTransitionView(holder.mTitleView);
								TengriApp.from(ctx).getRxBus()
										.send(openEventBusEvent);

								// fade after start transition
								holder.mView.postDelayed(new Runnable() {
									@Override
									public void run() {
										holder.mTitleView.setAlpha(0.5f);
									}
								}, 2000);
							}
						}
				);

				// A ReadItemRealm with this id marks the event as read and dims its title. The
				// else branch restores full opacity because recycled holders may still carry a
				// dimmed title. mRealmResults must already be set by initRealm.
				if (mRealmResults.where().equalTo("id", holderItem.getId()).findFirst() != null)
				{
					holder.mTitleView.setAlpha(0.5f);
				}
				else
				{
					holder.mTitleView.setAlpha(1f);
				}

				if (holder.mAdults != null)
					holder.mAdults.setVisibility(event.getAdults() == 1 ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}

	/**
	 * Picks a label by the whole days Utils.daysBetween counts between the item time and now. For
	 * example, a day-old item at 14:05 becomes the yesterday string, a comma and the abbreviated
	 * time, such as YESTERDAY, 2:05 PM if that string reads Yesterday in a 12-hour locale. Any
	 * other count shows date and time, and the result is upper-cased.
	 */
	private static String getFormattedDate(Context ctx, String sDate)
	{
		long timeMillis = Utils.getTimeMillis(sDate);
		int days = Utils.daysBetween(timeMillis, System.currentTimeMillis());
		String date = days == 0
				? ctx.getString(R.string.today) + ", " + DateUtils.formatDateTime(ctx, timeMillis, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL)
				: days == 1
				? ctx.getString(R.string.yesterday) + ", " + DateUtils.formatDateTime(ctx, timeMillis, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL)
				: DateUtils.formatDateTime(ctx, timeMillis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
		return date.toUpperCase();
	}

	/**
	 * Promotes the lead row to the main event: position 0 if it is not a board, or position 1 when
	 * position 0 is a board. For board, event A, event B it returns 10, 0 and B's own type, and
	 * without the board, event A at 0 gives 0. Non-EventRow items return their itemType, and a
	 * null slot falls back to the parent's type.
	 */
	@Override
	public int getItemViewType(int position)
	{
		if (getDataSet().get(position) != null)
		{
			if (getDataSet().get(position) instanceof EventRow)
			{
				int type = ((EventRow)getDataSet().get(position)).getItemType();
				if ((position == 0 && type != TYPE_BOARD) || (position == 1 && ((EventRow)getDataSet().get(0)).getItemType() == TYPE_BOARD))
					return TYPE_MAIN_EVENT;
				else
					return type;
			}
			else
			{
				return getDataSet().get(position).itemType;
			}
		}
		else
			return super.getItemViewType(position);
	}

	@Override
	public void onViewAttachedToWindow(final RecyclerView.ViewHolder h)
	{
		// Only the WebView banner type is resumed and paused as it enters and leaves the screen;
		// other holders need nothing here.
		if (h.getItemViewType() == TYPE_AD_AFTER_MAIN_EVENT)
		{
			ViewHolder holder = (ViewHolder) h;
			Timber.d("onViewAttachedToWindow mAdWebView " + holder.mAdWebView.getProgress());
			holder.mAdWebView.onResume();
		}
	}

	@Override
	public void onViewDetachedFromWindow(final RecyclerView.ViewHolder h)
	{
		if (h.getItemViewType() == TYPE_AD_AFTER_MAIN_EVENT)
		{
			ViewHolder holder = (ViewHolder) h;
			Timber.d("+++onViewDetachedFromWindow+++");
			// Pausing stops the off-screen banner's extra WebView processing until it is attached
			// again.
			holder.mAdWebView.onPause();
		}
	}

}
