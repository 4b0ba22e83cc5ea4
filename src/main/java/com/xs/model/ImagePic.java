/*
 * Pairs a picture's address with its decoded bitmap; StoreDetail's parser fills only the address,
 * so the bitmap stays null until something sets it.
 */
package com.xs.model;

import android.graphics.Bitmap;

/**
 * 图片实体
 */
public class ImagePic {
	private String url;		//图片地址
	private Bitmap bitmap;	//图片

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
