package cn.ixvera.smartwork.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;

/**
 * 报价单列表
 */
public class PriceHistoryAdapter extends JSONRowAdapter {

	public PriceHistoryAdapter(Context context, JSONArray list) {
		super(context, list, new String[]{"lno", "fctname", "ldate", "Lwho"},
				new String[]{"报价单号：", "客户名称：", "报价日期：", "业务员："});
	}
}
