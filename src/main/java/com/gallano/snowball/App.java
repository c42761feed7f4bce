/*
 * Application subclass that initializes the payment SDK singleton at process start.
 */
package com.gallano.snowball;

import android.app.Application;

import com.vellalia.sdk.QdSdk;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        QdSdk.getInstance().init(this);
    }
}
