/*
 * Full-screen filter dialog for the approval list that returns start date, end date, initiator and
 * category together to a confirm listener. It owns an ApproveCategoryDialog and swaps places with
 * it. Tapping the category hides this dialog and shows the picker, and both the picker's confirm
 * and cancel bring this dialog back. On confirm, the module name is also stored as text and
 * FDBGridEH as the view tag. setOperatorFlag must be called before the category is opened, because
 * that call makes the picker load its list.
 */
package cn.ixvera.smartwork.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.ui.user.ContactActivity;
import cn.ixvera.smartwork.utils.StringUtil;
import cn.ixvera.smartwork.utils.ToastUtils;

/**
 * 审批列表条件筛选弹窗
 */
public class ApproveSearchDialog extends Dialog implements
		View.OnClickListener {
	private View conentView;
	private Context mContext;
	private OnConfirmListener mOnConfirmListener;
	private OnCancelListener mOnCancelListener;
	private ImageButton mBtnOk, mBtnCancel, mBtnClose;
	private TextView mStartDate, mEndDate, mCreator, mCategory;
	/**
	 * Stored here and forwarded to the category dialog, which uses it to choose which cached
	 * category list to load.
	 */
	private int mOperatorFlag;

	private ApproveCategoryDialog mCategoryDialog;

	public ApproveSearchDialog(Activity context) {
		super(context, R.style.CustomProgressDialog);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.dialog_approvesearch, null);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(conentView);
		this.setCancelable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();

		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;

		getWindow().setAttributes(params);

		// 审批类别
		mCategoryDialog = new ApproveCategoryDialog((Activity) mContext);
		// The picker is created once with the same activity and reused, so its remembered
		// selection carries over between openings.
		mCategoryDialog
				.setmOnConfirmListener(new ApproveCategoryDialog.OnConfirmListener() {
					@Override
					public void onConfirm(String FDBGridEH, String FModuleName) {
						mCategory.setText(FModuleName);
						// The tag holds the id that btn_ok reads back. The text is only the
						// visible name.
						mCategory.setTag(FDBGridEH);
						// Shows this dialog again, since it was dismissed when the picker opened.
						show();
					}
				});
		mCategoryDialog
				.setmOnCancelListener(new ApproveCategoryDialog.OnCancelListener() {
					@Override
					public void onCancel() {
						// Cancel in the picker also returns here and leaves the current category
						// unchanged.
						show();
					}
				});

		mCategory = (TextView) findViewById(R.id.category);
		mStartDate = (TextView) findViewById(R.id.startdate);
		mEndDate = (TextView) findViewById(R.id.enddate);
		mCreator = (TextView) findViewById(R.id.creator);

		mBtnCancel = (ImageButton) findViewById(R.id.btn_cancel);
		mBtnOk = (ImageButton) findViewById(R.id.btn_ok);
		mBtnClose = (ImageButton) findViewById(R.id.close);

		mCategory.setOnClickListener(this);
		mStartDate.setOnClickListener(this);
		mEndDate.setOnClickListener(this);
		mCreator.setOnClickListener(this);

		mBtnClose.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.creator:
			// The chosen contact is delivered to the host activity's onActivityResult under
			// ContactActivity.REQUEST_CODE. This dialog stays open meanwhile.
			Intent i = new Intent(mContext, ContactActivity.class);
			// 选择发起人
			((Activity) mContext).startActivityForResult(i, ContactActivity.REQUEST_CODE);
			break;

		case R.id.close:
			dismiss();
			// The dialog is dismissed first and the listener is notified afterwards.
			if (mOnCancelListener != null) {
				mOnCancelListener.onCancel();
			}
			break;

		case R.id.btn_cancel:
			// The cancel button clears every filter, including the category tag, and keeps the
			// dialog open.
			mStartDate.setText("");
			mEndDate.setText("");
			mCreator.setText("");
			mCategory.setText("");
			mCategory.setTag("");
			break;

		case R.id.btn_ok:
			if (mOnConfirmListener != null) {
				String opName = mCreator.getText().toString();
				String startDate = mStartDate.getText().toString();
				String endDate = mEndDate.getText().toString();
				// getTag returns null if no category was ever chosen, or an empty string after a
				// reset.
				String FDBGridEH = (String) mCategory.getTag();

				// 若开始日期不为空，结束日期不能为空
				// 若结束日期不为空，开始日期不能为空
				if (StringUtil.isNotNull(startDate)
						&& StringUtil.isNull(endDate)) {
					// Example: a start date with an empty end date shows this toast. The break
					// leaves the switch without calling the listener, and the dialog stays open.
					ToastUtils.toastShort("请选择结束时间");
					break;
				}
				if (StringUtil.isNotNull(endDate)
						&& StringUtil.isNull(startDate)) {
					ToastUtils.toastShort("请选择开始时间");
					break;
				}

				// Reached when both dates or neither date are given. Unset fields pass through as
				// empty strings.
				mOnConfirmListener.onConfirm(opName, startDate, endDate,
						FDBGridEH);
				// The dialog closes only when a listener is set and the date check passes.
				dismiss();
			}
			break;

		case R.id.startdate:
			DateChooseDialog.showDatePickerDialog(mContext, mStartDate);
			break;

		case R.id.enddate:
			DateChooseDialog.showDatePickerDialog(mContext, mEndDate);
			break;

		case R.id.category:
			// This dialog is dismissed rather than stacked under the picker. The picker's
			// listeners show it again.
			dismiss();
			mCategoryDialog.show();

			break;
		}
	}

	public interface OnConfirmListener {
		// 点击确定按钮启动的接口
		public abstract void onConfirm(String opName, String startDate,
				String endDate, String FDBGridEH);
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

	/**
	 * 设置操作人
	 * @param opName
	 */
	public void setOperator(String opName){
		// Fills the initiator field that btn_ok reads as opName.
		mCreator.setText(opName);
	}

	public int getOperatorFlag() {
		return mOperatorFlag;
	}

	public void setOperatorFlag(int operatorFlag) {
		this.mOperatorFlag = operatorFlag;
		// Makes the picker rebuild its category list for this flag.
		mCategoryDialog.setOperateFlag(operatorFlag);
	}

}
