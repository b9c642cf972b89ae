package com.valsalix.gcldvn;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
