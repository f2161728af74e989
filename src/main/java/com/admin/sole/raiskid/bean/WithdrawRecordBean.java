/*
 * Response shape for a history list: it adds to BaseBean a Types object whose List holds ListBean
 * rows of amount, creation time, numeric status with a state name, a second time string and
 * contents text.
 */
package com.admin.sole.raiskid.bean;

import java.util.List;

public class WithdrawRecordBean extends BaseBean {

    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean types) {
        Types = types;
    }

    public static class TypesBean {
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> list) {
            // The lowercase parameter does not shadow the field named List, so no this. is needed
            // here.
            List = list;
        }

        public static class ListBean {

            /**
             * Amount is an int, so only whole numbers fit; a value such as 12.5 cannot be held,
             * and anything past 2147483647 overflows.
             */
            private int Amount;
            private String CreateTime;
            /**
             * Status and StateName are set separately, and nothing here keeps the number and the
             * name in step.
             */
            private int Status;
            private String StateName;
            private String strTime;

            private String Contents;

            public String getContents() {
                return Contents;
            }

            public void setContents(String contents) {
                Contents = contents;
            }

            public int getAmount() {
                return Amount;
            }

            public void setAmount(int amount) {
                Amount = amount;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String createTime) {
                CreateTime = createTime;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int status) {
                Status = status;
            }

            public String getStateName() {
                return StateName;
            }

            public void setStateName(String stateName) {
                StateName = stateName;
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
