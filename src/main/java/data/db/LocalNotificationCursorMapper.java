package data.db;

import A0.N_2;

import android.database.Cursor;

import java.util.ArrayList;

import kz.lorvenia.tengrinewskotlin.data.database.main.AppDatabase_Impl;
import kz.lorvenia.tengrinewskotlin.data.model.LocalNotificationsModel;

public final class LocalNotificationCursorMapper extends C0.e_2 {
    public LocalNotificationCursorMapper(N_2 queryConfig, AppDatabase_Impl appDatabase_Impl, String[] strArr) {
        super(queryConfig, appDatabase_Impl, strArr);
    }

    /**
     * Reads every remaining row from the cursor's current position into LocalNotificationsModel
     * items. A cursor already past its last row gives an empty list.
     */
    @Override
    public final ArrayList g(Cursor cursor) {
        Long l;
        Boolean bool;
        // Column positions are looked up by name once, before the loop, rather than for every row.
        int columnIndexOrThrow = o2.a_2.d(cursor, "id");
        int columnIndexOrThrow2 = o2.a_2.d(cursor, "icon");
        int columnIndexOrThrow3 = o2.a_2.d(cursor, "link");
        int columnIndexOrThrow4 = o2.a_2.d(cursor, "title");
        int columnIndexOrThrow5 = o2.a_2.d(cursor, "body");
        int columnIndexOrThrow6 = o2.a_2.d(cursor, "badge");
        int columnIndexOrThrow7 = o2.a_2.d(cursor, "type");
        int columnIndexOrThrow8 = o2.a_2.d(cursor, "saved_date");
        int columnIndexOrThrow9 = o2.a_2.d(cursor, "is_watched");
        // getCount only sets the starting capacity. The list size comes from the rows actually
        // read.
        ArrayList arrayList = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            // id is read with no null check, unlike the other columns.
            int i = cursor.getInt(columnIndexOrThrow);
            String string = cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2);
            String string2 = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
            String string3 = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
            String string4 = cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5);
            String string5 = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
            String string6 = cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7);
            // A null saved_date stays null instead of becoming 0.
            if (cursor.isNull(columnIndexOrThrow8)) {
                l = null;
            } else {
                l = Long.valueOf(cursor.getLong(columnIndexOrThrow8));
            }
            // is_watched is an integer flag: null stays null, 0 gives false and any other value
            // gives true.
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
