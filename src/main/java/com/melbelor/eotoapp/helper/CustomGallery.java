package com.melbelor.eotoapp.helper;

/**
 * This class acts as data wrapper for the images in
 * the custom gallery.
 */


public class CustomGallery {
	/**
	 * New entries start unselected, and sdcardPath is null until assigned.
	 */
	public boolean isSeleted = false;
	public String sdcardPath;
}
