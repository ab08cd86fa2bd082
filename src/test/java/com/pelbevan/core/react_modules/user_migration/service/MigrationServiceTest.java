/*
 * Seeds the legacy data that user migration reads, a preferences file and a SQLite database under
 * the app's data directory, then runs the migration service against it. Asking for migration info
 * reports the legacy session ids and the account whose session token matches. Finishing reports an
 * empty map and removes the database, and after that both calls report an error. The listener
 * records every callback in order, which works only because the service calls it before returning.
 */
package com.pelbevan.core.react_modules.user_migration.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelbevan.core.react_modules.user_migration.listener.IMigrationListener;
import com.pelbevan.core.storage.FileService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MigrationServiceTest {

    /** Keeps what the listener was told: data maps, or "code: message". */
    private final List<Object> calls = new ArrayList<>();
    private final IMigrationListener listener = new IMigrationListener() {
        @Override
        public void success(Map<String, String> migrationData) {
            calls.add(migrationData);
        }

        @Override
        public void error(String code, String message) {
            calls.add(code + ": " + message);
        }
    };

    @Test
    public void legacySessionIsHandedOverUntilMigrationIsFinished() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the service sees these values as soon as it is
        // created.
        context.getSharedPreferences("com.prirovan.connector.sdk", Context.MODE_PRIVATE).edit()
                .putString("session_service_id", "t-2").putString("session_id", "g-1").putString("user_id", "42").commit();
        File database = new File(context.getApplicationInfo().dataDir, "databases/.storage.db");
        database.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(database, null);
        db.execSQL("CREATE TABLE Subscriptions (data TEXT)");
        // Two rows are stored, and only the second has the session token "t-2" held in
        // preferences; expecting "reader" checks that the row is matched by token and not simply
        // taken first.
        for (String[] user : new String[][]{{"other", "t-1"}, {"reader", "t-2"}}) {
            ContentValues row = new ContentValues();
            // Each row's data column is a JSON object whose "internalHashmap" holds the user name
            // and session token.
            row.put("data", "{\"internalHashmap\":{\"userName\":\"" + user[0] + "\",\"sessionToken\":\"" + user[1] + "\"}}");
            db.insert("Subscriptions", null, row);
        }
        db.close();
        MigrationService migrationService = new MigrationService(new FileService(context), context);

        // The result is read straight after the call, so the listener must have been called
        // synchronously.
        migrationService.userMigrationInfo(listener);
        Map<?, ?> data = (Map<?, ?>) calls.get(0);
        assertEquals("t-2", data.get("serviceSessionID"));
        assertEquals("g-1", data.get("globalSessionID"));
        assertEquals("42", data.get("userID"));
        assertEquals("reader", data.get("accountID"));

        // Finishing reports an empty data map and deletes the legacy database file.
        migrationService.finishUserMigration(listener);
        assertEquals(0, ((Map<?, ?>) calls.get(1)).size());
        assertFalse(database.exists());

        // With the legacy data gone, asking again and finishing again both report the same "App
        // does not need migration" error.
        migrationService.userMigrationInfo(listener);
        migrationService.finishUserMigration(listener);
        assertEquals("Migration Error: App does not need migration", calls.get(2));
        assertEquals(calls.get(2), calls.get(3));
    }
}
