/*
 * Queries the PackageManager of a Context for package and application info, and tells whether the
 * binder caller, or this app when it is its own caller, is an instant app.
 */
package packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

public class PackageQuery {
    public final Context context;

    public PackageQuery(Context context) {
        this.context = context;
    }

    /**
     * Throws NameNotFoundException when no package by that name is installed.
     */
    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public boolean isInstantApp() {
        String nameForUid;
        // When the binder caller is this process, the app's own instant status is checked; before
        // API 26 the answer is false.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return Build.VERSION.SDK_INT >= 26 && this.context.getPackageManager().isInstantApp();
        }
        // Another caller's uid is mapped to a package name. A null name, or a false result from
        // an Android older than 8.0, yields false.
        if (Build.VERSION.SDK_INT >= 26 && (nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid())) != null) {
            return this.context.getPackageManager().isInstantApp(nameForUid);
        }
        return false;
    }
}
