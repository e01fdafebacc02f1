/*
 * Full-screen dialog that collects an approval remark in an EditText before the caller agrees or
 * rejects. OK passes the typed text to the confirm listener. The cancel button notifies the cancel
 * listener, and the close button only dismisses. Each of the three buttons closes the dialog
 * afterwards.
 */
package cn.ixvera.smartwork.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.ixvera.smartwork.R;

/**
 * 审批弹窗，在同意或驳回前输入审批意见
 *
 */
public class ApproveDialog extends Dialog implements View.OnClickListener {

	private View conentView;

	private Context mContext;
	private OnConfirmListener mOnConfirmListener;
	private OnCancelListener mOnCancelListener;
	private ImageButton mBtnOk, mBtnCancel, mBtnClose;
	/**
	 * The text is not cleared on dismiss, so showing the same instance again shows the previous
	 * remark.
	 */
	private EditText mEtDescribe;

	public ApproveDialog(Activity context) {
		super(context, R.style.CustomProgressDialog);

		this.mContext = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.dialog_approve, null);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(conentView);
		this.setCancelable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();

		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;

		getWindow().setAttributes(params);
		// The keyboard is hidden at first, and the window resizes when the keyboard opens so the
		// input area stays on screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		mEtDescribe = (EditText) findViewById(R.id.describe);

		mBtnCancel = (ImageButton) findViewById(R.id.btn_cancel);
		mBtnOk = (ImageButton) findViewById(R.id.btn_ok);
		mBtnClose = (ImageButton) findViewById(R.id.close);

		mBtnClose.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Unlike btn_cancel, closing does not call mOnCancelListener.
		case R.id.close:
			dismiss();
			break;
		case R.id.btn_cancel:
			if (mOnCancelListener != null) {
				mOnCancelListener.onCancel();
			}
			dismiss();
			break;

		case R.id.btn_ok:
			if (mOnConfirmListener != null) {
				// The text is passed exactly as typed, which is an empty string when nothing was
				// entered.
				String describeStr = mEtDescribe.getText().toString();
				mOnConfirmListener.onConfirm(describeStr);
			}
			dismiss();
			break;
		}

	}


	public interface OnConfirmListener {
		// 点击确定按钮启动的接口
		public abstract void onConfirm(String describe);
	}

	public OnConfirmListener getmOnConfirmListener() {
		return mOnConfirmListener;
	}

	public void setmOnConfirmListener(OnConfirmListener mOnConfirmListener) {
		this.mOnConfirmListener = mOnConfirmListener;
	}

	public interface OnCancelListener {
		// 点击取消按钮启动的接口
		public abstract void onCancel();
	}

	public OnCancelListener getmOnCancelListener() {
		return mOnCancelListener;
	}

	public void setmOnCancelListener(OnCancelListener mOnCancelListener) {
		this.mOnCancelListener = mOnCancelListener;
	}

}
