/*
 * Shows product categories as an expandable list: each group is an entry of the supplied list, and
 * its children are that entry's small categories. Group and child rows are built with the usual
 * convertView-and-tag holder reuse, and each group's arrow icon shows whether it is expanded.
 * Tapping a child row opens ProductSearchActivity with that small category's ID. Both row types
 * read straight from the list held at construction, so changes to that list show only after the
 * list view redraws.
 */
package com.admin.sole.raiskid.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.ProductNewCategory;
import com.admin.sole.raiskid.ui.ProductSearchActivity;
import com.admin.sole.raiskid.view.SoleImageView;

import java.util.List;

public class ChategoryExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Two-level data: the outer index is the group position, and getSmallCategory() of each entry
     * supplies its children.
     */
    private List<ProductNewCategory.TypesBean.ListBean> mlist;
    private Context mContext;
    private Handler mHandler;
    private int IsJiFenDuiHuan;

    public ChategoryExpandableListAdapter(Context context, List<ProductNewCategory.TypesBean.ListBean> list, int isJiFenDuiHuan){
        mContext = context;
        mlist = list;
        IsJiFenDuiHuan = isJiFenDuiHuan;
    }


    @Override
    public int getGroupCount() {
        return mlist.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every group's getSmallCategory() returns a non-null list, since size() is called
        // on it directly.
        return mlist.get(groupPosition).getSmallCategory().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mlist.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mlist.get(groupPosition).getSmallCategory().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are just positions, which matches hasStableIds() returning false below.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A fresh row is inflated and its views are looked up once, then cached in the tag;
        // recycled rows reuse that holder without calling findViewById again.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_product_category, parent,false);
            holder.tvGroup_title = (TextView) convertView.findViewById(R.id.tv_category);
            holder.ivCheckGroup = (ImageView) convertView.findViewById(R.id.ivShopArrow);
            holder.ivGroupImg = (SoleImageView) convertView.findViewById(R.id.iv_category);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.tvGroup_title.setText(mlist.get(groupPosition).getCategoryRuName());
        holder.ivGroupImg.setImageUrl(mlist.get(groupPosition).getImg());
        // The arrow is reset on every bind, so a recycled group view never keeps the state of the
        // group it showed before.
        if (isExpanded) {
            holder.ivCheckGroup.setBackgroundResource(R.mipmap.arrow_up_min);
        } else {
            holder.ivCheckGroup.setBackgroundResource(R.mipmap.arrow_down_min);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_product_category_child_layout, parent, false);
            holder.ivChildImg = (SoleImageView) convertView.findViewById(R.id.iv_category_child);
            holder.tvChild_title = (TextView) convertView.findViewById(R.id.tv_category_child);
            holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture it; it fixes the child that this
        // binding's tap will open.
        final ProductNewCategory.TypesBean.ListBean.SmallCategoryBean goods = mlist.get(groupPosition).getSmallCategory().get(childPosition);
        String childName = mlist.get(groupPosition).getSmallCategory().get(childPosition).getCategoryRuName();
       holder.ivChildImg.setImageUrl(goods.getImg());
       holder.tvChild_title.setText(childName);
       // A new listener replaces the old one on every bind, so a recycled row always opens the
       // child it currently shows.
       holder.item_layout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               int cateId = goods.getSmallCategoryID();
               Intent intent = new Intent(mContext, ProductSearchActivity.class);
               // The receiving activity gets the small category ID under "cateid" and the marker
               // "productCategory" under "forStr".
               intent.putExtra("cateid",cateId);
               intent.putExtra("forStr", "productCategory");
               mContext.startActivity(intent);
           }
       });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so taps are handled by the item_layout listener in
        // getChildView and not by the list's child-click callback.
        return false;
    }


    class GroupViewHolder{
        TextView tvGroup_title;
        ImageView ivCheckGroup;
        SoleImageView ivGroupImg;
    }
    class ChildViewHolder{
        SoleImageView ivChildImg;
        TextView tvChild_title;
        LinearLayout item_layout;
    }
}
