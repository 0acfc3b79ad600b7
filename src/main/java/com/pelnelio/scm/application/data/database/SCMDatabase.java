package com.pelnelio.scm.application.data.database;

import android.content.Context;

import androidx.room.RoomDatabase;

import app.dao.AccountDao;
import app.dao.BillDao;
import app.dao.ContractDao;
import app.dao.InvoiceDao;
import app.dao.LastApiUpdateDao;
import app.dao.LogInUserDao;
import app.dao.MaintenanceDao;
import app.dao.MasterUrlDao;
import app.dao.MetricSystemDataDao;
import app.dao.OutagePolygonThemeDao;
import app.dao.PaymentDao;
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
     * Room generates the implementations. Each accessor hands out the DAO for its tables.
     */
    public abstract LastApiUpdateDao lastApiUpdateDao();

    public abstract LogInUserDao logInUserDao();

    public abstract SettingDao settingDao();

    public abstract MasterUrlDao masterUrlDao();

    public abstract ContractDao contractDao();

    public abstract AccountDao accountDao();

    public abstract OutagePolygonThemeDao outagePolygonThemeDao();

    public abstract InvoiceDao invoiceDao();

    public abstract ReadRightRoleDao readRightRoleDao();

    public abstract MaintenanceDao maintenanceDao();

    public abstract ThemeConfigDao themeConfigDao();

    public abstract MetricSystemDataDao metricSystemDataDao();

    public abstract BillDao billDao();

    public abstract PaymentDao paymentDao();

    /**
     * Builds the database through SCMDatabaseInitializer, taking a Context as the creation
     * argument.
     */
    public static final SCMDatabaseFactory FACTORY = new SCMDatabaseFactory(null);

    /**
     * The type arguments fix the product as SCMDatabase and the creation argument as a Context.
     */
    public static final class SCMDatabaseFactory extends PrepopulatedDatabase<SCMDatabase, Context> {
        private SCMDatabaseFactory() {
            super(SCMDatabaseInitializer.INSTANCE);
        }

        /**
         * Public route to the private constructor. The marker is ignored and may be null.
         */
        public SCMDatabaseFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
