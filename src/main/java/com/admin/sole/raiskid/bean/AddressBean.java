/*
 * Holds the reply to an address list request: BaseBean's envelope fields, then Types wrapping the
 * list of addresses. Each address has plain getters and setters plus one field the screen sets for
 * itself. Every level is Serializable, so a whole reply or a single address can go through Java
 * serialization. The address class is also the base of AddressDetialBean's ModelBean, so fields
 * added here reach the detail reply too.
 */
package com.admin.sole.raiskid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Address list reply (收货地址列表): Types.List of addresses.
 */
public class AddressBean extends BaseBean {

    /**
     * Null until setTypes runs, so callers reading getTypes().getList() must allow for null at
     * either level.
     */
    private TypesBean Types;

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    /**
     * Must stay Serializable: AddressBean is Serializable through BaseBean, and serializing a
     * reply whose Types is set would otherwise throw NotSerializableException.
     */
    public static class TypesBean implements Serializable {

        /**
         * The field is named List like the java.util.List type it uses; Java keeps type and
         * variable names apart, so both can appear in one declaration.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * One address. Consignee holds the two name parts joined by "\u222b". select is the
         * screen's own selection mark, not part of the reply.
         */
        public static class ListBean implements Serializable {

            /**
             * ID and AddressID are both ints and read 0 when unset.
             */
            private int ID;
            private int AddressID;
            private String Consignee;
            private String Name;
            private String Surname;
            private String PaternalName;
            private String AddressName;
            private String City;
            private String StateName;
            private String Country;
            private String ZipCode;
            private String ContactNumber;
            private String Email;
            /**
             * Read through isIsDefault, since the getter keeps the field's capitalised name after
             * the is prefix; false when unset.
             */
            private boolean IsDefault;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getAddressID() {
                return AddressID;
            }

            public void setAddressID(int AddressID) {
                this.AddressID = AddressID;
            }

            public String getConsignee() {
                return Consignee;
            }

            /**
             * Stores the joined string as given; splitting it on the separator is up to the
             * caller.
             */
            public void setConsignee(String Consignee) {
                this.Consignee = Consignee;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getSurname() {
                return Surname;
            }

            public void setSurname(String Surname) {
                this.Surname = Surname;
            }

            public String getPaternalName() {
                return PaternalName;
            }

            public void setPaternalName(String PaternalName) {
                this.PaternalName = PaternalName;
            }

            public String getAddressName() {
                return AddressName;
            }

            public void setAddressName(String AddressName) {
                this.AddressName = AddressName;
            }

            public String getCity() {
                return City;
            }

            public void setCity(String City) {
                this.City = City;
            }

            public String getStateName() {
                return StateName;
            }

            public void setStateName(String StateName) {
                this.StateName = StateName;
            }

            public String getCountry() {
                return Country;
            }

            public void setCountry(String Country) {
                this.Country = Country;
            }

            public String getZipCode() {
                return ZipCode;
            }

            public void setZipCode(String ZipCode) {
                this.ZipCode = ZipCode;
            }

            public String getContactNumber() {
                return ContactNumber;
            }

            public void setContactNumber(String ContactNumber) {
                this.ContactNumber = ContactNumber;
            }

            public String getEmail() {
                return Email;
            }

            public void setEmail(String Email) {
                this.Email = Email;
            }

            public boolean isIsDefault() {
                return IsDefault;
            }

            public void setIsDefault(boolean IsDefault) {
                this.IsDefault = IsDefault;
            }

            /**
             * Starts false and changes only through setSelect; nothing here keeps a single
             * selection, so the screen must clear the other rows itself.
             */
            private boolean select;

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
