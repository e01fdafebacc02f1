package cn.ixvera.smartwork.dialog;

import android.app.Activity;

/**
 * 商品图片3: 拍照(请求码33)或从相册选择(333)
 */
public class Imageview3_Dialog extends Imageview1_Dialog {

	public Imageview3_Dialog(Activity context) {
		super(context, 3);
	}
}
