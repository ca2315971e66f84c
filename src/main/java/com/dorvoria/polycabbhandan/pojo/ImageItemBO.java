package com.dorvoria.polycabbhandan.pojo;

import android.graphics.Bitmap;

/**
 * One picture of the reward grid with its title.
 */
public class ImageItemBO {

	private Bitmap image;
	private String title;

	public ImageItemBO(Bitmap image, String title) {
		this.image = image;
		this.title = title;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}
}
