/*
 * Stores view, sort, guide, ad, membership and user settings as keys in one private
 * SharedPreferences file, reached through a lazily created singleton. Each sava method opens an
 * editor, writes one key and calls commit(), which writes to disk synchronously on the calling
 * thread. Getters fall back to fixed defaults when a key was never saved or after clear().
 */
package com.velvenia.aiscanner.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvenia.aiscanner.MyApplication;

public class SharedPreferencesUtil {

    /**
     * Created on the first getInstance() call, and MyApplication.sInstance must already be set by
     * then because the constructor reads it.
     */
    private static SharedPreferencesUtil sInstance;

    private static String SP_NAME = "saomiaoyi";

    /**
     * Opened on the file named "sharedPreferences" in private mode, so only this app's uid can
     * read it. Every key below lives in this file.
     */
    private SharedPreferences mSharedPreferences;

    private final String MAINSORTTYPE = "mainsorttype";

    private final String FOLDERDETAILSORTTYPE = "folderdetailsorttype";

    private final String MAINHORIZONTAL = "mainhorizontal";

    private final String FOLDERHORIZONTAL = "folderhorizontal";

    private static String IS_VIP = "isvip";

    private static String USER_ID = "userid";

    private final String UMENG_CHANNAL = "umeng_channal";

    private static String PDF_GUIDE_MAIN = "pdfguidemain";
    private static String PDF_GUIDE_EDIT = "pdfguideedit";


    private final String AD_ON_OFF = "0";

    private SharedPreferencesUtil() {
        mSharedPreferences = MyApplication.sInstance.getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops a thread
     * that waited on the lock from building a second instance.
     */
    public static SharedPreferencesUtil getInstance() {
        if (sInstance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreferencesUtil();
                }
            }
        }
        return sInstance;
    }

    public void savaMainHorizontal(boolean mainHorizontal) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(MAINHORIZONTAL, mainHorizontal);
        editor.commit();
    }

    public boolean getMainHorizontal() {
        // Returns true until false is saved.
        return mSharedPreferences.getBoolean(MAINHORIZONTAL, true);
    }

    public static final String USERBEAN = "userbean";

    public void savaGuidePdfEdit(boolean savaGuidePdfEdit) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PDF_GUIDE_EDIT, savaGuidePdfEdit);
        editor.commit();
    }

    public boolean getGuidePdfEdit() {
        // Both guide flags default to false, so on a fresh install they read as not yet set.
        return mSharedPreferences.getBoolean(PDF_GUIDE_EDIT, false);
    }

    public void savaGuidePdfMain(boolean savaGuidePdfMain) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(PDF_GUIDE_MAIN, savaGuidePdfMain);
        editor.commit();
    }

    public boolean getGuidePdfMain() {
        return mSharedPreferences.getBoolean(PDF_GUIDE_MAIN, false);
    }

    public void savaUmengChannal(String channal) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(UMENG_CHANNAL, channal);
        editor.commit();
    }

    public String getUmengChannal() {
        return mSharedPreferences.getString(UMENG_CHANNAL, "huawei");
    }

    public void savaAdOnOff(String str) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // This value is stored under the key named "0", which is also the default value returned
        // by the getter.
        editor.putString(AD_ON_OFF, str);
        editor.commit();
    }

    public String getAD_ON_OFF() {
        return mSharedPreferences.getString(AD_ON_OFF, "0");
    }

    public void savaFolderDetailHorizontal(boolean folderDetailHorizontal) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(FOLDERHORIZONTAL, folderDetailHorizontal);
        editor.commit();
    }

    public boolean getFolderDetailHorizontal() {
        return mSharedPreferences.getBoolean(FOLDERHORIZONTAL, true);
    }

    public void savaMainSortType(String sortType) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(MAINSORTTYPE, sortType);
        editor.commit();
    }

    public String getMainSortType() {
        // The main and folder-detail sort types use separate keys but share the default
        // "sortbydata".
        return mSharedPreferences.getString(MAINSORTTYPE, "sortbydata");
    }


    public void savaFolderDetailSortType(String sortType) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(FOLDERDETAILSORTTYPE, sortType);
        editor.commit();
    }

    public String getFolderDetailSortType() {
        return mSharedPreferences.getString(FOLDERDETAILSORTTYPE, "sortbydata");
    }

    public void savaVip(String vip) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(IS_VIP, vip);
        editor.commit();
    }

    public String getVip() {
        // The vip state is kept as a string and reads "0" until savaVip stores another value.
        return mSharedPreferences.getString(IS_VIP, "0");
    }

    public void savaUserid(String userid) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(USER_ID, userid);
        editor.commit();
    }

    public String getUserId() {
        // Returns "" before savaUserid runs or after clear().
        return mSharedPreferences.getString(USER_ID, "");
    }

    public void clear() {
        // Removes every key in the file, including the user id and vip state, so all getters
        // return their defaults afterwards. commit() finishes the write before this method
        // returns.
        mSharedPreferences.edit().clear().commit();
    }
}
