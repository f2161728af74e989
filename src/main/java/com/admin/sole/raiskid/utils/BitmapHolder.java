/*
 * Keeps image-selection results in public static lists shared across screens. Bimp subclasses this
 * class, so both names reach the same fields. Nothing here clears them, so a screen that starts a
 * new selection has to reset them itself.
 */
package com.admin.sole.raiskid.utils;

import android.graphics.Bitmap;

import com.admin.sole.raiskid.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图结果的静态存放处（Bimp 是它的另一个名字，两者读写的是同一组列表）：
 * 相册/拍照选中的图片路径放入 selectedPaths，聊天、退款、评价页面从这里读取。
 */
public class BitmapHolder {

    /** 选中的图片路径 */
    public static List<String> selectedPaths = new ArrayList<String>();

    /** 第二组（twoAdapter）选中的图片路径 */
    public static List<String> secondSelectedPaths = new ArrayList<String>();

    /** 选中的图片项 */
    public static List<ImageItem> selectedItems = new ArrayList<ImageItem>();

    /** 选中的图片 */
    public static List<Bitmap> selectedBitmaps = new ArrayList<Bitmap>();

    public static List<String> drrTemp = new ArrayList<String>();

    /** 选择是否有未处理的变动 */
    public static boolean pendingFlag = false;
}
