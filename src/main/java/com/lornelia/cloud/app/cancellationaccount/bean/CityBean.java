/*
 * Holds a two-level place list: each ListBean is one province with its cities, and each CitiesBean
 * pairs a numeric city id with the city's name.
 */
package com.lornelia.cloud.app.cancellationaccount.bean;

import java.util.List;

/**
 * Provinces and their cities (v1/area/all).
 */
public class CityBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String province;
        private List<CitiesBean> cities;

        public String getProvince() {
            return province;
        }

        public List<CitiesBean> getCities() {
            return cities;
        }
    }

    /**
     * CitiesBean is nested in CityBean itself rather than in ListBean, so other code can name it
     * directly.
     */
    public static class CitiesBean {
        private int cityid;
        private String city;

        public int getCityid() {
            return cityid;
        }

        public String getCity() {
            return city;
        }
    }
}
