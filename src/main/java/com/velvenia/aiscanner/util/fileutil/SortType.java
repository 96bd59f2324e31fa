/*
 * Sorts file lists by name, size or modification date. Ties in size or date are broken by
 * case-insensitive name. sortFile then moves directories in front of files while keeping each
 * group in sorted order. sortMethod should be one of the three constants.
 */
package com.velvenia.aiscanner.util.fileutil;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortType {
    public static final String SORTBYNAME = "sortbyname";
    public static final String SORTBYDX = "sortbydx";
    public static final String SORTBYDATA = "sortbydata";

    /**
     * Sorts data itself in place, then returns a new list with directories first, both in sorted
     * order: [A/, B/, c.pdf].
     */
    public static ArrayList<File> sortFile(final Context context, ArrayList<File> data, final String sortMethod) {
        Collections.sort(data, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return compareFile(context, f1, f2, sortMethod);
            }
        });
        ArrayList<File> fileList = new ArrayList<File>();
        int dirCount = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isDirectory()) {
                // Inserting at dirCount appends each directory after the earlier ones. Directories
                // stay in sorted order at the front, and files follow in sorted order.
                fileList.add(dirCount++, data.get(i));
            } else {
                fileList.add(data.get(i));
            }
        }
        return fileList;
    }

    /**
     * Any other sortMethod leaves value at 0. Every pair then compares equal, and
     * Collections.sort, being stable, keeps the input order.
     */
    public static int compareFile(Context context, File f1, File f2, String sortMethod) {
        int value = 0;
        if (sortMethod.equals(SORTBYNAME)) {
            value = compareByName(f1, f2);
        } else if (sortMethod.equals(SORTBYDX)) {
            // Size sorts smallest first. Equal sizes fall back to the name order.
            if (compareBySize(f1.length(), f2.length()) == 0) {
                value = compareByName(f1, f2);
            } else {
                value = compareBySize(f1.length(), f2.length());
            }
        } else if (sortMethod.equals(SORTBYDATA)) {
            // compareByDate returns -1 when f1 is newer, so this sort puts the newest files first.
            if (compareByDate(f1.lastModified(), f2.lastModified()) == 0) {
                value = compareByName(f1, f2);
            } else {
                value = compareByDate(f1.lastModified(), f2.lastModified());
            }
        }
        return value;
    }

    private static int compareByName(File f1, File f2) {
        // Both names are lowercased in the default locale before comparing, so "B.pdf" sorts after
        // "a.pdf".
        String strA = f1.getName().toLowerCase();
        String strB = f2.getName().toLowerCase();
        if (strA.compareTo(strB) == 0) {
            return 0;
        } else if (strA.compareTo(strB) < 0) {
            return -1;
        } else {
            return 1;
        }
    }

    /***
     * 按照文件类型进行排序
     */
    public static int compareByType(File f1, File f2) {
        // Puts a file before a directory. sortFile does not call this method.
        if (f1.isDirectory() && f2.isDirectory()) {
            return 0;
        } else if (f1.isDirectory() && f2.isFile()) {
            return 1;
        } else if (f1.isFile() && f2.isDirectory()) {
            return -1;
        } else if (f1.isFile() && f2.isFile()) {
            return 0;
        }
        // Reached when a path is neither a file nor a directory, for example when it does not
        // exist.
        return -1;

    }

    public static int compareByDate(long f1, long f2) {
        long diff = f1 - f2;
        // The sign is inverted, so a later timestamp compares as smaller and sorts first.
        if (diff > 0)
            return -1;
        else if (diff == 0)
            return 0;
        else
            return 1;
    }


    /***
     * 根据文件大小进行排序
     */
    private static int compareBySize(long f1, long f2) {
        // A normal ascending order: the smaller length returns -1.
        long diff = f1 - f2;
        if (diff > 0)
            return 1;
        else if (diff == 0)
            return 0;
        else
            return -1;
    }


}
