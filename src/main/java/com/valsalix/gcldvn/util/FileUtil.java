package com.valsalix.gcldvn.util;

import android.os.Environment;

public class FileUtil {

	/**
	 * Whether external storage is mounted and writable.
	 */
	public static boolean isExistSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
