/*
 * Application subclass that stores itself in the static instance field during onCreate.
 * getInstance therefore returns null until the process has created the application, and returns
 * that same object afterwards.
 */
package com.dorvonia.twicejigsawpuzzle;

import android.app.Application;

import com.android.volley.RequestQueue;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    public RequestQueue requestQueue;

    public static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

}
