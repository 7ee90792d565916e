package packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import f8.d_2;

public class PackageQuery {
    public final Context context;

    public PackageQuery(Context context) {
        this.context = context;
    }

    public PackageInfo getPackageInfo2(String str, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(str, flags);
    }

    public ApplicationInfo getApplicationInfo2(String str, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(str, flags);
    }

    public boolean isInstantApp2() {
        String nameForUid;
        // When the caller has this process's own uid, the question is about this app itself.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return PackageUtils.isInstantApp(this.context);
        }
        // Another caller's uid is mapped to a package name. A null name, or a false result from
        // d_2.a(), yields false.
        if (d_2.a() && (nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid())) != null) {
            return this.context.getPackageManager().isInstantApp(nameForUid);
        }
        return false;
    }
}
