/*
 * Mutable pair of strings, set through either constructor and changed through the setters.
 */
package com.lornelia.gamestream.core.widget.dialog.bean;

public class StringPair {

    private String first;
    private String second;

    /**
     * With this constructor, second stays null.
     */
    public StringPair(String first) {
        this.first = first;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
