/*
 * Feeds a RecyclerView with one flat, mixed list of bookmark rows: section headers plus event,
 * article and opinion items. Callers append rows in display order through the add methods. Each
 * add method stamps the item's itemType with a view-type constant and notifies an insert at the
 * end. getItemViewType reads that stamp back, onCreateViewHolder inflates the matching layout, and
 * ViewHolder looks up that layout's views. onBindViewHolder fills them per type and wires a click
 * that posts the item on the application's bus, with mValues as the one list all of these read.
 */
package kz.ralravia.ui.bookmarks;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import kz.ralravia.R;
import kz.ralravia.TengriApp;
import kz.ralravia.bus.OpenBaseItemBusEvent;
import kz.ralravia.data.model.Article;
import kz.ralravia.data.model.BaseItem;
import kz.ralravia.data.model.Event;
import kz.ralravia.data.model.Opinion;
import kz.ralravia.utils.Utils;

public class BookmarksRecyclerViewAdapter
        extends RecyclerView.Adapter<BookmarksRecyclerViewAdapter.ViewHolder> {

    /**
     * These values serve both as RecyclerView view types and as the tags written into
     * BaseItem.itemType, so changing one changes both meanings.
     */
    public static final int TYPE_EVENT_ITEM = 2;
    public static final int TYPE_ARTICLE_ITEM = 3;
    public static final int TYPE_OPINION_ITEM = 4;
    private static final int TYPE_SECTION = 1;
    /**
     * Row order equals adapter position; the list is final, so clear empties it in place rather
     * than replacing it.
     */
    private final List<BaseItem> mValues;

    public BookmarksRecyclerViewAdapter() {
        mValues = new ArrayList<>();
    }

    /**
     * A section is a bare BaseItem carrying only a title; binding reads nothing else from it.
     */
    public void addSection(String sectionTitle) {
        BaseItem section = new BaseItem();
        section.setTitle(sectionTitle);
        section.itemType = TYPE_SECTION;
        mValues.add(section);
        notifyItemInserted(mValues.size() - 1);
    }

    public void addEvent(Event item) {
        // The caller's object is retagged and stored as is, and the insert is reported at the last
        // index, e.g. the fourth row added is announced at position 3.
        item.itemType = TYPE_EVENT_ITEM;
        mValues.add(item);
        notifyItemInserted(mValues.size() - 1);
    }

    public void addArticle(Article item) {
        item.itemType = TYPE_ARTICLE_ITEM;
        mValues.add(item);
        notifyItemInserted(mValues.size() - 1);
    }

    public void addOpinion(Opinion item) {
        item.itemType = TYPE_OPINION_ITEM;
        mValues.add(item);
        notifyItemInserted(mValues.size() - 1);
    }

    public void clear() {
        mValues.clear();
        // Every row goes at once, so a full data-set change is reported instead of per-item
        // removals.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any itemType outside the four constants reaching the list ends here with an exception.
        if (viewType == TYPE_SECTION) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.section, parent, false);
        } else if (viewType == TYPE_EVENT_ITEM) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_events_list_item, parent, false);
        } else if (viewType == TYPE_ARTICLE_ITEM) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_popular_articles_list_item, parent, false);
        } else if (viewType == TYPE_OPINION_ITEM){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_opinions_list_item, parent, false);
        } else {
            throw new RuntimeException("Unsupported item type");
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final BaseItem baseItem = mValues.get(position);

        // This context is reused for date formatting, Glide loading and finding the application
        // bus in the click handler.
        final Context context = holder.mView.getContext();
        // Sections return early, so header rows never get a click listener.
        if (getItemViewType(position) == TYPE_SECTION) {
            holder.mTitleView.setText(baseItem.getTitle());
            return;
        } else {
            holder.mTitleView.setText(baseItem.getTitle());
            // Counts are hidden on every bind; the views-count view is looked up only for events
            // and is null for the other types, hence the null checks.
            if (holder.mCommentsCountView != null) {
                holder.mCommentsCountView.setVisibility(View.GONE);
            }
            if (holder.mViewsCountView != null) {
                holder.mViewsCountView.setVisibility(View.GONE);
            }
            if (baseItem.itemType == TYPE_EVENT_ITEM) {
                Event event = (Event) baseItem;
                holder.mTextView.setText(event.getShort_text());

                // The event date is turned into epoch milliseconds by Utils and shown with both
                // date and time, abbreviated.
                String date = DateUtils.formatDateTime(
                        context,
                        Utils.getTimeMillis(event.getDate()),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL
                );
                holder.mDateView.setText(date);
                if (holder.mAdults != null) {
                    // The adult mark shows only when getAdults() is exactly 1; INVISIBLE keeps its
                    // space so the row layout does not shift.
                    holder.mAdults.setVisibility(event.getAdults() == 1 ? View.VISIBLE : View.INVISIBLE);
                }

                if (holder.mIconView != null) {
                    // Glide binds the image load to this context and writes into the holder's icon
                    // view.
                    Glide.with(context)
                            .load(event.getSmall_photo_uri())
                            .fitCenter()
                            .centerCrop()
                            .into(holder.mIconView);
                }
            } else if (baseItem.itemType == TYPE_ARTICLE_ITEM) {
                Article article = (Article) baseItem;
                // Articles show no short text; the view is cleared so it holds no leftover text
                // when an article holder is rebound.
                holder.mTextView.setText("");

                String date = DateUtils.formatDateTime(
                        context,
                        Utils.getTimeMillis(article.getDate()),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL
                );
                holder.mDateView.setText(date);
                if (holder.mAdults != null) {
                    holder.mAdults.setVisibility(article.getAdults() == 1 ? View.VISIBLE : View.INVISIBLE);
                }

                if (holder.mIconView != null) {
                    Glide.with(context)
                            .load(article.getPhoto_uri())
                            .fitCenter()
                            .centerCrop()
                            .into(holder.mIconView);
                }
            } else if (baseItem.itemType == TYPE_OPINION_ITEM) {
                Opinion opinion = (Opinion) baseItem;
                holder.mTextView.setText(opinion.getShort_text());
                // Hiding the date cannot leak into other types, because holders are only reused
                // among rows of the same view type.
                holder.mDateView.setVisibility(View.GONE);

                // getAuthor() must be non-null here; name, job and photo all come from it.
                holder.mAuthorView.setText(opinion.getAuthor().getName());
                holder.mAuthorJobView.setText(opinion.getAuthor().getJob());

                if (holder.mAdults != null) {
                    holder.mAdults.setVisibility(View.INVISIBLE);
                }
                if (holder.mCommentsCountView != null) {
                    holder.mCommentsCountView.setVisibility(View.GONE);
                }
                if (holder.mIconView != null) {
                    Glide.with(context)
                            .load(opinion.getAuthor().getPhoto())
                            .fitCenter()
                            .centerCrop()
                            .into(holder.mIconView);
                }
            }
        }
        // A new listener replaces the old one on each bind and captures the item bound now, so a
        // click always sends the row currently shown.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TengriApp.from(context).getRxBus().send(new OpenBaseItemBusEvent(baseItem));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The add methods set itemType before inserting because this value is the view type
        // RecyclerView passes to onCreateViewHolder.
        return mValues.get(position).itemType;
    }

    /**
     * Fields stay null when the layout for the holder's type has no such view, which is why
     * onBindViewHolder checks optional views before use.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView mTitleView;
        public ImageView mIconView;
        public TextView mDateView, mTextView;
        public TextView mViewsCountView, mCommentsCountView;
        public ImageView mAdults;
        public TextView mAuthorView, mAuthorJobView;

        public ViewHolder(View view, int viewType) {
            super(view);
            mView = view;

            // onCreateViewHolder has already rejected unknown types, so the final else here only
            // sees events.
            if (viewType == TYPE_SECTION) {
                mTitleView = view.findViewById(R.id.section_text);
            } else if (viewType == TYPE_ARTICLE_ITEM) {
                mIconView = view.findViewById(R.id.articleIcon);

                mTitleView = view.findViewById(R.id.articleTitle);
                mTextView = view.findViewById(R.id.articleShortText);
                mDateView = view.findViewById(R.id.articleDate);
                mCommentsCountView = view.findViewById(R.id.articleCommentsCount);

                mAdults = view.findViewById(R.id.adultsMark);
            } else if (viewType == TYPE_OPINION_ITEM) {
                mIconView = view.findViewById(R.id.opinionIcon);

                mTitleView = view.findViewById(R.id.opinionTitle);
                mTextView = view.findViewById(R.id.opinionShortText);
                mDateView = view.findViewById(R.id.opinionDate);
                mCommentsCountView = view.findViewById(R.id.opinionCommentsCount);

                mAuthorView = view.findViewById(R.id.opinionAuthor);
                mAuthorJobView = view.findViewById(R.id.opinionAuthorJob);

                mAdults = view.findViewById(R.id.adultsMark);
            } else {
                mIconView = view.findViewById(R.id.eventIcon);
                // If the event icon is a CircleImageView, its circular clipping is turned off so
                // the photo keeps its plain shape.
                if (mIconView instanceof CircleImageView) {
                    ((CircleImageView) mIconView).setDisableCircularTransformation(true);
                }
                mTitleView = view.findViewById(R.id.eventTitle);
                mTextView = view.findViewById(R.id.eventShortText);
                mDateView = view.findViewById(R.id.eventDate);
                mCommentsCountView = view.findViewById(R.id.eventCommentsCount);
                // Only the event layout supplies a views-count view; for other types this field
                // stays null.
                mViewsCountView = view.findViewById(R.id.eventViewsCount);

                mAdults = view.findViewById(R.id.adultsMark);
            }
        }
    }
}
