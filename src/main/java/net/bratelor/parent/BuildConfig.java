package net.bratelor.parent;

@SuppressWarnings({"WeakerAccess", "SpellCheckingInspection", "RedundantSuppression"})
public final class BuildConfig {
}
