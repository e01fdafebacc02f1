/*
 * Full-screen dialog that acts on a phone number supplied from outside. One option places a call,
 * another opens a text message to that number, and tapping the background container closes the
 * dialog. setTelnum must be called before either option is tapped, because both build their URI
 * from telnum at click time.
 */
package cn.ixvera.smartwork.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvera.smartwork.R;

/**
 * 从通讯录中选择号码进行操作的弹窗
 *
 */
public class AddressListDialog extends Dialog implements View.OnClickListener {

	private View conentView;

	private Context mContext;
	private OnConfirmListener mOnConfirmListener;
	private OnCancelListener mOnCancelListener;
	private TextView mTel, mMsg;
	private LinearLayout mMaster;
	/**
	 * Number used by both actions. It stays null until setTelnum is called.
	 */
	private String telnum;

	public AddressListDialog(Activity context) {
		super(context, R.style.CustomProgressDialog);
		this.mContext = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.dialog_addresslist, null);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(conentView);
		this.setCancelable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();

		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;

		getWindow().setAttributes(params);

		mTel =(TextView) conentView.findViewById(R.id.tel);
		mMsg =(TextView) conentView.findViewById(R.id.msg);
		// The container is looked up on the dialog itself; after setContentView that is the same
		// view tree as conentView. Tapping it dismisses without any action.
		mMaster=(LinearLayout) findViewById(R.id.master);
		mMaster.setOnClickListener(this);
		mTel.setOnClickListener(this);
		mMsg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

		case R.id.master:
			dismiss();
			break;
		case R.id.tel:
			// ACTION_CALL places the call directly instead of opening the dialer, and it needs the
			// CALL_PHONE permission at run time.
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telnum));
			mContext.startActivity(intent);
			dismiss();
			break;
		case R.id.msg:
			// The smsto: scheme opens a messaging app with this number already filled in as the
			// recipient.
			intent=new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+telnum ));
			mContext.startActivity(intent);
			dismiss();
			break;

		}
	}

	public interface OnConfirmListener {
		// 点击确定按钮启动的接口
		public abstract void onConfirm();
	}

	public OnConfirmListener getOnConfirmListener() {
		return mOnConfirmListener;
	}

	public void setOnConfirmListener(OnConfirmListener mOnConfirmListener) {
		this.mOnConfirmListener = mOnConfirmListener;
	}

	public interface OnCancelListener {
		// 点击取消按钮启动的接口
		public abstract void onCancel();
	}

	public OnCancelListener getOnCancelListener() {
		return mOnCancelListener;
	}

	public void setOnCancelListener(OnCancelListener mOnCancelListener) {
		this.mOnCancelListener = mOnCancelListener;
	}

	public String getTelnum() {
		return telnum;
	}

	public void setTelnum(String telnum) {
		this.telnum = telnum;
	}

}
