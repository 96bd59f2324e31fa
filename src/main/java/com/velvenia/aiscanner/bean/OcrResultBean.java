/*
 * Gson target for a text-recognition reply: a status code, a message and a list of recognized
 * lines, each carrying its text in words. Gson matches fields to JSON keys by name, and a reply
 * without words_result leaves the list null.
 */
package com.velvenia.aiscanner.bean;

import java.util.List;

/**
 * 文字识别结果，words_result每项为识别出的一行
 */
public class OcrResultBean {

    private int return_code;
    private String return_message;
    private List<WordsResultBean> words_result;

    public int getReturn_code() {
        return return_code;
    }

    public String getReturn_message() {
        return return_message;
    }

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
