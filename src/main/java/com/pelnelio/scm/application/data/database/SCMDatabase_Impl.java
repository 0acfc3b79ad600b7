/*
 * Implements the SCMDatabase Room database with a schema of fourteen tables and lazily built DAO
 * objects. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, validates and
 * opens the schema at version 11, then hands it to the configured SQLite open helper factory.
 * clearAllTables empties every table in one transaction. createInvalidationTracker registers the
 * same fourteen tables so observers hear of writes. Each DAO accessor builds its implementation
 * once, on first use, with double-checked locking on this object, and passes this database in. The
 * table list appears in four places (creation, dropping, clearing and tracking), and all four must
 * stay in step.
 */
package com.pelnelio.scm.application.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.BannerUrlDao;
import dao.BannerUrlDaoImpl;
import dao.GuestRoleDao;
import dao.GuestRoleDaoImpl;
import dao.HideShowDao;
import dao.HideShowDaoImpl;
import dao.LabelDao;
import app.dao.LabelDaoImpl;
import app.dao.LastApiUpdateDao;
import app.dao.LastApiUpdateDaoImpl;
import app.dao.LogInUserDao;
import app.dao.LogInUserDaoImpl;
import app.dao.MaintenanceDao;
import app.dao.MaintenanceDaoImpl;
import app.dao.MasterUrlDao;
import app.dao.MasterUrlDaoImpl;
import app.dao.MetricSystemDataDao;
import app.dao.MetricSystemDataDaoImpl;
import app.dao.OutagePolygonThemeDao;
import app.dao.OutagePolygonThemeDaoImpl;
import app.dao.ReadRightRoleDao;
import app.dao.ReadRightRoleDaoImpl;
import app.dao.ServiceAddressDaoImpl;
import app.dao.SettingDao;
import app.dao.ThemeConfigDao;
import app.dao.ThemeConfigDaoImpl;
import dao.UtilityDataDao;
import dao.UtilityDataDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds no state beyond SCMDatabase's except the DAO references below. Each reference starts null
 * and is set at most once, under this object's monitor, by its accessor.
 */
public final class SCMDatabase_Impl extends SCMDatabase {
    /**
     * Cached DAO instances, one per accessor. Because the field is volatile, the unsynchronized
     * first check in each accessor sees an instance that another thread has fully built, so
     * callers outside the lock never get a half-constructed object.
     */
    private volatile BannerUrlDao _bannerUrlDao;

    private volatile GuestRoleDao _guestRoleDao;

    private volatile HideShowDao _hideShowDao;

    private volatile LabelDao _labelDao;

    private volatile LastApiUpdateDao _lastApiUpdateDao;

    private volatile LogInUserDao _logInUserDao;

    private volatile MaintenanceDao _maintenanceDao;

    private volatile MasterUrlDao _masterUrlDao;

    private volatile MetricSystemDataDao _metricSystemDataDao;

    private volatile OutagePolygonThemeDao _outagePolygonThemeDao;

    private volatile ReadRightRoleDao _readRightRoleDao;

    /**
     * Typed as SettingDao but named after service addresses. settingDao() fills it with a
     * ServiceAddressDaoImpl, so the field name and the accessor name differ.
     */
    private volatile SettingDao _serviceAddressDao;

    private volatile ThemeConfigDao _themeConfigDao;

    private volatile UtilityDataDao _utilityDataDao;

