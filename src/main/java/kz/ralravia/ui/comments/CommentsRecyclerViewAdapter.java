/*
 * Shows a list of Comment rows, indenting each reply by its depth in the thread. Depth is found by
 * following parent ids through the same data set that feeds the rows. A click on a row stores its
 * current adapter position in mPosition and posts a CommentShowMenuBusEvent for that comment on
 * the app's Rx bus. A long click only stores the position, so other code can read which row was
 * acted on through getPosition and getItem.
 */
package kz.ralravia.ui.comments;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kz.ralravia.R;
import kz.ralravia.TengriApp;
import kz.ralravia.bus.CommentShowMenuBusEvent;
import kz.ralravia.data.model.Comment;
import kz.ralravia.utils.UIUtils;
import kz.ralravia.utils.Utils;
import kz.ralravia.widgets.AbstractRecyclerViewAdapter;

public class CommentsRecyclerViewAdapter extends AbstractRecyclerViewAdapter<Comment> {

    /**
     * Adapter position of the row most recently clicked or long-clicked. It keeps that value until
     * the next click and can be -1 (RecyclerView.NO_POSITION) if the holder had no position at
     * click time.
     */
    private int mPosition;

    @Override
    public long getItemId(int position) {
        // Null entries in the data set map to RecyclerView.NO_ID instead of throwing.
        Comment item = getDataSet().get(position);
        if (item != null) {
            return item.getId();
        } else {
            return RecyclerView.NO_ID;
        }
    }

    public Comment getItem(int position) {
        // A negative position, such as NO_POSITION (-1) stored from a click during a layout
        // change, yields null. Positions past the end are not checked.
        return position >= 0 ? getDataSet().get(position) : null;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemView(final RecyclerView.ViewHolder holder0, int position) {
        final ViewHolder holder = (ViewHolder) holder0;
        final Comment comment = getDataSet().get(position);

        // Four spaces of indent per level. For example, a reply to a reply to a top-level comment
        // has level 2, which gives eight spaces.
        int level = getCommentLevel(comment);
        String levelText = "";
        if (level > 0) {
            for (int i = 0; i < level; i++) levelText += "    ";
            holder.mLevelView.setText(levelText);
        } else {
            // Text is reset explicitly because recycled holders may still show the indent of a
            // deeper comment.
            holder.mLevelView.setText("");
        }

        holder.mNameView.setText(comment.getName());
        holder.mTextView.setText(comment.getText());

        // The comment's date is turned into epoch millis by Utils.getTimeMillis, then formatted
        // with both date and time, using abbreviated month and weekday names.
        CharSequence formattedDate = DateUtils.formatDateTime(
                holder.mView.getContext(),
                Utils.getTimeMillis(comment.getDate()),
                DateUtils.FORMAT_ABBREV_ALL |
                        DateUtils.FORMAT_SHOW_DATE |
                        DateUtils.FORMAT_SHOW_TIME);
        holder.mDateView.setText(formattedDate);
        holder.mRatingView.setText(comment.getRatingStr());
        // Color is reapplied on every bind so a recycled holder does not keep the previous
        // comment's color.
        holder.setupRatingColor(comment.getRating());

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read from the holder at click time rather than from the
                // bind-time position, which may be stale after items are inserted or removed.
                setPosition(holder.getAdapterPosition());

                TengriApp.from(view.getContext())
                        .getRxBus()
                        .send(new CommentShowMenuBusEvent(comment));
            }
        });
        holder.mView.setOnLongClickListener (new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View view) {
                setPosition(holder.getAdapterPosition());
                // Returning false leaves the long click unconsumed, so the view's default
                // long-click handling, such as a context menu, still runs.
                return false;
            }
        });
    }

    /**
     * Recursive depth count. parent_id 0 marks a top-level comment. A parent not present in the
     * data set counts as one level and ends the walk. Each level rescans the whole list, so the
     * cost is depth times list size.
     */
    private int getCommentLevel(Comment comment) {
        if (comment.getParent_id() == 0) {
            return 0;
        } else {
            Comment parent = findParentComment(comment.getParent_id());
            return parent != null ? (1 + getCommentLevel(parent)) : 1;
        }
    }

    /**
     * Linear scan that returns the first non-null comment whose id equals parent_id, or null if
     * none matches.
     */
    private Comment findParentComment(long parent_id) {
        for (Comment c : getDataSet()) {
            if (c != null &&
                    parent_id == c.getId()) {
                return c;
            }
        }
        return null;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        private final TextView mNameView;
        private final TextView mDateView;
        private final TextView mTextView;
        private final TextView mLevelView;
        public final TextView mRatingView;

        public ViewHolder(View view) {
            super(view);
            // Makes the row long-clickable so the long-click listener set in onBindItemView is
            // delivered.
            itemView.setLongClickable(true);
            mView = view;
            mNameView = (TextView) view.findViewById(R.id.txtCommentName);
            mDateView = (TextView) view.findViewById(R.id.txtCommentDate);
            mTextView = (TextView) view.findViewById(R.id.txtCommentText);
            mLevelView = (TextView) view.findViewById(R.id.txtCommentLevel);
            mRatingView = (TextView) view.findViewById(R.id.txtCommentRating);
        }

        /**
         * Picks the color from the sign of the rating only: above zero is green, below zero is
         * red, and exactly zero is gray.
         */
        public void setupRatingColor(int rating) {
            if (rating > 0) {
                mRatingView.setTextColor(UIUtils.getColor(mView.getContext(), R.color.green));
            } else if (rating < 0) {
                mRatingView.setTextColor(UIUtils.getColor(mView.getContext(), R.color.red));
            } else {
                mRatingView.setTextColor(UIUtils.getColor(mView.getContext(), R.color.gray));
            }
        }
    }
}
