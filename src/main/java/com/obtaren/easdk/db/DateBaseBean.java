package com.obtaren.easdk.db;

/**
 * DB  基本配置信息
 */
public class DateBaseBean {

    /**
     * database名字
     */
    public static final String DB_NAME = "ObtarenEAData";

    /**
     * DateBase version
     */
    public static final int DB_VERSION = 4;
}
