package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase core (com.google.firebase:firebase-common). The registry serves it
 * (20.4.2), but what the app reaches through it can't be had here (Remote Config is not served,
 * the push service of Cloud Messaging can't be reached), so this one only keeps the application
 * context for the other Firebase stand-ins.
 */
public final class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
