/*
 * Picks the entry with the smallest offset from a list of position/offset pairs.
 */
package com.velvenia.aiscanner.util;

import java.util.List;

public class CenterItemUtils {

    public static class CenterViewItem{
        public int position;
        public int differ;

        public CenterViewItem(int position, int differ) {
            this.position = position;
            this.differ = differ;
        }
    }
    /**
     * The list must not be empty, because get(0) seeds the scan. Ties go to the later entry
     * because of the <= test, so offsets 5, 2, 2 return the third item.
     */
    public static CenterViewItem getMinDifferItem(List<CenterViewItem> centerViewItems){
        CenterViewItem item = centerViewItems.get(0);
        for (int i =0;i<centerViewItems.size();i++){
            if (centerViewItems.get(i).differ<=item.differ){
                item = centerViewItems.get(i);
            }
        }
        return item;
    }
}
