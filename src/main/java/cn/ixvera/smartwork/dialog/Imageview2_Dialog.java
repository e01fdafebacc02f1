package cn.ixvera.smartwork.dialog;

import android.app.Activity;

/**
 * 商品图片2: 拍照(请求码22)或从相册选择(222)
 */
public class Imageview2_Dialog extends Imageview1_Dialog {

	public Imageview2_Dialog(Activity context) {
		super(context, 2);
	}
}
