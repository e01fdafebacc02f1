package cn.ixvera.smartwork.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import cn.ixvera.smartwork.R;

/**
 * 商品图片1: 拍照(请求码11)或从相册选择(111); 图片2、3的对话框只换请求码
 */
public class Imageview1_Dialog extends Dialog implements View.OnClickListener {
	private Activity mActivity;
	private int mSlot;

	public Imageview1_Dialog(Activity context) {
		this(context, 1);
	}

	protected Imageview1_Dialog(Activity context, int slot) {
		super(context, R.style.CustomProgressDialog);
		mActivity = context;
		mSlot = slot;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_imageview);
		findViewById(R.id.tv_photograph).setOnClickListener(this);
		findViewById(R.id.tv_photoalbum).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_photograph:
			// 不传EXTRA_OUTPUT, 结果中带回data
			mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), mSlot * 11);
			break;
		case R.id.tv_photoalbum:
			mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), mSlot * 111);
			break;
		default:
			dismiss();
			break;
		}
	}
}
