package cn.ixvera.smartwork.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;

/**
 * 物料成本列表: 与商品列表显示相同
 */
public class PriceAdapter extends GoodsAdapter {

	public PriceAdapter(Context context, JSONArray list) {
		super(context, list);
	}
}
