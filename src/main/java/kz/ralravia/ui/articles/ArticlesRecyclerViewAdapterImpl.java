/*
 * Binds ArticleRow items to list rows showing title, short text, date and time, comment count, and
 * optionally a photo and an adults mark. Tapping a row sends an OpenArticleBusEvent over the app's
 * bus; ArticlesListFragment listens for it and opens the article. Row storage and the loading-more
 * footer come from AbstractRecyclerViewAdapter.
 */
package kz.ralravia.ui.articles;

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
import kz.ralravia.bus.OpenArticleBusEvent;
import kz.ralravia.data.model.ArticleRow;
import kz.ralravia.utils.Utils;
import kz.ralravia.widgets.AbstractRecyclerViewAdapter;

public class ArticlesRecyclerViewAdapterImpl extends AbstractRecyclerViewAdapter<ArticleRow> {

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_popular_articles_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemView(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The position indexes the adapter's data set directly.
        final ArticleRow articleRow = getDataSet().get(position);

        final Context context = viewHolder.mView.getContext();
        viewHolder.mTitleView.setText(articleRow.getTitle());
        viewHolder.mTextView.setText(articleRow.getShort_text());

        // The row's date becomes milliseconds through Utils.getTimeMillis and is shown as date
        // plus time, with names abbreviated.
        String dateString =
                DateUtils.formatDateTime(context, Utils.getTimeMillis(articleRow.getDate()),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        viewHolder.mDateView.setText(dateString);
        viewHolder.mCommentsCountView.setText(String.valueOf(articleRow.getComments_count()));
        // The icon and adults views are optional: findViewById leaves them null when the item
        // layout lacks them.
        if (viewHolder.mIconView != null) {
            Glide.with(context)
                    .load(articleRow.getLarge_photo_uri())
                    .fitCenter()
                    .centerCrop()
                    .into(viewHolder.mIconView);
        }
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data set is copied at click time, so rows appended by later page loads do
                // not change the list carried by the event.
                TengriApp.from(context)
                        .getRxBus().send(new OpenArticleBusEvent(articleRow, new ArrayList<>(getDataSet())));
            }
        });
        if (viewHolder.mAdults != null) {
            // INVISIBLE rather than GONE keeps the mark's space, so rows with and without it line
            // up. Only the value 1 shows the mark.
            viewHolder.mAdults.setVisibility(articleRow.getAdults() == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Looks up the row's views once per inflated item, so binding does not search the view tree
     * again.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mIconView;
        public final TextView mTitleView;
        public final TextView mTextView;
        public final TextView mDateView;
        public final TextView mCommentsCountView;
        public final ImageView mAdults;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mIconView = (ImageView) view.findViewById(R.id.articleIcon);
            mTitleView = (TextView) view.findViewById(R.id.articleTitle);
            mTextView = (TextView) view.findViewById(R.id.articleShortText);
            mDateView = (TextView) view.findViewById(R.id.articleDate);
            mCommentsCountView = (TextView) view.findViewById(R.id.articleCommentsCount);
            mAdults = (ImageView) view.findViewById(R.id.adultsMark);
            // Limit the title to as many lines as fit into its laid-out height
            mTitleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Integer division: for a height of 100 px and a line height of 36 px the
                    // title gets 2 lines. The listener removes itself, so the limit is computed
                    // once per holder and kept for every later bind.
                    mTitleView.setMaxLines(mTitleView.getHeight() / mTitleView.getLineHeight());
                    mTitleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }
}
