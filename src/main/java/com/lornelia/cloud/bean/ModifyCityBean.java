package com.lornelia.cloud.bean;

/**
 * The answer of changing the user's home city.
 */
public class ModifyCityBean {

    private String birth_city;

    public String getBirth_city() {
        return birth_city;
    }
}
