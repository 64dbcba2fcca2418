/*
 * Queries the PackageManager about installed packages, the app's own debug state and package
 * signatures. getPackagesWithPermission scans every installed package's requested permissions.
 * findConnectionPackage, hasConnectionPackage and hasThirdPartyOverlayPermission are built on that
 * scan. No state is kept between calls; each one queries the PackageManager afresh.
 */
package net.bratelor.library.utils.helpers;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SecurityHelper
{
    private static final String LOGTAG = "SecurityHelper";

    /**
     * gets the connection package, if there is one
     */
    @Nullable
    public static String findConnectionPackage(Context context)
    {
        // With no exclusion prefixes and grantedOnly false, a package counts once it requests the
        // permission, whether or not it holds it.
        List<String> list = getPackagesWithPermission(
                context,
                "net.bratelor.lagoon2.permission.SET_CONNECTION",
                null,
                false);

        // Returns the first listed package other than the single name skipped here, or null when
        // nothing else requests the permission.
        if (!LibraryHelper.isCollectionEmpty(list)) {
            for (String packageName : list) {
                if (!TextUtils.equals(packageName, "net.bratelor.modulex")) {
                    return packageName;
                }
            }
        }

        return null;
    }

    public static boolean hasMatchingSignatures(Context context,
                                                String packageName1,
                                                String packageName2) {
        // If either package is not installed, the lookup throws and is logged, and the method
        // returns false.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo1 = manager.getPackageInfo(
                    packageName1,
                    PackageManager.GET_SIGNATURES);
            PackageInfo packageInfo2 = manager.getPackageInfo(
                    packageName2,
                    PackageManager.GET_SIGNATURES);

            return signaturesMatch(packageInfo1, packageInfo2);
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.logErrorWithThrowable(LOGTAG, "Sign check error", e);
        }

        // unmatched
        return false;
    }

    private static boolean signaturesMatch(PackageInfo packageInfo1, PackageInfo packageInfo2) {
        // only the first signature of each package is compared
        return !LibraryHelper.isArrayEmpty (packageInfo1.signatures)
                && !LibraryHelper.isArrayEmpty (packageInfo2.signatures)
                && packageInfo2.signatures[0].equals(packageInfo1.signatures[0]);
    }

    /**
     * gets all packages that request a specific permission
     */
    public static List<String> getPackagesWithPermission(Context context,
                                                         String permission,
                                                         Set<String> exceptIfStartsWith,
                                                         boolean grantedOnly)
    {
        PackageManager pm = context.getPackageManager();
        // GET_PERMISSIONS is needed so that requestedPermissions and requestedPermissionsFlags are
        // filled in.
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        List<String> result = new ArrayList<>();

        // iterate the packages
        for (PackageInfo info: packages) {
            if (info.requestedPermissions == null) {
                // no permissions requested
                continue;
            }

            // make sure we didn't add ourselves
            if (TextUtils.equals(info.packageName, context.getPackageName())) {
                continue;
            }

            // run through the app's perms
            for (int i = 0; i < info.requestedPermissions.length; ++i) {
                // The inner loop stops at the first matching entry, so each package is added at
                // most once.
                if (TextUtils.equals(info.requestedPermissions[i], permission)) {
                    boolean isException = false;

                    // we have this permission, see if it's on the exclude list
                    if (!LibraryHelper.isCollectionEmpty(exceptIfStartsWith)) {
                        for (String excl : exceptIfStartsWith) {
                            // Plain prefix match: "com.google" excludes "com.google.android.gms"
                            // and also any name such as "com.googlex".
                            if (info.packageName.startsWith(excl)) {
                                isException = true;
                                break;
                            }
                        }
                    }

                    // The grant check applies only when grantedOnly is set and the package is not
                    // excluded; a null flags array lets the package count as granted.
                    if (grantedOnly
                            && !isException
                            && info.requestedPermissionsFlags != null
                            && (info.requestedPermissionsFlags[i]
                            & PackageInfo.REQUESTED_PERMISSION_GRANTED) == 0)
                    {
                        // not granted
                        break;
                    }

                    if (!isException) {
                        // we found the permission
                        result.add(info.packageName);
                    }

                    // next
                    break;
                }
            }
        }

        return result;
    }

    /**
     * if there are third party overlay permissions defined on the phone
     */
    public static boolean hasThirdPartyOverlayPermission(Context context)
    {
        // Packages whose names start with these prefixes are left out, and only packages actually
        // granted overlay permission count.
        Set<String> except = new HashSet<>();
        except.add("com.google");
        except.add("com.android");

        return !LibraryHelper.isCollectionEmpty (
                getPackagesWithPermission(
                        context,
                        Manifest.permission.SYSTEM_ALERT_WINDOW,
                        except,
                        true));
    }

    /**
     * if we have a connection package
     */
    public static boolean hasConnectionPackage(Context context)
    {
        return findConnectionPackage(context) != null;
    }

    /**
     * checks to see if the DEBUGGABLE flag is set on the application
     */
    public static boolean isDebuggable(Context context)
    {
        // Tests the DEBUGGABLE bit in the app's own ApplicationInfo flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * checks to see if a debugger is attached
     */
    public static boolean isDebuggerConnected()
    {
        return Debug.isDebuggerConnected();
    }

    /**
     * if a debugger is attached or the application is debuggable
     */
    public static boolean isDebugOrDebuggable(Context context)
    {
        return isDebuggerConnected() || isDebuggable(context);
    }

    public static boolean isEmulator()
    {
        return false;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Flags 0 fetches only basic info; a package that is not installed throws, and the
            // method returns false.
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            return info.versionCode != -1;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }
}
