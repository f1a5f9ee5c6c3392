/*
 * Holds one set of shared objects for two unrelated setups. Built from the database, it creates a
 * Gson-backed TypeConverters, two ModelInsertAdapter instances (kind 0 and kind 1) and several
 * NewsStatement objects, three of which it keeps. The adapters read the converters back through
 * this object. Built from work setup arguments, it stores those arguments in the same untyped
 * slots. Code that reads a slot must know which constructor made the object before casting it.
 */
package data.db;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.google.gson.Gson;

import converter.TypeConverters;

import java.util.ArrayList;

import kz.lorvenia.tengrinewskotlin.data.database.main.AppDatabase_Impl;

/* Shared holder: the database constructor fills the slots with converters, adapters and statements,
   the other constructor fills the same slots with work setup objects. */
public final class DaoProvider {
    public final Object owner;
    /** The database, when built from one; null for work setup objects (read as db and database). */
    public final AppDatabase_Impl database;
    public final AppDatabase_Impl db;
    public final Object converters;
    public final Object userDataAdapter;
    public final Object mainNewsAdapter;
    public final Object firstStatement;
    public final Object secondStatement;
    public final Object thirdStatement;

    public DaoProvider(AppDatabase_Impl database) {
        TypeConverters typeConverters = new TypeConverters();
        typeConverters.jsonConverter = new Gson();
        // Assigned before this is handed to the adapters below, which cast provider.converters to
        // TypeConverters in bind. An instance from the second constructor holds a TaskExecutor
        // here instead.
        converters = typeConverters;
        this.owner = database;
        this.database = database;
        this.db = database;
        userDataAdapter = new ModelInsertAdapter(this, database, 0);
        mainNewsAdapter = new ModelInsertAdapter(this, database, 1);
        firstStatement = new NewsStatement(database, 21);
        new NewsStatement(database, 22);
        secondStatement = new NewsStatement(database, 23);
        thirdStatement = new NewsStatement(database, 24);
        new NewsStatement(database, 25);
    }

    public DaoProvider(Context context, Configuration config, TaskExecutor executor, ForegroundProcessor processor, WorkDatabase workDatabase, WorkSpec spec, ArrayList tags) {
        new WorkerParameters.RuntimeExtras();
        // owner keeps the application context, not the context that was passed in.
        owner = context.getApplicationContext();
        this.database = null;
        this.db = null;
        this.converters = executor;
        this.userDataAdapter = processor;
        this.mainNewsAdapter = config;
        firstStatement = workDatabase;
        this.secondStatement = spec;
        this.thirdStatement = tags;
    }
}
