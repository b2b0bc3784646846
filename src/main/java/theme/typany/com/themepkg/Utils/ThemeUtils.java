/*
 * Reads the theme's settings from the asset config into shared static fields, then uses them to
 * hand the theme to the keyboard app com.typany.ime or to the Play Store. readConfig must run
 * before exportTheme, createThemeIntent, loadPreviewBitmap and goToMarket, since all of them read
 * themeId, themeName or key. exportTheme picks a bridge folder on external storage and copies the
 * theme library from the app's lib folder as skin.ssf. It also copies the first preview file as
 * preview.png and writes a one-line .info file. initDownloadDir must run before hasInputApk, which
 * reads downloadPath.
 */
package theme.typany.com.themepkg.Utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

import square.pink.star.unicorn.heart.typany.u8000000764.R;

/**
 * Utility class for theme export.
 */
public final class ThemeUtils {

    public static boolean reportInstallState = true;

	//read from config
	public static String themeName = "";
	public static String themeIntro = "";
	public static String themeId = "";
	/**
	 * key picks the route. When it is empty, the code uses the Bridge folder, lib<id>.so, host
	 * typany_host and a two-part .info. When it is set, the code uses Bridge_v1, the _v1 library,
	 * typany_host2 and a three-part .info.
	 */
	public static String key = "";
	
	/**
	 * Stays null until initDownloadDir runs.
	 */
	public static String downloadPath;
	
	public static Boolean ready = true;
	

	/**
	 * Both bridge folders sit under external storage; ensureBridgeDir may replace bridgePath with
	 * a fixed /sdcard path when creating this one fails.
	 */
	public static String bridgePath = Environment.getExternalStorageDirectory()
			+ "/Typany/Bridge";
	
	public static String bridgePathV1 = Environment.getExternalStorageDirectory()
			+ "/Typany/Bridge_v1";
	
