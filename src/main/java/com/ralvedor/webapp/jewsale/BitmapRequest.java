/*
 * Plain holder for one BitmapLoader job; the worker skips it when assetPath stays empty.
 */
package com.ralvedor.webapp.jewsale;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

public class BitmapRequest {
    public Context context;
    public Handler handler;
    public String assetPath="";
    public int messageType;
    public ImageView imageView;
}
