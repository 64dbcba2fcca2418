package net.bratelor.api.parent;

public final class R
{
    public static final class string
    {
        public static final int dev_logs_title_ready = 2132082892;

        public static final int invalid_account_exception = 2132083121;
        public static final int invalid_profile_exception = 2132083129;
        public static final int invalid_user_exception    = 2132083130;

        public static final int network_error_exception = 2132083269;
        public static final int unknown_exception       = 2132083844;
    }
}
