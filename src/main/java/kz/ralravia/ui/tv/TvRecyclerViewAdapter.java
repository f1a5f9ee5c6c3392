/*
 * Lists TV content in a RecyclerView as four kinds of rows: section headers, a "more" row, live
 * broadcasts and recorded videos. Each add method stamps the Video with an item type before
 * appending it. getItemViewType turns that item type into a view type, onCreateItemViewHolder
 * inflates the matching layout, and the ViewHolder looks up the views that layout contains.
 * Binding fills in titles, images and dates, and wires clicks either to a local refresh broadcast
 * or to an RxBus event that carries the whole list.
 */
package kz.ralravia.ui.tv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kz.ralravia.R;
import kz.ralravia.TengriApp;
import kz.ralravia.bus.OpenTvBusEvent;
import kz.ralravia.data.model.Video;
import kz.ralravia.utils.UIUtils;
import kz.ralravia.utils.Utils;
import kz.ralravia.widgets.AbstractRecyclerViewAdapter;

import timber.log.Timber;

public class TvRecyclerViewAdapter extends AbstractRecyclerViewAdapter<Video> {


  /**
   * Item type codes stored on Video.itemType. Section and more rows also become view types of
   * their own, while live and video rows share the default view type and are told apart during
   * binding.
   */
  private static final int TYPE_LIVE_TV  = 0;
  private static final int TYPE_VIDEO    = 1;
  private static final int TYPE_SECTION  = 2;
  private static final int TYPE_MORE     = 4;


  /**
   * Builds a synthetic header row that carries only a title. Its id comes from the clock, so two
   * rows added in the same millisecond get the same id.
   */
  public void addSection(String str) {
    Video video = new Video();
    video.setTitle(str);
    video.itemType = TYPE_SECTION;
    video.setId(System.currentTimeMillis());
    add(video);
    Timber.d("View for addSection... button (addSection)" + str);


  }

  public void addMore(String str) {
    Video video = new Video();
    video.setTitle(str);
    video.itemType = TYPE_MORE;
    video.setId(System.currentTimeMillis());
    add(video);
    Timber.d("View for More... button (addMore)" + str);

  }

  /**
   * Mutates the passed Video in place, so the caller's object keeps the assigned type afterwards;
   * addVideo below does the same.
   */
  public void addLiveTv(Video video) {
    video.itemType = TYPE_LIVE_TV;
    add(video);
  }

  public void addVideo(Video video) {
    video.itemType = TYPE_VIDEO;
    add(video);
  }

  @Override
  public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

    View view;
    if (viewType == TYPE_SECTION) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section, parent, false);
    } else if (viewType == TYPE_MORE) {
    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more, parent, false);
      Timber.d("View for More... button (onCreateItemViewHolder)" + view);
    } else {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_tv_list_item, parent, false);
    }
    return new ViewHolder(view, viewType);


  }



  @Override
  public void onBindItemView(RecyclerView.ViewHolder holder, int position) {
    final ViewHolder vh = (ViewHolder) holder;
    final Video item = getDataSet().get(position);
    final Context context = vh.mView.getContext();

    if (getItemViewType(position) == TYPE_SECTION) {
      vh.mTitleView.setText(item.getTitle());
    } else if (getItemViewType(position) == TYPE_MORE) {
      Timber.d("View for More... button (onBindItemView)" + item.getTitle());
      vh.mTitleView.setText(item.getTitle());
      vh.mView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent("kz.ralravia.refresh.video");
          LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
      }});

    } else {
      vh.mTitleView.setText(item.getTitle());
      // Live and plain video rows share one layout, so each branch resets the date view and icon
      // that a recycled holder may still show from another row.
      if (item.itemType != TYPE_LIVE_TV) {
        vh.mDateView.setText("");
        Glide.with(context).load(item.getImage()).fitCenter().centerCrop().into(vh.mIconView);

      } else {
        // live-tv
        Glide.clear(vh.mIconView);
        // Clearing Glide on the icon just above cancels any pending image load from a recycled
        // holder, so it cannot overwrite the static icon set below.
        String time = DateUtils.formatDateTime(context, Utils.getTimeMillis(item.getStart()),
            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        vh.mDateView.setText(time);
        if (item.isLiveActive()) {
          vh.mIconView.setImageResource(R.drawable.ic_action_play);

          // The spans cover indices 0 to 6, which is " LIVE " with a space on each side, and paint
          // it as a red badge; the second trailing space and the time stay plain.
          SpannableString span1 = new SpannableString(" LIVE  "+time);
          span1.setSpan(new BackgroundColorSpan(Color.RED), 0,6, 0);
          span1.setSpan(new TextAppearanceSpan(context, R.style.AppTheme_TextPR), 0,6, 0);
          vh.mDateView.setText(span1, TextView.BufferType.SPANNABLE);

        } else {
          vh.mIconView.setImageResource(R.drawable.video_active);
        }
      }
      vh.mView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Timber.d("start="+item.getStart()+"; end="+item.getEnd());
          Timber.d(item.toString());
          // The event carries a copy of the data set, section and more rows included, so later
          // changes to the adapter do not alter the list the receiver holds.
          TengriApp.from(context).getRxBus().send(new OpenTvBusEvent(item, new ArrayList<Video>(getDataSet())));
        }
      });
    }

  }

  @Override
  public int getItemViewType(int position) {
    // Null entries fall through to the superclass type, the same as live and video rows.
    if (getDataSet().get(position) != null && getDataSet().get(position).itemType == TYPE_SECTION) {
      return TYPE_SECTION;
    }
    if (getDataSet().get(position) != null && getDataSet().get(position).itemType == TYPE_MORE) {
      return TYPE_MORE;
    }
    return super.getItemViewType(position);
  }


  private static class ViewHolder extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView mTitleView;
    public final ImageView mIconView;
    public final TextView mDateView;

    public ViewHolder(View view, int viewType) {
      super(view);
      mView = view;
      // Section and more layouts have only a title, so their icon and date fields stay null;
      // binding touches those fields only for live and video rows.
      if (viewType == TYPE_SECTION) {

        mTitleView = (TextView) view.findViewById(R.id.section_text);
        mIconView = null;
        mDateView = null;
      } else if (viewType == TYPE_MORE) {
        mTitleView = (TextView) view.findViewById(R.id.more_text);
        mIconView = null;
        mDateView = null;
      } else {
        mTitleView = (TextView) view.findViewById(R.id.tvTitle);
        mIconView = (ImageView) view.findViewById(R.id.tvIcon);
        mDateView = (TextView) view.findViewById(R.id.tvDate);
        ViewCompat.setElevation(mIconView, UIUtils.convertDpToPixel(4, view.getContext()) );
      }
    }

  }
}
