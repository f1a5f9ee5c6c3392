package data.db;

import U0.s_2;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import converter.TypeConverters;

import d1.h_2;
import d1.i_2;
import d1.o_2;

import java.util.ArrayList;

import kz.lorvenia.tengrinewskotlin.data.database.main.AppDatabase_Impl;

import o4.l_2;

/* Shared holder: the database constructor fills the slots with converters, adapters and statements,
   the other constructor fills the same slots with work setup objects. */
public final class DaoProvider {
    /**
     * What each slot holds depends on the constructor used. Casts such as converters to
     * TypeConverters in ModelInsertAdapter hold only for instances built from a database.
     */
    public final Object owner;
    public final Object converters;
    public final Object userDataAdapter;
    public final Object mainNewsAdapter;
    public final Object firstStatement;
    public final Object secondStatement;
    public final Object thirdStatement;

    /**
     * The converter is set up before the adapters are built. The adapters keep this provider and
     * read the converter from it each time they bind.
     */
    public DaoProvider(AppDatabase_Impl database) {
        TypeConverters typeConverters = new TypeConverters();
        typeConverters.jsonConverter = new l_2();
        converters = typeConverters;
        this.owner = database;
        userDataAdapter = new ModelInsertAdapter(this, database, 0);
        mainNewsAdapter = new ModelInsertAdapter(this, database, 1);
        firstStatement = new h_2(database, 21);
        new h_2(database, 22);
        secondStatement = new h_2(database, 23);
        thirdStatement = new h_2(database, 24);
        new h_2(database, 25);
    }

    public DaoProvider(Context context, U0.a_2 config, i_2 executor, V0.e_2 processor, WorkDatabase workDatabase, o_2 spec, ArrayList tags) {
        new s_2();
        // Keeps the application context rather than the context passed in.
        owner = context.getApplicationContext();
        this.converters = executor;
        this.userDataAdapter = processor;
        this.mainNewsAdapter = config;
        firstStatement = workDatabase;
        this.secondStatement = spec;
        this.thirdStatement = tags;
    }
}
