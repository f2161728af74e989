/*
 * Holds one product's id, name, sales count, first image, P, score and dis as plain fields with
 * getter and setter pairs. It has no logic apart from toString.
 */
package com.admin.sole.raiskid.adapter;

public class ProductListBean {

    private int ProductID;
    private String ProductName;
    private int SaleCount;
    private String ProductImage1;
    private String P;
    private int Score;
    private int dis;

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int ProductID) {
        this.ProductID = ProductID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public int getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(int SaleCount) {
        this.SaleCount = SaleCount;
    }

    public String getProductImage1() {
        return ProductImage1;
    }

    public void setProductImage1(String ProductImage1) {
        this.ProductImage1 = ProductImage1;
    }

    public String getP() {
        return P;
    }

    public void setP(String P) {
        this.P = P;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int Score) {
        this.Score = Score;
    }

    public int getDis() {
        return dis;
    }

    public void setDis(int dis) {
        this.dis = dis;
    }

    /**
     * Prints all seven fields in declared order, with the string fields in single quotes, for
     * logging.
     */
    @Override
    public String toString() {
        return "ProductListBean{" +
                "ProductID=" + ProductID +
                ", ProductName='" + ProductName + '\'' +
                ", SaleCount=" + SaleCount +
                ", ProductImage1='" + ProductImage1 + '\'' +
                ", P='" + P + '\'' +
                ", Score=" + Score +
                ", dis=" + dis +
                '}';
    }




}
