/*
 * A two-level tree read from JSON: provinces, each with its cities. Every list may be null when
 * its key is missing, so the picker must check before iterating. The setters let the tree also be
 * built or replaced in code.
 */
package com.lornelia.cloud.bean;

import java.util.List;

/** The provinces and their cities of assets/city.json, for the birth-city picker. */
public class CityInfoBean {

    private List<Province> provinces;

    public List<Province> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<Province> provinces) {
        this.provinces = provinces;
    }

    /**
     * A province's name and its ordered city list, read as the picker's second column.
     */
    public static class Province {
        private String provinceName;
        private List<City> citys;

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public List<City> getCitys() {
            return citys;
        }

        public void setCitys(List<City> citys) {
            this.citys = citys;
        }
    }

    /**
     * A single city entry, holding only its name.
     */
    public static class City {
        private String citysName;

        public String getCitysName() {
            return citysName;
        }

        public void setCitysName(String citysName) {
            this.citysName = citysName;
        }
    }
}
