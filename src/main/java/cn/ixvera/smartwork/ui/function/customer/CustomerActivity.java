/*
 * Shows a customer screen whose buttons either close it or start the system camera. The camera's
 * thumbnail comes back in onActivityResult and is shown in the image view that initView looks up.
 * HandlerWhat.PHOTO_CUSTOMER is the request code that links the camera launch to that result
 * branch.
 */
package cn.ixvera.smartwork.ui.function.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.constants.HandlerWhat;
import cn.ixvera.smartwork.utils.ToastUtils;

public class CustomerActivity extends Activity {

	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_customer);
		initView();
	}

	private void initView() {
		imageView = (ImageView) findViewById(R.id.imageView_photo_customer);
	}

	/**
	 * Dispatches on the clicked view's id; ids not listed here do nothing.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.back_customer:
			finish();
			break;
		case R.id.btn_scan_customer:
			ToastUtils.toastShort("saomiao");
			break;
		case R.id.btn_photo_customer:
			// Without an output URI, ACTION_IMAGE_CAPTURE returns a small bitmap in the result
			// extras under "data", which onActivityResult reads.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, HandlerWhat.PHOTO_CUSTOMER);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case HandlerWhat.PHOTO_CUSTOMER:
			// A cancelled capture gives a result code other than RESULT_OK, so the previous image
			// stays.
			if(resultCode == RESULT_OK){
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				// CENTER_CROP fills the view and crops whatever overflows.
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageView.setImageBitmap(bitmap);
			}
			break;
		}
	}
}
