package net.bratelor.api;

public final class BuildConfig {
}