	/**
	 * check whether typany skin apk exist
	 * @return
	 */
	public static boolean hasInputApk(){
		// Looks only for typany_input.apk inside downloadPath.
		File downApkFileCheck = new File(downloadPath, "typany_input.apk");

		if(downApkFileCheck.exists()){
			return true;
		}else{
			return false;
		}
	}

	
	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径
	 * @param targetDir
	 *            String 目标文件夹
	 * @param fileName
	 *            String 复制后的文件名
	 */
	private static void copyFile(String oldPath, String targetDir,
			String fileName) {
		// A missing source leaves the target untouched and returns quietly; any I/O error is
		// printed and swallowed, so callers get no signal whether the copy happened.
		try {
			int bytesum = 0;
			int byteread = 0;
			 String newPath = targetDir + File.separator + fileName;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				File target = new File(targetDir);
				if (!target.exists()) {
					target.mkdirs();
				}
				newPath = targetDir + File.separator + fileName;
				File targetFile = new File(newPath);
				if(targetFile.exists()){
					targetFile.delete();
				}
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024 * 10];
				// Copies in 10 KB chunks; bytesum is the running total printed after each chunk.
				while ((byteread = inStream.read(buffer)) > 0) {
					bytesum += byteread; // 字节数 文件大小
					System.out.println(bytesum);
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * is network available
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Any failure to reach the connectivity service counts as no network.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();

			if (networkinfo != null && networkinfo.isAvailable()) {
				
				return true;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	
	/**
	 * load preview bitmap
	 * @param context
	 * @return
	 */
	public static Bitmap loadPreviewBitmap(Context context){
		// The preview is cached in the files folder as <themeId>.ssf, so later calls decode the
		// cached copy; with themeId abc the cache is files/abc.ssf.
		String soPath = context.getFilesDir().getParent() + "/lib/";
		Log.i("Lumen", "check lib file for preview: "  + soPath);
		String previewPath = findPreviewFile(soPath);
		String desPreviewPath = context.getFilesDir().getAbsolutePath() + "/" + themeId + ".ssf";
		if(!new File(desPreviewPath).exists()){
			copyFile(previewPath, context.getFilesDir().getAbsolutePath(), themeId + ".ssf");	
		}
		
		// decodeFile yields null when no cache could be made, e.g. when no preview file was found
		// and copyFile had nothing to copy.
		return BitmapFactory.decodeFile(desPreviewPath);
		
	}

	/**
	 * Rename the file and then delete it
	 * 
	 * @param file
	 */
	public static boolean deleteFile(File file) {
		// Renames to the path plus tmp, then deletes the renamed file; if the rename fails the
		// original stays, and true is still returned because both results are ignored.
		try {
			if (file.exists()) {
				File to = new File(file.getAbsolutePath() + "tmp");
				file.renameTo(to);
				to.delete();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

    /**
     * read theme info from config
     *
     * @param context
     */
    public static void readConfig(Context context){

    	// Lines look like name=value. Names are trimmed and matched case-insensitively, and lines
    	// without '=' or without a value are skipped. A later line for the same name overwrites an
    	// earlier one.
    	AssetManager assetManager = context.getAssets();
    	//读取Asset文件夹下的config文件
    	try{
	    	InputStream is = assetManager.open("config");
	    	InputStreamReader reader = new InputStreamReader(is);
	    	BufferedReader bufferReader = new BufferedReader(reader);
	    	String tempStr;
	    	while((tempStr = bufferReader.readLine()) != null){
	    		if(TextUtils.isEmpty(tempStr)){
	    			continue;
	    		}
	    		
	    		if(!tempStr.contains("=")){
	    			continue;
	    		}
	    		
	    		String[] items = tempStr.split("=");
	    		// split drops trailing empty strings, so themeid= yields one item and is skipped.
	    		if(items.length < 2){
	    			continue;
	    		} 
	    		String key = items[0].trim().toLowerCase();
	    		
	    		switch (key) {
				case "themename":
					// For these names the value ends at the next '=': themename=a=b gives a.
					themeName =  items[1].trim();
					break;
				case "themeintro":
					themeIntro = items[1].trim();
					break;
				case "themeid":
					themeId = items[1].trim();
					break;
				case "key":
					// key keeps everything after the first '=': key = ab=c gives ab=c, where
					// items[1] would be only ab.
					int i = tempStr.indexOf("=");
					if(tempStr.length() > (i + 1)){
						ThemeUtils.key = tempStr.substring(i+1).trim();
					}
					break;
				default:
					break;
				}				
	    	}

    	}catch(Exception e){
    		e.printStackTrace();
    	}		

    }

	/**
	 * Writes text as the only line of destDir/.info, replacing an old file.
	 */
	private static void writeInfoFile(String text, String destDir) {

		if(!destDir.endsWith(File.separator)){
			destDir += File.separator;
		}
		
		String path = destDir + ".info";
		
		File infoFile = new File(path);
		if (infoFile.exists()) {
			ThemeUtils.deleteFile(infoFile);
		}

		OutputStreamWriter oStreamWriter  = null;
		FileOutputStream oStream = null;
		try {

			if (TextUtils.isEmpty(text)) {
				// Empty text becomes unknown@unknown, and newlines are removed so the file stays
				// one line.
				text = "unknown@unknown";
			}
			
			text = text.replace("\n", "");
			
			oStream = new FileOutputStream(infoFile);
			oStreamWriter = new OutputStreamWriter(oStream);
			oStreamWriter.write(text);
			oStreamWriter.flush();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(oStream != null){
					oStream.close();
				}
				
				if(oStreamWriter != null){
					oStreamWriter.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * make intent
	 * 
	 * @return
	 */
	public static Intent createThemeIntent() {
		// Builds a view intent for com.typany.ime. The data host is typany_host when key is empty
		// and typany_host2 when it is set, and the theme id and name ride along as extras.
		Intent i = new Intent(Intent.ACTION_VIEW);

		if (TextUtils.isEmpty(ThemeUtils.key)) {
			i.setData(Uri.parse("typany_scheme://typany_host/#Intent;scheme=typany_scheme;package=com.typany.ime;end"));
		} else {
			i.setData(Uri.parse("typany_scheme://typany_host2/#Intent;scheme=typany_scheme;package=com.typany.ime;end"));
		}
		
		i.putExtra("from", "themepkg");
		i.putExtra("theme_id", themeId);
		i.putExtra("theme_name", themeName);
		i.setPackage("com.typany.ime");
		return i;
	}
	
	
	/**
	 * check whether external storage state is mounted
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {

		boolean canUseExtStorage = Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState());

		return canUseExtStorage;
	}

	/**
	 * Function:Is it installed  Typany
	 * 
	 * @param ctx
	 */
	public static boolean isKeyboardInstalled(Context ctx) {

		// getPackageInfo throws when the package is absent; that and any other exception mean not
		// installed.
		try {
			ctx.getPackageManager().getPackageInfo("com.typany.ime", PackageManager.GET_ACTIVITIES);
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	public static String extractAppId(String url) {
		String appId = "";
		if (TextUtils.isEmpty(url)) {
			return appId;
		}
		try {
			// Takes the text between id= and &referrer: ...details?id=com.a.b&referrer=x gives
			// com.a.b. Without &referrer, end is -1, substring throws and the empty string is
			// returned.
			int start = url.indexOf("id=");
			int end = url.indexOf("&referrer");

			appId = url.substring(start + "id=".length(), end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appId;
	}

	@SuppressLint("NewApi")
	public static boolean exportTheme(Context context) {
		boolean hasExport = false;
		try {

			String sdcardState = Environment.getExternalStorageState();
			// On unmounted storage the user gets a toast and false is returned.
			if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(context,
						context.getText(R.string.sdcard_unmount),
						Toast.LENGTH_LONG).show();
			}else{
				// With a key set, this call also empties and removes the Bridge folder.
				File destDir = getBridgeDir();

				String soPath = context.getFilesDir().getParent() + "/lib/";
				String soName = "lib" + themeId + ".so";

				// themeId abc gives libabc.so, or libabc_v1.so when a key is set.
				if (!TextUtils.isEmpty(ThemeUtils.key)) { //有key时使用_v1文件
					soName = "lib" + themeId + "_v1.so";
				}

				soPath += soName;

				Log.i("Utils", "get sso file path: " + soPath);
				// The preview is the first file in the lib folder that PreviewFileFilter accepts.
				String previewPath = findPreviewFile(context.getFilesDir().getParent() + "/lib/");

				// copyFile creates destDir when it is missing.
				copyFile(soPath, destDir.getAbsolutePath(), "skin.ssf");

				Log.i("Utils", "Copy skin.ssf to target folder: " + destDir.getAbsolutePath());

				copyFile(previewPath, destDir.getAbsolutePath(), "preview.png");

				// '@' is the field separator, so it is stripped from the name: id 7, name A@B, key
				// k gives 7@AB@k.
				if (TextUtils.isEmpty(ThemeUtils.key)) {
					writeInfoFile(themeId + "@" + themeName.replace("@", ""), destDir.getAbsolutePath());
				} else {
					writeInfoFile(themeId + "@" + themeName.replace("@", "") + "@" + ThemeUtils.key, destDir.getAbsolutePath());

				}
				Log.i("Utils", "save theme info to local");
				
				// Reached once every step ran without throwing, even if copyFile found no source.
				hasExport = true;
			}
		} catch (Exception e) {
			
		}
		return hasExport;
	}

	/**
	 * Returns the first match's absolute path, or an empty string when the folder is missing or
	 * holds no match. listFiles has no defined order, so with several matches any one may be
	 * returned.
	 */
	private static String findPreviewFile(String libPath) {
		File destFile = new File(libPath);
		if (destFile.exists()) {
			File[] allFiles = destFile
					.listFiles(new PreviewFileFilter());
			
			Log.i("Lumen", "get preview file count " + allFiles.length);
			
			if (allFiles.length > 0){

				  return allFiles[0].getAbsolutePath();
				
			}
		}
		
		return "";
	}

	/**
	 * check the skin file and it's child file
	 * 
	 * @param skinFile
	 * @return
	 */
	private static boolean checkDirectoryTree(File skinFile) {
		// Recurses into subfolders and returns false as soon as one cannot be listed; plain files
		// always pass. ensureBridgeDir ignores the result.
		boolean b = false;

		if (skinFile.isDirectory()) {
			String children[] = skinFile.list();

			if (children == null)
				return b;

			for (int i = 0; i < children.length; i++) {
				boolean success = checkDirectoryTree(new File(skinFile,
						children[i]));

				if (!success) {
					return b;
				}
			}
		}

		return true;
	}

	/**
	 * Deletes the direct children of Bridge, then the folder itself. File.delete fails on
	 * non-empty subfolders, so those and the folder may remain.
	 */
	private static void clearBridgeDir() {
		File roots = new File(bridgePath);
		if (roots.exists()) {
			File[] children = roots.listFiles();
			if (children != null) {
				for (File child : children) {
					child.delete();
				}

				roots.delete();
			}
		}

	}
	
	/**
	 * Clears the Bridge folder on every call made while a key is set.
	 */
	private static File getBridgeDir() {

		if (TextUtils.isEmpty(ThemeUtils.key)) {
			return new File(bridgePath);
		} else {
			clearBridgeDir();
			return new File(bridgePathV1);
		}

	}
	/**
	 * Initialization of the output directory
	 * 
	 * @return
	 */
	public static boolean ensureBridgeDir() {

		// If mkdirs cannot create the folder, bridgePath switches to /sdcard/Typany/Bridge and
		// creation is tried again. This only changes the result when key is empty, since otherwise
		// Bridge_v1 is used.
		File skinFile = getBridgeDir();

		if (!skinFile.exists()) {
			skinFile.mkdirs();

			if (!skinFile.exists()) {
				
				bridgePath = "/sdcard/Typany/Bridge";
				
				skinFile = getBridgeDir();
				
				skinFile.mkdirs();
			}

		} else {
			checkDirectoryTree(skinFile);
		}

		File destFile = getBridgeDir();

		// list() is non-null only for an existing, readable folder, which serves as the success
		// test.
		return destFile.list() != null;
	}

	/**
	 * Has the market installed
	 *
	 * @param ctx
	 */
	public static boolean isMarketInstalled(Context ctx) {

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName()));
		List<ResolveInfo> ril = ctx.getPackageManager().queryIntentActivities(intent, 0);
		boolean isMarketInstalled = false;
		for (ResolveInfo ri : ril) {
			if (ri.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
				isMarketInstalled = true;
				break;
			}
		}

		return isMarketInstalled;
	} // End of isMarketInstalled

	public static void installApk(String path, Context context) {

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
		context.startActivity(i);
	}

	/**
	 * Go to the Google Play Store
	 *
	 */
	public static void goToMarket(Context ctx, String skinId, boolean includeTheme) {


		// The export runs before the store opens; if it fails, a toast is shown and the store
		// still opens.
		if (includeTheme && !exportTheme(ctx)) {
			Toast.makeText(ctx, ctx.getText(R.string.copy_fail_when_go_market), Toast.LENGTH_LONG).show();
		}

		String url;

		if (includeTheme) {
			// skinId com.x with themeId 42 gives ...id=com.x&referrer=tapk_42, the form
			// extractAppId reads back.
			url = "https://play.google.com/store/apps/details?id=" + skinId + "&referrer=tapk_" + themeId;
		} else {
			url = "https://play.google.com/store/apps/details?id=" + skinId + "&referrer=tapk_suggest";
		}

		Log.i("Themeapk", "go market with url: " + url);

		try {
			ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(ctx, ctx.getText(R.string.cannot_gomarket_message), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * get the package from the context
	 * if get failed, provide an default one
	 * 
	 * @param context
	 * @param defVal
	 * @return
	 */
	public static String getPackageNameOrDefault(Context context,String defVal) {
		
		// Normally returns the context's package name. Only if that throws is a name built from
		// defVal: My Skin becomes theme.typany.umyskin.
		String defPkg = defVal;
		try {
			defPkg = context.getPackageName();
		} catch (Exception e) {
			defPkg = defVal.replace(" ", "").replace("\n", "").toLowerCase();
			defPkg = "theme.typany.u" + defPkg;
		}
		
		return defPkg;
	}
	


	/**
	 * Init the download directory
	 * 
	 */
	 public static void initDownloadDir(){
		//get download directory
	  		File dir=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);  
	        // mkdirs reports failure by its return value rather than by throwing, so downloadPath
	        // is set even when creation fails.
	        if(!dir.exists()){//判断文件目录是否存在  
	        	try{
		            dir.mkdirs();  
		            downloadPath = dir.getAbsolutePath();
	        	}catch(Exception e){
	        		e.printStackTrace();
	        	}
	        }else{
	            downloadPath = dir.getAbsolutePath();
	        }
	 }
	 
}
