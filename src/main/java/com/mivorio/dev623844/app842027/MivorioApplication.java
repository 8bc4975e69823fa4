package com.mivorio.dev623844.app842027;

import android.app.Application;

/**
 * The application named in the manifest. Code without a context of its own reaches the app's
 * resources and services through getInstance().
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
