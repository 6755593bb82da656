// Stand-in for the antivirus engine's app record (the engine cannot be had).
package com.dr.avl.entity.info;

public class AppInfo {

    private final String packageName;
    private final String appName;

    public AppInfo(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }
}
