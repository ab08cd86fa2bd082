/*
 * Names the four keys of the map given to the migration listener; toString returns the stored key
 * text, which matches each constant's own name.
 */
package com.pelbevan.core.react_modules.user_migration.enums;

import com.ensighten.Ensighten;

public enum MigrationDataField {

    serviceSessionID("serviceSessionID"),
    globalSessionID("globalSessionID"),
    userID("userID"),
    accountID("accountID");

    private final String fieldName;

    MigrationDataField(String field) {
        this.fieldName = field;
    }

    @Override
    public String toString() {
        Ensighten.evaluateEvent(this, "toString", null);
        return fieldName;
    }
}
