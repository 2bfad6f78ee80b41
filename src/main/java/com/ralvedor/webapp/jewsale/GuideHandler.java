/*
 * Applies decoded guide images on the handler's thread. Message code 1 carries an ImageHolder
 * under bitmap, whose bitmap is set into its ImageView; other codes are ignored.
 */
package com.ralvedor.webapp.jewsale;

import android.os.Handler;
import android.os.Message;

class GuideHandler extends Handler {
    final GuideActivity activity;

    GuideHandler(GuideActivity guideActivity) {
        activity=guideActivity;
    }

    @Override
    public void handleMessage(Message msg){
        switch(msg.what)
        {
            case 1:
                ImageHolder holder=(ImageHolder)msg.getData().getParcelable("bitmap");
                holder.imageView.setImageBitmap(holder.bitmap);
                break;
        }

    }
}
