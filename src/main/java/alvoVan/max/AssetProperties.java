/*
 * Looks up one key in a properties file bundled in the app's assets, then logs the asset path
 * together with the value found.
 */
package alvoVan.max;

import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.project.im.MaxApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AssetProperties {
    /**
     * 从Asset中读取配置文件
     */
    public static String readAssetProperty(String file, String propertyName) {
        // Both arguments are trimmed before the try, so a null argument throws instead of
        // returning null. The result is null when the key is absent or the asset cannot be opened
        // or parsed, and the log then shows "null".
        String value = null;
        String assetPath = file.trim();
        String tempKey = propertyName.trim();
        Properties properties = new Properties();
        try {
            InputStream in = MaxApplication.getInstance().getResources().getAssets().open(assetPath);
            properties.load(in);
            value = properties.getProperty(tempKey);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.log("------>" + assetPath, value + "");
        return value;

    }
}
