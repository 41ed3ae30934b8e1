/*
 * Application subclass that stores itself in a static field when constructed. After the superclass
 * setup in onCreate, it runs a fixed sequence of startup initializers, one of which hands a
 * startup callback to the task dispatcher.
 */
package com.meltedex.fonter.foundation.app;

import b.s.b_2;

import app.font.core.support.init.LibraryInitializer;
import app.font.core.support.init.sdk.SdkInitializer;
import app.font.core.support.startup.StartupCallback;
import app.font.core.support.task.TaskDispatcher;

public class AppApplication extends b_2 {

    public static AppApplication instance;
    public String cacheName;

    public AppApplication() {
        // Set in the constructor so code without a Context at hand, such as the keyboard service's
        // background load, can reach the application.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        c.c.k0.i.b_2.k(this);
        LibraryInitializer.init(this);
        TaskDispatcher.getInstance().run(this, new StartupCallback());
        d.a.b.d_2.h(this);
        SdkInitializer.init(this);
    }
}
