package com.admin.sole.raiskid;

/** What the Android build would generate for this app: the one field the code reads. */
public final class BuildConfig {
	public static final String BUILD_TYPE = "release";
}
