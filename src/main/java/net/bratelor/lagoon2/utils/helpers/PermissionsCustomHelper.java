package net.bratelor.lagoon2.utils.helpers;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Process;

import java.lang.reflect.Method;
import java.util.List;

import net.bratelor.library.utils.helpers.LogHelper;

/**
 * A helper for manufacturer specific auto-start and permission intents.
 */
public final class PermissionsCustomHelper {
    /**
     * Enumerator with list of supported manufacturers.
     */
    public enum Manufacturer {
        UNKNOWN,
        XIAOMI,
        MEIZU,
        LE_MOBILE,
        LE_ECO,
        ULEFONE,
        HUAWEI,
        OPPO,
        VIVO,
        WIKO,
        NOKIA,
        LENOVO,
        ASUS,
        SAMSUNG,
        LG,
        MOTOROLA
    }

    /**
     * Set once by the static block below from Build.MANUFACTURER. Every is...() check and the
     * dispatch in getAutoStartIntent read only this value.
     */
    public static Manufacturer manufacturer;

    // static code block runs once and helps to identify the manufacturer for the class lifetime
    static {
        final String sManufacturer = Build.MANUFACTURER;

        // Each match is exact apart from letter case, so "Xiaomi" matches but a longer brand
        // string would not. Anything not listed ends as UNKNOWN.
        if (sManufacturer.equalsIgnoreCase("xiaomi")) {
            manufacturer = Manufacturer.XIAOMI;
        } else if (sManufacturer.equalsIgnoreCase("meizu")) {
            manufacturer = Manufacturer.MEIZU;
        } else if (sManufacturer.equalsIgnoreCase("LeMobile")) {
            manufacturer = Manufacturer.LE_MOBILE;
        } else if (sManufacturer.equalsIgnoreCase("letv")) {
            manufacturer = Manufacturer.LE_ECO;
        } else if (sManufacturer.equalsIgnoreCase("Ulefone")) {
            manufacturer = Manufacturer.ULEFONE;
        } else if (sManufacturer.equalsIgnoreCase("huawei") || sManufacturer.equalsIgnoreCase("honor")) {
            manufacturer = Manufacturer.HUAWEI;
        } else if (sManufacturer.equalsIgnoreCase("oppo")) {
            manufacturer = Manufacturer.OPPO;
        } else if (sManufacturer.equalsIgnoreCase("vivo")) {
            manufacturer = Manufacturer.VIVO;
        } else if (sManufacturer.equalsIgnoreCase("wiko")) {
            manufacturer = Manufacturer.WIKO;
        } else if (sManufacturer.equalsIgnoreCase("nokia")) {
            manufacturer = Manufacturer.NOKIA;
        } else if (sManufacturer.equalsIgnoreCase("lenovo")) {
            manufacturer = Manufacturer.LENOVO;
        } else if (sManufacturer.equalsIgnoreCase("asus")) {
            manufacturer = Manufacturer.ASUS;
        } else if (sManufacturer.equalsIgnoreCase("samsung")) {
            manufacturer = Manufacturer.SAMSUNG;
        } else if (sManufacturer.equalsIgnoreCase("lge")) {
            manufacturer = Manufacturer.LG;
        } else if (sManufacturer.equalsIgnoreCase("motorola")) {
            manufacturer = Manufacturer.MOTOROLA;
        } else {
            manufacturer = Manufacturer.UNKNOWN;
        }
    }

    /**
     * Search for the apropriate auto-start intent for current manufacturer.
     * 
     * @param context the current activity
     * @return the auto-start intent or null if one is not found
     */
    public static Intent getAutoStartIntent(Context context) {
        // Only makers with a branch here can get an intent. MEIZU, LE_MOBILE, ULEFONE, WIKO,
        // LENOVO, SAMSUNG, LG, MOTOROLA and UNKNOWN always get null. The LeTv branch checks LE_ECO
        // ("letv") only.
        if (isXiaomi()) {
            return getXiaomiAutoStartIntent(context);
        } else if (isLetv()) {
            return getLetvAutoStartIntent(context);
        } else if (isHuawei()) {
            return getHuaweiAutoStartIntent(context);
        } else if (isOppo()) {
            return getOppoAutoStartIntent(context);
        } else if (isVivo()) {
            return getVivoAutoStartIntent(context);
        } else if (isNokia()) {
            return getNokiaAutoStartIntent(context);
        } else if (isAsus()) {
            return getAsusAutoStartIntent(context);
        }

        return null;
    }

    /**
     * Gets the Asus auto-start intent.
     *
     * @param context the current activity
     * @return the activity intent for Asus auto-start allowance
     */
    private static Intent getAsusAutoStartIntent(Context context) {
        // Candidates are tried in order and the first one the package manager resolves wins. The
        // same Intent is reused, and each setClassName replaces the component set before it.
        final Intent intent = new Intent();
        intent.setClassName("com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity");

        if (canResolveIntent(context, intent)) {
            return intent;
        }

        intent.setClassName("com.asus.mobilemanager", "com.asus.mobilemanager.powersaver.PowerSaverSettings");

        if (canResolveIntent(context, intent)) {
            return intent;
        }

        return null;
    }

