package cn.ixvera.smartwork.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;

/**
 * 报价单商品明细
 */
public class PriceHistoryDetailAdapter extends JSONRowAdapter {

	public PriceHistoryDetailAdapter(Context context, JSONArray list) {
		super(context, list, new String[]{"itemno", "sdesc", "edesc", "type2", "foboriginal", "qty"},
				new String[]{"编码：", "中文：", "英文：", "规格：", "单价：", "起订量："});
	}
}
