/* Stand-in for Realm (io.realm), whose storage engine is native code for Android devices only: only the members this project calls. */
package io.realm;

import java.io.File;

/** Names a database (a file in the directory given to Realm.init) and the data it starts with. */
public class RealmConfiguration {
    private final String path;
    private final Realm.Transaction initialData;

    private RealmConfiguration(String path, Realm.Transaction initialData) {
        this.path = path;
        this.initialData = initialData;
    }

    /**
     * Package-private here, whereas RealmConfiguration.getPath() is public in Realm.
     */
    String getPath() {
        return path;
    }

    Realm.Transaction getInitialDataTransaction() {
        return initialData;
    }

    public static class Builder {
        private final File directory;
        private Realm.Transaction initialData;

        public Builder() {
            directory = Realm.getDefaultDirectory();
        }

        /** Run in a transaction when the database is created. */
        public Builder initialData(Realm.Transaction transaction) {
            this.initialData = transaction;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, "default.realm").getAbsolutePath(), initialData);
        }
    }
}
