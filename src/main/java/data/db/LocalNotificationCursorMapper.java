/*
 * Turns the rows of one page from a Room paging query into LocalNotificationsModel objects. The
 * limit and offset paging base class runs the query given to the constructor for each page and
 * hands the resulting cursor to convertRows. convertRows walks the cursor once and returns the
 * models in cursor order.
 */
package data.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;

import kz.lorvenia.tengrinewskotlin.data.database.main.AppDatabase_Impl;
import kz.lorvenia.tengrinewskotlin.data.model.LocalNotificationsModel;

public final class LocalNotificationCursorMapper extends LimitOffsetPagingSource<LocalNotificationsModel> {
    public LocalNotificationCursorMapper(RoomSQLiteQuery queryConfig, AppDatabase_Impl appDatabase_Impl, String[] strArr) {
        super(queryConfig, appDatabase_Impl, strArr);
    }

    @Override
    protected final ArrayList<LocalNotificationsModel> convertRows(Cursor cursor) {
        Long l;
        Boolean bool;
        // Column positions are resolved by name once per page, so the query may return its columns
        // in any order. A missing column throws IllegalArgumentException before any row is read.
        int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
        int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "link");
        int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "body");
        int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "badge");
        int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "saved_date");
        int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "is_watched");
        // Sized to the page's row count, so the list does not need to grow while it fills.
        ArrayList<LocalNotificationsModel> arrayList = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            int i = cursor.getInt(columnIndexOrThrow);
            // Each text column checks isNull first, so an SQL NULL becomes a Java null.
            String string = cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2);
            String string2 = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
            String string3 = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
            String string4 = cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5);
            String string5 = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
            String string6 = cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7);
            // saved_date stays null for an SQL NULL instead of being read as a number.
            if (cursor.isNull(columnIndexOrThrow8)) {
                l = null;
            } else {
                l = Long.valueOf(cursor.getLong(columnIndexOrThrow8));
            }
            // is_watched is stored as an integer. NULL gives null, 0 gives false, and any other
            // value, such as 1 or 5, gives true.
            Integer valueOf = cursor.isNull(columnIndexOrThrow9) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow9));
            if (valueOf == null) {
                bool = null;
            } else {
                bool = Boolean.valueOf(valueOf.intValue() != 0);
            }
            arrayList.add(new LocalNotificationsModel(i, string, string2, string3, string4, string5, string6, l, bool));
        }
        return arrayList;
    }
}
