/*
 * Models a response envelope shaped like OrderEnterBean, except that Message may hold any object.
 * Its TypesBean carries a single CompanyListBean, which holds that company's list of product
 * ListBean lines. Data is reached through getTypes(), getCompanyList() and getList(), and any link
 * may be null since nothing initializes fields. Most amounts, counts and ids are Strings, so
 * arithmetic needs parsing first. The company and each line also carry a boolean selection flag
 * that starts false.
 */
package com.admin.sole.raiskid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the serialization runtime
 * derives one from each class's shape. Adding, removing or retyping members changes that value,
 * and previously serialized instances then fail with InvalidClassException.
 */
public class OrderProductBean implements Serializable {

    private String ReturnCode;
    private boolean IsSuccess;
    /**
     * Typed Object, unlike the String message in OrderEnterBean, so readers must check its runtime
     * type before casting. When serializing, the value held here must itself be Serializable, or
     * writeObject throws NotSerializableException.
     */
    private Object Message;
    private int Content;
    private int Total;
    private boolean IsReturnArray;
    private boolean IsUserDataAESEncrypt;

    private TypesBean Types;
    /**
     * Elements come out only as Object. As with Message, each element must be serializable at
     * runtime for this bean to serialize.
     */
    private List<?> Rows;

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public Object getMessage() {
        return Message;
    }

    public void setMessage(Object Message) {
        this.Message = Message;
    }

    public int getContent() {
        return Content;
    }