    /**
     * Gets the Huawei auto-start intent.
     *
     * @param context the current activity
     * @return the activity intent for Huawei auto-start allowance
     */
    private static Intent getHuaweiAutoStartIntent(Context context) {
        // Three known screen locations are tried in turn. If none resolves the result is null, not
        // an intent that would fail to start.
        final Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager",
                            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");

        if (canResolveIntent(context, intent)) {
            return intent;
        }

        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");

        if (canResolveIntent(context, intent)) {
            return intent;
        }

        intent.setClassName("com.huawei.systemmanager",
                "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");

        if (canResolveIntent(context, intent)) {
            return intent;
        }

        return null;
    }

    /**
     * Gets the LeTv auto-start intent.
     *
     * @param context the current activity
     * @return the activity intent for LeTv auto-start allowance
     */
    private static Intent getLetvAutoStartIntent(Context context) {
        final Intent intent = new Intent();
        intent.setClassName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");

        if (canResolveIntent(context, intent)) {
            return intent;
        }

        return null;
    }

    /**
     * Gets the Nokia auto-start intent.
     *
     * @param context the current activity
     * @return the activity intent for Nokia auto-start allowance
     */
    private static Intent getNokiaAutoStartIntent(Context context) {
        final Intent intent = new Intent();
        intent.setClassName("com.evenwell.powersaving.g3",
                            "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity");

        if (canResolveIntent(context, intent)) {
            return intent;
        }

        return null;
    }

    /**
     * Gets the Oppo auto-start intent.
     *
     * @param context the current activity
     * @return the activity intent for Oppo auto-start allowance
     */
    private static Intent getOppoAutoStartIntent(Context context) {
        // Tried under com.coloros.safecenter first, then com.oppo.safe, then a second class in
        // com.coloros.safecenter. The first that resolves is returned.
        final Intent intent = new Intent();
        intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");

        if (canResolveIntent(context, intent)) {
            return intent;
        }

        intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");

        if (canResolveIntent(context, intent)) {
            return intent;
        }

        intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");

        if (canResolveIntent(context, intent)) {
            return intent;
        }

        return null;
    }

    /**
     * Gets the Vivo auto-start intent.
     *
     * @param context the current activity
     * @return the activity intent for Vivo auto-start allowance
     */
    private static Intent getVivoAutoStartIntent(Context context) {
        // Two classes in com.iqoo.secure and one in com.vivo.permissionmanager are tried, in this
        // order.
        final Intent intent = new Intent();
        intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");

        if (canResolveIntent(context, intent)) {
            return intent;
        }

        intent.setClassName("com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");

        if (canResolveIntent(context, intent)) {
            return intent;
        }

        intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");

        if (canResolveIntent(context, intent)) {
            return intent;
        }

        return null;
    }

    /**
     * Gets the Xiaomi auto-start intent.
     *
     * @param context the current activity
     * @return the activity intent for Xiaomi auto-start allowance
     */
    private static Intent getXiaomiAutoStartIntent(Context context) {
        final Intent intent = new Intent();
        intent.setClassName("com.miui.securitycenter",
                            "com.miui.permcenter.autostart.AutoStartManagementActivity");

        if (canResolveIntent(context, intent)) {
            return intent;
        }

        return null;
    }

    /**
     * Gets the Xiaomi permissions editor intent on Android 9 and above.
     *
     * @param context the current activity
     * @return the permissions editor intent or null if one is not available
     */
    public static Intent getXiaomiPermissionsEditorIntent(Context context) {
        // SDK_INT 28 is Android 9. On older versions, or on other makers, this returns null
        // without querying the package manager.
        if (isXiaomi() && Build.VERSION.SDK_INT >= 28) {
            return createPermissionsEditorIntent(context);
        }

        return null;
    }

    /**
     * Creates the MIUI permissions editor intent for this application.
     *
     * @param context the current activity
     * @return the permissions editor intent or null if it cannot be resolved
     */
    private static Intent createPermissionsEditorIntent(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity");
        // The editor is told which app to show through "extra_pkgname", filled with this app's own
        // package name.
        intent.putExtra("extra_pkgname", context.getPackageName());

        if (canResolveIntent(context, intent)) {
            return intent;
        }

        return null;
    }

    /**
     * Tests if the intent can be resolved by the package manager.
     *
     * @param context the current activity
     * @param intent the intent to resolve
     * @return true if the intent can be resolved by the package manager, false otherwise
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        // A null intent counts as unresolvable instead of throwing.
        if (intent == null) {
            return false;
        }

        // An explicit component that is not installed gives an empty list. Callers then fall
        // through to the next candidate instead of meeting ActivityNotFoundException when starting
        // it.
        final List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }

    /**
     * Checks if the device is Asus device.
     *
     * @return true if the device is Asus
     */
    public static boolean isAsus() {
        return manufacturer == Manufacturer.ASUS;
    }

