/*
 * Binds GalleryRow items into grid cells: the title, a relative date, the first photo loaded with
 * Glide, and an adults marker. A tap sends an OpenGalleryBusEvent with the tapped row and a copy
 * of the whole data set. The data set and the dispatch to these two methods come from
 * AbstractRecyclerViewAdapter.
 */
package kz.ralravia.ui.gallery;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import kz.ralravia.R;
import kz.ralravia.TengriApp;
import kz.ralravia.bus.OpenGalleryBusEvent;
import kz.ralravia.data.model.gallery.GalleryRow;
import kz.ralravia.utils.Utils;
import kz.ralravia.widgets.AbstractRecyclerViewAdapter;

public class GalleryRecyclerViewAdapterImpl extends AbstractRecyclerViewAdapter<GalleryRow> {

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_gallery_list_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindItemView(RecyclerView.ViewHolder holder, int position) {
		final ViewHolder viewHolder = (ViewHolder) holder;
		final GalleryRow item = getDataSet().get(position);
		final Context context = viewHolder.mView.getContext();

		viewHolder.mTitleView.setText(item.getTitle());
		final long time = Utils.getTimeMillis(item.getDate());
		// The day difference picks the label. For 0 the cell shows the today string and the time.
		// For 1 it shows the yesterday string and the time. Any other value, for example 5, shows
		// the abbreviated month, the date and the time.
		final int daysBetween = Utils.daysBetween(time, System.currentTimeMillis());
		String strDate;
		if (daysBetween == 0) {
			strDate = context.getString(R.string.today) + ", "
					+ DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH);
		} else if (daysBetween == 1) {
			strDate = context.getString(R.string.yesterday) + ", "
					+ DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH);
		} else {
			strDate = DateUtils.formatDateTime(context, time, DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
		}
		viewHolder.mDateView.setText(strDate);

		// The image is requested at its original size and then center-cropped into the cell.
		Glide.with(context)
				.load(item.getFirst_photo().getPhoto())
				.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
				.centerCrop()
				.into(viewHolder.mIconView);

		viewHolder.mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The data set is copied at tap time, so later additions to the adapter don't
				// change the list carried by the event.
				TengriApp.from(context).getRxBus().send(new OpenGalleryBusEvent(item, new ArrayList<GalleryRow>(getDataSet())));
			}
		});

		// findViewById gives null when the layout has no adultsMark, so the marker is optional. A
		// value of 1 shows it, and INVISIBLE keeps its space in the cell.
		if (viewHolder.mAdults != null) {
			viewHolder.mAdults.setVisibility(item.getAdults() == 1 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private static class ViewHolder extends RecyclerView.ViewHolder {
		public final View mView;
		public final ImageView mIconView;
		public final TextView mTitleView;
		public final TextView mDateView;
		public final ImageView mAdults;

		public ViewHolder(View view) {
			super(view);
			mView = view;
			mIconView = (ImageView) view.findViewById(R.id.galleryIcon);
			mTitleView = (TextView) view.findViewById(R.id.galleryTitle);
			mDateView = (TextView) view.findViewById(R.id.galleryDate);
			mAdults = (ImageView) view.findViewById(R.id.adultsMark);

			// Limit the title to as many whole lines as fit into its laid-out height
			mTitleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Integer division rounds down. A height of 100 px with a 30 px line height
					// gives 3 lines. The listener removes itself, so the limit is worked out once,
					// on the first layout of each holder.
					int maxLines = mTitleView.getHeight() / mTitleView.getLineHeight();
					mTitleView.setMaxLines(maxLines);
					mTitleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});
		}
	}
}
