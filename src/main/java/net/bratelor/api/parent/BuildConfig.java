package net.bratelor.api.parent;

public final class BuildConfig
{
}
