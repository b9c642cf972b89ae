/*
 * Checks e-mail addresses against one precompiled pattern.
 */
package com.valsalix.gcldvn.util;

import java.util.regex.Pattern;

public class StringUtil {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * Whether str is an e-mail address (name@domain.tld).
	 */
	public static boolean emailFormat(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}
}
