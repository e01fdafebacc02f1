package cn.ixvera.smartwork.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

/**
 * 合同明细: 金额 = 单价 × 数量
 */
public class ContractAdapter extends JSONRowAdapter {

	public ContractAdapter(Context context, JSONArray list) {
		super(context, list, new String[]{"itemno", "etype2", "sdesc", "soPrice", "qty", "gwGt", "amount"},
				new String[]{"编码：", "规格：", "名称：", "单价：", "数量：", "重量：", "金额："});
	}

	@Override
	protected String getValue(JSONObject object, String key) {
		if ("amount".equals(key)) {
			try {
				return new BigDecimal(object.getString("soPrice")).multiply(new BigDecimal(object.getString("qty")))
						.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
			} catch (Exception e) {
				return "";
			}
		}
		return super.getValue(object, key);
	}
}
