/*
 * Event object holding a File reference fixed by the constructor; the file itself is neither
 * opened nor checked here.
 */
package com.velvenia.aiscanner.event;

import java.io.File;

/**
 * 传递要打开的pdf文件
 */
public class PdfPostFileEvent {
    private File file;

    public PdfPostFileEvent(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
