package net.bratelor.library.analytics;

public final class BuildConfig {}