    public void setContent(int Content) {
        this.Content = Content;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public boolean isIsReturnArray() {
        return IsReturnArray;
    }

    public void setIsReturnArray(boolean IsReturnArray) {
        this.IsReturnArray = IsReturnArray;
    }

    public boolean isIsUserDataAESEncrypt() {
        return IsUserDataAESEncrypt;
    }

    public void setIsUserDataAESEncrypt(boolean IsUserDataAESEncrypt) {
        this.IsUserDataAESEncrypt = IsUserDataAESEncrypt;
    }

    public TypesBean getTypes() {
        return Types;
    }

    public void setTypes(TypesBean Types) {
        this.Types = Types;
    }

    public List<?> getRows() {
        return Rows;
    }

    public void setRows(List<?> Rows) {
        this.Rows = Rows;
    }

    public static class TypesBean implements Serializable{

        /**
         * Holds a single CompanyListBean, not a collection. getCompanyList returns that one object
         * or null.
         */
        private CompanyListBean CompanyList;

        public CompanyListBean getCompanyList() {
            return CompanyList;
        }

        public void setCompanyList(CompanyListBean CompanyList) {
            this.CompanyList = CompanyList;
        }

        public static class CompanyListBean implements Serializable{
            private int CardType;
            private int CardId;
            private String Logo;
            private String ShopName;
            /**
             * Freight, FreightRemark, CouponAmount, CouponID and ZongDuiHuanJiFen are Strings. For
             * arithmetic, parse them first: new BigDecimal("8.50") keeps exact cents where a
             * double would not. Null or non-numeric text throws.
             */
            private String Freight;
            private String FreightRemark;
            private String CouponAmount;
            private String CouponID;
            private String ZongDuiHuanJiFen;

            public String getZongDuiHuanJiFen() {
                return ZongDuiHuanJiFen;
            }

            public void setZongDuiHuanJiFen(String zongDuiHuanJiFen) {
                ZongDuiHuanJiFen = zongDuiHuanJiFen;
            }

            public int getCardId() {
                return CardId;
            }

            public void setCardId(int cardId) {
                CardId = cardId;
            }

            public int getCardType() {
                return CardType;
            }

            public void setCardType(int cardType) {
                CardType = cardType;
            }

            public String getFreightRemark() {
                return FreightRemark;
            }

            public void setFreightRemark(String freightRemark) {
                FreightRemark = freightRemark;
            }

            public String getFreight() {
                return Freight;
            }

            public void setFreight(String freight) {
                Freight = freight;
            }

            /**
             * This setter sits above its field. Under JavaBeans naming, isGroupSelected() and
             * setGroupSelected expose a property called groupSelected. The flag starts false, and
             * nothing here ties it to the isChildSelected flags of the lines in List.
             */
            public void setGroupSelected(boolean groupSelected) {
                isGroupSelected = groupSelected;
            }

            private boolean isGroupSelected;

            /**
             * The field is called List, yet java.util.List still resolves in type positions,
             * because types and variables live in separate namespaces.
             */
            private List<ListBean> List;

            public boolean isGroupSelected() {
                return isGroupSelected;
            }

            public String getShopName() {
                return ShopName;
            }

            public void setShopName(String shopName) {
                ShopName = shopName;
            }

            public String getLogo() {
                return Logo;
            }

            public void setLogo(String logo) {
                Logo = logo;
            }

            public String getCouponID() {
                return CouponID;
            }

            public void setCouponID(String couponID) {
                CouponID = couponID;
            }

            public String getCouponAmount() {
                return CouponAmount;
            }

            public void setCouponAmount(String couponAmount) {
                CouponAmount = couponAmount;
            }

            /**
             * Returns the stored list itself, so reordering or removing lines through it changes
             * this company entry directly.
             */
            public List<ListBean> getList() {
                return List;
            }

            public void setList(List<ListBean> List) {
                this.List = List;
            }

            /**
             * Represents one product line with mixed field types: ProductID, ProductCount and all
             * prices are Strings, while ID, SKUID, StockNum and FreightId are ints. Comparing a
             * ProductCount of "3" to a StockNum of 5 needs Integer.parseInt first.
             */
            public static class ListBean implements Serializable{
                private int ID;
                private String ProductID;
                private String ProductCount;
                private int ProductWeight;
                private String ProductName;
                private String ProductImage1;
                private String ProductParam;
                private String DiscountPrice;
                private String ProductPrice;
                private int StockNum;
                private String ProductParamIds;
                private int SKUID;
                private int FreightId;
                private String FreightAmount;
                private int Nper;
                /**
                 * IsBuy is an int, not a boolean, so readers test a number. It defaults to 0 until
                 * set.
                 */
                private int IsBuy;
                private String ManJian;
                /**
                 * IntervalOne, IntervalTwo and IntervalThree are ints, each stored beside a String
                 * field with the same prefix. Nothing here checks ordering between them or parses
                 * the price text.
                 */
                private int IntervalOne;
                private String IntervalOnePrice;
                private int IntervalTwo;
                private String IntervalTwoPrice;
                private int IntervalThree;
                private String IntervalThreePrice;
                /**
                 * CutPrice is an int while the other prices are Strings. Comparing them needs a
                 * parse, for example Double.parseDouble("19.90") against CutPrice 20 after
                 * widening.
                 */
                private int CutPrice;
                private String Url;
                private int BiaoShiInsert;
                /**
                 * CouponAmount, CouponID and ZongDuiHuanJiFen repeat fields of CompanyListBean.
                 * The two levels are independent copies, and nothing keeps them equal.
                 */
                private String CouponAmount;
                private String CouponID;
                private String ZongDuiHuanJiFen;
                private String DuiHuanJiFen;

                public String getZongDuiHuanJiFen() {
                    return ZongDuiHuanJiFen;
                }

                public void setZongDuiHuanJiFen(String zongDuiHuanJiFen) {
                    ZongDuiHuanJiFen = zongDuiHuanJiFen;
                }

                public String getDuiHuanJiFen() {
                    return DuiHuanJiFen;
                }

                public void setDuiHuanJiFen(String duiHuanJiFen) {
                    DuiHuanJiFen = duiHuanJiFen;
                }

                /**
                 * Price is a third price field beside ProductPrice and DiscountPrice. Each is set
                 * and read on its own, and all three are text.
                 */
                private String Price;

                public String getPrice() {
                    return Price;
                }

                public void setPrice(String price) {
                    Price = price;
                }

                public int getIntervalOne() {
                    return IntervalOne;
                }

                public void setIntervalOne(int intervalOne) {
                    IntervalOne = intervalOne;
                }

                public String getIntervalOnePrice() {
                    return IntervalOnePrice;
                }

                public void setIntervalOnePrice(String intervalOnePrice) {
                    IntervalOnePrice = intervalOnePrice;
                }

                public int getIntervalTwo() {
                    return IntervalTwo;
                }

                public void setIntervalTwo(int intervalTwo) {
                    IntervalTwo = intervalTwo;
                }

                public String getIntervalTwoPrice() {
                    return IntervalTwoPrice;
                }

                public void setIntervalTwoPrice(String intervalTwoPrice) {
                    IntervalTwoPrice = intervalTwoPrice;
                }

                public int getIntervalThree() {
                    return IntervalThree;
                }

                public void setIntervalThree(int intervalThree) {
                    IntervalThree = intervalThree;
                }

                public String getIntervalThreePrice() {
                    return IntervalThreePrice;
                }

                public void setIntervalThreePrice(String intervalThreePrice) {
                    IntervalThreePrice = intervalThreePrice;
                }

                public int getCutPrice() {
                    return CutPrice;
                }

                public void setCutPrice(int cutPrice) {
                    CutPrice = cutPrice;
                }

                public String getUrl() {
                    return Url;
                }

                public void setUrl(String url) {
                    Url = url;
                }

                public int getBiaoShiInsert() {
                    return BiaoShiInsert;
                }

                public void setBiaoShiInsert(int biaoShiInsert) {
                    BiaoShiInsert = biaoShiInsert;
                }

                public String getManJian() {
                    return ManJian;
                }

                public void setManJian(String manJian) {
                    ManJian = manJian;
                }

                public String getCouponAmount() {
                    return CouponAmount;
                }

                public void setCouponAmount(String couponAmount) {
                    CouponAmount = couponAmount;
                }

                public String getCouponID() {
                    return CouponID;
                }

                public void setCouponID(String couponID) {
                    CouponID = couponID;
                }

                public boolean isChildSelected() {
                    return isChildSelected;
                }

                public void setChildSelected(boolean childSelected) {
                    isChildSelected = childSelected;
                }

                /**
                 * Per-line selection flag, declared after its accessors and false by default.
                 * Under JavaBeans naming its property is childSelected.
                 */
                private boolean isChildSelected;

                public int getID() {
                    return ID;
                }

                public void setID(int ID) {
                    this.ID = ID;
                }

                public String getProductID() {
                    return ProductID;
                }

                public void setProductID(String ProductID) {
                    this.ProductID = ProductID;
                }

                /**
                 * Returns text, so totals across lines require parsing each value. "2" and "3"
                 * parse to a sum of 5, whereas string concatenation would give "23".
                 */
                public String getProductCount() {
                    return ProductCount;
                }

                public void setProductCount(String ProductCount) {
                    this.ProductCount = ProductCount;
                }

                public int getProductWeight() {
                    return ProductWeight;
                }

                public void setProductWeight(int ProductWeight) {
                    this.ProductWeight = ProductWeight;
                }

                public String getProductName() {
                    return ProductName;
                }

                public void setProductName(String ProductName) {
                    this.ProductName = ProductName;
                }

                public String getProductImage1() {
                    return ProductImage1;
                }

                public void setProductImage1(String ProductImage1) {
                    this.ProductImage1 = ProductImage1;
                }

                public String getProductParam() {
                    return ProductParam;
                }

                public void setProductParam(String ProductParam) {
                    this.ProductParam = ProductParam;
                }

                public String getDiscountPrice() {
                    return DiscountPrice;
                }

                public void setDiscountPrice(String DiscountPrice) {
                    this.DiscountPrice = DiscountPrice;
                }

                public String getProductPrice() {
                    return ProductPrice;
                }

                public void setProductPrice(String ProductPrice) {
                    this.ProductPrice = ProductPrice;
                }

                public int getStockNum() {
                    return StockNum;
                }

                public void setStockNum(int StockNum) {
                    this.StockNum = StockNum;
                }

                public String getProductParamIds() {
                    return ProductParamIds;
                }

                public void setProductParamIds(String ProductParamIds) {
                    this.ProductParamIds = ProductParamIds;
                }

                public int getSKUID() {
                    return SKUID;
                }

                public void setSKUID(int SKUID) {
                    this.SKUID = SKUID;
                }

                public int getFreightId() {
                    return FreightId;
                }

                public void setFreightId(int FreightId) {
                    this.FreightId = FreightId;
                }

                public String getFreightAmount() {
                    return FreightAmount;
                }

                public void setFreightAmount(String FreightAmount) {
                    this.FreightAmount = FreightAmount;
                }

                public int getNper() {
                    return Nper;
                }

                public void setNper(int Nper) {
                    this.Nper = Nper;
                }

                public int getIsBuy() {
                    return IsBuy;
                }

                public void setIsBuy(int IsBuy) {
                    this.IsBuy = IsBuy;
                }
            }
        }
    }
}
