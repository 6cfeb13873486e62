/*
 * Starts camera or gallery activities for choosing a photo and turns the result into a file path.
 * The static filePath links the steps: takePhoto records where the camera should write, and
 * getResultPhotoPath returns that file if it exists, otherwise it falls back to
 * resolvePhotoFromIntent, which reads a path from the returned Intent or saves an inline bitmap.
 * Because the field is static, only one pending photo is tracked at a time.
 */
package com.gs.toolmall.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class CameraUtil 
{
	private static final String TAG="CameraUtil";
	
	/**
	 * True on API 19 and above, where getPhotoPickIntent uses the document picker instead of
	 * ACTION_GET_CONTENT.
	 */
	static final boolean isKitKat = Build.VERSION.SDK_INT >= 19;  
    /**
     * takePhoto sets this and doPickPhotoFromGallery or getPhotoPickIntent clears it, so getResultPhotoPath returns the
     * camera's file only after a photo was taken.
     */
    private static String filePath = null;  
  
  
    private CameraUtil() {
    	if (Boolean.FALSE) {
    		Log.v("hackbyte ", ClassVerifier.class.toString());
    	}
    }  
    
    public static boolean takePhoto(Activity activity, String photoDir,
			String photoName, int cmd) {
		boolean result = true;
		// photoDir is concatenated directly, so it needs a trailing separator: "/sdcard/pic/" with
		// "a.jpg" gives "/sdcard/pic/a.jpg".
		filePath = photoDir + photoName;
		Intent getImageByCamera = new Intent(
				"android.media.action.IMAGE_CAPTURE");
		File path = new File(photoDir);
		// Without mounted external storage only a toast is shown and true is still returned; false
		// comes only when no activity handles the capture intent.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (!path.exists()) {
				path.mkdirs();
			}
			File file = new File(filePath);
			Uri imageUri = Uri.fromFile(file);
			// EXTRA_OUTPUT tells the camera to write the full image to this file.
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			try {
				activity.startActivityForResult(getImageByCamera, cmd);
			} catch (ActivityNotFoundException e) {
				result = false;
			} 
		} else {
			ToastFactory.showToast(activity, "请检查你的SD卡!");
		}
		return result;
	}
  
    public static void doPickPhotoFromGallery(Activity activity, int cmd) {  
    	filePath = null;
    	try {  
    		Intent intent = new Intent();  
    		intent.setAction(Intent.ACTION_PICK);  
    		intent.setType("image/*");  
    		activity.startActivityForResult(intent, cmd);  
        } catch (ActivityNotFoundException e) {  
        	Toast.makeText(activity, "打开相册错误", Toast.LENGTH_LONG).show();  
        }
    }  
  
    @SuppressLint("InlinedApi")
	public static Intent getPhotoPickIntent() {  
        filePath = null;
        Intent intent;  
        if (CameraUtil.isKitKat) {  
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);  
        } else {  
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);  
        }  
  
        intent.setType("image/*");  
  
        return intent;  
    }  
  
    public static String getResultPhotoPath(Context ctx, Intent data, String dirPath) {  
  
        if (filePath != null) {  
            File file = new File(filePath);  
            if (file.exists()) {  
                return filePath;  
            }  
        }  
  
        return CameraUtil.resolvePhotoFromIntent(ctx, data, dirPath);  
    }  
  
    public static String resolvePhotoFromIntent(Context ctx, Intent data, String dirPath) {  
          
        if(ctx == null || data == null || dirPath == null)  
            return null;  
          
        String thePath = null;  
          
        // Three strategies are tried in order: a content-resolver query on the intent's URI
        // reading the DATA column of the first row, then the path of getData() if that file
        // exists, then saving the bitmap from the "data" extra for the "inline-data" action.
        Uri uri = Uri.parse(data.toURI());            
        Cursor cu = ctx.getContentResolver().query(uri, null, null, null, null);  
          
        if (cu!= null && cu.getCount() > 0) {    
            try {  
                cu.moveToFirst();  
                int dataIdx = cu.getColumnIndex(MediaStore.Images.ImageColumns.DATA);  
                // If the DATA column is missing or reading fails, the exception is printed and
                // thePath stays null.
                thePath = cu.getString(dataIdx);  
            }   
            catch(Exception e) {  
                e.printStackTrace();  
            }  
        }                
        else if ( data.getData() != null ) {
            thePath  = data.getData().getPath();  
            File file = new File(thePath);  
            if(!file.exists())  
                thePath = null;  
        }                
        else if ( data.getAction() != null && data.getAction().equals("inline-data") ) {
            try {    
                // The bitmap is saved as PNG at quality 100 under dirPath plus a timestamp name,
                // so dirPath needs a trailing separator as in takePhoto.
                thePath = genFileName();  
                thePath = dirPath + thePath;  
                  
                Bundle extras = data.getExtras();  
                Bitmap bitmap = (Bitmap) extras.get("data");  
        
                File file = new File (thePath);  
                if(!file.exists())   
                    file.createNewFile();  
                  
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));  
                try {
                    bitmap.compress(CompressFormat.PNG, 100, bos);  
                } finally {
                    // close runs in finally so the stream is released even if compress throws.
                    bos.close();  
                }
            } 
            catch (Exception e) {  
                e.printStackTrace();  
            }   
        }   
  
        // The cursor is closed after every branch, before the path is returned.
        if (cu != null) {  
            cu.close();  
        }  
          
        return thePath;  
    }  
    
    public static String genFileName() {
		// Names are unique only to the second, so two saves within the same second get the same
		// name.
		String curtime = DateFormat.format("yyyy-MM-dd-kk-mm-ss", System.currentTimeMillis()).toString(); 
		 
		return curtime + ".jpg";  
    }
}
