/*
 * Processes the version-check reply on the handler's thread and ignores msg.what. Every failure
 * ends silently, and an AppUpdater is created only for a valid reply that reports a different
 * version.
 */
package com.ralvedor.webapp.jewsale;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import com.ralvedor.update.AppUpdater;

class VersionHandler extends Handler {
    final VersionChecker owner;

    VersionHandler(VersionChecker versionChecker) {
        owner=versionChecker;
    }

    @Override
    public void handleMessage(Message msg){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(owner.responseText);
        } catch (Exception e) {
            // A reply that is not JSON, including a missing one, ends handling here; the exception
            // built here is caught at once and never reported.
            try {
                throw new Exception("访问异常:" + e.getMessage() + "[" + owner.responseText + "]");
            } catch (Exception e1) {
                return;
            }
        }

        try {
            if(jsonObject!=null){
                // A CodeID other than 1000 aborts through the outer catch, and ReturnCode 1 means
                // version data is present.
                if(jsonObject.getInt("CodeID")!=1000){
                    throw new Exception(jsonObject.getString("Message"));
                }

                if(jsonObject.getInt("ReturnCode")==1){
                    String versionNew = jsonObject.getString("VerCode");
                    String versionMemo = jsonObject.getString("VerMemo");
                    String versionPath = jsonObject.getString("Path");

                    String localVersionName= AppUtils.getVersionName();
                    // Any case-insensitive difference counts, not only a higher version.
                    if(!versionNew.equalsIgnoreCase(localVersionName))
                    {
                        owner.updater = new AppUpdater(owner.context,versionNew, versionMemo,versionPath);
                    }
                }
            }
        } catch (Exception e1) {
            // 版本检查失败时忽略
        }
    }
}
