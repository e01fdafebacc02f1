/*
 * Edits one contract: a header (number, customer, terms, order and delivery dates, currency, rate,
 * total) and its item rows, which are loaded by contract number. When opened with the contract's
 * fields as extras, it shows them and requests the rows; when any extra is missing, it asks for a
 * new contract number instead. Results flow through the handler: contract rows replace array and
 * the adapter and recompute the total, a scanned barcode opens a goods detail screen, and a new
 * number fills the contract field. A tapped row's position is kept in index, so that the edit
 * returned by ContractDetailActivity, or a deletion signalled on return, applies to that row.
 * Static flags in Constains are reset on create, read in onRestart to reload or remove a row, and
 * set by save and delete before the screen closes.
 */
package cn.ixvera.smartwork.ui.function.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.adapter.ContractAdapter;
import cn.ixvera.smartwork.base.BaseActivity;
import cn.ixvera.smartwork.business.ContractBusiness;
import cn.ixvera.smartwork.business.PriceBusiness;
import cn.ixvera.smartwork.constants.Constains;
import cn.ixvera.smartwork.constants.HandlerWhat;
import cn.ixvera.smartwork.dialog.CollectSearchDialog;
import cn.ixvera.smartwork.dialog.CurryDialog;
import cn.ixvera.smartwork.dialog.DateChooseDialog;
import cn.ixvera.smartwork.dialog.TiaoKuanDialog;
import cn.ixvera.smartwork.ui.function.collect.GoodDetailActivity;
import cn.ixvera.smartwork.ui.widget.CommonSearchActivity;
import cn.ixvera.smartwork.utils.ToastUtils;
import cn.ixvera.smartwork.utils.ZXingLuanMa;
import cn.ixvera.smartwork.widget.pulltorefresh.PullToRefreshBase;
import cn.ixvera.smartwork.widget.pulltorefresh.PullToRefreshListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

/**合同备注页面
 */
public class ContractActivity extends BaseActivity {
	
