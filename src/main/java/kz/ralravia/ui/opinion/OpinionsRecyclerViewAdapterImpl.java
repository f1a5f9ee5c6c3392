/*
 * Binds OpinionRow items to list rows. Each row shows the title, short text, formatted date,
 * comment and view counts, author name and job, an optional photo and an optional adults mark.
 * Rows come from the base adapter's data set, which the list fragment fills page by page. A click
 * sends an OpenOpinionBusEvent to the application's event bus, carrying the clicked row and a copy
 * of the whole data set.
 */
package kz.ralravia.ui.opinion;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kz.ralravia.R;
import kz.ralravia.TengriApp;
import kz.ralravia.bus.OpenOpinionBusEvent;
import kz.ralravia.data.model.OpinionRow;
import kz.ralravia.utils.Utils;
import kz.ralravia.widgets.AbstractRecyclerViewAdapter;

public class OpinionsRecyclerViewAdapterImpl extends AbstractRecyclerViewAdapter<OpinionRow> {

    public OpinionsRecyclerViewAdapterImpl() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_opinions_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemView(RecyclerView.ViewHolder holder, int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        final OpinionRow item = getDataSet().get(position);
        final Context context = viewHolder.mView.getContext();

        viewHolder.mTitleView.setText(item.getTitle());
        viewHolder.mTextView.setText(item.getShort_text());
        // The raw date goes through Utils.getTimeMillis to epoch milliseconds, then DateUtils
        // formats it in the device locale with abbreviated date and time.
        String formattedDate = DateUtils.formatDateTime(context, Utils.getTimeMillis(item.getDate()),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
        viewHolder.mDateView.setText(formattedDate);
        viewHolder.mCommentsCountView.setText(String.valueOf(item.getComments_count()));
        viewHolder.mAuthorView.setText(item.getAuthor().getName());
        viewHolder.mAuthorJobView.setText(item.getAuthor().getJob());
        viewHolder.mViewCountView.setText(item.getView_count());

        // findViewById gives null when the row layout has no view with this id, so the photo is
        // simply skipped.
        if (viewHolder.mIconView != null) {
            // Glide cancels any earlier load into this view, so a recycled row does not keep the
            // previous item's photo.
            Glide.with(context)
                    .load(item.getPhoto()).fitCenter().centerCrop()
                    .into(viewHolder.mIconView);
        }

        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new ArrayList is a snapshot of the current rows, so items appended later by
                // paging do not change the list the event carries.
                TengriApp.from(context).getRxBus().send(new OpenOpinionBusEvent(item, new ArrayList<>(getDataSet())));
            }
        });

        if (viewHolder.mAdults != null) {
            // Only the value 1 shows the mark; INVISIBLE rather than GONE keeps its space, so the
            // row layout is the same either way.
            viewHolder.mAdults.setVisibility(item.getAdults() == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Looks up each child view once when a row is inflated, so binding needs no findViewById
     * calls.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final ImageView mIconView;
        public final TextView mTitleView;
        public final TextView mTextView;
        public final TextView mDateView;
        public final TextView mCommentsCountView;
        public final TextView mViewCountView;
        public final TextView mAuthorView;
        public final TextView mAuthorJobView;
        public final ImageView mAdults;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mIconView = (ImageView) view.findViewById(R.id.opinionIcon);
            mTitleView = (TextView) view.findViewById(R.id.opinionTitle);
            mTextView = (TextView) view.findViewById(R.id.opinionShortText);
            mDateView = (TextView) view.findViewById(R.id.opinionDate);
            mCommentsCountView = (TextView) view.findViewById(R.id.opinionCommentsCount);
            mViewCountView = (TextView) view.findViewById(R.id.opinionViewsCount);
            mAuthorView = (TextView) view.findViewById(R.id.opinionAuthor);
            mAuthorJobView = (TextView) view.findViewById(R.id.opinionAuthorJob);
            mAdults = (ImageView) view.findViewById(R.id.adultsMark);
        }
    }
}
