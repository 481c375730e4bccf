// Stand-in for the integration server API: config id helpers.
package com.ibm.di.api.syslog;

public class LogUtils {
    /** The config id of a configuration file given by its path: the file name. */
    public static String getCleanConfigId(String path) {
        return path == null ? null : path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    }
}
