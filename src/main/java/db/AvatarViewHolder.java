package db;

import kz.lorvenia.tengrinewskotlin.data.database.main.AppDatabase_Impl;

/* DAO of the notification table (AppDatabase.getNotificationDao); its rows are paged by data.db.LocalNotificationCursorMapper. */
public final class AvatarViewHolder {
    public final AppDatabase_Impl database;

    public AvatarViewHolder(AppDatabase_Impl database) {
        this.database = database;
    }
}
