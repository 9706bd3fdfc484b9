package com.belrolin.model.lineWordData;

import java.util.List;

/**
 * Wraps one line as a list of WordArray entries.
 */
public class LineArray {
    private List<WordArray> line;
    /**
     * @return The line
     */
    public List<WordArray> getLine() {
        return line;
    }

    /**
     * @param line The line
     */
    public void setLine(List<WordArray> line) {
        this.line = line;
    }
}
