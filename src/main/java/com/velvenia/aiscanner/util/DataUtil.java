/*
 * Formats a millisecond timestamp as a date string, using the device's default time zone and
 * locale.
 */
package com.velvenia.aiscanner.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtil {
    public static String timeStampDateMmdd(long timeStamp, String format) {
        // A null or empty format falls back to the full date-and-time pattern below, so 0 prints
        // the epoch moment as seen in the local zone.
        if (format == null || format.isEmpty()) {
            //格式
            format = "yyyy-MM-dd HH:mm:ss";
        }
        //时间戳转日期
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        //调用format方法,进行时间戳转日期
        return sdf.format(new Date(timeStamp));
    }

}
