/*
 * Keeps one line of configuration in a file under the external storage root, encrypted with
 * DesCipher. The static block runs once when the class loads and decides whether the file can be
 * used. If storage was not mounted at that moment, readConfig returns empty and writeConfig does
 * nothing.
 */
package com.talretor.hb.bakapp.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public final class ProductConfigFile {
    private static File configFile;
    private static boolean available = false;
    private static final DesCipher cipher = new DesCipher("12345678");

    static {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            available = true;
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "root/voice_product.cfg";
            // Cuts after the last slash to get the parent folder, which is created if missing; for
            // example, .../0/root/voice_product.cfg gives .../0/root/.
            path = path.substring(0, path.lastIndexOf("/") + 1);
            File dicsDir = new File(path);
            if (!dicsDir.exists()) dicsDir.mkdirs();
            configFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "root/voice_product.cfg");
        }
    }


    /**
     * Returns "" when storage was unavailable, the file is missing or empty, the first line is
     * empty, or reading or decrypting throws.
     */
    public static String readConfig() {
        String config = "";
        try {
            if (available && configFile.exists()) {
                if (configFile.isFile() && configFile.length() > 0) {
                    FileReader fr = new FileReader(configFile);
                    BufferedReader br = new BufferedReader(fr);
                    config = br.readLine();
                    br.close();
                    if (config != null && config.length() > 0) {
                        config = cipher.decrypt(config);
                    } else config = "";
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            config = "";
        }
        return config;
    }


    public static void writeConfig(String config) {
        try {
            if (available) {
                // Encoded with NumberEncoder and then encrypted. readConfig only undoes the
                // encryption, so it returns the encoded form.
                config = cipher.encrypt(NumberEncoder.encode(config));
                FileWriter fw = new FileWriter(configFile);
                fw.append(config);
                fw.flush();
                fw.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failed write deletes the file, so no partial content is read later.
            if (configFile.isFile() && configFile.exists()) configFile.delete();
        }
    }

}
