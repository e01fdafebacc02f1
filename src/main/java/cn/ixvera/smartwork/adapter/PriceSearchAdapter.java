package cn.ixvera.smartwork.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixvera.smartwork.R;

import java.util.List;
import java.util.Map;

/**
 * 报价查询结果: 每行的 opName, index, startDate, difference, price
 */
public class PriceSearchAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public PriceSearchAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contractsearch_listview, null);
		}
		Map<String, Object> map = list.get(position);
		((TextView) convertView.findViewById(R.id.textView1_contractsearch)).setText(String.valueOf(map.get("opName")));
		((TextView) convertView.findViewById(R.id.textView2_contractsearch)).setText("报价单号：" + map.get("index"));
		((TextView) convertView.findViewById(R.id.textView3_contractsearch)).setText("报价日期：" + map.get("startDate"));
		((TextView) convertView.findViewById(R.id.textView5_contractsearch)).setText("币别：" + map.get("difference"));
		TextView price = (TextView) convertView.findViewById(R.id.textView6_contractsearch);
		price.setTextColor(Color.RED);
		price.setText("总金额：" + map.get("price"));
		return convertView;
	}
}
