package com.admin.sole.raiskid.utils;

/**
 * BitmapHolder 的另一个名字：Bimp.selectedPaths 等就是 BitmapHolder 的同一组静态列表
 */
public class Bimp extends BitmapHolder {

}
