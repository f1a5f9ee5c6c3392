package kz.lorvenia.tengrinewskotlin.data.database.main;

import persistence.DatabaseConfiguration;
import persistence.OpenHelperCallback;
import persistence.TableTracker;

import sqlite.HelperConfiguration;
import sqlite.OpenHelper;

import schema.SchemaDelegate;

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

/**
 * Each DAO getter creates its DAO at most once per database instance, using double-checked locking
 * on the volatile fields.
 */
public final class AppDatabase_Impl extends AppDatabase {
    public volatile DaoProvider _dawProvider;
    public volatile ShimmerBinding _shimmerBinding;
    public volatile AvatarViewHolder _avatarViewHolder;

    @Override
    public final AvatarViewHolder getNotificationDao() {
        AvatarViewHolder avatarViewHolder;
        // The unlocked fast path is correct only because the field is volatile and never reset to
        // null.
        if (_avatarViewHolder != null) {
            return _avatarViewHolder;
        }
        // Re-check under the lock so two threads that both saw null build only one DAO.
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
    public final TableTracker createTableTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // Only these four table names go to the tracker; a table left out here is not tracked by
        // it.
        return new TableTracker(this, hashMap, hashMap2, "notification", "main_news", "comment_rate", "user_data");
    }

    @Override
    public final OpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema identity hash and legacy identity hash
        OpenHelperCallback openHelper = new OpenHelperCallback(configuration, new SchemaDelegate(this), "cd786e432c7e9fbf0cd61905d47c1f4f", "27a41ebd9ccf3064da6f725883acf063");
        Context context = configuration.context;
        HelperConfiguration helperConfig = new HelperConfiguration(context, configuration.name, openHelper, false, false);
        // The configuration's own factory builds the helper, so the configuration chooses the
        // implementation.
        return configuration.openHelperFactory.create(helperConfig);
    }

    @Override
    public final List getAutoMigrations(LinkedHashMap linkedHashMap) {
        // A fresh empty list on every call, since there are no auto-migrations.
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // Each DAO maps to an empty list, so none of them requires a type converter.
        HashMap linkedHashMap = new HashMap();
        linkedHashMap.put(DaoProvider.class, Collections.emptyList());
        linkedHashMap.put(ShimmerBinding.class, Collections.emptyList());
        linkedHashMap.put(AvatarViewHolder.class, Collections.emptyList());
        return linkedHashMap;
    }
}
