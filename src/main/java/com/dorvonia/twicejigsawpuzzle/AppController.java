package com.dorvonia.twicejigsawpuzzle;

import android.app.Application;

import b.a.b.p;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    public p requestQueue;

    public static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null until the application's onCreate has run.
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

}
