/*
 * Looks up a string entry in this app's manifest meta-data bundle for the given key. It returns
 * null when the context or key is null, the package lookup fails, there is no meta-data bundle, or
 * the key has no string value.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataReader {
    public static String getMetaData(Context context,String key) {
        String value = null;
        if(context!=null&&key!=null)
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = (appInfo != null?appInfo.metaData:null);
                // metaData is null when the manifest declares no meta-data, so the bundle must be
                // checked before the lookup.
                if(bundle != null) {
                    value = bundle.getString(key);
                }
            } catch (PackageManager.NameNotFoundException notFoundException) {
            }
        return value;
    }
}
