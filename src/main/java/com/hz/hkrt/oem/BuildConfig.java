package com.hz.hkrt.oem;

/**
 * Build settings (the Gradle build would generate this class). Only DEBUG is read.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
