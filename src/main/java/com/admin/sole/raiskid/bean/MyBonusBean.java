/*
 * Holds a bonus summary under Types: a count, a minimum withdrawal value, a bonus total and a rule
 * text. It also holds a list of per-record entries, each carrying a bonus string, an id, login and
 * user names, and two time strings. It extends BaseBean and adds only Types.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

public class MyBonusBean extends BaseBean {

    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public static class TypesBean {
        private int Count;
        private int MinWithDrawal;
        /**
         * The summary Bonus is an int while each entry's Bonus is a String, so adding entries up
         * to this total needs each string parsed first.
         */
        private int Bonus;
        private String BonusRule;
        /**
         * Here again a field named List hides java.util.List in expressions within TypesBean.
         */
        private List<ListBean> List;

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public int getMinWithDrawal() {
            return MinWithDrawal;
        }

        public void setMinWithDrawal(int MinWithDrawal) {
            this.MinWithDrawal = MinWithDrawal;
        }

        public int getBonus() {
            return Bonus;
        }

        public void setBonus(int Bonus) {
            this.Bonus = Bonus;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public String getBonusRule() {
            return BonusRule;
        }

        public void setBonusRule(String BonusRule) {
            this.BonusRule = BonusRule;
        }

        public static class ListBean {

            private String Bonus;
            private int InfoID;
            private String LoginName;
            private String UserName;
            private String CreateTime;
            private String strTime;

            public String getBonus() {
                return Bonus;
            }

            /**
             * These setters assign without this because each parameter starts in lower case and
             * each field in upper case. If a parameter were renamed to the field's exact name, the
             * assignment would target the parameter itself and leave the field unchanged.
             */
            public void setBonus(String bonus) {
                Bonus = bonus;
            }

            public int getInfoID() {
                return InfoID;
            }

            public void setInfoID(int infoID) {
                InfoID = infoID;
            }

            public String getLoginName() {
                return LoginName;
            }

            public void setLoginName(String loginName) {
                LoginName = loginName;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String userName) {
                UserName = userName;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String createTime) {
                CreateTime = createTime;
            }

            public String getStrTime() {
                return strTime;
            }

            public void setStrTime(String strTime) {
                this.strTime = strTime;
            }
        }
    }
}
