package com.raltarex;

import com.talretor.hb.bakapp.util.LogUtil;

final class PluginVersion {
    private int major;
    private int minor;
    private int patch;
    private int build;

    final PluginManager owner;

    public PluginVersion(PluginManager manager, String version) {
        owner = manager;
        try {
            String[] versionNum = version.split("\\.");
            major = Integer.parseInt(versionNum[0]);
            minor = Integer.parseInt(versionNum[1]);
            patch = Integer.parseInt(versionNum[2]);
            build = Integer.parseInt(versionNum[3]);
        } catch (Exception e) {
            LogUtil.error("PluginManager", "error for parse version");
            major = -1;
            minor = -1;
            patch = -1;
            build = -1;
        }
    }

    /**
     * 比较版本
     * 
     * @param version
     * @return if version < this return -1;
     *         if version == this return 0;
     *         if version > this return 1;
     */
    public final int compareVersion(PluginVersion version) {
        int major = version.major;
        int minor = version.minor;
        int patch = version.patch;
        int build = version.build;

        if (this.major == major) {
            if (this.minor == minor) {
                if (this.patch == patch) {
                    if (this.build == build) {
                        return 0;
                    } else if (this.build > build) {
                        return -1;
                    } else {
                        return 1;
                    }
                } else if (this.patch > patch) {
                    return -1;
                } else {
                    return 1;
                }
            } else if (this.minor > minor) {
                return -1;
            } else {
                return 1;
            }
        } else if (this.major > major) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(major).append(".").append(minor).append(".").append(patch).append(".")
                .append(build);
        return sb.toString();
    }

}
