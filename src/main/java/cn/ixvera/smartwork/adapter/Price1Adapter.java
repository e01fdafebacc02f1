package cn.ixvera.smartwork.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;

/**
 * 商品分类列表
 */
public class Price1Adapter extends JSONRowAdapter {

	public Price1Adapter(JSONArray list, Context context) {
		super(context, list, new String[]{"LNO"}, new String[]{""});
	}
}
