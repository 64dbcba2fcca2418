package com.welberio.tablayout;

public final class BuildConfig {
}
