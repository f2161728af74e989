/*
 * Lists popup menu entries, each an icon and a name, from the PopupBean data held by
 * BaseMyAdapter.
 */
package com.admin.sole.raiskid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.bean.PopupBean;

public class PopupWindowAdapter extends BaseMyAdapter<PopupBean> {


	public PopupWindowAdapter(Context context) {
		super(context);
	}

	@Override
	protected void onReachBottom() {
		
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view. Recycled rows reuse the
		// ViewHolder stored in their tag.
		if( convertView == null ) {
			convertView = View.inflate(context, R.layout.popup_dialog_item_type, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.popup_dialog_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.popup_dialog_item_name);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		PopupBean po = getListData().get(position);
		// po.ids is used as a drawable resource id, and po.name as the label.
		holder.img.setImageResource(po.ids);
		holder.name.setText(po.name);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView name;
	}
}
