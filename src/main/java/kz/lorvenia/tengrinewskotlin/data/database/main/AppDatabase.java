package kz.lorvenia.tengrinewskotlin.data.database.main;

import androidx.room.RoomDatabase;

import data.db.CommentRateDao;
import data.db.DaoProvider;
import data.db.NotificationDao;

/**
 * Volatile so a value written by one thread is visible to readers on other threads.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract NotificationDao getNotificationDao();
    public abstract DaoProvider getNewsDao();
    public abstract CommentRateDao getCommentRateDao();
    public static volatile AppDatabase INSTANCE;

    public static final Object LOCK = new Object();
}
