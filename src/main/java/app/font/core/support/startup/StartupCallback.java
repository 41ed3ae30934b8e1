/*
 * The key sets are loaded before the id step. The id is committed synchronously, which is
 * acceptable because execute runs off the main thread. A second run finds the stored id and keeps
 * it.
 */
package app.font.core.support.startup;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.font.core.support.task.TaskCallback;

import c.d.b.c.b.l.e_2;

import com.meltedex.fonter.foundation.app.AppApplication;

import java.util.UUID;

/**
 * The start task: loads the key sets and sets cacheName to this install's id, made once and kept.
 */
public class StartupCallback implements TaskCallback {

    @Override
    public Object execute(Object o) {
        // The argument must be the AppApplication; any other object throws ClassCastException.
        AppApplication app = (AppApplication) o;
        e_2.G(app);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        String id = preferences.getString("cacheName", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("cacheName", id).commit();
        }
        app.cacheName = id;
        return null;
    }

    @Override
    public void onFinish(Object o) {
    }
}
