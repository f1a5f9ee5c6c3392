/*
 * Supplies the concrete Room database: it lazily builds one accessor object per getter, connects
 * Room's open helper to a schema delegate, and names the four tables for invalidation tracking and
 * clearing. Room calls createOpenHelper with its configuration, and the returned helper runs
 * SchemaDelegate to create tables. When the file opens, onOpen stores the connection on this
 * instance and starts the invalidation tracker. The three cached accessor fields are shared across
 * threads and guarded by synchronizing on this instance.
 */
package kz.lorvenia.tengrinewskotlin.data.database.main;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import db.AvatarViewHolder;
import data.db.DaoProvider;
import data.db.ShimmerBinding;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached accessors, each built at most once per database instance; volatile so a thread
     * reading one outside the lock sees a fully constructed object.
     */
    public volatile DaoProvider _dawProvider;
    public volatile ShimmerBinding _shimmerBinding;
    public volatile AvatarViewHolder _avatarViewHolder;

    @Override
    public final AvatarViewHolder getNotificationDao() {
        AvatarViewHolder avatarViewHolder;
        // Fast path: once the field is set, it is returned without taking the lock.
        if (_avatarViewHolder != null) {
            return _avatarViewHolder;
        }
        // Rechecks under the lock so two threads that both passed the first check still create
        // only one AvatarViewHolder; returning the local copy avoids a second volatile read.
        synchronized (this) {
            if (_avatarViewHolder == null) {
                _avatarViewHolder = new AvatarViewHolder(this);
            }
            avatarViewHolder = _avatarViewHolder;
        }
        return avatarViewHolder;
    }

    @Override
    public final DaoProvider getNewsDao() {
        DaoProvider daoProvider;
        if (_dawProvider != null) {
            return _dawProvider;
        }
        synchronized (this) {
            if (_dawProvider == null) {
                _dawProvider = new DaoProvider(this);
            }
            daoProvider = _dawProvider;
        }
        return daoProvider;
    }

    @Override
    public final ShimmerBinding getCommentRateDao() {
        ShimmerBinding shimmerBinding;
        if (_shimmerBinding != null) {
            return _shimmerBinding;
        }
        synchronized (this) {
            if (_shimmerBinding == null) {
                _shimmerBinding = new ShimmerBinding(this);
            }
            shimmerBinding = _shimmerBinding;
        }
        return shimmerBinding;
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // The shadow-table and view maps are empty, so change notifications cover only the four
        // named tables.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "notification", "main_news", "comment_rate", "user_data");
    }

    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema identity hash and legacy identity hash
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new SchemaDelegate(this), "cd786e432c7e9fbf0cd61905d47c1f4f", "27a41ebd9ccf3064da6f725883acf063");
        // The helper configuration reuses Room's database name and open-helper factory, with the
        // RoomOpenHelper as callback so SchemaDelegate runs when the file is created or opened.
        Context context = configuration.context;
        SupportSQLiteOpenHelper.Configuration helperConfig = new SupportSQLiteOpenHelper.Configuration(context, configuration.name, openHelper, false, false);
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    /**
     * No auto-migrations are defined, so the spec map is ignored and an empty list is returned;
     * the required-spec set below is empty for the same reason.
     */
    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> linkedHashMap) {
        return new ArrayList();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each accessor class maps to an empty list, declaring that none of them needs a type
        // converter.
        HashMap<Class<?>, List<Class<?>>> linkedHashMap = new HashMap<>();
        linkedHashMap.put(DaoProvider.class, Collections.emptyList());
        linkedHashMap.put(ShimmerBinding.class, Collections.emptyList());
        linkedHashMap.put(AvatarViewHolder.class, Collections.emptyList());
        return linkedHashMap;
    }

    @Override
    public final void clearAllTables() {
        // Uses the same four table names as the invalidation tracker, createAllTables and
        // dropAllTables, so a new table has to be added to all of these lists.
        performClear(false, "notification", "main_news", "comment_rate", "user_data");
    }

    /**
     * Creates and drops the four tables and records the schema identity hash.
     */
    public static final class SchemaDelegate extends RoomOpenHelper.Delegate {
        /**
         * Back-reference used by onOpen to store the opened connection on the owning database.
         */
        public final AppDatabase_Impl database;

        public SchemaDelegate(AppDatabase_Impl database) {
            // Registers schema version 1 with Room.
            super(1);
            this.database = database;
        }

        /**
         * Runs when the database file is first created; IF NOT EXISTS keeps each statement
         * harmless if the table is already present. The last two statements create Room's master
         * table and store the identity hash, which must equal the hash passed to RoomOpenHelper in
         * createOpenHelper.
         */
        @Override
        public void createAllTables(SupportSQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`id` INTEGER NOT NULL, `icon` TEXT, `link` TEXT, `title` TEXT, `body` TEXT, `badge` TEXT, `type` TEXT, `saved_date` INTEGER, `is_watched` INTEGER, PRIMARY KEY(`id`))");
            // Columns declared INTEGER NOT NULL reject nulls, while the TEXT columns and the two
            // date integers may hold null.
            db.execSQL("CREATE TABLE IF NOT EXISTS `main_news` (`id` INTEGER NOT NULL, `author` TEXT, `comments_count` INTEGER NOT NULL, `date_string` TEXT, `date` TEXT, `photo_icon` TEXT, `video_icon` TEXT, `fixed` INTEGER NOT NULL, `link` TEXT, `links` TEXT, `photo` TEXT, `large_photo_uri` TEXT, `project` TEXT, `title` TEXT, `view_count` INTEGER NOT NULL, `view_method` TEXT, `short_text` TEXT, `type` TEXT, `updatedAt` INTEGER NOT NULL, `isBookmark` INTEGER NOT NULL, `bookMarkedDate` INTEGER, `isHistory` INTEGER NOT NULL, `historyAddedDate` INTEGER, `is_only_russian` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // comment_rate is keyed by commentId alone, so a second row with the same commentId
            // conflicts with the first instead of adding a row per newsId.
            db.execSQL("CREATE TABLE IF NOT EXISTS `comment_rate` (`commentId` INTEGER NOT NULL, `rateType` TEXT, `newsId` INTEGER NOT NULL, PRIMARY KEY(`commentId`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `user_data` (`id` INTEGER NOT NULL, `avatar` TEXT, `birthday` TEXT, `black_list` INTEGER NOT NULL, `city` TEXT, `country` TEXT, `created_at` TEXT, `email` TEXT, `first_name` TEXT, `last_name` TEXT, `name` TEXT, `nickname` TEXT, `phone_confirmed` INTEGER NOT NULL, `statistics` TEXT, `status` INTEGER NOT NULL, `updated_at` TEXT, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cd786e432c7e9fbf0cd61905d47c1f4f')");
        }

        @Override
        public void dropAllTables(SupportSQLiteDatabase db) {
            // Drops only the four data tables; room_master_table is left in place.
            db.execSQL("DROP TABLE IF EXISTS `notification`");
            db.execSQL("DROP TABLE IF EXISTS `main_news`");
            db.execSQL("DROP TABLE IF EXISTS `comment_rate`");
            db.execSQL("DROP TABLE IF EXISTS `user_data`");
        }

        /**
         * Nothing extra runs after creation; all tables come from createAllTables.
         */
        @Override
        public void onCreate(SupportSQLiteDatabase db) {
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            // Stores the opened connection on the owning database, then starts invalidation
            // tracking on that same connection.
            database.mDatabase = db;
            database.internalInitInvalidationTracker(db);
        }

        @Override
        public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            // Reports the schema as valid with a null message; no table is inspected here.
            return new RoomOpenHelper.ValidationResult(true, null);
        }
    }
}
