// Stand-in for Firebase Crashlytics (a remote service, not rebuilt here): the app's called entry
// points only. Breadcrumbs and non-fatal exceptions are kept in memory instead of being uploaded.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public final List<String> logs = new ArrayList<>();
    public final List<Throwable> exceptions = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        logs.add(message);
    }

    /**
     * A null throwable is stored here, while the real recordException ignores it and logs a
     * warning.
     */
    public synchronized void recordException(Throwable throwable) {
        exceptions.add(throwable);
    }
}
