/*
 * Looks up or creates a named file inside an app-private directory obtained from Context.getDir.
 * getGifIfStored returns the file only when both the directory and the file already exist,
 * otherwise null. scopeStoreGif makes sure the directory and an empty file exist, then returns the
 * File.
 */
package com.renlefen.gifraja.scopedstor;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;

public class ScopeStoreUtil {


	public static File getGifIfStored(Context cx, String folderName, String fileName){

		File file = null;
		File directory = cx.getDir(folderName, Context.MODE_PRIVATE);
		if (directory.exists()){
			file = new File(directory, fileName);
			// A directory without the file still yields null, so callers need only one null check.
			if (!file.exists()){
				file = null;
			}
		}
		Log.d("ScopedStore","getGifIfStored: "+file);
		return file;
	}

	public static File scopeStoreGif(Context context, ImageView imageView, String folderName, String fileName){
		File file;
		File directory = context.getDir(folderName, Context.MODE_PRIVATE);
		if (!directory.exists()){
			directory.mkdir();
		}

		file = new File(directory, fileName);
		if (!file.exists()){
			try {
				file.createNewFile();
				Log.d("ScopedStore","getGifIfStored: " + "canWrite:"+file.canWrite());

			} catch (Exception e){
				Log.d("ScopedStore","scopedStoreGif:" + e.getMessage());
			}
		}
		// Returned even when createNewFile threw, so the file may still be absent on disk.
		return file;
	}
}
