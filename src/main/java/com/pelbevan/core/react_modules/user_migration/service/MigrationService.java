/*
 * Reads a user's session data left by the legacy app and reports it to a listener, marks migration
 * finished, and clears leftover files on first install. The app_metadata_info preferences hold two
 * flags: migration_finished blocks both listener methods once set, and first_install gates the
 * one-time cleanup. userMigrationInfo reads session IDs from the connector preferences. It
 * resolves the account ID by matching the service session ID against tokens stored as JSON in the
 * Subscriptions table of the databases/.storage.db file. The cleanup keeps that database and the
 * connector preferences so the info can still be read, and finishUserMigration later deletes the
 * database.
 */
package com.pelbevan.core.react_modules.user_migration.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ensighten.Ensighten;
import com.pelbevan.core.react_modules.user_migration.enums.MigrationDataField;
import com.pelbevan.core.react_modules.user_migration.listener.IMigrationListener;
import com.pelbevan.core.react_modules.user_migration.models.UserSubscriptionsData;
import com.pelbevan.core.storage.FileService;
import com.pelbevan.core.storage.FileStorageHelper;
import com.pelbevan.core.storage.utils.FileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class MigrationService implements IMigrationService {

    private static final String TAG = "MigrationService";
    private static final String DEFAULT_SHARED_PREFS_VALUE = "";
    /**
     * Keys read from the connector preferences; any missing key yields the empty
     * DEFAULT_SHARED_PREFS_VALUE.
     */
    private static final String SESSION_SERVICE_ID_FIELD_NAME = "session_service_id";
    private static final String SESSION_ID_FIELD_NAME = "session_id";
    private static final String USER_ID_FIELD_NAME = "user_id";
    private static final String LEGACY_APP_PDF_LIB_FILENAME = "librdpdf.so";
    /**
     * Used as the error code both for the not-needed case and for real failures, so listeners must
     * read the message to tell them apart.
     */
    private static final String MIGRATION_ERROR_CODE = "Migration Error";
    private static final String MIGRATION_NOT_NEEDED_MESSAGE = "App does not need migration";

    @Inject
    public MigrationService(FileService fileService, Context context) {
        this.fileService = fileService;
        this.context = context;
    }

    /**
     * Both are set once by the injected constructor; context supplies the data directory and every
     * preferences file.
     */
    private FileService fileService;
    private Context context;

    /**
     * Calls the listener once: error if migration_finished is set, otherwise success with all four
     * MigrationDataField keys present.
     */
    @Override
    public void userMigrationInfo(IMigrationListener listener) {
        Ensighten.evaluateEvent(this, "userMigrationInfo", new Object[]{listener});
        Map<String, String> migrationInfo = new HashMap<>();
        SharedPreferences appMetadataSharedPreferences = getAppMetadataSharedPreferences();
        if (hasAppFinishedMigration(appMetadataSharedPreferences)) {
            Log.i(TAG, "userMigrationInfo: " + MIGRATION_NOT_NEEDED_MESSAGE);
            listener.error(MIGRATION_ERROR_CODE, MIGRATION_NOT_NEEDED_MESSAGE);
            return;
        }
        SharedPreferences c1ConnectorSharedPreferences = getC1ConnectorSharedPreferences();
        migrationInfo.put(MigrationDataField.serviceSessionID.toString(), c1ConnectorSharedPreferences.getString(SESSION_SERVICE_ID_FIELD_NAME, DEFAULT_SHARED_PREFS_VALUE));
        migrationInfo.put(MigrationDataField.globalSessionID.toString(), c1ConnectorSharedPreferences.getString(SESSION_ID_FIELD_NAME, DEFAULT_SHARED_PREFS_VALUE));
        migrationInfo.put(MigrationDataField.userID.toString(), c1ConnectorSharedPreferences.getString(USER_ID_FIELD_NAME, DEFAULT_SHARED_PREFS_VALUE));
        // The service session ID, not the global one, is what getUsername compares with each
        // stored sessionToken; e.g. a session_service_id of "abc" picks the row whose token is
        // "abc".
        String serviceSessionID = migrationInfo.get(MigrationDataField.serviceSessionID.toString());
        String username = getUsername(serviceSessionID);
        migrationInfo.put(MigrationDataField.accountID.toString(), username);
        listener.success(migrationInfo);
    }

    /**
     * Calls the listener once, from the finally block: success with an empty map, or error with
     * errorMessage.
     */
    @Override
    public void finishUserMigration(IMigrationListener listener) {
        Ensighten.evaluateEvent(this, "finishUserMigration", new Object[]{listener});
        HashMap<String, String> migrationResultData = new HashMap<>();
        SharedPreferences appMetadataSharedPreferences = getAppMetadataSharedPreferences();
        if (hasAppFinishedMigration(appMetadataSharedPreferences)) {
            Log.i(TAG, "finishUserMigration: " + MIGRATION_NOT_NEEDED_MESSAGE);
            listener.error(MIGRATION_ERROR_CODE, MIGRATION_NOT_NEEDED_MESSAGE);
            return;
        }
        // The flag is set before the deletion, so any later call to either listener method gets
        // the not-needed error even if the deletion below fails.
        appMetadataSharedPreferences.edit().putBoolean("migration_finished", true).apply();
        String errorMessage = null;
        try {
            String dataDir = fileService.getDataDir(context);
            String storagePathName = FileStorageHelper.filePathConstructor(dataDir, "databases", ".storage.db");
            // A false result from deleteDir is reported to the listener as an error, not thrown.
            boolean migrationSuccessful = FileUtils.deleteDir(storagePathName);
            if (!migrationSuccessful) {
                errorMessage = "Unable to clear old files";
            }
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(TAG, "finishUserMigration: ", ex);
            // Falls back to a fixed message when the exception carries none.
            errorMessage = ex.getMessage() != null ? ex.getMessage() : "Error while getting the data directory";
        } finally {
            if (errorMessage != null) {
                listener.error(MIGRATION_ERROR_CODE, errorMessage);
            } else {
                listener.success(migrationResultData);
            }
        }
    }

    /**
     * first_install defaults to true, so a missing preferences file counts as a first install and
     * triggers the cleanup.
     */
    @Override
    public void prepareAndCleanFilesForMigration() {
        Ensighten.evaluateEvent(this, "prepareAndCleanFilesForMigration", null);
        SharedPreferences appMetadataSharedPreferences = context.getSharedPreferences("app_metadata_info", Context.MODE_PRIVATE);
        boolean isFirstInstall = appMetadataSharedPreferences.getBoolean("first_install", true);
        Log.i(TAG, "cleanAndPrepareForUserMigration: first install -> " + isFirstInstall);
        if(isFirstInstall) {
            String dataDir;
            try {
                dataDir = fileService.getDataDir(context);
            } catch (Exception e) {
                Log.e(TAG, "cleanAndPrepareForUserMigration: ", e);
                // If the data directory cannot be resolved, nothing is deleted and first_install
                // stays true, so the next call tries again.
                return;
            }
            // Each clean step only logs its result; a failed deletion does not stop later steps or
            // the flag update.
            cleanWebViewDirectory(dataDir);
            cleanCacheDirectory(dataDir);
            cleanDatabasesDirectory(dataDir);
            cleanLibDirectory(dataDir);
            cleanFilesDirectory(dataDir);
            cleanSharedPrefs(dataDir);
            // Written after all cleanup steps, whatever their outcome.
            appMetadataSharedPreferences.edit().putBoolean("first_install", false).apply();
        }
    }

    private boolean hasAppFinishedMigration(SharedPreferences appMetadataSharedPreferences) {
        Ensighten.evaluateEvent(this, "hasAppFinishedMigration", new Object[]{appMetadataSharedPreferences});
        // An absent flag means migration is still pending.
        return appMetadataSharedPreferences.getBoolean("migration_finished", false);
    }

    /**
     * Method to obtain the user information from the database
     *
     * @param serviceSessionID - The string to compare with the stored token
     * @return String - The username found or an empty string
     */
    private String getUsername(String serviceSessionID) {
        Ensighten.evaluateEvent(this, "getUsername", new Object[]{serviceSessionID});
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String username = "";
        try {

            String dataDir = fileService.getDataDir(context);
            String storagePathName = FileStorageHelper.filePathConstructor(dataDir, "databases", ".storage.db");

            // Opened read-only; if the file or table is missing, the exception is caught below and
            // the empty username is returned.
            db = SQLiteDatabase.openDatabase(storagePathName, null, SQLiteDatabase.OPEN_READONLY);
            cursor = db.query("Subscriptions", new String[]{"data"}, null, null, null, null, null);
            // Scans every row without stopping at a match, so when several rows carry the same
            // token the last one wins.
            if (cursor.moveToFirst()) {
                do {
                    String stringDataUser = cursor.getString(cursor.getColumnIndex("data"));
                    UserSubscriptionsData userSubscriptionData = getUserSubscriptionData(stringDataUser);

                    if (userSubscriptionData.getSessionToken().equals(serviceSessionID)) {
                        username = userSubscriptionData.getUsername();
                    }
                } while (cursor.moveToNext());
            }
        } catch (final Exception ex) {
            Log.e(TAG, "getUsername: ", ex);
        } finally {
            // The cursor is closed before the database, and each only if it was opened.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return username;
    }

    /**
     * Method to obtain the user name and session token from a string json consult from the storage
     *
     * @param data - The string json obtained from the database
     * @return UserSubscriptionsData - the user name and session token, or empty strings on failure
     */
    private UserSubscriptionsData getUserSubscriptionData(String data) {
        Ensighten.evaluateEvent(this, "getUserSubscriptionData", new Object[]{data});
        String sessionToken ="";
        String username = "";
        try {
            // Expects data shaped like {"internalHashmap":{"userName":...,"sessionToken":...}}; a
            // missing key throws JSONException.
            JSONObject json = new JSONObject(data);
            JSONObject internalHashmap = json.getJSONObject("internalHashmap");
            String userName = internalHashmap.getString("userName");
            sessionToken = internalHashmap.getString("sessionToken");
            // username is assigned only after both reads succeed, so the result holds both values
            // or neither; e.g. a missing sessionToken leaves both fields empty.
            username = userName;

        } catch (JSONException ex) {
            Log.e(TAG, "getUserSubscriptionData: fail getting the user data from the json", ex);
        }

        return new UserSubscriptionsData(username, sessionToken);
    }

    private SharedPreferences getC1ConnectorSharedPreferences() {
        Ensighten.evaluateEvent(this, "getC1ConnectorSharedPreferences", null);
        // This is the file userMigrationInfo reads session keys from; cleanSharedPrefs keeps the
        // same file.
        final String C1_CONNECTOR_SHARED_PREF_FILENAME = "com.prirovan.connector.sdk";
        return getSharedPreferences(C1_CONNECTOR_SHARED_PREF_FILENAME);
    }

    private SharedPreferences getAppMetadataSharedPreferences() {
        Ensighten.evaluateEvent(this, "getAppMetadataSharedPreferences", null);
        return getSharedPreferences("app_metadata_info");
    }

    private SharedPreferences getSharedPreferences(String sharedPreferencesName) {
        Ensighten.evaluateEvent(this, "getSharedPreferences", new Object[]{sharedPreferencesName});
        // All preferences are opened in MODE_PRIVATE from the injected context.
        return context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
    }

    private void cleanWebViewDirectory(String dataDir) {
        Ensighten.evaluateEvent(this, "cleanWebViewDirectory", new Object[]{dataDir});
        // Deletes the app_webview directory under the data directory using the one-argument
        // deleteDir.
        String webViewDirPath = getFilepathFor(dataDir, "app_webview");
        boolean deleteSuccessful = FileUtils.deleteDir(webViewDirPath);
        Log.i(TAG, "cleanWebViewDirectory: successful -> "  + deleteSuccessful);
    }

    /**
     * Cache, databases, shared_prefs and the external files path call deleteDir with false as the
     * second argument, while webview, internal files and lib use the one-argument form.
     */
    private void cleanCacheDirectory(String dataDir) {
        Ensighten.evaluateEvent(this, "cleanCacheDirectory", new Object[]{dataDir});
        String cacheDirPath = getFilepathFor(dataDir, "cache");
        boolean deleteSuccessful = FileUtils.deleteDir(cacheDirPath, false);
        Log.i(TAG, "cleanCacheDirectory: successful -> " + deleteSuccessful);
    }

    private void cleanFilesDirectory(String dataDir) {
        Ensighten.evaluateEvent(this, "cleanFilesDirectory", new Object[]{dataDir});
        String filesDirPath = getFilepathFor(dataDir, "files");

        // Removing internal files from the Files directory
        boolean deleteSuccessful = FileUtils.deleteDir(filesDirPath);
        Log.i(TAG, "cleanInternalFilesDirectory: successful -> " + deleteSuccessful);

        // Removing the External files
        String filesDirAbsolutePath = fileService.getFilesDirAbsolutePath();
        boolean externalDeleteSuccessful = FileUtils.deleteDir(filesDirAbsolutePath, false);
        Log.i(TAG, "cleanExternalFilesDirectory: successful -> " + externalDeleteSuccessful);
    }

    /**
     * Keeps .storage.db in the databases directory, since getUsername reads it after cleanup and
     * finishUserMigration deletes it later.
     */
    private void cleanDatabasesDirectory(String dataDir) {
        Ensighten.evaluateEvent(this, "cleanDatabasesDirectory", new Object[]{dataDir});
        String databasesDirPath = getFilepathFor(dataDir, "databases");
        boolean deleteSuccessful = FileUtils.deleteDir(
                databasesDirPath,
                false,
                Arrays.asList(".storage.db")
        );
        Log.i(TAG, "cleanDatabasesDirectory: successful -> " + deleteSuccessful);
    }

    private void cleanSharedPrefs(String dataDir) {
        Ensighten.evaluateEvent(this, "cleanSharedPrefs", new Object[]{dataDir});
        String sharedPreferencesDirPath = getFilepathFor(dataDir, "shared_prefs");
        // The connector file is excluded because userMigrationInfo still reads session IDs from
        // it; its on-disk name comes from FileStorageHelper.getSharedPrefFilename.
        List<String> filesToExclude = new ArrayList<>();
        // Excluding legacy app shared pref file
        filesToExclude.add(FileStorageHelper.getSharedPrefFilename("com.prirovan.connector.sdk"));
        boolean deleteSuccessful = FileUtils.deleteDir(sharedPreferencesDirPath, false, filesToExclude);
        Log.i(TAG, "cleanSharedPrefs: successful -> " + deleteSuccessful);
    }

    /**
     * Removes only librdpdf.so from the lib directory, passing a file path rather than a directory
     * to deleteDir.
     */
    private void cleanLibDirectory(String dataDir) {
        Ensighten.evaluateEvent(this, "cleanLibDirectory", new Object[]{dataDir});
        String filesDirPath = getFilepathFor(dataDir, "lib");
        String librdpdf = FileStorageHelper.filePathConstructor(filesDirPath, LEGACY_APP_PDF_LIB_FILENAME);
        boolean deleteSuccessful = FileUtils.deleteDir(librdpdf);
        Log.i(TAG, "cleanLibDirectory: successful -> " + deleteSuccessful);
    }

    /**
     * Joins the data directory with one child name; e.g. dataDir and "cache" give the cache path
     * used by cleanCacheDirectory.
     */
    private String getFilepathFor(String dataDir, String filename) {
        Ensighten.evaluateEvent(this, "getFilepathFor", new Object[]{dataDir, filename});
        return FileStorageHelper.filePathConstructor(dataDir, filename);
    }
}
