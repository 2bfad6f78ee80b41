/*
 * Starts an update check as soon as it is built; the reply is fetched off the main thread and
 * parsed by VersionHandler.
 */
package com.ralvedor.webapp.jewsale;

import android.content.Context;
import android.os.Handler;

import com.ralvedor.update.AppUpdater;

 public class VersionChecker {
    Context context;
    String responseText;
    AppUpdater updater;
    /**
     * Field initializers run before the constructor body starts the thread, so the handler already
     * exists when the fetch signals it; it binds to the constructing thread's Looper, which that
     * thread must have.
     */
    Handler handler=new VersionHandler(this);

    public VersionChecker(Context context) {
        this.context = context;
        VersionFetchTask runnable = new VersionFetchTask(this);
        new Thread(runnable).start();
    }
}
