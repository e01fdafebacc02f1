package cn.ixvera.smartwork.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.ixvera.smartwork.R;

import com.alibaba.fastjson.JSONArray;

/**
 * 审批类型列表: 选中的类型高亮
 */
public class ApproveCategoryAdpater extends JSONRowAdapter {
	private String rememberFDBGridEH;

	public ApproveCategoryAdpater(Context context, JSONArray list, String rememberFDBGridEH) {
		super(context, list, new String[]{"FModuleName"}, new String[]{""});
		this.rememberFDBGridEH = rememberFDBGridEH;
	}

	public void setRememberFDBGridEH(String rememberFDBGridEH) {
		this.rememberFDBGridEH = rememberFDBGridEH;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		boolean checked = rememberFDBGridEH != null
				&& rememberFDBGridEH.equals(list.getJSONObject(position).getString("FDBGridEH"));
		convertView.setBackgroundResource(checked ? R.color.lightblue : R.color.white);
		return convertView;
	}
}
