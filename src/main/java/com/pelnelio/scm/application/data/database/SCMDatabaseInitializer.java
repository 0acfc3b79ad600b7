/*
 * Function from Context to SCMDatabase that builds the Room database file SWG.db; its single
 * INSTANCE is what SCMDatabase's factory uses.
 */
package com.pelnelio.scm.application.data.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Factory used to build the Room database instance of the application.
 */
final class SCMDatabaseInitializer extends Lambda<SCMDatabase> implements Function1<Context, SCMDatabase> {

    public static final SCMDatabaseInitializer INSTANCE = new SCMDatabaseInitializer();

    SCMDatabaseInitializer() {
        // The argument 1 is the lambda's arity, matching the single Context parameter.
        super(1);
    }

    @Override
    public final SCMDatabase invoke(Context context) {
        // With destructive fallback, a schema change that has no migration drops and recreates the
        // tables, so stored data is lost.
        RoomDatabase roomDatabase = Room.databaseBuilder(context, SCMDatabase.class, "SWG.db")
                .fallbackToDestructiveMigration()
                .build();
        return (SCMDatabase) roomDatabase;
    }
}
