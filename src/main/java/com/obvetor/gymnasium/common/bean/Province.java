/*
 * Models three nested levels, Province, City and County, each named by areaName. City holds a list
 * of County, Province holds a list of City, and County is the leaf with no child list.
 */
package com.obvetor.gymnasium.common.bean;

import java.util.ArrayList;

/**
 * 省市县: read by fastjson from assets/city.json, a list of
 * {"areaName": "", "cities": [{"areaName": "", "counties": [{"areaName": ""}]}]}.
 */
public class Province {
    private String areaName;
    /**
     * Declared as ArrayList rather than List, so setCities accepts only an ArrayList.
     */
    private ArrayList<City> cities;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }

    /**
     * A static nested class, so it can be built without a Province.
     */
    public static class City {
        private String areaName;
        private ArrayList<County> counties;

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public ArrayList<County> getCounties() {
            return counties;
        }

        public void setCounties(ArrayList<County> counties) {
            this.counties = counties;
        }
    }

    /**
     * The leaf level, with only a name.
     */
    public static class County {
        private String areaName;

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }
}