    /**
     * Determines if autostart is apparently enabled.
     *
     * @param context the context
     * @return true if enabled
     */
    public static boolean isAutoStartEnabled(Context context) {
        // Only MIUI can be queried. Every other maker reports false, which here means "not known"
        // as much as "disabled".
        if (isXiaomi()) {
            return isMiuiAutoStartEnabled(context);
        }

        return false;
    }

    /**
     * On Xiaomi this is how we could learn if the service has been allowed auto-start.
     *
     * @param context the context
     * @return true if on Xiaomi devices the app can auto-start
     */
    private static boolean isMiuiAutoStartEnabled(Context context) {
        try {
            // Class.forName throws when android.miui.AppOpsUtils is absent, and the catch below
            // turns that into false.
            final Class<?> AppOpsUtils = Class.forName("android.miui.AppOpsUtils");
            final Method getApplicationAutoStart = AppOpsUtils.getDeclaredMethod("getApplicationAutoStart", Context.class, String.class);
            // Lets the call go through even when the method is not public.
            getApplicationAutoStart.setAccessible(true);
            // Any non-zero Integer counts as enabled. A null or non-Integer result falls through
            // to false.
            final Object result = getApplicationAutoStart.invoke(AppOpsUtils, context, context.getPackageName());

            if (result instanceof Integer) {
                final int flags = (int) result;
                return flags != 0;
            }
        } catch (Exception e) {
            // Every reflection failure is logged and reported as not enabled: a missing class or
            // method, refused access, or an exception thrown inside the call.
            LogHelper.logWarningWithThrowable("PermissionsCustomHelper", "AutoStart error", e);
        }

        return false;
    }

    /**
     * Determines if the extra permissions of the MIUI permissions editor are granted: MIUI keeps
     * "start in the background" (and its pop-ups) as app op 10021. Other makers report false.
     *
     * @param context the context
     * @return true if on Xiaomi devices the app may start from the background
     */
    public static boolean isCustomPermissionsGranted(Context context) {
        if (!isXiaomi()) {
            return false;
        }
        try {
            final AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            final Method checkOpNoThrow = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            final Object mode = checkOpNoThrow.invoke(appOps, 10021, Process.myUid(), context.getPackageName());
            return mode instanceof Integer && (int) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            LogHelper.logWarningWithThrowable("PermissionsCustomHelper", "Custom permissions error", e);
        }

        return false;
    }

    /**
     * Indicates if there is a known auto-start settings intent for this custom ROM.
     *
     * @param context the context
     * @return true if an auto-start intent is available on this device
     */
    public static boolean hasAutoStartIntent(Context context) {
        // Runs the full package manager lookup on every call, since the intent is not cached.
        return getAutoStartIntent(context) != null;
    }

    /**
     * Determines if the application is allowed to auto start. Currently always returns false.
     *
     * @param context the current activity
     * @return always false
     */
    public static boolean isAutoStartAllowed(Context context) {
        return false;
    }

    /**
     * Checks if a permissions intent is available for the application.
     *
     * @param context the current activity
     * @return true if there is a permissions intent available for this application, false otherwise
     */
    public static boolean hasPermissionsEditorIntent(Context context) {
        // True only on Xiaomi with Android 9 or later, when the MIUI editor resolves.
        return getXiaomiPermissionsEditorIntent(context) != null;
    }

    /**
     * Helper for determining if a manufacturer is Huawei.
     *
     * @return true if it is, false otherwise
     */
    public static boolean isHuawei() {
        return manufacturer == Manufacturer.HUAWEI;
    }

    /**
     * Helper for determining if a manufacturer is LeEco.
     *
     * @return true if it is, false otherwise
     */
    public static boolean isLetv() {
        return manufacturer == Manufacturer.LE_ECO;
    }

    /**
     * Helper for determining if a manufacturer is Nokia.
     *
     * @return true if it is, false otherwise
     */
    public static boolean isNokia() {
        return manufacturer == Manufacturer.NOKIA;
    }

    /**
     * Helper for determining if a manufacturer is Oppo.
     *
     * @return true if it is, false otherwise
     */
    public static boolean isOppo() {
        return manufacturer == Manufacturer.OPPO;
    }

    /**
     * Helper for determining if a manufacturer is Vivo.
     *
     * @return true if it is, false otherwise
     */
    public static boolean isVivo() {
        return manufacturer == Manufacturer.VIVO;
    }

    /**
     * Helper for determining if a manufacturer is Xiaomi.
     *
     * @return true if it is, false otherwise
     */
    public static boolean isXiaomi() {
        return manufacturer == Manufacturer.XIAOMI;
    }
}
