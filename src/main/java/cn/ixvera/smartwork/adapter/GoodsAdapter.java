package cn.ixvera.smartwork.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.constants.WebUrl;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;

/**
 * 商品列表: 缩略图和编码、名称、规格、单价
 */
public class GoodsAdapter extends JSONRowAdapter {

	public GoodsAdapter(Context context, JSONArray list) {
		super(context, list, new String[]{"itemno", "sdesc", "edesc", "type2", "cost"},
				new String[]{"编码：", "中文：", "英文：", "规格：", "单价："});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		ImageView image = (ImageView) convertView.findViewById(R.id.row_image);
		image.setVisibility(View.VISIBLE);
		Glide.with(context).load(WebUrl.SERVICE_URL + list.getJSONObject(position).getString("picFile"))
				.error(R.mipmap.load_fail).into(image);
		return convertView;
	}
}
