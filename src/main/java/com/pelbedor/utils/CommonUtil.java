/*
 * Static helpers for a plugin: lenient string-to-int parsing, UI actions (browser, alert dialogs,
 * toasts), shell commands, network and memory checks, file and directory I/O, gzip and zlib
 * conversions, clipboard, hashing and dp/px sizing. Dialog button clicks go both to UnityMassager
 * and to an optional listener. The byte reader decrypt(InputStream, boolean) is shared: getParser
 * turns its bytes into an XML parser, decrypt(InputStream) turns them into a string, and unpackZip
 * writes them to a temporary archive and extracts it. Most methods catch their own exceptions,
 * print the trace and return null, false, 0 or the input unchanged.
 */
package com.pelbedor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.pelbedor.Facade;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.zip.DataFormatException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint("NewApi")
public class CommonUtil {
	/**
	 * One shared generator, reseeded on every fetchInRating call.
	 */
	final static private Random random = new Random();

	/**
	 * Lenient parse. For example, "-12.7" fails the fast path, so the sign is kept as "-", the
	 * text becomes "12.7", it is cut at the dot to "12", and the result is -12. "1,234" gives 1234
	 * and "abc" gives null. ".5" gives 0 because nothing is left before the dot, and "-.5" also
	 * gives 0 with its sign dropped. Digits beyond int range make the second parse throw
	 * NumberFormatException to the caller.
	 */
	public static Integer str2Int(String str) {
		if (str == null || str.length() == 0)
			return null;
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			String sign = "";
			if (str.indexOf('-') != -1)
				sign = "-";
			str = str.replaceAll("-", "");
			int floatIndex = str.indexOf('.');
			if (floatIndex != -1) {
				str = str.substring(0, floatIndex);
				if (str.length() == 0)
					return 0;
			}
			str = str.replaceAll("[^\\d]", "");
			return str.length() == 0 ? null : Integer.parseInt(sign + str);
		}
	}

	public static void GoToUrl(String url)
	{
		try {
			final Context context = Facade.context();
			if(context==null){
				Log.w("CommonUtil", "The context is null, can't toast!");
				return;
			}
			
			// FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-Activity context; if the
			// stock browser package is installed, the intent is pinned to its activity instead of
			// letting the system choose.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(hasPackage(context, "com.android.browser", true))
				intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");			
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			PluginUtils.println("The url : " + url + " is not valid, please check the url!");
		}
	}
	
	/**
	 * Shortcut that uses the current activity, no listener and plain text.
	 */
	public static void ShowAlertDialog(String title, String message, String centerText, String leftText, String rightText, boolean cancel)
	{
		ShowAlertDialog(Facade.getCurActivity(), title, message, centerText, leftText, rightText, cancel, null, false);
	}
	
	@SuppressWarnings("deprecation")
	public static void ShowAlertDialog(final Activity activity, final String title, final String message, final String centerText, 
			final String leftText, final String rightText, final boolean cancelable, final Facade.ICallbackListener listener, final boolean isHTML)
	{
		// A missing activity, or a null or empty title or message, shows nothing and reports no
		// click.
		if(activity == null || title == null || message == null || title.length() <= 0 || message.length() <= 0)
			return;
		
		// Dialogs must be built on the UI thread, and callers may be on any thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(title).setCancelable(cancelable);
					if(isHTML)
					{
						Spanned htmlMsg = Html.fromHtml(message);
						builder.setMessage(htmlMsg);
					}else{
						builder.setMessage(message);
					}
					
					// Each button is added only when its text is non-empty; left maps to the
					// positive button, right to the negative, center to the neutral. Every click
					// reports its side to UnityMassager first, then to the listener, then
					// dismisses.
					if(!StringUtil.isEmpty(leftText)){
						builder.setPositiveButton(leftText, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								UnityMassager.Send("OnAlertDlgBtnClick", "left");
								if(listener != null)
									listener.callback("left");
								dialog.dismiss();
							}
						});
					}
	
					if(!StringUtil.isEmpty(rightText)){
						builder.setNegativeButton(rightText, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								UnityMassager.Send("OnAlertDlgBtnClick", "right");
								if(listener != null)
									listener.callback("right");
								dialog.dismiss();
							}
						});
					}
	
					if(!StringUtil.isEmpty(centerText)){
						builder.setNeutralButton(centerText, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								UnityMassager.Send("OnAlertDlgBtnClick", "center");
								if(listener != null)
									listener.callback("center");
								dialog.dismiss();
							}
						});
					}
					
					// With no button text at all, the dialog has no buttons and can only be closed
					// if cancelable is true.
					builder.show();
					
				} catch (Exception ex) {
					ex.printStackTrace();
	 			}
			}});
	}

	public static void Toast(String text) {
		// Defaults to the long duration.
		Toast(text, true);
	}
	
	public static void Toast(final String text, final boolean lengthLong) {
		if(text == null)
			return;
		
		// The context is looked up now, before posting, so a null context is caught on the
		// caller's thread and the Runnable never runs.
		final Context context = Facade.context();
		if(context==null){
			Log.w("CommonUtil", "The context is null, can't toast!");
			return;
		}
		Facade.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	public static void process(String[] cmds) {
		try {
			ProcessBuilder builder = new ProcessBuilder();
			// One shell process gets all commands on its standard input, each on its own line,
			// followed by "exit" so the shell ends and waitFor can return.
			builder.command("sh");
			// Merging stderr into stdout means the single drain loop below empties both streams.
			builder.redirectErrorStream(true);

			Process process = builder.start();

			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			for (int i = 0; i < cmds.length; i++) {
				os.writeBytes(cmds[i] + "\n");
			}
			os.writeBytes("exit\n");
			os.flush();

			// The output is read to its end, or a shell that prints more than the pipe holds blocks.
			byte[] buffer = new byte[1024];
			while (process.getInputStream().read(buffer) != -1) {
			}
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isDeviceOnline(Context context)
	{
		return isNetAvailable(context);	
	}
	
	/**
	 * False for a null context, a missing ConnectivityManager, no active network, or any
	 * Throwable; otherwise whatever the active network's isAvailable reports.
	 */
	public static boolean isNetAvailable(Context context) {
		if (context == null)
			return false;

		boolean online = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {

				NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
				if (netInfo != null)
					return netInfo.isAvailable();
			}
		} catch (Throwable t) {
			/*nothing to do*/
		}
		return online;
	}

	@SuppressLint("NewApi")
	public static long boost(Context context) {
		if (context == null)
			return 0;

		// Checks only that the manifest requests the permission, not whether it is granted at
		// runtime.
		if (!hasPermission(context, "android.permission.KILL_BACKGROUND_PROCESSES"))
			return 0;
		
		long treated = 0;
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
			
			long before = getAvailMemory(context);
			PluginUtils.println( "-----------before memory info : " + before);
			if (pids != null) {
				for (int i = 0; i < pids.size(); i++) {
					ActivityManager.RunningAppProcessInfo info = pids.get(i);
					// A larger importance value means less important, so only processes ranked
					// below visible (services, cached and background ones) have their packages
					// killed.
					if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE){
						for (String pkg : info.pkgList) {
							am.killBackgroundProcesses(pkg);
							++treated;
						}
					}
				}
			}

			long after = getAvailMemory(context);
			PluginUtils.println( "----------- after memory info : " + after);

			// Freed memory in MB, which can be zero or negative if other processes allocate
			// meanwhile; for example, 800 before and 950 after gives 150.
			return after - before;
		} catch (Exception e) {
			if(e.getCause()!=null)
				e.getCause().printStackTrace();
			else
				e.printStackTrace();
		}
		
		return 0;
	}

	public static long getAvailMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// mi.availMem; 当前系统的可用内存
		return mi.availMem / (1024 * 1024);
	}

	public static boolean hasPermission(Context context, String perm) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			// Compares exact permission strings among those the manifest requests; lookup failures
			// print and give false.
			if (packageInfo.requestedPermissions != null)
				for (String string : packageInfo.requestedPermissions)
					if (string.equals(perm))
						return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean hasPackage(Context context, String pkgName, boolean fullPackageCompare) {
		try {
			if (pkgName == null)
				return false;

			PackageManager pm = context.getPackageManager();
			List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_SIGNATURES);
			// With fullPackageCompare the name must match exactly; otherwise any installed package
			// whose name contains pkgName counts, so "android" would match many packages. Any
			// exception gives false.
			for (ApplicationInfo appInfo : packages) {
				if(fullPackageCompare)
				{
					if (appInfo.packageName.equals(pkgName))
						return true;	
				}
				else
				{
					if (appInfo.packageName.contains(pkgName))
						return true;	
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isLandscape(Activity context) {
		return getScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
	}

	@SuppressWarnings("deprecation")
	public static int getScreenOrientation(Activity context) {
		Display display = context.getWindowManager().getDefaultDisplay();
		// Decided only by display width against height; for example, 1080 by 1920 gives portrait,
		// and equal sides give square.
		return display.getWidth() == display.getHeight() ? Configuration.ORIENTATION_SQUARE
				: display.getWidth() < display.getHeight() ? Configuration.ORIENTATION_PORTRAIT
						: Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/**
	 * Weighted random index. A draw in [0, 1) is compared with running sums of the weights; for
	 * {0.2, 0.5, 0.3}, a draw of 0.6 passes 0.2, falls within 0.7 and returns 1. Null,
	 * single-element and empty arrays give 0, as does a draw above the total weight.
	 */
	public static int fetchInRating(float[] percentage) {
		if (percentage == null || percentage.length == 1)
			return 0;
		random.setSeed(System.currentTimeMillis() + random.nextInt());
		double calr = random.nextDouble();
		float currStart = 0;
		for (int i = 0; i < percentage.length; ++i) {
			if (calr <= (currStart + percentage[i]))
				return i;
			else
				currStart += percentage[i];
		}
		return 0;
	}
	
	public static String readFile(String fileName, String defaultText) {
		try {
			FileInputStream fis = new FileInputStream(fileName);
			// The buffer is sized by available(), read once, and decoded with the platform default
			// charset; any exception returns defaultText.
			byte[] buff = new byte[fis.available()];
			fis.read(buff);
			fis.close();
			return new String(buff).trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultText;
	}

	public static void writeFile(String fileName, String value) {
		try {
			if (value == null)
				value = ""; // null 默认使用空""
			// Overwrites the file with the platform-default-charset bytes of value; failures are
			// only printed.
			FileOutputStream fos = new FileOutputStream(fileName);
			fos.write(value.getBytes());
			fos.flush();
			fos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 判断文件是否存在
	 * 
	 */
	public static boolean hasFile(String filePath) {
		// isFile is false both for a missing path and for a directory.
		File f = new File(filePath);
		return f.isFile();
	}
	
	/**
	 * 默认删除方法
	 */
	public static boolean deleteDir(String path) {
		// ret becomes false when the path is missing or a file directly inside it cannot be
		// deleted; subfolders are removed by recursion, and their results are not folded into ret.
		boolean ret = true;
		File file = new File(path);
		if (file.exists()) {
			File[] fileList = file.listFiles();
			int count = fileList != null ? fileList.length : 0;
			for (int i = 0; i < count; ++i) {
				if (fileList[i].isDirectory())
					deleteDir(fileList[i].getPath());
				else {
					if (!fileList[i].delete())
						ret = false;
				}
			}
		} else
			ret = false;

		// The folder itself is deleted only when ret is true, and File.delete leaves a non-empty
		// folder in place.
		if (ret)
			file.delete();

		PluginUtils.println("Delete path " + path + " success! ");

		return ret;
	}

	public static Bitmap getBitmap(String fileName){
		Bitmap bitmap = null;
		
		// try-with-resources closes the stream; the result is null if the file cannot be opened or
		// its bytes are not a decodable image.
		try (FileInputStream in = new FileInputStream(fileName)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return bitmap;
	}
	
	/**
	 * Gzips the default-charset bytes, then maps each compressed byte to one char through
	 * ISO-8859-1, so the binary fits in a String one-to-one and uncompress can rebuild the exact
	 * bytes. Null or empty input is returned as is, and so is the input on failure.
	 */
	public static String compress(String buff) {
		if (buff == null || buff.length() == 0)
			return buff;

		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(buff.getBytes());
			gzip.close();
			return out.toString("ISO-8859-1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buff;
	}

	public static String uncompress(String buff) {
		try {
			if (buff == null || buff.length() == 0)
				return buff;

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// ISO-8859-1 reverses the byte-to-char mapping used by compress; the unzipped bytes
			// are then decoded with the platform default charset, matching compress's getBytes().
			// Input that is not gzip data returns unchanged.
			ByteArrayInputStream in = new ByteArrayInputStream(buff.getBytes("ISO-8859-1"));
			GZIPInputStream gunzip = new GZIPInputStream(in);
			byte[] buffer = new byte[1024];
			int offset;
			while ((offset = gunzip.read(buffer)) >= 0)
				out.write(buffer, 0, offset);

			return out.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buff;
	}
	
	public static byte[] unZipInflate(byte[] data) {
		Inflater decompresser = new Inflater();
		decompresser.setInput(data);

		// Raw zlib inflate, with output capacity starting at the input size; on a format error,
		// whatever was inflated so far is returned.
		ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
		byte[] buf = new byte[1024];
		while (!decompresser.finished()) {
			try {
				int i = decompresser.inflate(buf);
				o.write(buf, 0, i);
				// Truncated data, or data that asks for a preset dictionary, gives no more output.
				if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary()))
					break;
			}catch (DataFormatException e) {
				e.printStackTrace();
				break;
			}
		}
		// end() releases the Inflater's native memory, which is not freed until this call or
		// finalization.
		decompresser.end();
		try {
			o.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return o.toByteArray();
	}

	public static void copyToClipboard(Context context, String text)
	{
		try {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// Plain text under a fixed label; a failure, such as a missing clipboard service, is
			// printed and otherwise ignored.
			ClipData clip = ClipData.newPlainText("i_plain_text", text);
			clipboard.setPrimaryClip(clip);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public static void copyUrlToClipboard(Context context, String text)
	{
		try {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// Stores the text parsed as a URI rather than as plain text.
			ClipData clip = ClipData.newRawUri("i_uri", Uri.parse(text));
			clipboard.setPrimaryClip(clip);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public static void copyHtmlToClipboard(Context context, String text)
	{
		try {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// The same text is passed as both the plain-text fallback and the HTML content.
			ClipData clip = ClipData.newHtmlText("i_url", text, text);
			clipboard.setPrimaryClip(clip);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public static long getTodayMilliseconds()
	{
		// Start of today in the default time zone, in epoch milliseconds, made by zeroing every
		// field below the day.
		Calendar calendar = new GregorianCalendar();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
	
	/**
	 * Builds a parser over compiled binary XML through the hidden XmlBlock class.
	 */
	public static XmlPullParser getParser(InputStream inputStream, boolean decrypt) {
		// Expects compiled binary XML bytes; any failure, whether in reading, a missing
		// constructor or newParser, or the invocation itself, returns null.
		XmlPullParser parser = null;
		try {
			byte[] buff = decrypt(inputStream, decrypt);
			Class<?> cls = Class.forName("android.content.res.XmlBlock");
			
			Constructor<?> localConstructor = cls.getDeclaredConstructor(byte[].class);
            localConstructor.setAccessible(true);
            Object xmlBlock = localConstructor.newInstance(buff);
            
            Method parseMethod = cls.getDeclaredMethod("newParser");
            parseMethod.setAccessible(true);
            parser = (XmlPullParser) parseMethod.invoke(xmlBlock);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parser;
	}
	
	/**
	 * 解密数据
	 */
	public static byte[] decrypt(InputStream inputStream, boolean decrypt){
		try {
			// Relies on available() for the whole size: a stream that reports 0 returns null
			// before any byte is read.
			int count = inputStream.available();
			if (count < 1)
				return null;
			
			DataInputStream dataIn = new DataInputStream(inputStream);
			byte[] buff;
			// Decrypt-mode layout: one key byte, a big-endian int saying how many leading bytes
			// may be shifted, a big-endian int payload length, then the payload. A stream shorter
			// than the stated length throws EOFException in readFully, and the method returns
			// null.
			if(decrypt){
				byte key = dataIn.readByte();
				int times = dataIn.readInt();
				int length = dataIn.readInt();
				buff = new byte[length];

				dataIn.readFully(buff);	
				// only the first "times" bytes are shifted back by the key
				for(int i = 0; i < buff.length; i++){		
					int realdata = buff[i];
					// times counts down once per byte, so only the first times bytes are checked
					// at all; each changed value is cast back to a byte and so wraps to 8 bits.
					// For example, 0x05 with key 3 becomes 0x02.
					if(times-->0 && ((realdata + key) <= 0xff || realdata < 0x80)){
						realdata = realdata - key;
					}
					buff[i] = (byte)realdata;
				}
				dataIn.close();
			}else{
				// Raw mode copies exactly the count reported by available() above.
				buff = new byte[count];
				dataIn.readFully(buff);
			}
			
			dataIn.close();
			return buff;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static String decrypt(InputStream inputStream){
		// Always uses decrypt mode; the bytes are decoded with the default charset and trimmed,
		// and null passes through.
		byte[] buff = decrypt(inputStream, true);
		return buff == null ? null : new String(buff).trim();
	}
	
	/**
	 * The decoded bytes go to a temporary "1.zip" inside outPath. It is extracted, then deleted.
	 * False when the stream gives no data, or on IOException.
	 */
	public static boolean unpackZip(InputStream is, String outPath, boolean decrypt){
		 try {
			File savePath = new File(outPath);
			if (!savePath.exists()){
				savePath.mkdirs();
			}
			savePath = new File(savePath.getAbsolutePath() + "/");
			String tmpFileName = savePath.getAbsolutePath() + "/1.zip";
			
			// The same reader as getParser, so decrypt picks between the keyed layout and raw
			// bytes.
			byte[] data = decrypt(is, decrypt);
			if (data == null)
				return false;
		    FileOutputStream tmpOut = new FileOutputStream(tmpFileName);
		    tmpOut.write(data);
		    tmpOut.flush();
		    tmpOut.close();
		    
		    FileInputStream fins = new FileInputStream(tmpFileName);
			ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fins));
			ZipEntry entry;
			int len = 0;
			while ((entry = zin.getNextEntry()) != null) {
				String entryName = entry.getName();
				// Entries whose path would land outside savePath are skipped, not extracted.
				File target = resolveEntry(savePath, entryName);
				if (target == null) {
					zin.closeEntry();
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				
				// Archives need not list a file's folders as entries of their own.
				target.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(target);
				byte[] buffer = new byte[1024];
				while ((len = zin.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.close();
				zin.closeEntry();				
			}
			zin.close();
			
			if(tmpFileName !=null){
				File tmpfile = new File(tmpFileName);
				if(tmpfile.exists()){
					tmpfile.delete();
				}
			}
			
			// The caller's stream is closed only on success; after an IOException it is left open.
			// Exceptions other than IOException propagate.
			is.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		    return false;
		}
		
		return true;
	}
	
	private static File resolveEntry(File baseDir, String entryName) throws IOException {
		// Canonical paths resolve "..", "." and symbolic links before the check. For example, base
		// /data/out with entry "../x" resolves to /data/x and gives null. Appending the separator
		// stops a sibling such as /data/out2 from passing the prefix test.
		String basePath = baseDir.getCanonicalPath();
		File target = new File(baseDir, entryName);
		String targetPath = target.getCanonicalPath();
		if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator))
			return null;
		return target;
	}
	
	public static String md5(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("md5");
            // Lowercase hex of the MD5 digest of the default-charset bytes, always 32 characters;
            // a null key or missing algorithm gives the fixed "test" instead.
            final byte[] md5Bytes = mDigest.digest(key.getBytes());
            StringBuilder sb = new StringBuilder(md5Bytes.length << 1);
            for (int i = 0; i < md5Bytes.length; i++) {
                sb.append(Character.forDigit((md5Bytes[i] >> 4) & 15, 16));
                sb.append(Character.forDigit(md5Bytes[i] & 15, 16));
            }
            cacheKey = sb.toString();
        } catch (Exception e) {
        	e.printStackTrace();
            cacheKey = "test";
        }
        
        return cacheKey;
    }
	
	//1英寸=160像素点定制 for Density
	public static int dpToPx(Context context, int dp) {
		// Scales by the physical horizontal dpi, not the display density; with xdpi 320, 10 dp
		// gives 20 px.
		return Math.round(context.getResources().getDisplayMetrics().xdpi / 160.0F * dp);
	}
	
	public static int pxToDp(Context context, int px) {
		// Inverse of dpToPx with the same xdpi; with xdpi 320, 20 px gives 10 dp.
		return Math.round(px / (context.getResources().getDisplayMetrics().xdpi / 160.0F));
	}
}