  /**
   * Room calls this while initialising the database to build the SQLite open helper. It wraps a
   * delegate in RoomOpenHelper, which decides on each open whether to create, migrate or validate
   * the schema. It then passes that callback, with the configured context and file name, to the
   * configuration's helper factory. The file itself is opened later, when a readable or writable
   * database is first requested.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 11 is the schema version that RoomOpenHelper compares with the file's stored version
    // to choose between creating, migrating or validating. The two hash strings passed after the
    // delegate body are identity hashes, and RoomOpenHelper accepts a stored value that matches
    // either one. The first is the same string createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      // Runs on a brand-new file, and again after dropAllTables during a destructive migration. IF
      // NOT EXISTS makes each statement a no-op for a table that is already present. This also
      // leaves an existing table's old columns unchanged, and onValidateSchema is what detects
      // such a mismatch. Among the fourteen entity tables, every column except
      // LastApiUpdateTable.LastUpdated is NOT NULL, so inserting a null into any other column
      // raises a constraint error.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Keyed by the pair (ControlId, LanguageCode), so one control id can have one row per
        // language code. For example, ControlId "a" may appear with LanguageCode "en" and with
        // "es", but a second "a"/"en" row conflicts with the key. ControlGuId is stored but is not
        // part of the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LabelTable` (`ControlGuId` TEXT NOT NULL, `ControlId` TEXT NOT NULL, `ControlText` TEXT NOT NULL, `ControlTitle` TEXT NOT NULL, `ControlPlaceHolder` TEXT NOT NULL, `LanguageCode` TEXT NOT NULL, `ModuleGuId` TEXT NOT NULL, `LastUpdated` TEXT NOT NULL, `ErrorMessage` TEXT NOT NULL, PRIMARY KEY(`ControlId`, `LanguageCode`))");
        // MasterID alone is the key, so there is one row per id. LastUpdated is TEXT, so any SQL
        // comparison or ordering on it is a string comparison.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MasterUrlTable` (`MasterID` TEXT NOT NULL, `ServiceName` TEXT NOT NULL, `LastUpdated` TEXT NOT NULL, PRIMARY KEY(`MasterID`))");
        // maintenanceID is INTEGER PRIMARY KEY AUTOINCREMENT. SQLite assigns an id on insert when
        // none is given and never reuses the id of a deleted row. The start and end dates are
        // TEXT, while MaintenanceDuration and MaintenanceStatus are integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MaintenanceTable` (`maintenanceID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UtilityId` INTEGER NOT NULL, `ExperienceId` INTEGER NOT NULL, `UpdatedBy` INTEGER NOT NULL, `MaintenanceDuration` INTEGER NOT NULL, `MaintenanceStartDate` TEXT NOT NULL, `MaintenanceEndDate` TEXT NOT NULL, `LastUpdated` TEXT NOT NULL, `MaintenanceDetail` TEXT NOT NULL, `MaintenanceStatus` INTEGER NOT NULL)");
        // One row per UtilityId, with 62 columns. Numeric settings are INTEGER and the four
        // coordinate columns are REAL. Any column added here must also be added, with the same
        // type, nullability and key position, to the UtilityData map in onValidateSchema.
        // Otherwise validation of an existing file fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UtilityData` (`UtilityId` INTEGER NOT NULL, `Logo` TEXT NOT NULL, `CopyRight` TEXT NOT NULL, `CustomerServiceNumber` TEXT NOT NULL, `CustomerServiceEmail` TEXT NOT NULL, `BillingEnquiriesNumber` TEXT NOT NULL, `BillingEnquiriesEmail` TEXT NOT NULL, `Facebook` TEXT NOT NULL, `Twitter` TEXT NOT NULL, `Youtube` TEXT NOT NULL, `LinkedIn` TEXT NOT NULL, `MapId` INTEGER NOT NULL, `TwitterWidgetId` TEXT NOT NULL, `RegistrationTermCond` TEXT NOT NULL, `RegistrationPrivacyPol` TEXT NOT NULL, `DefaultLoginPage` TEXT NOT NULL, `CompareChartType` TEXT NOT NULL, `ChartOrientation` INTEGER NOT NULL, `IsExternalPowerRateLink` INTEGER NOT NULL, `ExternalPowerRateLink` TEXT NOT NULL, `IsExternalWaterRateLink` INTEGER NOT NULL, `ExternalWaterRateLink` TEXT NOT NULL, `IsExternalGasRateLink` INTEGER NOT NULL, `ExternalGasRateLink` TEXT NOT NULL, `IsExternalCrashLog` INTEGER NOT NULL, `EmailOption` INTEGER NOT NULL, `IsModernStyle` INTEGER NOT NULL, `MonthlyBudgetMaxLimit` INTEGER NOT NULL, `NetUsageInversion` INTEGER NOT NULL, `IMonthlyBudgetMaxLimit` INTEGER NOT NULL, `ShowDecimal` INTEGER NOT NULL, `UptoDecimalPlaces` INTEGER NOT NULL, `WaterAllocationUnit` TEXT NOT NULL, `SolarDays` INTEGER NOT NULL, `CalendarOrBilling` INTEGER NOT NULL, `CopyRightES` TEXT NOT NULL, `UtilityName` TEXT NOT NULL, `FacebookPageName` TEXT NOT NULL, `TwitterScreenName` TEXT NOT NULL, `InstagramURL` TEXT NOT NULL, `DefaultLatitude` REAL NOT NULL, `DefaultLongitude` REAL NOT NULL, `Latitude` REAL NOT NULL, `Longitude` REAL NOT NULL, `TemplateMasterID` INTEGER NOT NULL, `AMHTemplateTypeID` INTEGER NOT NULL, `AMHTemplateTypeName` TEXT NOT NULL, `AMBTemplateTypeID` INTEGER NOT NULL, `AMBTemplateTypeName` TEXT NOT NULL, `Captcha` TEXT NOT NULL, `IsExternalPaymentLink` INTEGER NOT NULL, `ExternalPaymentLink` TEXT NOT NULL, `UploadURL` TEXT NOT NULL, `DownloadURL` TEXT NOT NULL, `PdfBillUrl` TEXT NOT NULL, `FAQ` TEXT NOT NULL, `HelpUrl` TEXT NOT NULL, `CompanyUrl` TEXT NOT NULL, `TermsAndCondition` TEXT NOT NULL, `PrivacyPolicy` TEXT NOT NULL, `GreenButtonUrl` TEXT NOT NULL, `TimeOffset` TEXT NOT NULL, PRIMARY KEY(`UtilityId`))");
        // Every identifier in these statements is quoted with backticks, which lets names such as
        // Key, Value, Format and Type serve as column names without clashing with SQL keywords.
        // ConfigId here is TEXT, unlike the INTEGER ConfigID of ThemeConfiguration and
        // OutagePolygonTheme.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MetricSystemData` (`ConfigId` TEXT NOT NULL, `Key` TEXT NOT NULL, `Value` TEXT NOT NULL, `Format` TEXT NOT NULL, `Type` TEXT NOT NULL, `SampleData` TEXT NOT NULL, PRIMARY KEY(`ConfigId`))");
        // Has only its two key columns, so each row is just a (RoleID, RightName) pair. One role
        // may hold many rights and one right may belong to many roles, but the same pair can be
        // stored only once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReadRightRole` (`RoleID` INTEGER NOT NULL, `RightName` TEXT NOT NULL, PRIMARY KEY(`RoleID`, `RightName`))");
        // Has the same five columns and key as OutagePolygonTheme but is a separate table, so rows
        // in one never show up in queries on the other. ConfigID alone is the key, so UtilityID
        // does not scope uniqueness.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ThemeConfiguration` (`ConfigID` INTEGER NOT NULL, `UtilityID` INTEGER NOT NULL, `ModuleName` TEXT NOT NULL, `ConfigOption` TEXT NOT NULL, `ConfigValue` TEXT NOT NULL, PRIMARY KEY(`ConfigID`))");
        // bannerInfoId is AUTOINCREMENT like maintenanceID, so SQLite assigns the ids here too.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BannerURLInfo` (`bannerInfoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `BannerContent` TEXT NOT NULL, `LinkURL` TEXT NOT NULL, `NavigationMode` INTEGER NOT NULL)");
        // Mirrors ThemeConfiguration column for column. A schema change to one of the two tables
        // does not carry over to the other, either here or in its validation map.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OutagePolygonTheme` (`ConfigID` INTEGER NOT NULL, `UtilityID` INTEGER NOT NULL, `ModuleName` TEXT NOT NULL, `ConfigOption` TEXT NOT NULL, `ConfigValue` TEXT NOT NULL, PRIMARY KEY(`ConfigID`))");
        // Keyed only by FeatureId, so the same FeatureName may appear under several ids.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HideShowData` (`FeatureId` INTEGER NOT NULL, `FeatureName` TEXT NOT NULL, `Status` INTEGER NOT NULL, PRIMARY KEY(`FeatureId`))");
        // Keyed by (ServiceAccountNumber, CustomerNumber), in that order. RoleId, PremiseId and
        // AccountId are ordinary columns, so the same AccountId can appear on several rows. For
        // example, rows ("100","A") and ("100","B") can coexist, while a second ("100","A")
        // conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ServiceAddress` (`RoleId` INTEGER NOT NULL, `ServiceAccountNumber` TEXT NOT NULL, `CustomerNumber` TEXT NOT NULL, `Address1` TEXT NOT NULL, `Address2` TEXT NOT NULL, `City` TEXT NOT NULL, `State` TEXT NOT NULL, `StateAbbr` TEXT NOT NULL, `Country` TEXT NOT NULL, `CountryAbbr` TEXT NOT NULL, `ZipCode` TEXT NOT NULL, `IsDefaultAccount` INTEGER NOT NULL, `AccountNickName` TEXT NOT NULL, `PremiseNumber` TEXT NOT NULL, `PremiseId` INTEGER NOT NULL, `AccountType` INTEGER NOT NULL, `CustomerType` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `AccountId` INTEGER NOT NULL, `CustomerName` TEXT NOT NULL, `CoAppName` TEXT NOT NULL, PRIMARY KEY(`ServiceAccountNumber`, `CustomerNumber`))");
        // Keyed by a text id. middleName is NOT NULL like the other columns, so a user without a
        // middle name must still be stored with some non-null value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LogInUserTable` (`id` TEXT NOT NULL, `firstName` TEXT NOT NULL, `middleName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `email` TEXT NOT NULL, `userName` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The only entity table with a nullable column. LastUpdated lacks NOT NULL, so a MasterID
        // can be stored before it has a LastUpdated value, and the validation map marks that
        // column notNull false to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LastApiUpdateTable` (`MasterID` TEXT NOT NULL, `LastUpdated` TEXT, PRIMARY KEY(`MasterID`))");
        // Keyed by RoleID alone, unlike ReadRightRole, whose key also includes RightName.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GuestRole` (`RoleID` INTEGER NOT NULL, `RoleName` TEXT NOT NULL, PRIMARY KEY(`RoleID`))");
        // Room's bookkeeping table. It is not an entity, so dropAllTables, clearAllTables and the
        // invalidation tracker all leave it out, and it survives both dropping and clearing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps this table at a single row and overwrites any
        // earlier identity hash. On later opens RoomOpenHelper reads this value and compares it
        // with the hashes it was given, so this string and the first hash passed to RoomOpenHelper
        // must be changed together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '325db46d99b6cfb01f9abcbe3c8dafb9')");
      }

      // Called for a destructive migration. It drops all fourteen entity tables, then notifies
      // each registered callback through onDestructiveMigration. The drops happen before the
      // callbacks run, so a callback sees the tables already gone, and createAllTables runs
      // afterwards to rebuild them. IF EXISTS keeps a missing table from making the drop fail.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `LabelTable`");
        _db.execSQL("DROP TABLE IF EXISTS `MasterUrlTable`");
        _db.execSQL("DROP TABLE IF EXISTS `MaintenanceTable`");
        _db.execSQL("DROP TABLE IF EXISTS `UtilityData`");
        _db.execSQL("DROP TABLE IF EXISTS `MetricSystemData`");
        _db.execSQL("DROP TABLE IF EXISTS `ReadRightRole`");
        _db.execSQL("DROP TABLE IF EXISTS `ThemeConfiguration`");
        _db.execSQL("DROP TABLE IF EXISTS `BannerURLInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `OutagePolygonTheme`");
        _db.execSQL("DROP TABLE IF EXISTS `HideShowData`");
        _db.execSQL("DROP TABLE IF EXISTS `ServiceAddress`");
        _db.execSQL("DROP TABLE IF EXISTS `LogInUserTable`");
        _db.execSQL("DROP TABLE IF EXISTS `LastApiUpdateTable`");
        _db.execSQL("DROP TABLE IF EXISTS `GuestRole`");
        // The null check covers a database built without callbacks. The loop reads the size once,
        // so the list is expected not to change while it iterates.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once, after createAllTables, on a new file. It only forwards to each registered
      // callback, so any setup beyond the schema has to come from a callback.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration has finished. It stores the handle in
      // mDatabase and initialises the invalidation tracker before notifying callbacks, so the
      // tracker is ready by the time any callback runs.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations. DBUtil.dropFtsSyncTriggers removes FTS content-sync triggers so
      // that migration steps can alter tables without those triggers firing.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo of each entity table, reads the actual one from the file
      // with TableInfo.read, and compares the two. At the first mismatch it returns a failing
      // result with an Expected/Found dump, so tables after that one are not checked. A true
      // result with a null message follows only when all fourteen match. RoomOpenHelper calls this
      // after migrations, and a false result there stops the database from opening.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column takes a name, type affinity, notNull flag, primary key position
        // and default value. Position 0 means the column is not in the key, while 1 and 2 give its
        // order within a composite key. Here ControlId is 1 and LanguageCode is 2, matching
        // PRIMARY KEY(ControlId, LanguageCode), and swapping them would make validation fail. The
        // map capacity of 9 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsLabelTable = new HashMap<String, TableInfo.Column>(9);
        _columnsLabelTable.put("ControlGuId", new TableInfo.Column("ControlGuId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("ControlId", new TableInfo.Column("ControlId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("ControlText", new TableInfo.Column("ControlText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("ControlTitle", new TableInfo.Column("ControlTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("ControlPlaceHolder", new TableInfo.Column("ControlPlaceHolder", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("LanguageCode", new TableInfo.Column("LanguageCode", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("ModuleGuId", new TableInfo.Column("ModuleGuId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("LastUpdated", new TableInfo.Column("LastUpdated", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabelTable.put("ErrorMessage", new TableInfo.Column("ErrorMessage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because the expected info carries no foreign keys and no indices for
        // this table, and the same holds for every table below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLabelTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLabelTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLabelTable = new TableInfo("LabelTable", _columnsLabelTable, _foreignKeysLabelTable, _indicesLabelTable);
        // TableInfo.read queries the file's real columns, keys and indices for the named table.
        // For a table missing from the file it yields an info with no columns, which fails equals.
        final TableInfo _existingLabelTable = TableInfo.read(_db, "LabelTable");
        if (! _infoLabelTable.equals(_existingLabelTable)) {
          // The message names the table and, in parentheses, the entity class, then prints both
          // TableInfo values. Comparing the two dumps shows which column differs.
          return new RoomOpenHelper.ValidationResult(false, "LabelTable(com.pelnelio.scm.application.data.database.entities.LabelData).\n"
                  + " Expected:\n" + _infoLabelTable + "\n"
                  + " Found:\n" + _existingLabelTable);
        }
        // MasterID is the sole key column at position 1. ServiceName and LastUpdated have position
        // 0.
        final HashMap<String, TableInfo.Column> _columnsMasterUrlTable = new HashMap<String, TableInfo.Column>(3);
        _columnsMasterUrlTable.put("MasterID", new TableInfo.Column("MasterID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMasterUrlTable.put("ServiceName", new TableInfo.Column("ServiceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMasterUrlTable.put("LastUpdated", new TableInfo.Column("LastUpdated", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMasterUrlTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMasterUrlTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMasterUrlTable = new TableInfo("MasterUrlTable", _columnsMasterUrlTable, _foreignKeysMasterUrlTable, _indicesMasterUrlTable);
        final TableInfo _existingMasterUrlTable = TableInfo.read(_db, "MasterUrlTable");
        if (! _infoMasterUrlTable.equals(_existingMasterUrlTable)) {
          return new RoomOpenHelper.ValidationResult(false, "MasterUrlTable(com.pelnelio.scm.application.data.database.entities.MasterData).\n"
                  + " Expected:\n" + _infoMasterUrlTable + "\n"
                  + " Found:\n" + _existingMasterUrlTable);
        }
        // maintenanceID is validated only as an INTEGER key at position 1. TableInfo.Column
        // carries no AUTOINCREMENT flag, so that keyword is not compared here.
        final HashMap<String, TableInfo.Column> _columnsMaintenanceTable = new HashMap<String, TableInfo.Column>(10);
        _columnsMaintenanceTable.put("maintenanceID", new TableInfo.Column("maintenanceID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenanceTable.put("UtilityId", new TableInfo.Column("UtilityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenanceTable.put("ExperienceId", new TableInfo.Column("ExperienceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenanceTable.put("UpdatedBy", new TableInfo.Column("UpdatedBy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenanceTable.put("MaintenanceDuration", new TableInfo.Column("MaintenanceDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenanceTable.put("MaintenanceStartDate", new TableInfo.Column("MaintenanceStartDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenanceTable.put("MaintenanceEndDate", new TableInfo.Column("MaintenanceEndDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenanceTable.put("LastUpdated", new TableInfo.Column("LastUpdated", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenanceTable.put("MaintenanceDetail", new TableInfo.Column("MaintenanceDetail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenanceTable.put("MaintenanceStatus", new TableInfo.Column("MaintenanceStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMaintenanceTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMaintenanceTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMaintenanceTable = new TableInfo("MaintenanceTable", _columnsMaintenanceTable, _foreignKeysMaintenanceTable, _indicesMaintenanceTable);
        final TableInfo _existingMaintenanceTable = TableInfo.read(_db, "MaintenanceTable");
        if (! _infoMaintenanceTable.equals(_existingMaintenanceTable)) {
          return new RoomOpenHelper.ValidationResult(false, "MaintenanceTable(com.pelnelio.scm.application.data.database.entities.MaintenanceDataEntity).\n"
                  + " Expected:\n" + _infoMaintenanceTable + "\n"
                  + " Found:\n" + _existingMaintenanceTable);
        }
        // Sized 62 to match the 62 columns of UtilityData, with UtilityId as the only key column.
        // Each type string must match the CREATE statement's affinity; for example,
        // DefaultLatitude is REAL in both places. Declaring it INTEGER in only one place would
        // make validation fail.
        final HashMap<String, TableInfo.Column> _columnsUtilityData = new HashMap<String, TableInfo.Column>(62);
        _columnsUtilityData.put("UtilityId", new TableInfo.Column("UtilityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("Logo", new TableInfo.Column("Logo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("CopyRight", new TableInfo.Column("CopyRight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("CustomerServiceNumber", new TableInfo.Column("CustomerServiceNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("CustomerServiceEmail", new TableInfo.Column("CustomerServiceEmail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("BillingEnquiriesNumber", new TableInfo.Column("BillingEnquiriesNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("BillingEnquiriesEmail", new TableInfo.Column("BillingEnquiriesEmail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("Facebook", new TableInfo.Column("Facebook", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("Twitter", new TableInfo.Column("Twitter", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("Youtube", new TableInfo.Column("Youtube", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("LinkedIn", new TableInfo.Column("LinkedIn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("MapId", new TableInfo.Column("MapId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("TwitterWidgetId", new TableInfo.Column("TwitterWidgetId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("RegistrationTermCond", new TableInfo.Column("RegistrationTermCond", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("RegistrationPrivacyPol", new TableInfo.Column("RegistrationPrivacyPol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("DefaultLoginPage", new TableInfo.Column("DefaultLoginPage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("CompareChartType", new TableInfo.Column("CompareChartType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("ChartOrientation", new TableInfo.Column("ChartOrientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("IsExternalPowerRateLink", new TableInfo.Column("IsExternalPowerRateLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("ExternalPowerRateLink", new TableInfo.Column("ExternalPowerRateLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("IsExternalWaterRateLink", new TableInfo.Column("IsExternalWaterRateLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("ExternalWaterRateLink", new TableInfo.Column("ExternalWaterRateLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("IsExternalGasRateLink", new TableInfo.Column("IsExternalGasRateLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("ExternalGasRateLink", new TableInfo.Column("ExternalGasRateLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("IsExternalCrashLog", new TableInfo.Column("IsExternalCrashLog", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("EmailOption", new TableInfo.Column("EmailOption", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("IsModernStyle", new TableInfo.Column("IsModernStyle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("MonthlyBudgetMaxLimit", new TableInfo.Column("MonthlyBudgetMaxLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("NetUsageInversion", new TableInfo.Column("NetUsageInversion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("IMonthlyBudgetMaxLimit", new TableInfo.Column("IMonthlyBudgetMaxLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("ShowDecimal", new TableInfo.Column("ShowDecimal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("UptoDecimalPlaces", new TableInfo.Column("UptoDecimalPlaces", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("WaterAllocationUnit", new TableInfo.Column("WaterAllocationUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("SolarDays", new TableInfo.Column("SolarDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("CalendarOrBilling", new TableInfo.Column("CalendarOrBilling", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("CopyRightES", new TableInfo.Column("CopyRightES", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("UtilityName", new TableInfo.Column("UtilityName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("FacebookPageName", new TableInfo.Column("FacebookPageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("TwitterScreenName", new TableInfo.Column("TwitterScreenName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("InstagramURL", new TableInfo.Column("InstagramURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("DefaultLatitude", new TableInfo.Column("DefaultLatitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("DefaultLongitude", new TableInfo.Column("DefaultLongitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("Latitude", new TableInfo.Column("Latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("Longitude", new TableInfo.Column("Longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("TemplateMasterID", new TableInfo.Column("TemplateMasterID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("AMHTemplateTypeID", new TableInfo.Column("AMHTemplateTypeID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("AMHTemplateTypeName", new TableInfo.Column("AMHTemplateTypeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("AMBTemplateTypeID", new TableInfo.Column("AMBTemplateTypeID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("AMBTemplateTypeName", new TableInfo.Column("AMBTemplateTypeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("Captcha", new TableInfo.Column("Captcha", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("IsExternalPaymentLink", new TableInfo.Column("IsExternalPaymentLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("ExternalPaymentLink", new TableInfo.Column("ExternalPaymentLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("UploadURL", new TableInfo.Column("UploadURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("DownloadURL", new TableInfo.Column("DownloadURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("PdfBillUrl", new TableInfo.Column("PdfBillUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("FAQ", new TableInfo.Column("FAQ", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("HelpUrl", new TableInfo.Column("HelpUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("CompanyUrl", new TableInfo.Column("CompanyUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("TermsAndCondition", new TableInfo.Column("TermsAndCondition", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("PrivacyPolicy", new TableInfo.Column("PrivacyPolicy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("GreenButtonUrl", new TableInfo.Column("GreenButtonUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUtilityData.put("TimeOffset", new TableInfo.Column("TimeOffset", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUtilityData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUtilityData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUtilityData = new TableInfo("UtilityData", _columnsUtilityData, _foreignKeysUtilityData, _indicesUtilityData);
        final TableInfo _existingUtilityData = TableInfo.read(_db, "UtilityData");
        if (! _infoUtilityData.equals(_existingUtilityData)) {
          return new RoomOpenHelper.ValidationResult(false, "UtilityData(com.pelnelio.scm.application.data.database.entities.GetUtilityData).\n"
                  + " Expected:\n" + _infoUtilityData + "\n"
                  + " Found:\n" + _existingUtilityData);
        }
        // Six TEXT columns with ConfigId as the key. A type change made only in the CREATE
        // statement would appear here as a mismatch between the Expected and Found dumps.
        final HashMap<String, TableInfo.Column> _columnsMetricSystemData = new HashMap<String, TableInfo.Column>(6);
        _columnsMetricSystemData.put("ConfigId", new TableInfo.Column("ConfigId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetricSystemData.put("Key", new TableInfo.Column("Key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetricSystemData.put("Value", new TableInfo.Column("Value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetricSystemData.put("Format", new TableInfo.Column("Format", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetricSystemData.put("Type", new TableInfo.Column("Type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetricSystemData.put("SampleData", new TableInfo.Column("SampleData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMetricSystemData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMetricSystemData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMetricSystemData = new TableInfo("MetricSystemData", _columnsMetricSystemData, _foreignKeysMetricSystemData, _indicesMetricSystemData);
        final TableInfo _existingMetricSystemData = TableInfo.read(_db, "MetricSystemData");
        if (! _infoMetricSystemData.equals(_existingMetricSystemData)) {
          return new RoomOpenHelper.ValidationResult(false, "MetricSystemData(com.pelnelio.scm.application.data.database.entities.GetMetricSystemData).\n"
                  + " Expected:\n" + _infoMetricSystemData + "\n"
                  + " Found:\n" + _existingMetricSystemData);
        }
        // Both columns carry key positions, 1 for RoleID and 2 for RightName, matching the
        // composite key in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsReadRightRole = new HashMap<String, TableInfo.Column>(2);
        _columnsReadRightRole.put("RoleID", new TableInfo.Column("RoleID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadRightRole.put("RightName", new TableInfo.Column("RightName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReadRightRole = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReadRightRole = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReadRightRole = new TableInfo("ReadRightRole", _columnsReadRightRole, _foreignKeysReadRightRole, _indicesReadRightRole);
        final TableInfo _existingReadRightRole = TableInfo.read(_db, "ReadRightRole");
        if (! _infoReadRightRole.equals(_existingReadRightRole)) {
          return new RoomOpenHelper.ValidationResult(false, "ReadRightRole(com.pelnelio.scm.application.data.database.entities.GetReadRightRoleData).\n"
                  + " Expected:\n" + _infoReadRightRole + "\n"
                  + " Found:\n" + _existingReadRightRole);
        }
        // ThemeConfiguration and OutagePolygonTheme build identical column maps but are validated
        // separately, each under its own table name.
        final HashMap<String, TableInfo.Column> _columnsThemeConfiguration = new HashMap<String, TableInfo.Column>(5);
        _columnsThemeConfiguration.put("ConfigID", new TableInfo.Column("ConfigID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeConfiguration.put("UtilityID", new TableInfo.Column("UtilityID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeConfiguration.put("ModuleName", new TableInfo.Column("ModuleName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeConfiguration.put("ConfigOption", new TableInfo.Column("ConfigOption", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeConfiguration.put("ConfigValue", new TableInfo.Column("ConfigValue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThemeConfiguration = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesThemeConfiguration = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoThemeConfiguration = new TableInfo("ThemeConfiguration", _columnsThemeConfiguration, _foreignKeysThemeConfiguration, _indicesThemeConfiguration);
        final TableInfo _existingThemeConfiguration = TableInfo.read(_db, "ThemeConfiguration");
        if (! _infoThemeConfiguration.equals(_existingThemeConfiguration)) {
          return new RoomOpenHelper.ValidationResult(false, "ThemeConfiguration(com.pelnelio.scm.application.data.database.entities.GetThemeConfiguration).\n"
                  + " Expected:\n" + _infoThemeConfiguration + "\n"
                  + " Found:\n" + _existingThemeConfiguration);
        }
        // bannerInfoId, like maintenanceID, is checked only as an INTEGER key at position 1.
        final HashMap<String, TableInfo.Column> _columnsBannerURLInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsBannerURLInfo.put("bannerInfoId", new TableInfo.Column("bannerInfoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerURLInfo.put("BannerContent", new TableInfo.Column("BannerContent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerURLInfo.put("LinkURL", new TableInfo.Column("LinkURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBannerURLInfo.put("NavigationMode", new TableInfo.Column("NavigationMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBannerURLInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBannerURLInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBannerURLInfo = new TableInfo("BannerURLInfo", _columnsBannerURLInfo, _foreignKeysBannerURLInfo, _indicesBannerURLInfo);
        final TableInfo _existingBannerURLInfo = TableInfo.read(_db, "BannerURLInfo");
        if (! _infoBannerURLInfo.equals(_existingBannerURLInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "BannerURLInfo(com.pelnelio.scm.application.data.database.entities.GetBannerURLInfo).\n"
                  + " Expected:\n" + _infoBannerURLInfo + "\n"
                  + " Found:\n" + _existingBannerURLInfo);
        }
        // Reached only if every earlier table matched. It uses the same column definitions as
        // ThemeConfiguration.
        final HashMap<String, TableInfo.Column> _columnsOutagePolygonTheme = new HashMap<String, TableInfo.Column>(5);
        _columnsOutagePolygonTheme.put("ConfigID", new TableInfo.Column("ConfigID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutagePolygonTheme.put("UtilityID", new TableInfo.Column("UtilityID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutagePolygonTheme.put("ModuleName", new TableInfo.Column("ModuleName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutagePolygonTheme.put("ConfigOption", new TableInfo.Column("ConfigOption", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutagePolygonTheme.put("ConfigValue", new TableInfo.Column("ConfigValue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOutagePolygonTheme = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOutagePolygonTheme = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOutagePolygonTheme = new TableInfo("OutagePolygonTheme", _columnsOutagePolygonTheme, _foreignKeysOutagePolygonTheme, _indicesOutagePolygonTheme);
        final TableInfo _existingOutagePolygonTheme = TableInfo.read(_db, "OutagePolygonTheme");
        if (! _infoOutagePolygonTheme.equals(_existingOutagePolygonTheme)) {
          return new RoomOpenHelper.ValidationResult(false, "OutagePolygonTheme(com.pelnelio.scm.application.data.database.entities.OutagePolygonTheme).\n"
                  + " Expected:\n" + _infoOutagePolygonTheme + "\n"
                  + " Found:\n" + _existingOutagePolygonTheme);
        }
        // FeatureId is the sole key column at position 1.
        final HashMap<String, TableInfo.Column> _columnsHideShowData = new HashMap<String, TableInfo.Column>(3);
        _columnsHideShowData.put("FeatureId", new TableInfo.Column("FeatureId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHideShowData.put("FeatureName", new TableInfo.Column("FeatureName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHideShowData.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHideShowData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHideShowData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHideShowData = new TableInfo("HideShowData", _columnsHideShowData, _foreignKeysHideShowData, _indicesHideShowData);
        final TableInfo _existingHideShowData = TableInfo.read(_db, "HideShowData");
        if (! _infoHideShowData.equals(_existingHideShowData)) {
          return new RoomOpenHelper.ValidationResult(false, "HideShowData(com.pelnelio.scm.application.data.database.entities.HideShowData).\n"
                  + " Expected:\n" + _infoHideShowData + "\n"
                  + " Found:\n" + _existingHideShowData);
        }
        // RoleId is listed first but has position 0. Key positions come from the PRIMARY KEY
        // clause, not from column order, so ServiceAccountNumber is 1 and CustomerNumber is 2. The
        // map holds 21 columns.
        final HashMap<String, TableInfo.Column> _columnsServiceAddress = new HashMap<String, TableInfo.Column>(21);
        _columnsServiceAddress.put("RoleId", new TableInfo.Column("RoleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("ServiceAccountNumber", new TableInfo.Column("ServiceAccountNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("CustomerNumber", new TableInfo.Column("CustomerNumber", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("Address1", new TableInfo.Column("Address1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("Address2", new TableInfo.Column("Address2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("City", new TableInfo.Column("City", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("State", new TableInfo.Column("State", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("StateAbbr", new TableInfo.Column("StateAbbr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("Country", new TableInfo.Column("Country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("CountryAbbr", new TableInfo.Column("CountryAbbr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("ZipCode", new TableInfo.Column("ZipCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("IsDefaultAccount", new TableInfo.Column("IsDefaultAccount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("AccountNickName", new TableInfo.Column("AccountNickName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("PremiseNumber", new TableInfo.Column("PremiseNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("PremiseId", new TableInfo.Column("PremiseId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("AccountType", new TableInfo.Column("AccountType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("CustomerType", new TableInfo.Column("CustomerType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("AccountId", new TableInfo.Column("AccountId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("CustomerName", new TableInfo.Column("CustomerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceAddress.put("CoAppName", new TableInfo.Column("CoAppName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceAddress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServiceAddress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceAddress = new TableInfo("ServiceAddress", _columnsServiceAddress, _foreignKeysServiceAddress, _indicesServiceAddress);
        final TableInfo _existingServiceAddress = TableInfo.read(_db, "ServiceAddress");
        if (! _infoServiceAddress.equals(_existingServiceAddress)) {
          return new RoomOpenHelper.ValidationResult(false, "ServiceAddress(com.pelnelio.scm.application.data.database.entities.ServiceAddress).\n"
                  + " Expected:\n" + _infoServiceAddress + "\n"
                  + " Found:\n" + _existingServiceAddress);
        }
        // Column names here are lower camel case, unlike the other tables. They are map keys
        // compared exactly as written, so their spelling and case must match the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsLogInUserTable = new HashMap<String, TableInfo.Column>(6);
        _columnsLogInUserTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogInUserTable.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogInUserTable.put("middleName", new TableInfo.Column("middleName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogInUserTable.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogInUserTable.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogInUserTable.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogInUserTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogInUserTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogInUserTable = new TableInfo("LogInUserTable", _columnsLogInUserTable, _foreignKeysLogInUserTable, _indicesLogInUserTable);
        final TableInfo _existingLogInUserTable = TableInfo.read(_db, "LogInUserTable");
        if (! _infoLogInUserTable.equals(_existingLogInUserTable)) {
          return new RoomOpenHelper.ValidationResult(false, "LogInUserTable(com.pelnelio.scm.module.login.model.LogInUser).\n"
                  + " Expected:\n" + _infoLogInUserTable + "\n"
                  + " Found:\n" + _existingLogInUserTable);
        }
        // LastUpdated is the one column expected with notNull false, matching its CREATE
        // definition without NOT NULL. Adding NOT NULL in only one of the two places makes this
        // table fail validation.
        final HashMap<String, TableInfo.Column> _columnsLastApiUpdateTable = new HashMap<String, TableInfo.Column>(2);
        _columnsLastApiUpdateTable.put("MasterID", new TableInfo.Column("MasterID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLastApiUpdateTable.put("LastUpdated", new TableInfo.Column("LastUpdated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLastApiUpdateTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLastApiUpdateTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLastApiUpdateTable = new TableInfo("LastApiUpdateTable", _columnsLastApiUpdateTable, _foreignKeysLastApiUpdateTable, _indicesLastApiUpdateTable);
        final TableInfo _existingLastApiUpdateTable = TableInfo.read(_db, "LastApiUpdateTable");
        if (! _infoLastApiUpdateTable.equals(_existingLastApiUpdateTable)) {
          return new RoomOpenHelper.ValidationResult(false, "LastApiUpdateTable(com.pelnelio.scm.application.data.database.entities.LastUpdatedApiData).\n"
                  + " Expected:\n" + _infoLastApiUpdateTable + "\n"
                  + " Found:\n" + _existingLastApiUpdateTable);
        }
        // The last table checked. If it matches, control falls through to the success result.
        final HashMap<String, TableInfo.Column> _columnsGuestRole = new HashMap<String, TableInfo.Column>(2);
        _columnsGuestRole.put("RoleID", new TableInfo.Column("RoleID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuestRole.put("RoleName", new TableInfo.Column("RoleName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuestRole = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuestRole = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuestRole = new TableInfo("GuestRole", _columnsGuestRole, _foreignKeysGuestRole, _indicesGuestRole);
        final TableInfo _existingGuestRole = TableInfo.read(_db, "GuestRole");
        if (! _infoGuestRole.equals(_existingGuestRole)) {
          return new RoomOpenHelper.ValidationResult(false, "GuestRole(com.pelnelio.scm.application.data.database.entities.GuestRole).\n"
                  + " Expected:\n" + _infoGuestRole + "\n"
                  + " Found:\n" + _existingGuestRole);
        }
        // Reached only when all fourteen comparisons above were equal. A valid result comes with a
        // null message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "325db46d99b6cfb01f9abcbe3c8dafb9", "92b5d23cffd7caf16cd3e30209efa539");
    // Packs the context and database name from the DatabaseConfiguration together with the
    // RoomOpenHelper callback. The name is passed through unchanged, so the helper opens the file
    // named in the builder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the builder decides which
    // SupportSQLiteOpenHelper implementation is used. The returned helper is reached later through
    // getOpenHelper, as clearAllTables does.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Deletes every row from all fourteen entity tables inside one transaction and leaves the tables
   * themselves and room_master_table in place. If any DELETE throws, setTransactionSuccessful is
   * skipped and endTransaction in the finally block rolls back every delete made so far.
   */
  @Override
  public void clearAllTables() {
    // Asking for the writable database opens the file if needed, which runs any creation or
    // migration before the first DELETE.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // No table declares a foreign key, so the order of names does not matter. The list must
      // still name every entity table, or that table keeps its rows.
      for (String table : new String[]{"LabelTable", "MasterUrlTable", "MaintenanceTable", "UtilityData", "MetricSystemData", "ReadRightRole", "ThemeConfiguration", "BannerURLInfo", "OutagePolygonTheme", "HideShowData", "ServiceAddress", "LogInUserTable", "LastApiUpdateTable", "GuestRole"}) {
        // Table names come only from the fixed array, and the backticks match the quoting in the
        // CREATE statements. DELETE without WHERE empties the table but leaves the sqlite_sequence
        // counters of the two AUTOINCREMENT tables, so new ids continue from the last value
        // instead of restarting.
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  /**
   * Registers the fourteen entity tables with the InvalidationTracker so that observers are told
   * when those tables change. The shadow-table map and the view map are both empty, so no FTS
   * shadow tables or views are tracked. A table left off this list could still be written, but its
   * observers would never be notified.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LabelTable","MasterUrlTable","MaintenanceTable","UtilityData","MetricSystemData","ReadRightRole","ThemeConfiguration","BannerURLInfo","OutagePolygonTheme","HideShowData","ServiceAddress","LogInUserTable","LastApiUpdateTable","GuestRole");
  }

  /**
   * Uses double-checked lazy creation. Once the DAO exists, the first volatile read returns it
   * without locking. Otherwise the method locks this database and checks again, because another
   * thread may have built the DAO while this one waited, so the DAO is built at most once. Each
   * DAO implementation receives this database as its constructor argument.
   */
  @Override
  public BannerUrlDao bannerUrlDao() {
    if (_bannerUrlDao != null) {
      return _bannerUrlDao;
    } else {
      synchronized(this) {
        if(_bannerUrlDao == null) {
          _bannerUrlDao = new BannerUrlDaoImpl(this);
        }
        return _bannerUrlDao;
      }
    }
  }

  /**
   * Same pattern as bannerUrlDao. All accessors lock the same monitor, this object, so first calls
   * to different DAOs from different threads briefly wait on one another.
   */
  @Override
  public GuestRoleDao guestRoleDao() {
    if (_guestRoleDao != null) {
      return _guestRoleDao;
    } else {
      synchronized(this) {
        if(_guestRoleDao == null) {
          _guestRoleDao = new GuestRoleDaoImpl(this);
        }
        return _guestRoleDao;
      }
    }
  }

  /**
   * Returns the same HideShowDao instance on every call after the first.
   */
  @Override
  public HideShowDao hideShowDao() {
    if (_hideShowDao != null) {
      return _hideShowDao;
    } else {
      synchronized(this) {
        if(_hideShowDao == null) {
          _hideShowDao = new HideShowDaoImpl(this);
        }
        return _hideShowDao;
      }
    }
  }

  /**
   * The lock is taken only while _labelDao is null. Later calls just read the volatile field and
   * return.
   */
  @Override
  public LabelDao labelDao() {
    if (_labelDao != null) {
      return _labelDao;
    } else {
      synchronized(this) {
        if(_labelDao == null) {
          _labelDao = new LabelDaoImpl(this);
        }
        return _labelDao;
      }
    }
  }

  /**
   * Re-checks inside the lock, so two threads racing on the first call still share one
   * LastApiUpdateDaoImpl.
   */
  @Override
  public LastApiUpdateDao lastApiUpdateDao() {
    if (_lastApiUpdateDao != null) {
      return _lastApiUpdateDao;
    } else {
      synchronized(this) {
        if(_lastApiUpdateDao == null) {
          _lastApiUpdateDao = new LastApiUpdateDaoImpl(this);
        }
        return _lastApiUpdateDao;
      }
    }
  }

  /**
   * LogInUserDaoImpl is constructed with this database, and the instance is kept for the life of
   * this object.
   */
  @Override
  public LogInUserDao logInUserDao() {
    if (_logInUserDao != null) {
      return _logInUserDao;
    } else {
      synchronized(this) {
        if(_logInUserDao == null) {
          _logInUserDao = new LogInUserDaoImpl(this);
        }
        return _logInUserDao;
      }
    }
  }

  /**
   * Returns from inside the synchronized block, so the value returned is the one read under the
   * lock.
   */
  @Override
  public MaintenanceDao maintenanceDao() {
    if (_maintenanceDao != null) {
      return _maintenanceDao;
    } else {
      synchronized(this) {
        if(_maintenanceDao == null) {
          _maintenanceDao = new MaintenanceDaoImpl(this);
        }
        return _maintenanceDao;
      }
    }
  }

  /**
   * Same lazy pattern: construction runs at most once per database object.
   */
  @Override
  public MasterUrlDao masterUrlDao() {
    if (_masterUrlDao != null) {
      return _masterUrlDao;
    } else {
      synchronized(this) {
        if(_masterUrlDao == null) {
          _masterUrlDao = new MasterUrlDaoImpl(this);
        }
        return _masterUrlDao;
      }
    }
  }

  /**
   * The unsynchronized read outside the lock relies on the field being volatile.
   */
  @Override
  public MetricSystemDataDao metricSystemDataDao() {
    if (_metricSystemDataDao != null) {
      return _metricSystemDataDao;
    } else {
      synchronized(this) {
        if(_metricSystemDataDao == null) {
          _metricSystemDataDao = new MetricSystemDataDaoImpl(this);
        }
        return _metricSystemDataDao;
      }
    }
  }

  /**
   * Creates OutagePolygonThemeDaoImpl on the first call only and reuses it afterwards.
   */
  @Override
  public OutagePolygonThemeDao outagePolygonThemeDao() {
    if (_outagePolygonThemeDao != null) {
      return _outagePolygonThemeDao;
    } else {
      synchronized(this) {
        if(_outagePolygonThemeDao == null) {
          _outagePolygonThemeDao = new OutagePolygonThemeDaoImpl(this);
        }
        return _outagePolygonThemeDao;
      }
    }
  }

  /**
   * Lazy creation, with a second null check inside the lock.
   */
  @Override
  public ReadRightRoleDao readRightRoleDao() {
    if (_readRightRoleDao != null) {
      return _readRightRoleDao;
    } else {
      synchronized(this) {
        if(_readRightRoleDao == null) {
          _readRightRoleDao = new ReadRightRoleDaoImpl(this);
        }
        return _readRightRoleDao;
      }
    }
  }

  /**
   * Returns a ServiceAddressDaoImpl through the SettingDao type, cached in _serviceAddressDao.
   * Callers of settingDao() always receive that implementation.
   */
  @Override
  public SettingDao settingDao() {
    if (_serviceAddressDao != null) {
      return _serviceAddressDao;
    } else {
      synchronized(this) {
        if(_serviceAddressDao == null) {
          _serviceAddressDao = new ServiceAddressDaoImpl(this);
        }
        return _serviceAddressDao;
      }
    }
  }

  /**
   * Lazily builds a single ThemeConfigDaoImpl with this database.
   */
  @Override
  public ThemeConfigDao themeConfigDao() {
    if (_themeConfigDao != null) {
      return _themeConfigDao;
    } else {
      synchronized(this) {
        if(_themeConfigDao == null) {
          _themeConfigDao = new ThemeConfigDaoImpl(this);
        }
        return _themeConfigDao;
      }
    }
  }

  /**
   * The last accessor: UtilityDataDaoImpl is created on first use and reused afterwards.
   */
  @Override
  public UtilityDataDao utilityDataDao() {
    if (_utilityDataDao != null) {
      return _utilityDataDao;
    } else {
      synchronized(this) {
        if(_utilityDataDao == null) {
          _utilityDataDao = new UtilityDataDaoImpl(this);
        }
        return _utilityDataDao;
      }
    }
  }
}
