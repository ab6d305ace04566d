/*
 * Reads the AGENT_KEY value from the app's manifest meta-data once, when the class is first
 * loaded, and keeps it in agentKey. Every "n" character is removed from the value. A missing entry
 * gives an empty string, and any lookup failure gives null.
 */
package alvoVan.max;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import alvoVan.max.project.im.MaxApplication;

public final class AgentKeyLoader {

    public static final String agentKey = loadAgentKey();
    public static        int    initCount = 0;

    /**
     * This runs during class initialization, so MaxApplication.getInstance() must already be
     * usable. Errors are printed and swallowed rather than thrown.
     */
    private static String loadAgentKey() {
        String localAgentKey = null;

        try {
            ApplicationInfo app = MaxApplication.getInstance().getPackageManager().getApplicationInfo(MaxApplication.getInstance().getPackageName(),
                                                                                            PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String apkkey = "";
            if (bundle != null && bundle.getString("AGENT_KEY") != null) {
                apkkey = bundle.getString("AGENT_KEY");
            }
            localAgentKey = apkkey;
            if (apkkey.length() > 0) {
                // Example: a stored value "anbn" becomes "ab".
                localAgentKey = apkkey.replace("n", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return localAgentKey;
    }

}
