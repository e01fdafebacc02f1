/*
 * The same filter form as CondisionSearchDialog, built from the same layout and view ids, but
 * without a tag or number. OK starts GoodsActivity with only the four trimmed field values as
 * String extras; cancel just dismisses. Blank fields are sent as empty strings, and there is no
 * validation and no listener, so the caller learns nothing back.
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
import android.widget.EditText;
import android.widget.ImageButton;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.ui.function.collect.GoodsActivity;

@SuppressLint({ "ShowToast", "InflateParams" })
public class ContractCondisionSearchDialog extends Dialog implements
		android.view.View.OnClickListener {

	private View conentView;
	private EditText textView_fenlei;
	private EditText textView_bianma;
	private EditText textView_name;
	private EditText textView_guige;
	private ImageButton mBtnCancel; // 取消查询
	private ImageButton mBtnOk; // 确定查询
	private Context mContext; // 上下文环境

	// 构造函数一
	public ContractCondisionSearchDialog(final Activity context) {
		super(context, R.style.CustomProgressDialog);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Shares dialog_condision_search with CondisionSearchDialog, so a change to that layout's
		// ids affects both dialogs.
		conentView = inflater
				.inflate(R.layout.dialog_condision_search, null);
		// 设置对话框大小
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(conentView);
		this.setCancelable(true);
		// The parentless inflation ignores the root's size, so width and height are set to
		// MATCH_PARENT here.
		LayoutParams params = getWindow().getAttributes();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		mBtnCancel = (ImageButton) findViewById(R.id.btn_cancel_condision);
		mBtnOk = (ImageButton) findViewById(R.id.btn_ok_condision);
		textView_fenlei=(EditText) findViewById(R.id.textView2_fenlei);
		textView_bianma=(EditText) findViewById(R.id.textView2_encoding);
		textView_name = (EditText) findViewById(R.id.textView2_chName);
		textView_guige = (EditText) findViewById(R.id.textView2_specification);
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
		case R.id.btn_cancel_condision:
			dismiss();//关闭dialog
			break;
		case R.id.btn_ok_condision:
			Intent intent = new Intent(mContext,GoodsActivity.class);
			// Each value is trimmed, so a field of spaces becomes "".
			String fenlei = textView_fenlei.getText().toString().trim();
			String bianma = textView_bianma.getText().toString().trim();
			String name = textView_name.getText().toString().trim();
			String guige = textView_guige.getText().toString().trim();
			// No "tag" or "hao" extra is added here, so GoodsActivity receives neither from this
			// dialog.
			intent.putExtra("fenlei", fenlei);
			intent.putExtra("bianma", bianma);
			intent.putExtra("name", name);
			intent.putExtra("guige", guige);
			// A plain start with no result expected; the dialog dismisses itself afterwards.
			mContext.startActivity(intent);
			dismiss();//关闭dialog
			break;
		default:
			break;
		}
	}
	
}
