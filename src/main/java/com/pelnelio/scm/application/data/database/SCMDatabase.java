/*
 * Room database declaration with one abstract accessor per DAO, which Room's generated subclass
 * implements. FACTORY, also reachable as Companion, is a PrepopulatedDatabase built around
 * SCMDatabaseInitializer.INSTANCE, the function that turns a Context into the database. Code that
 * needs the database goes through this factory instead of building it with Room directly.
 */
package com.pelnelio.scm.application.data.database;

import android.content.Context;

import androidx.room.RoomDatabase;

import dao.BannerUrlDao;
import dao.GuestRoleDao;
import dao.HideShowDao;
import dao.LabelDao;
import app.dao.LastApiUpdateDao;
import app.dao.LogInUserDao;
import app.dao.MaintenanceDao;
import app.dao.MasterUrlDao;
import app.dao.MetricSystemDataDao;
import app.dao.OutagePolygonThemeDao;
import dao.UtilityDataDao;
import app.dao.ReadRightRoleDao;
import app.dao.SettingDao;
import app.dao.ThemeConfigDao;

import kotlin.jvm.internal.DefaultConstructorMarker;

import scm.db.PrepopulatedDatabase;

/**
 * Entry point for the Room database of the application.
 */
public abstract class SCMDatabase extends RoomDatabase {

    /**
     * Each DAO getter below is abstract and is implemented by the Room-generated database class.
     */
    public abstract LastApiUpdateDao lastApiUpdateDao();

    public abstract LogInUserDao logInUserDao();

    public abstract SettingDao settingDao();

    public abstract MasterUrlDao masterUrlDao();

    public abstract BannerUrlDao bannerUrlDao();

    public abstract GuestRoleDao guestRoleDao();

    public abstract OutagePolygonThemeDao outagePolygonThemeDao();

    public abstract HideShowDao hideShowDao();

    public abstract ReadRightRoleDao readRightRoleDao();

    public abstract MaintenanceDao maintenanceDao();

    public abstract ThemeConfigDao themeConfigDao();

    public abstract MetricSystemDataDao metricSystemDataDao();

    public abstract LabelDao labelDao();

    public abstract UtilityDataDao utilityDataDao();

    public static final SCMDatabaseFactory FACTORY = new SCMDatabaseFactory(null);
    /**
     * Companion refers to the same object as FACTORY, not to a second factory.
     */
    public static final SCMDatabaseFactory Companion = FACTORY;

    public static final class SCMDatabaseFactory extends PrepopulatedDatabase<SCMDatabase, Context> {
        private SCMDatabaseFactory() {
            // The initializer is passed as the function that builds the database from a Context.
            super(SCMDatabaseInitializer.INSTANCE);
        }

        public SCMDatabaseFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
