/*
 * Static helpers that take a file name from a URL, read a name's extension, and check whether a
 * path exists.
 */
package com.pelbedor.utils;

import java.io.File;
import java.util.UUID;

public class FileUtil {

	public static String getFileNameByUrl(String url) {
		if (StringUtil.isEmpty(url))
			return null;

		int p1 = url.lastIndexOf('?');
		int p2 = url.lastIndexOf("/");
		if (p1 > 0 && p2 >= p1)
			return UUID.randomUUID().toString();

		return url.substring(p2 + 1, (p1 < 0 ? url.length() : p1));
	}

	public static String getFileExtendName(String fileName) {
		if (StringUtil.isEmpty(fileName))
			return null;

		// "a.tar.gz" gives "gz"; no dot gives "unknown"; null or empty input gives null.
		int p = fileName.lastIndexOf('.');
		if (p < 0)
			return "unknown";

		return fileName.substring(p + 1);
	}

	public static boolean isFileExists(String fileName) {
		if (StringUtil.isEmpty(fileName))
			return false;
		File file = new File(fileName);
		return file.exists();
	}
}
