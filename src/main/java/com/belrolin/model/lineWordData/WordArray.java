/*
 * A plain holder of one string that callers set and read; nothing here checks or changes it.
 */
package com.belrolin.model.lineWordData;

/**
 * One word of a LineArray.
 */
public class WordArray {
    private String word;

    /**
     * @return The word
     */
    public String getWord() {
        return word;
    }

    /**
     * @param word The word
     */
    public void setWord(String word) {
        this.word = word;
    }
}
