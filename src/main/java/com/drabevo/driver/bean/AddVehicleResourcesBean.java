/*
 * Response model whose Source payload carries one car-source id, alongside BaseModel's shared
 * fields.
 */
package com.drabevo.driver.bean;

import com.drabevo.driver.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class AddVehicleResourcesBean extends BaseModel {
    AddVehicleResourcesInfo Source;

    public void setSource(AddVehicleResourcesInfo source) {
        Source = source;
    }

    public AddVehicleResourcesInfo getSource() {
        return Source;
    }

    public class AddVehicleResourcesInfo {
        /**
         * Defaults to 0 when never set.
         */
        int CarSourceId;

        public void setCarSourceId(int carSourceId) {
            CarSourceId = carSourceId;
        }

        public int getCarSourceId() {
            return CarSourceId;
        }
    }
}
