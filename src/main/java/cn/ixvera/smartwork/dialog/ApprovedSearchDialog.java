/*
 * A full-screen form for searching approved items. The user picks a category through an
 * ApproveCategoryDialog, start and end dates through DateChooseDialog, and an operator by opening
 * ContactActivity. The constructor inflates the layout, sizes the window, creates the category
 * picker once and binds every view to onClick. Opening the picker dismisses this dialog, and both
 * of the picker's callbacks call show() again. OK requires either both dates or neither, then
 * hands operator, dates and category code to the OnConfirmListener and closes.
 */
package cn.ixvera.smartwork.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.constants.HandlerWhat;
import cn.ixvera.smartwork.ui.user.ContactActivity;
import cn.ixvera.smartwork.utils.StringUtil;
import cn.ixvera.smartwork.utils.ToastUtils;

@SuppressLint({ "ShowToast", "InflateParams" })
public class ApprovedSearchDialog extends Dialog implements
		android.view.View.OnClickListener {

	private View conentView;
	private TextView mCategory; // 类型
	private TextView mCreator; // 建立人
	private ImageButton mBtnCancel; // 取消查询
	private ImageButton mBtnOk; // 确定查询
	private ImageButton mBtnClose;
	private OnCancelListener mOnCancelListener;
	private TextView mStartDate; // 开始日前
	private TextView mEndDate; // 结束日前
	private Context mContext; // 上下文环境
	private String startTime, endTime;
	private ApproveCategoryDialog mCategoryDialog;
	private OnConfirmListener mOnConfirmListener;

	// Kept here and also pushed into mCategoryDialog by setOperatorFlag, so the two dialogs share
	// the same value.
	private int mOperatorFlag;;

	// 构造函数一
	public ApprovedSearchDialog(final Activity context, String startTime,
			String endTime) {
		super(context, R.style.CustomProgressDialog);
		mContext = context;
		this.startTime = startTime;
		this.endTime = endTime;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the root's own layout size is not applied; the window is
		// forced to MATCH_PARENT below instead.
		conentView = inflater.inflate(
				R.layout.dialog_approvedsearch, null);
		// 设置对话框大小
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(conentView);
		this.setCancelable(true);
		LayoutParams params = getWindow().getAttributes();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		// One picker instance is reused for every category click, so its state lasts across
		// openings of this dialog.
		mCategoryDialog = new ApproveCategoryDialog((Activity) mContext);
		mCategoryDialog.setmOnConfirmListener(new ApproveCategoryDialog.OnConfirmListener() {

			// The picker returns a code and a display name: the name is shown in mCategory and the
			// code is kept in its tag, which OK reads back. show() is needed because this dialog
			// was dismissed before the picker opened.
			@Override
			public void onConfirm(String FDBGridEH, String FModuleName) {
				mCategory.setText(FModuleName);
				mCategory.setTag(FDBGridEH);
				show();
			}
		});
		mCategoryDialog
				.setmOnCancelListener(new ApproveCategoryDialog.OnCancelListener() {

					// Cancelling the picker also brings this dialog back, with its earlier
					// category left unchanged.
					@Override
					public void onCancel() {
						show();
					}
				});
		// Lookups must follow setContentView, or findViewById returns null. mCategory is used by
		// the picker callbacks above, which only run after this point.
		mCategory = (TextView) findViewById(R.id.category);
		mStartDate = (TextView) findViewById(R.id.startdate);
		mStartDate.setText(startTime);
		mEndDate = (TextView) findViewById(R.id.enddate);
		mEndDate.setText(endTime);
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
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
								| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Dismissed first so only one full-screen dialog is visible; the picker's callbacks
		// re-show this one.
		case R.id.category:
			dismiss();
			mCategoryDialog.show();
			break;
		case R.id.startdate:
			DateChooseDialog.showDatePickerDialog(mContext, mStartDate);
			break;
		case R.id.enddate:
			DateChooseDialog.showDatePickerDialog(mContext, mEndDate);
			break;
		// The contact result goes to the host Activity's onActivityResult under
		// HandlerWhat.APPROVED, not to this dialog; setOperator is how a name gets into mCreator.
		case R.id.creator:
			Intent intent = new Intent(mContext, ContactActivity.class);
			((Activity) mContext).startActivityForResult(intent, HandlerWhat.APPROVED);
			break;
		// Close dismisses and notifies mOnCancelListener, if one is set.
		case R.id.close:
			dismiss();// 关闭dialog
			if (mOnCancelListener != null) {
				mOnCancelListener.onCancel();
			}
			break;
		// Clears category and operator only; the dates keep their values. The tag becomes ""
		// rather than null.
		case R.id.btn_cancel:
			mCategory.setText("");
			mCategory.setTag("");
			mCreator.setText("");
			break;
		case R.id.btn_ok:
			// With no listener set, OK does nothing at all, and the dialog stays open.
			if (mOnConfirmListener != null) {
				String opName = mCreator.getText().toString();
				String startDate = mStartDate.getText().toString();
				String endDate = mEndDate.getText().toString();
				// Null if no category was ever picked or cleared, and "" after the clear button.
				String FDBGridEH = (String) mCategory.getTag();
				// Only a half-filled range is rejected. For example, a start date with an empty
				// end date shows a toast and returns, leaving the dialog open. Two empty dates
				// pass through as empty strings.
				if (StringUtil.isNotNull(startDate) && StringUtil.isNull(endDate)) {
					ToastUtils.toastShort("请选择结束时间");
					return;
				}else if(StringUtil.isNotNull(endDate) && StringUtil.isNull(startDate)){
					ToastUtils.toastShort("请选择开始时间");
					return;
				}
				mOnConfirmListener.onConfirm(opName, startDate, endDate,FDBGridEH);
				dismiss();
			}
			break;
		default:
			break;
		}
	}

	public OnConfirmListener getmOnConfirmListener() {
		return mOnConfirmListener;
	}

	public void setmOnConfirmListener(OnConfirmListener mOnConfirmListener) {
		this.mOnConfirmListener = mOnConfirmListener;
	}

	public OnCancelListener getmOnCancelListener() {
		return mOnCancelListener;
	}

	public void setmOnCancelListener(OnCancelListener mOnCancelListener) {
		this.mOnCancelListener = mOnCancelListener;
	}

	// Lets the host write the contact picked in ContactActivity into the operator field.
	public void setOperator(String operator) {
		this.mCreator.setText(operator);
	}

	public int getOperatorFlag() {
		return mOperatorFlag;
	}

	public void setOperatorFlag(int mOperatorFlag) {
		this.mOperatorFlag = mOperatorFlag;
		mCategoryDialog.setOperateFlag(mOperatorFlag);
	}
	/**
	 * 接口，关闭按钮被点击
	 * 
	 * */
	public interface OnCancelListener {
		void onCancel();
	}

	/**
	 * 接口，确定按钮被点击
	 * 
	 * */
	public interface OnConfirmListener {
		/**
		 * categoryCode is the tag stored from the picker's FDBGridEH, which may be null or "".
		 */
		void onConfirm(String operator,String startDate,String endDate,String categoryCode);
	}
}
