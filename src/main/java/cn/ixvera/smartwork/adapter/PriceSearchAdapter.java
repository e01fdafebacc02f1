package cn.ixvera.smartwork.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvera.smartwork.R;

import java.util.List;
import java.util.Map;

/**
 * 报价查询结果: 与合同查询结果同样的行, 每行的 opName, index, startDate, difference, price
 */
public class PriceSearchAdapter extends ContractSearchAdapter {

	private Context context;

	public PriceSearchAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contractsearch_listview, null);
		}
		Map<?, ?> map = (Map<?, ?>) getItem(position);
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
