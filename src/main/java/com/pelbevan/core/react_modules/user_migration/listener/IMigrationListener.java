/*
 * The outcome of a migration call: string data on success, or a code and a message with no cause.
 */
package com.pelbevan.core.react_modules.user_migration.listener;

import java.util.Map;

public interface IMigrationListener {

    void success(Map<String, String> migrationData);

    void error(String code, String message);
}
