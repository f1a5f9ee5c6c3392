/*
 * Binds ConferenceRow items into list rows: title, getFio value, formatted date, comment and view
 * counts, a thumbnail and an adults marker. The data set and the loading-more row come from
 * AbstractRecyclerViewAdapter, and this class only creates and binds item views. Clicking a row
 * sends an OpenConferenceBusEvent with the row and a copy of the current data through the app's
 * RxBus, and ConferenceListFragment turns that into an activity start.
 */
package kz.ralravia.ui.conference;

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

import java.util.ArrayList;

import kz.ralravia.R;
import kz.ralravia.TengriApp;
import kz.ralravia.bus.OpenConferenceBusEvent;
import kz.ralravia.data.model.conference.ConferenceRow;
import kz.ralravia.utils.Utils;
import kz.ralravia.widgets.AbstractRecyclerViewAdapter;

public class ConferenceRecyclerViewAdapterImpl extends AbstractRecyclerViewAdapter<ConferenceRow> {

    /**
     * Looks up the child views once per recycled row, so binding does no view searches.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mIconView;
        public final TextView mTitleView, mFioView, mDateView, mCommentsCountView, mViewsCountView;
        public final ImageView mAdults;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mIconView = (ImageView) view.findViewById(R.id.confIcon);
            mTitleView = (TextView) view.findViewById(R.id.confTitle);
            mFioView = (TextView) view.findViewById(R.id.confFio);
            mDateView = (TextView) view.findViewById(R.id.confDate);
            mCommentsCountView = (TextView) view.findViewById(R.id.confCommentsCount);
            mViewsCountView = (TextView) view.findViewById(R.id.confViewsCount);

            mAdults = (ImageView) view.findViewById(R.id.adultsMark);

            // Fits the title's line limit to the height its layout gives it. For example, a height
            // of 130 px with a line height of 40 px gives 3 lines, because the division is
            // integer. The listener removes itself, so this runs once per holder, on its first
            // layout, not on every rebind.
            mTitleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int textViewHeight = mTitleView.getHeight();
                    int lineHeight = mTitleView.getLineHeight();
                    final int maxLines = textViewHeight / lineHeight;
                    mTitleView.setMaxLines(maxLines);
                    mTitleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_conference_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindItemView(RecyclerView.ViewHolder reusableViewHolder, int position) {
        final ViewHolder viewHolder = (ViewHolder) reusableViewHolder;
        // The position indexes the data set directly, so it must be within getDataSet's size.
        final ConferenceRow conference = getDataSet().get(position);
        final Context context = viewHolder.mView.getContext();

        viewHolder.mTitleView.setText(conference.getTitle());
        viewHolder.mFioView.setText(conference.getFio());

        // Utils.getTimeMillis turns the row's date into epoch milliseconds. The flags give an
        // abbreviated date plus time in the device's locale.
        final String formattedDate = DateUtils.formatDateTime(context,
                Utils.getTimeMillis(conference.getDate()),
                DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
        viewHolder.mDateView.setText(formattedDate);

        viewHolder.mCommentsCountView.setText(String.valueOf(conference.getComments_count()));
        viewHolder.mViewsCountView.setText(String.valueOf(conference.getViews_count()));

        // A null check guards against a layout that has no icon view. The same applies to mAdults
        // below.
        if (viewHolder.mIconView != null) {
            Glide.with(context)
                    .load(conference.getPhoto_small())
                    .fitCenter()
                    .centerCrop()
                    .into(viewHolder.mIconView);

        }

        // A new listener is set on every bind, so a recycled row opens the conference it currently
        // shows. The list is copied, so later additions do not change an event already sent.
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TengriApp.from(context).getRxBus().send(new OpenConferenceBusEvent(conference, new ArrayList<>(getDataSet())));
            }
        });

        if (viewHolder.mAdults != null) {
            // Only the value 1 shows the marker. INVISIBLE keeps the marker's space in the layout,
            // and both branches set the visibility, so a recycled row never keeps a stale state.
            viewHolder.mAdults.setVisibility(conference.getAdults() == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
