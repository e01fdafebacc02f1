package cn.ixvera.smartwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvera.smartwork.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * fastjson数组的列表行: 每个字段一行"标签值". 数组按引用保存, 为null时视为空.
 */
public class JSONRowAdapter extends BaseAdapter {

	protected Context context;
	protected JSONArray list;
	private String[] keys;
	private String[] labels;

	public JSONRowAdapter(Context context, JSONArray list, String[] keys, String[] labels) {
		this.context = context;
		this.list = list;
		this.keys = keys;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_json_row, null);
			LinearLayout texts = (LinearLayout) convertView.findViewById(R.id.row_texts);
			for (int i = 0; i < keys.length; i++) {
				texts.addView(new TextView(context));
			}
		}
		LinearLayout texts = (LinearLayout) convertView.findViewById(R.id.row_texts);
		JSONObject object = list.getJSONObject(position);
		for (int i = 0; i < keys.length; i++) {
			String value = getValue(object, keys[i]);
			((TextView) texts.getChildAt(i)).setText(labels[i] + (value == null ? "" : value));
		}
		return convertView;
	}

	protected String getValue(JSONObject object, String key) {
		return object.getString(key);
	}
}
