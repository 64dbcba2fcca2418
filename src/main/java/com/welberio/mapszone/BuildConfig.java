package com.welberio.mapszone;

public final class BuildConfig {
}
