/*
 * Worker body for VersionChecker: it posts to the version URL with the local version name
 * appended, stores the reply, then signals the handler with message 0.
 */
package com.ralvedor.webapp.jewsale;

class VersionFetchTask implements Runnable {
    final VersionChecker owner;

    VersionFetchTask(VersionChecker versionChecker) {
        owner = versionChecker;
    }

    @Override
    public void run() {
        owner.responseText = AppUtils.postRequest(AppUtils.VERSION_URL + AppUtils.getVersionName(), null);
        owner.handler.sendEmptyMessage(0);
    }
}
