package com.valtetor.gardenphotoframes.app;

import java.util.ArrayList;

/**
 * State the screens share: the tapped frame position, the apps parsed from the feeds and the
 * installed packages.
 */
public class AppData {
    /**
     * Static fields, so every screen in the process reads and writes the same values and lists.
     */
    public static int selectedFrame = 0;
    public static ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
    public static ArrayList<AppInfo> featuredList = new ArrayList<AppInfo>();
    public static ArrayList<String> installedPackages = new ArrayList<String>();
}
