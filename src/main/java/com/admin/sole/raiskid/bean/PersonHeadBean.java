/*
 * Extends BaseBean with one nested TypesBean holding a head image string and two int counters; it
 * only stores values, with no checks or derived fields.
 */
package com.admin.sole.raiskid.bean;

public class PersonHeadBean extends BaseBean{
    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public static class TypesBean {

        private String HeadImg;
        /**
         * AddIntegral and UserIntegral are independent ints; nothing here adds one to the other,
         * so a caller wanting an updated total must compute it itself.
         */
        private int AddIntegral;
        private int UserIntegral;

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String HeadImg) {
            this.HeadImg = HeadImg;
        }

        public int getAddIntegral() {
            return AddIntegral;
        }

        public void setAddIntegral(int AddIntegral) {
            this.AddIntegral = AddIntegral;
        }

        public int getUserIntegral() {
            return UserIntegral;
        }

        public void setUserIntegral(int UserIntegral) {
            this.UserIntegral = UserIntegral;
        }
    }
}
