/*
 * Static helpers for the app's document storage. They list a folder's children by kind, create,
 * delete, move and rename files, read and write text, and search PDFs by name. The listing helpers
 * create a missing folder and return null when listFiles fails. Both PDF searches call
 * getOrCreatePdfDirectory and then searchPdfsFromPdfFolder, which collects PDFs at the top level
 * and one folder down. Most I/O errors are printed and then ignored.
 */
package com.velvenia.aiscanner.util.fileutil;

import android.content.Context;
import android.text.TextUtils;

import com.velvenia.aiscanner.Constants;
import com.velvenia.aiscanner.MyApplication;
import com.velvenia.aiscanner.R;
import com.velvenia.aiscanner.util.ToastUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileUtils {

    public static final float DEFAULT_QUALITY = 2f;
    public static final int DEFAULT_OFFSCREENSIZE = 1;
    public static final int FIRST_PAGE = 0;
    /**
     * A mutable static shared by every caller. It starts at DEFAULT_OFFSCREENSIZE.
     */
    public static int offScreenSize = DEFAULT_OFFSCREENSIZE;

    public static void createFile(String name) {

        // Makes a directory, including any missing parents, under Constants.PATH. It does not make
        // an empty file.
        File file = new File(Constants.PATH + "/" + name);
        if (!file.exists()) {
            file.mkdirs();
        }

    }

    /**
     * 查找目录下的非 jpg 文件
     *
     * @param root 目录
     */
    public static List<File> getFile(File root) {

        // Every child whose path does not end in ".jpg" is returned, and that includes
        // directories. The test is case-sensitive, so ".JPG" files are also returned.
        if (!isExist(root.getAbsolutePath())) {
            root.mkdirs();
        }
        List<File> lst = new ArrayList<File>();
        File[] files = root.listFiles();
        // listFiles gives null when root is not a directory or cannot be read. Callers then get
        // null, not an empty list.
        if (files == null)
            return null;
        for (File file : files) {
            if (!file.getAbsolutePath().endsWith(".jpg")) {
                lst.add(file);
            }
        }
        return lst;
    }

    public static List<File> getFileIsDirectory(File root) {

        if (!isExist(root.getAbsolutePath())) {
            root.mkdirs();
        }
        List<File> lst = new ArrayList<File>();
        File[] files = root.listFiles();
        if (files == null)
            return null;
        for (File file : files) {
            // Only direct subdirectories are returned. Nothing inside them is scanned.
            if (file.isDirectory()) {
                lst.add(file);
            }
        }
        return lst;
    }

    public static List<File> getJpgFile(File root) {

        if (!isExist(root.getAbsolutePath())) {
            root.mkdirs();
        }
        List<File> jpgFileList = new ArrayList<File>();
        File[] files = root.listFiles();
        if (files == null)
            return null;
        for (File file : files) {

            // The suffix test is case-sensitive, so "photo.JPG" is left out.
            if (file.getAbsolutePath().endsWith(".jpg")) {
                jpgFileList.add(file);
            }
        }
        return jpgFileList;
    }

    /**
     * Deletes only the .jpg files directly inside path, and returns true even if a delete fails.
     * A missing folder is made first; path must not be a regular file, because getJpgFile returns
     * null then.
     */
    public static boolean deleteFiles(String path) {
        File file = new File(path);

        List<File> jpgFileList = getJpgFile(file);
        if (jpgFileList.size() != 0) {
            for (int i = 0; i < jpgFileList.size(); i++) {
                jpgFileList.get(i).delete();
            }
        }
        return true;
    }

    public static void deleteMapFiles(HashMap<String, String> filepaths) {
        // Only the keys are used as paths; the map values are ignored.
        for (Map.Entry<String, String> entry : filepaths.entrySet()) {
            File file = new File(entry.getKey());
            // Every ".pdf" in the path is swapped for ".jpg" to reach the image that shares the
            // PDF's name.
            File file1 = new File(entry.getKey().replace(".pdf", ".jpg"));
            if (file1.exists()) {
                new File(entry.getKey().replace(".pdf", ".jpg")).delete();
            }
            // A directory loses only its direct children, and then the directory itself is
            // removed. Nothing is deleted recursively.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    file.delete();
                    continue;
                }
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
                file.delete();
            } else {
                file.delete();
            }
        }
    }

    public static void writeToFile(String jsonString, String filePath,
                                   String fileName) {
        // The folder and name are joined with no separator, so filePath must end with one.
        filePath = filePath + fileName;
        File file = new File(filePath);
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            // Seeks to the current end, so text is appended. The file is created if it is missing.
            // The bytes use the platform default charset.
            raf.seek(file.length());
            raf.write(jsonString.getBytes());
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void modifyFile(String path, String text, boolean append) {

        try {

            // FileWriter(name,true)的第二个参数如果是true,就会在文本的后面追加内容,false就会覆盖掉以前的内容
            FileWriter fw = new FileWriter(path, append);
            // 创建缓冲流，并装饰 FileWriter 对象.
            BufferedWriter bw = new BufferedWriter(fw);
            // 开始写入数据.
            bw.append(text);
            // 关闭流
            bw.flush();
            // Closing the BufferedWriter also closes the FileWriter under it.
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every line comes back followed by "\n", so the last line always ends with one. A missing
     * file gives "".
     */
    public static String getString(String filePath, String fileName) {
        FileInputStream fileIS = null;
        try {
            fileIS = new FileInputStream(new File(filePath + fileName));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(fileIS, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public enum FileType {
        e_PDF, e_TXT
    }

    /**
     * 重命名文件
     */
    public static boolean renamePdfFileName(Context context, String filepath, String oldname, String newname) {
        boolean result = false;
        if (!oldname.equals(newname)) {//新的文件名和以前文件名不同时,才有必要进行重命名
            // The directory is taken from filepath up to its last "/". oldname and newname are
            // bare names, with ".pdf" added here.
            int index = filepath.lastIndexOf("/");
            File oldfile = new File(filepath.substring(0, index) + "/" + oldname + ".pdf");
            File newfile = new File(filepath.substring(0, index) + "/" + newname + ".pdf");
            if (!oldfile.exists()) {
                return false;  //重命名文件不存在
            }
            // When the target name is taken, a toast is shown and false is returned.
            if (newfile.exists())//若在该目录下已经有一个文件和新文件名相同，则不允许重命名
                ToastUtil.toast(context, context.getResources().getString(R.string.main_wjycz));
            else {
                result = oldfile.renameTo(newfile);
            }
        }
        return result;
    }


    /**
     * 重命名文件
     */
    public static boolean renameJpgFileName(Context context, String filepath, String oldname, String newname) {
        boolean result = false;
        // Same steps as renamePdfFileName for ".jpg" names, but a name clash returns false with no
        // toast.
        if (!oldname.equals(newname)) {//新的文件名和以前文件名不同时,才有必要进行重命名
            int index = filepath.lastIndexOf("/");
            File oldfile = new File(filepath.substring(0, index) + "/" + oldname + ".jpg");
            File newfile = new File(filepath.substring(0, index) + "/" + newname + ".jpg");
            if (!oldfile.exists()) {
                return false;  //重命名文件不存在
            }
            if (newfile.exists()) {//若在该目录下已经有一个文件和新文件名相同，则不允许重命名
                //文件已存在时
            } else {
                result = oldfile.renameTo(newfile);
            }
        }
        return result;
    }


    public static boolean copy(String oldPath, String newPath) {
        // 获取oldPath路径下的所有文件
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            return false;
        }
        // oldPath must be a directory; the loop below iterates this array.
        File[] files = oldFile.listFiles();
        // 将所有文件移动到newPath路径下

        File newFile = new File(newPath);
        if (!newFile.exists()) {
            newFile.mkdirs();
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // Recurses into subfolders. newPath is joined directly with child names, so it
                // must end with "/".
                copy(files[i].getPath() + "/", newPath + files[i].getName() + "/");
            } else {
                // CopySdcardFile deletes its source, so this moves the files. Source folders stay
                // behind, emptied of files.
                CopySdcardFile(files[i].getPath(), newPath + files[i].getName());
            }

        }
        return true;
    }


    /**
     * This moves rather than copies: the source is deleted after the last chunk is written. Equal
     * paths return early, a missing source is skipped, and an exception is printed, leaves the
     * source in place and returns false.
     */
    public static boolean CopySdcardFile(String fromFile, String toFile) {
        if (fromFile.equals(toFile)) {
            return true;
        }
        try {
            if (new File(fromFile).exists()) {// 判断文件是否存在

                try (InputStream input = new FileInputStream(fromFile);
                     FileOutputStream os = new FileOutputStream(toFile)) {
                    // Copies in 1444-byte chunks. byteSum keeps the running total and prints it
                    // after each chunk.
                    byte[] buffer = new byte[1444];
                    int byteSum = 0;
                    while (true) {
                        int byteRead = input.read(buffer);
                        if (byteRead == -1)
                            break;
                        byteSum += byteRead;
                        System.out.println(byteSum);
                        os.write(buffer, 0, byteRead);
                    }
                }
                // The delete runs only after try-with-resources has closed both streams.
                new File(fromFile).delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 判断文件是否存在
     */
    public static boolean isExist(String path) {

        File file = new File(path);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }

    }


    public static ArrayList<File> searchPDF(String searchParentFolder, String pdfName) {
        ArrayList<File> searchPdfs = new ArrayList<>();
        File pdfFolder = getOrCreatePdfDirectory(searchParentFolder);
        File[] pdfs = pdfFolder.listFiles();
        for (File pdf : searchPdfsFromPdfFolder(pdfs)) {
            String pdfPath = pdf.getPath();
            String[] pdfpath = pdfPath.split("/");
            // Removes every "pdf" in the file name, not just the extension. "a.pdf" becomes "a."
            // and "pdfnotes.pdf" becomes "notes.".
            String name = pdfpath[pdfpath.length - 1].replace("pdf", "");
            // An empty or null query returns every PDF found.
            if (TextUtils.isEmpty(pdfName)) {//搜索关键字为空，显示所有PDF
                searchPdfs.add(pdf);
                continue;
            }
            if (checkChar(pdfName, name) == 1) {
                searchPdfs.add(pdf);
            }
        }
        return searchPdfs;
    }


    public static ArrayList<File> searchContainQueryPDF(String searchParentFolder, String pdfName) {
        ArrayList<File> searchPdfs = new ArrayList<>();
        File pdfFolder = getOrCreatePdfDirectory(searchParentFolder);
        File[] pdfs = pdfFolder.listFiles();
        for (File pdf : searchPdfsFromPdfFolder(pdfs)) {
            String pdfPath = pdf.getPath();
            String[] pdfpath = pdfPath.split("/");
            String name = pdfpath[pdfpath.length - 1].replace("pdf", "");
            // Plain case-sensitive substring match, unlike the character-set test in searchPDF.
            if (name.contains(pdfName)) {
                searchPdfs.add(pdf);
            }
        }
        return searchPdfs;
    }

    /**
     * 返回查询结果 1代表查询结果一致，0代表查询结果不一致
     */
    private static int checkChar(String str1, String str2) {
        // 全部转化为小写，降低复杂度
        str1 = str1.toLowerCase();
        str2 = str2.toLowerCase();
        Set<Character> set1 = new HashSet<Character>();
        Set<Character> set2 = new HashSet<Character>();
        for (char ch : str1.toCharArray()) {
            set1.add(ch);
        }
        for (char ch : str2.toCharArray()) {
            set2.add(ch);
        }
        // Matches when either string's set of distinct characters contains the other's, after
        // lowercasing. Order and repeats are ignored. "abc" matches "cab", "ab" matches "abx", and
        // "ax" does not match "by". A one-letter query such as "a" matches any name that contains
        // an "a".
        if (set1.containsAll(set2) || set2.containsAll(set1)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Top-level PDFs come first, then the PDFs inside each direct subfolder. Only one level down
     * is searched.
     */
    @SuppressWarnings("Convert2streamapi")
    private static ArrayList<File> searchPdfsFromPdfFolder(File[] files) {
        ArrayList<File> pdfFiles = getPdfsFromPdfFolder(files);
        if (files == null) return pdfFiles;
        for (File f : files) {
            if (f.isDirectory()) {
                File[] pdfsInF = f.listFiles();
                for (File t : pdfsInF) {
                    if (isPDFAndNotDirectory(t)) pdfFiles.add(t);
                }
            }
        }
        return pdfFiles;
    }

    public static ArrayList<File> getPdfsFromPdfFolder(File[] files) {
        ArrayList<File> pdfsAndDirectories = new ArrayList<>();
        // A null array gives an empty list, so callers can loop over the result without a check.
        if (files == null) return pdfsAndDirectories;
        for (File f : files) {
            if (isPDFAndNotDirectory(f)) {
                pdfsAndDirectories.add(f);
            }
        }
        return pdfsAndDirectories;
    }

    public static File getOrCreatePdfDirectory(String path) {
        File pdfFolder = new File(path);
        if (!pdfFolder.exists()) {
            // mkdir creates only the last path level, and its result is not checked. The returned
            // File may therefore not exist.
            pdfFolder.mkdir();
        }
        return pdfFolder;
    }


    public static boolean isPDFAndNotDirectory(File f) {
        // The suffix comes from the app's string resources through MyApplication.sInstance, so the
        // application must already exist. The comparison is case-sensitive.
        return !f.isDirectory() && f.getName().endsWith(MyApplication.sInstance.getString(R.string.pdf_ext));
    }


}
