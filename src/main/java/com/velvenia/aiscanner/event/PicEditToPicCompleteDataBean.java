/*
 * Carries a list of LocalMedia items together with a file path as one object. Both come from the
 * constructor and can be replaced by setters.
 */
package com.velvenia.aiscanner.event;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public class PicEditToPicCompleteDataBean {
    private ArrayList<LocalMedia> arrayList;

    public ArrayList<LocalMedia> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<LocalMedia> arrayList) {
        this.arrayList = arrayList;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    private String filepath;

    /**
     * The list is kept by reference, so later changes the caller makes to it show here too.
     */
    public PicEditToPicCompleteDataBean(ArrayList<LocalMedia> arrayList, String filepath) {
        this.arrayList = arrayList;
        this.filepath = filepath;
    }
}
