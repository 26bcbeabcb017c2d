/*
 * Pairs a service's code, name and id with a list of Products. Because Products.equals compares
 * only productcode, searching proList with contains or indexOf matches entries by code alone.
 * proList is null until setProList is called.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class RecommendService {

    private String service_code;
    private String service_name;
    private String service_id;
    private List<Products> proList;

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_code() {
        return service_code;
    }

    public String getService_name() {
        return service_name;
    }

    public List<Products> getProList() {
        return proList;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public void setProList(List<Products> proList) {
        this.proList = proList;
    }

}
