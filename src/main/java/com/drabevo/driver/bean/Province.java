package com.drabevo.driver.bean;

import java.util.List;

/**
 * One entry of assets/region.json: a province with its cities and their districts. Ids are
 * 6-digit area codes (2 digits province, 2 city, 2 district).
 */
public class Province {
    private String Id;

    private String Name;

    private List<City> Childs;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public List<City> getChilds() {
        return Childs;
    }

    public class City {
        private String Id;

        private String Name;

        private List<District> Childs;

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public List<District> getChilds() {
            return Childs;
        }

        public class District {
            private String Id;

            private String Name;

            public String getId() {
                return Id;
            }

            public String getName() {
                return Name;
            }
        }
    }
}
