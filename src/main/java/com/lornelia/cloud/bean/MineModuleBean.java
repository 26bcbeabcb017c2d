/*
 * Groups a list of MineFeatureBean entries under a String id and a service name. It is the middle
 * level between MineInfoBean's service_list and the individual features.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class MineModuleBean {

    private String id;
    private String service_name;
    /**
     * Null until set, so callers check it before iterating.
     */
    private List<MineFeatureBean> feat_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public List<MineFeatureBean> getFeat_list() {
        return feat_list;
    }

    public void setFeat_list(List<MineFeatureBean> feat_list) {
        this.feat_list = feat_list;
    }


}
