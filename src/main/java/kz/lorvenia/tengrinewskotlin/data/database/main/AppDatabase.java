/*
 * Declares the Room database type whose three abstract accessors return the data-access objects,
 * plus a shared volatile instance slot and a lock object.
 */
package kz.lorvenia.tengrinewskotlin.data.database.main;

import androidx.room.RoomDatabase;

import db.AvatarViewHolder;
import data.db.DaoProvider;
import data.db.ShimmerBinding;

public abstract class AppDatabase extends RoomDatabase {
    public abstract AvatarViewHolder getNotificationDao();
    public abstract DaoProvider getNewsDao();
    public abstract ShimmerBinding getCommentRateDao();
    public static volatile AppDatabase INSTANCE;

    public static final Object LOCK = new Object();
}
