/*
 * A full-screen currency picker. On first show, onCreate asks PriceBusiness to load currencies and
 * passes it handler. A PRICECURRY message carrying a JSONArray is unpacked into two lists filled
 * in step: display labels from "sdesc", and maps of "curcy" and "rate". The labels are bound to
 * the ListView, so a tapped row's position finds the same element's code and rate, which go to
 * OnConfirmListener before the dialog closes. The close button only dismisses.
 */
package cn.ixvera.smartwork.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.business.PriceBusiness;
import cn.ixvera.smartwork.constants.HandlerWhat;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ShowToast", "InflateParams" })
public class CurryDialog extends Dialog implements
		android.view.View.OnClickListener {

	private View conentView;
	private Context mContext; // 上下文环境
	private ListView listView;
	private OnConfirmListener mOnConfirmListener;
	// Parallel to list_String: index i in both comes from array element i, which is what lets a
	// list position pick the right map.
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private List<String> list_String = new ArrayList<String>();
	private ImageButton mBtnClose;  //关闭dialog按钮

	// 构造函数一
	public CurryDialog(Activity context) {
		super(context, R.style.CustomProgressDialog);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Parentless inflation, so the window is set to MATCH_PARENT below.
		conentView = inflater
				.inflate(R.layout.dialog_curry, null);
		// 设置对话框大小
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(conentView);
		this.setCancelable(true);
		LayoutParams params = getWindow().getAttributes();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		mBtnClose = (ImageButton) findViewById(R.id.close_curry);
		listView = (ListView) findViewById(R.id.listView_curry);
		mBtnClose.setOnClickListener(this);
	}

	// 币种列表加载完成后填充列表
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerWhat.PRICECURRY:
				JSONArray array1 = (JSONArray) msg.obj;
				// Rows are appended without clearing, so a second message adds its entries after
				// the existing ones. An element missing "sdesc", "curcy" or "rate" makes get()
				// return null and toString() throw.
				for (int i = 0; i < array1.size(); i++) {
					list_String.add(array1.getJSONObject(i).get("sdesc")
							.toString());
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("curcy", array1.getJSONObject(i).get("curcy").toString());
					map.put("rate", array1.getJSONObject(i).get("rate").toString());
					list.add(map);
				}
				// Shows only the "sdesc" labels; code and rate stay in list for the click handler.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
		                R.layout.spinner_item, list_String);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Both lists grow together, so list.get(position) matches the tapped
						// label. For example, a tap on the third row sends element 2's curcy and
						// rate.
						if(mOnConfirmListener != null){
							mOnConfirmListener.onConfirm(list.get(position).get("curcy").toString(), list.get(position).get("rate").toString());
						}
						// Closes after any tap, whether or not a listener is set.
						dismiss();
					}
				});
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
								| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initView();
		// onCreate runs once, on the first show, so the fetch happens then and is not repeated on
		// later shows.
		PriceBusiness.getInstance().getPriceCurry(handler);
	}

	private void initView() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_curry:
			dismiss();//关闭dialog
			break;
		default:
			break;
		}
	}
	
	public interface OnConfirmListener {

		/**
		 * curry is the "curcy" value and rate the "rate" value, both as the array's text.
		 */
		void onConfirm(String curry,String rate);
	}

	public OnConfirmListener getOnConfirmListener() {
		return mOnConfirmListener;
	}

	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.mOnConfirmListener = onConfirmListener;
	}
}
