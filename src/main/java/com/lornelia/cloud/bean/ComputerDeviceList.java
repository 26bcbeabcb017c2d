package com.lornelia.cloud.bean;

import java.util.List;

/**
 * The own-computer (remote desktop) API's devices of the account, other than the asking one.
 */
public class ComputerDeviceList {

    private List<Device> list;

    public List<Device> getList() {
        return list;
    }

    public static class Device {
        private String unique_id;
        private String device_name;

        public String getUnique_id() {
            return unique_id;
        }

        public String getDevice_name() {
            return device_name;
        }
    }
}
