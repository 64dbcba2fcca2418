package net.bratelor.lagoon2;

public final class BuildConfig {
}
