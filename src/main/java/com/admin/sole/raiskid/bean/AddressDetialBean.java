package com.admin.sole.raiskid.bean;

import java.util.List;

/**
 * Address detail reply (收货地址详情): Types.Model, a list holding the address, which also carries
 * the ids of its country, state and city.
 */
public class AddressDetialBean extends BaseBean {

    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public static class TypesBean {

        private List<ModelBean> Model;

        public List<ModelBean> getModel() {
            return Model;
        }

        public void setModel(List<ModelBean> Model) {
            this.Model = Model;
        }

        /**
         * The address of AddressBean's list plus the area ids.
         */
        public static class ModelBean extends AddressBean.TypesBean.ListBean {

            private int CountryId;
            private int StateId;
            private int CityId;

            public int getCountryId() {
                return CountryId;
            }

            public void setCountryId(int CountryId) {
                this.CountryId = CountryId;
            }

            public int getStateId() {
                return StateId;
            }

            public void setStateId(int StateId) {
                this.StateId = StateId;
            }

            public int getCityId() {
                return CityId;
            }

            public void setCityId(int CityId) {
                this.CityId = CityId;
            }
        }
    }
}
