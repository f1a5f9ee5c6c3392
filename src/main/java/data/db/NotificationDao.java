package data.db;

import kz.lorvenia.tengrinewskotlin.data.database.main.AppDatabase_Impl;

/* DAO of the notification table; its rows are paged by LocalNotificationCursorMapper. */
public final class NotificationDao {
    public final AppDatabase_Impl database;

    public NotificationDao(AppDatabase_Impl database) {
        this.database = database;
    }
}
