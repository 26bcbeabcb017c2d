/*
 * A plain holder in which only the kind is fixed at construction. The source class, function, tag,
 * URL and error are filled in by setters afterwards and read back unchanged, and each stays null
 * until it is set.
 */
package com.lornelia.base.io;

/**
 * A failed request as the API callbacks report it: its kind, where it came from and the error.
 */
public class DLFailLog {

    /**
     * The kind is final, so a log cannot be relabelled once built, and its meaning is decided by
     * whoever creates it.
     */
    private final int type;
    private String className;
    private String functionName;
    private String tag;
    private String url;
    private Throwable throwable;

    public DLFailLog(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
