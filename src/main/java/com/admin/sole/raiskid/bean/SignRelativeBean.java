/*
 * Holds sign-in data: a BaseBean subclass with one TypesBean carrying the sign flag, a free text
 * value and three point amounts, all plain accessors.
 */
package com.admin.sole.raiskid.bean;

public class SignRelativeBean extends BaseBean{

    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public static class TypesBean {
        /**
         * isSign :
         * 1 签到 0 没签到
         */

        private int isSign;

        public String getStrValue() {
            return strValue;
        }

        public void setStrValue(String strValue) {
            this.strValue = strValue;
        }

        /**
         * strValue is declared after its accessors and is not tied to any other field.
         */
        private String strValue;
        /**
         * SignIntegral 签到可得的积分
         */

        private String SignIntegral;
        /**
         * AddIntegral  签到后 为签到添加的积分值
         */

        private int AddIntegral;
        /**
         * 用户积分值
         */

        private int UserIntegral;

        /**
         * Because isSign is a primitive int, an unset value reads 0, the same as the not-signed
         * case.
         */
        public int getIsSign() {
            return isSign;
        }

        public void setIsSign(int isSign) {
            this.isSign = isSign;
        }

        /**
         * SignIntegral is a String while AddIntegral and UserIntegral are ints, so arithmetic on
         * it needs parsing first, and a null or non-numeric value fails at that step.
         */
        public String getSignIntegral() {
            return SignIntegral;
        }

        public void setSignIntegral(String SignIntegral) {
            this.SignIntegral = SignIntegral;
        }

        public int getAddIntegral() {
            return AddIntegral;
        }

        public void setAddIntegral(int AddIntegral) {
            this.AddIntegral = AddIntegral;
        }

        /**
         * Stored as given; setting AddIntegral does not add to this value.
         */
        public int getUserIntegral() {
            return UserIntegral;
        }

        public void setUserIntegral(int UserIntegral) {
            this.UserIntegral = UserIntegral;
        }
    }
}
