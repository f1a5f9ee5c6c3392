/*
 * Reads and writes the user's comment votes in comment_rate through the Room database passed to
 * the constructor. insert writes one vote inside its own transaction using the prepared insertion
 * adapter. getAll reads the whole table back as CommentRate objects. Both run synchronously on the
 * calling thread.
 */
package data.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kz.lorvenia.tengrinewskotlin.data.database.main.AppDatabase_Impl;
import kz.lorvenia.tengrinewskotlin.data.model.comment.CommentRate;

/* DAO of the comment_rate table (AppDatabase.getCommentRateDao): the user's own votes on comments, keyed by comment id. */
public final class ShimmerBinding {
    public final AppDatabase_Impl database;
    public final EntityInsertionAdapter<CommentRate> insertionAdapter;

    public ShimmerBinding(AppDatabase_Impl database) {
        this.database = database;
        // Each vote is bound as commentId, rateType, newsId at positions 1 to 3, which is the
        // order of the column list in the query; a null rateType is stored as SQL NULL.
        this.insertionAdapter = new EntityInsertionAdapter<CommentRate>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `comment_rate` (`commentId`,`rateType`,`newsId`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, CommentRate entity) {
                statement.bindLong(1, entity.getCommentId());
                if (entity.getRateType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getRateType());
                }
                statement.bindLong(3, entity.getNewsId());
            }
        };
    }

    /** Stores a vote, replacing an earlier vote on the same comment. */
    public void insert(CommentRate rate) {
        database.assertNotSuspendingTransaction();
        // The write is committed only after setTransactionSuccessful has run; if the insert
        // throws, endTransaction rolls it back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(rate);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Every stored vote. */
    public List<CommentRate> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM comment_rate", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Columns are looked up by name, so a table missing one of them throws here instead of
            // reading a wrong column.
            int commentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentId");
            int rateTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rateType");
            int newsIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "newsId");
            List<CommentRate> rates = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // A NULL rateType comes back as null, matching how bind stores it; an empty table
                // gives an empty list.
                String rateType = cursor.isNull(rateTypeIndex) ? null : cursor.getString(rateTypeIndex);
                rates.add(new CommentRate(cursor.getInt(commentIdIndex), rateType, cursor.getInt(newsIdIndex)));
            }
            return rates;
        } finally {
            cursor.close();
            // The query object returns to Room's pool only after the cursor is closed, and must
            // not be used afterwards.
            query.release();
        }
    }
}
