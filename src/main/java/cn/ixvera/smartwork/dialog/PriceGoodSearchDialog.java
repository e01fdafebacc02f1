package cn.ixvera.smartwork.dialog;

import android.app.Activity;

/**
 * 物料成本查询条件: 分类、编码、名称、规格
 */
public class PriceGoodSearchDialog extends ContractCondisionSearchDialog {

	public PriceGoodSearchDialog(Activity context) {
		super(context);
	}
}
