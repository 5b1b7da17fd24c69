/*
 * Process-wide singleton that picks the image cache folder and erases its files. getDiskCacheDir
 * chooses shared external storage when it is mounted and writable, otherwise the app's cache
 * directory, creates <root>/beautyPic/<subfolder> if missing and records the choice in
 * usingExternal. clearDirectory hands a path to a DeleteTask running on a new thread.
 */
package com.image.browser.android.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ImageCache {
    private static ImageCache instance = null;
    private boolean usingExternal;
    private String folderName = "beautyPic";

    public static ImageCache getInstance() {
        // Creation is locked on the class so two threads cannot build separate instances.
        synchronized (ImageCache.class) {
            if (instance == null)
                instance = new ImageCache();
        }
        
        return instance;
    }

    // Lets DeleteTask reach the private recursive delete.
    static void deleteFiles(ImageCache cache, File file) {
        cache.deleteRecursively(file);
    }

    /**
     * Only files are deleted; directories are descended into but left in place, so the folder tree
     * survives a clear.
     */
    private void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File f : file.listFiles())
                deleteRecursively(f);
        } else {
            System.out.println("delete -- " + file.getName());
            file.delete();
        }
    }
    
    private boolean isExternalMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    private boolean isExternalWritable() {
        return !Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED_READ_ONLY);
    }
    
    public File getDiskCacheDir(Context context, String subfolder) {
        File cachePath = null;

        // usingExternal is only ever set to true, so once external storage is picked the flag
        // stays true for the rest of the process.
        if (isExternalMounted() && isExternalWritable()) {
			cachePath = Environment.getExternalStorageDirectory();
        	usingExternal = true;
        }
        else
        	cachePath = context.getCacheDir();
        
        if (cachePath != null) {
        	cachePath = new File(cachePath.getAbsolutePath() + File.separator + folderName + File.separator + subfolder);
        	if (!cachePath.exists())
        		cachePath.mkdirs();
        }

        return cachePath;
    }
    
    public void clearDirectory(final String path)
    {
        if (path == null)
        	return;
        
        Thread t = new Thread(new DeleteTask(this, path));
        t.start();
    }
    
    public boolean isUsingExternal() { return usingExternal; }
}
