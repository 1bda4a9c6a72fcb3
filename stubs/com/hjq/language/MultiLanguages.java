package com.hjq.language;

import android.app.Application;

/** Replacement for MultiLanguages: holds the application; the app follows the system language. */
public final class MultiLanguages {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }
}
