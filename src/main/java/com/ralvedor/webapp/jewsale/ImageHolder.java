/*
 * Pairs a Bitmap with the ImageView it is for, using two public mutable fields, and declares
 * Parcelable with describeContents returning 0.
 */
package com.ralvedor.webapp.jewsale;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

public class ImageHolder implements Parcelable {
	public Bitmap bitmap;
	public ImageView imageView;
	
	public ImageHolder(Bitmap pBitmap, ImageView pImageView) {
		bitmap = pBitmap;
		this.imageView = pImageView;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
}