	private PullToRefreshListView pullToRefreshListView;
	private EditText textView_dingdan;
	private TextView textView_hetong,textView_customer,textView_tiaokuan,textView_date,
	textView_jiaoqi,textView_curry,textView_huilv,textView_total;
	private String sono="";
	private String itemNo="";
	private String sdesc="";
	private String customer="";
	/**
	 * Null until the first CONTRACT reply arrives; row clicks, item results and deletions on
	 * restart all index into it.
	 */
	private JSONArray array;
	private ContractAdapter adapter;
	private float totalMoney=0;
	private CollectSearchDialog collectSearchDialog;
	private int index=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contract);
		
		// Clearing these shared flags first keeps values left by earlier screens from triggering a
		// reload or a row removal in this screen's onRestart.
		Constains.ISREFRESHIN=false;
		Constains.ISREFRESH=false;
		Constains.ISDELETE=false;
		Constains.ISDELETEIN=false;
		initview();
		initPullToRefreshListView();
	}
	
	private void initPullToRefreshListView() {
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(ContractActivity.this,ContractDetailActivity.class);
				// position-1 maps list position 1 to array index 0.
				JSONObject object=array.getJSONObject(position-1);
				intent.putExtra("sonosys", object.get("sonosys").toString());
				intent.putExtra("soPrice", object.get("soPrice").toString());
				intent.putExtra("qty", object.get("qty").toString());
				intent.putExtra("gwGt", object.get("gwGt").toString());
				intent.putExtra("itemno", object.get("itemno").toString());
				intent.putExtra("ctdtl", customer);
				intent.putExtra("sono", sono);
				intent.putExtra("etype2", object.get("etype2").toString());
				intent.putExtra("sdesc", object.get("sdesc").toString());
				intent.putExtra("fapmemo1", object.get("fapmemo1").toString());
				// index keeps the clicked row position, and array entry index-1 is the row that
				// result CONTRACTITEM later updates or onRestart removes. A value of 0 means no row is
				// chosen.
				index=position;
				// This request code is also the onActivityResult case that writes the edited row
				// back.
				startActivityForResult(intent, HandlerWhat.CONTRACTITEM);
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The number is re-read from the field because it may have been filled from the
				// PRICELNO reply. index is cleared because the reload replaces every row.
				sono=textView_hetong.getText().toString();
				index=0;
				ContractBusiness.getInstance().getContract(sono, itemNo, sdesc, handler);
			}

		});
	}
	
	private void initview() {
		pullToRefreshListView=(PullToRefreshListView) findViewById(R.id.pulltorefreshlistview_contract);
		textView_hetong=(TextView) findViewById(R.id.textView11_contract);
		textView_dingdan=(EditText) findViewById(R.id.editText2_contract);
		textView_customer=(TextView) findViewById(R.id.customer_contract);
		textView_tiaokuan=(TextView) findViewById(R.id.textView_tiaokuan);
		textView_date=(TextView) findViewById(R.id.date_contract);
		textView_jiaoqi=(TextView) findViewById(R.id.date2_contract);
		textView_curry=(TextView) findViewById(R.id.textView_curry);
		textView_huilv=(TextView) findViewById(R.id.textView88_contract);
		textView_total=(TextView) findViewById(R.id.editText9_contract);
		
		// getStringExtra gives null for a missing extra, so toString() throws NullPointerException
		// and the catch takes the new-contract path. Fields set before the failing extra keep
		// their values. For example, with sono present but ctdtl missing, the number is shown
		// first and is then overwritten by the PRICELNO reply.
		try{
			Intent intent=getIntent();
			sono=intent.getStringExtra("sono").toString();
			textView_hetong.setText(sono);
			textView_dingdan.setText(intent.getStringExtra("sono").toString());
			customer=intent.getStringExtra("ctdtl").toString();
			textView_customer.setText(customer);
			textView_tiaokuan.setText(intent.getStringExtra("base").toString());
			textView_date.setText(intent.getStringExtra("sndate").toString());
			textView_jiaoqi.setText(intent.getStringExtra("shipment").toString());
			textView_curry.setText(intent.getStringExtra("curcy").toString());
			textView_huilv.setText(intent.getStringExtra("exrate").toString());
			textView_total.setText(intent.getStringExtra("actamt").toString());
			index=0;
			ContractBusiness.getInstance().getContract(sono, itemNo, sdesc, handler);
		}catch(NullPointerException e) {
			// 新建合同时没有传入合同信息，自动获取新合同号
			PriceBusiness.getInstance().getPriceLno(2, handler);
		}
	}
	
	/**
	 * Sums soPrice times qty over all rows, rounds it HALF_UP to two decimals and shows it as float
	 * text. Rows whose values do not parse as numbers are skipped. For example, 2.5 × 4 plus 3 × 1
	 * shows 13.0.
	 */
	private void setTotalMoney(){
		// The total is rebuilt from scratch on each call: after a CONTRACT load, after an edited
		// row and after a removed row.
		totalMoney=0;
		for(int i=0;i<array.size();i++){
			String m=array.getJSONObject(i).getString("soPrice");
			String a=array.getJSONObject(i).getString("qty");
			try{
				float money=Float.valueOf(m);
				float amount=Float.valueOf(a);
				float total=money*amount;
				totalMoney=totalMoney+total;
			}catch(NumberFormatException e) {
				
			}
		}
		totalMoney=new BigDecimal(totalMoney).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		textView_total.setText(""+totalMoney);
	}
	
	public void click(View v) {
		switch (v.getId()) {
		case R.id.back_contract: //回退至上级界面
			finish();
			break;
		case R.id.customer_contract: // 客户选择
			// The picked customer's name comes back under REQUEST_CODCE in onActivityResult.
			Intent customerIntent = new Intent(mContext, CommonSearchActivity.class);
			customerIntent.putExtra("mode", CommonSearchActivity.MODE_CUSTOMER);
			((Activity)mContext).startActivityForResult(customerIntent, CommonSearchActivity.REQUEST_CODCE);
			break;
		case R.id.date_contract: // 日期选择
			DateChooseDialog.showDatePickerDialog(this, textView_date);
			break;
		case R.id.date2_contract: // 日期选择
			DateChooseDialog.showDatePickerDialog(this, textView_jiaoqi);
			break;
		case R.id.textView_curry: // 币别
			CurryDialog dialog1 = new CurryDialog(this);
			// Currency and rate are both set from a single confirmation.
			dialog1.setOnConfirmListener(new CurryDialog.OnConfirmListener() {
				@Override
				public void onConfirm(String curry,String rate) {
					textView_curry.setText(curry);
					textView_huilv.setText(rate);
				}
			});
			dialog1.show();
			break;
		case R.id.textView_tiaokuan:
			TiaoKuanDialog dialog = new TiaoKuanDialog(this);
			dialog.setOnConfirmListener(new TiaoKuanDialog.OnConfirmListener() {
				@Override
				public void onConfirm(String tiaokuan) {
					textView_tiaokuan.setText(tiaokuan);
				}
			});
			dialog.show();
			break;
		case R.id.add_contract:
			// Both return flags are cleared before the search dialog opens, so onRestart only acts
			// if a later screen sets them again. A scan result under
			// CollectSearchDialog.REQUEST_CODE is handled in onActivityResult.
			Constains.ISDELETEIN=false;
			Constains.ISREFRESHIN=false;
			collectSearchDialog = new CollectSearchDialog(this,1,textView_hetong.getText().toString());
			collectSearchDialog.show();
		
			break;
		case R.id.btn_contract_save: //保存
			// ISREFRESH is only written in this class and never read here.
			Constains.ISREFRESH=true;
			String sono=textView_hetong.getText().toString().trim();
			String sndate=textView_date.getText().toString().trim();
			String shipment=textView_jiaoqi.getText().toString().trim();
			String actamt=textView_total.getText().toString().trim();
			String curcy=textView_curry.getText().toString().trim();
			String exrate=textView_huilv.getText().toString().trim();
			String bases=textView_tiaokuan.getText().toString().trim();
			String ctdtl=textView_customer.getText().toString().trim();
			
			// The last two arguments are empty strings in this call.
			ContractBusiness.getInstance().saveContract(sono, sndate, shipment, actamt, curcy, exrate, bases, ctdtl, "", "");
			
			Intent intent1=new Intent();
			intent1.putExtra("sono", sono);
			intent1.putExtra("sndate", sndate);
			intent1.putExtra("shipment", shipment);
			intent1.putExtra("ctdtl", ctdtl);
			intent1.putExtra("actamt", actamt);
			intent1.putExtra("curcy", curcy);
			intent1.putExtra("exrate", exrate);
			intent1.putExtra("bases", bases);
			// The caller receives the same trimmed values that were passed to saveContract.
			setResult(RESULT_OK, intent1);
			finish();
			
			break;
		case R.id.btn_contract_delete: //删除
			// Like ISREFRESH, ISDELETE is only written here; no result intent is set before
			// finish.
			Constains.ISDELETE=true;
			String sono1=textView_hetong.getText().toString().trim();
			ContractBusiness.getInstance().deleteContract(sono1);
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CollectSearchDialog.REQUEST_CODE: // 扫码结果
			if (RESULT_OK == resultCode && data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String result = bundle.getString("result");
					// The scanned text goes through ZXingLuanMa.recode before the lookup, and the
					// reply reaches the handler as GOODSINFO.
					String barcode = ZXingLuanMa.getInstance().recode(result);
					PriceBusiness.getInstance().getGoodsInfo(barcode, handler);
				}
			}
			break;
		case CommonSearchActivity.REQUEST_CODCE:
			if(RESULT_OK==resultCode){
				String  name=data.getStringExtra("name");
				textView_customer.setText(name);
			}
			break;
		case HandlerWhat.CONTRACTITEM:
			if(RESULT_OK==resultCode){
				// The returned keys price and amount are stored as soPrice and qty. The row at
				// index-1, where index is the position saved by the row click, is changed in
				// place, so the adapter only needs a refresh; the total is recomputed first.
				String price=data.getStringExtra("price");
				String amount=data.getStringExtra("amount");
				String sdesc=data.getStringExtra("sdesc");
				String fapmemo1=data.getStringExtra("fapmemo1");
				String gwgt=data.getStringExtra("gwGt");
				String itemno=data.getStringExtra("itemno");
				String etype2=data.getStringExtra("etype2");
				JSONObject object=array.getJSONObject(index-1);
				object.put("soPrice", price);
				object.put("qty", amount);
				object.put("sdesc", sdesc);
				object.put("fapmemo1", fapmemo1);
				object.put("gwGt", gwgt);
				object.put("itemno", itemno);
				object.put("etype2", etype2);
				setTotalMoney();
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerWhat.PRICELNO: //获取最新合同号码
				JSONArray array1=(JSONArray) msg.obj;
				try {
					// Only lastNo from the first element is used. An empty array or a missing key
					// ends in the toast and leaves the field unchanged.
					textView_hetong.setText(array1.getJSONObject(0).get("lastNo").toString());
				} catch (Exception e) {
					ToastUtils.toastShort("自动获取合同号获取异常");
				}
				break;
			case HandlerWhat.CONTRACT:
				// Each reply replaces array and builds a new adapter over it, so the previous
				// array and any in-place edits to it are dropped. setTotalMoney runs on the new
				// rows.
				array=(JSONArray) msg.obj;
				setTotalMoney();
				adapter = new ContractAdapter(ContractActivity.this, array);
				pullToRefreshListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
				break;
			case HandlerWhat.GOODSINFO: //获取商品吗请求成功
				JSONArray array_info=(JSONArray) msg.obj;
				// Only the first match is used. It is sent with tag 1, the current contract number
				// as hao, and the same extras GoodsActivity sends.
				Intent intent = new Intent(ContractActivity.this, GoodDetailActivity.class);
        	    intent.putExtra("tag",1);
        	    sono=textView_hetong.getText().toString();
        	    intent.putExtra("hao",sono);
        	    intent.putExtra("itemno",array_info.getJSONObject(0).get("itemno").toString());
        	    intent.putExtra("sdesc",array_info.getJSONObject(0).get("sdesc").toString());
        	    intent.putExtra("edesc",array_info.getJSONObject(0).get("edesc").toString());
        	    intent.putExtra("type2",array_info.getJSONObject(0).get("type2").toString());
        	    intent.putExtra("cost",array_info.getJSONObject(0).get("cost").toString());
        	    intent.putExtra("khitemno",array_info.getJSONObject(0).get("hisno").toString());
        	    intent.putExtra("fapmemo1",array_info.getJSONObject(0).get("fapmemo1").toString());
        	    intent.putExtra("snw",array_info.getJSONObject(0).get("snw").toString());
        	    intent.putExtra("img1",array_info.getJSONObject(0).get("picFile").toString());
        	    intent.putExtra("img2",array_info.getJSONObject(0).get("fapmemo51").toString());
        	    intent.putExtra("img3",array_info.getJSONObject(0).get("fapmemo52").toString());
        	    intent.putExtra("itemLno",array_info.getJSONObject(0).get("itemLno").toString());
        	    intent.putExtra("perpkg",array_info.getJSONObject(0).get("perpkg").toString());
        	    intent.putExtra("ctnSzie",array_info.getJSONObject(0).get("ctnSzie").toString());
				startActivity(intent);
				break;
			} 
		}
		
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// ISREFRESHIN is not cleared here, so every restart reloads until the flag is cleared
		// elsewhere.
		if(Constains.ISREFRESHIN==true){
			sono=textView_hetong.getText().toString();
			// The reload runs once after 500 ms on the Timer's thread, and the timer is cancelled
			// after that run.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					ContractBusiness.getInstance().getContract(sono, itemNo, sdesc, handler);
					timer.cancel();
				}
			}, 500);
			
		}
		
		if(Constains.ISDELETEIN==true){
			// An index of 0 means no row was chosen, so nothing is removed. If both flags are set,
			// the row is removed now and the delayed reload then replaces the whole list.
			if(index>=1){
				array.remove(index-1);
				adapter.notifyDataSetChanged();
				setTotalMoney();
			}
			// 只删除一次, 之后返回本页不再删除其他行
			Constains.ISDELETEIN = false;
		}
	}
	

}
