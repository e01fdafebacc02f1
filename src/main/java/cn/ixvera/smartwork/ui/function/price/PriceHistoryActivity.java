/*
 * Lists outgoing price quotes in pages, with an optional filter by operator and date range. Each
 * request goes through PriceBusiness.getPriceHostoryList with the current filter and pageindex.
 * Its PRICEHISTORYLIST reply on the handler replaces or extends mList, and the bound adapter then
 * redraws. Tapping a row opens a detail screen for a result, and the returned fields are written
 * back into that row. On return to this screen, the shared Constains flags decide whether to
 * reload the list or remove the row last opened. The field index links the click, the result and
 * the restart steps.
 */
package cn.ixvera.smartwork.ui.function.price;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.adapter.PriceHistoryAdapter;
import cn.ixvera.smartwork.base.BaseActivity;
import cn.ixvera.smartwork.business.PriceBusiness;
import cn.ixvera.smartwork.constants.Constains;
import cn.ixvera.smartwork.constants.HandlerWhat;
import cn.ixvera.smartwork.dialog.PriceSearchDialog;
import cn.ixvera.smartwork.utils.ToastUtils;
import cn.ixvera.smartwork.widget.pulltorefresh.PullToRefreshBase;
import cn.ixvera.smartwork.widget.pulltorefresh.PullToRefreshListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 历史报价
 */
public class PriceHistoryActivity extends BaseActivity {

	private PriceHistoryAdapter adapter;
	private JSONArray mList = new JSONArray();
	private PullToRefreshListView listView;
	private PriceSearchDialog mPriceSearchDialog;
	private TextView actionbar_title;
	private int pageindex = 1;
	private int pagesize = 10;
	/**
	 * List position of the row last opened, counting one leading row ahead of the data. A value of
	 * 0 means no row was opened, and the add button resets it to 0.
	 */
	private int index = 0;
	/**
	 * Together with endDate and opName, this holds the active filter. Empty strings mean
	 * unfiltered, and every later refresh reuses these values.
	 */
	private String startDate = "";
	private String endDate = "";
	private String opName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_price_history);
		super.onCreate(savedInstanceState);
		// Clears both flags so onRestart reacts only to changes made after this screen opened.
		Constains.ISREFRESH = false;
		Constains.ISDELETE = false;
		// The first load is unfiltered page 1, so its reply fills the empty list.
		PriceBusiness.getInstance().getPriceHostoryList("", "",
				"", 1, pagesize, handler);
		initview();
		initList();
	}

	private void initList() {
		adapter = new PriceHistoryAdapter(PriceHistoryActivity.this, mList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored for onActivityResult and onRestart, which both map the row back to mList
				// element index - 1.
				index = position;
				JSONObject object = mList.getJSONObject(position - 1);
				Intent intent = new Intent(PriceHistoryActivity.this,
						PriceHistoryDetailActivity.class);
				intent.putExtra("lno", object.get("lno").toString());
				intent.putExtra("customer", object.get("fctname").toString());
				intent.putExtra("date", object.get("ldate").toString());
				intent.putExtra("price", object.get("terms").toString());
				intent.putExtra("dif", object.get("curcy").toString());
				intent.putExtra("id", object.get("id").toString());
				intent.putExtra("Lwho", object.get("Lwho").toString());
				intent.putExtra("floadPort", object.get("floadPort").toString());
				intent.putExtra("dest", object.get("dest").toString());
				intent.putExtra("duedate", object.get("duedate").toString());
				// Opened for a result so that edits made on the detail screen come back to
				// onActivityResult.
				startActivityForResult(intent, HandlerWhat.PRICE_HISTORY_ITEM);
			}
		});
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pulling down reloads from page 1 with the current filter, which replaces the
				// list.
				pageindex = 1;
				PriceBusiness.getInstance().getPriceHostoryList(startDate,
						endDate, opName, pageindex, pagesize, handler);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pulling up asks for the page the handler advanced to after the last non-empty
				// reply, and its rows are appended.
				PriceBusiness.getInstance().getPriceHostoryList(startDate,
						endDate, opName, pageindex, pagesize, handler);
			}

		});
	}

	private void initview() {
		listView = (PullToRefreshListView) findViewById(R.id.listView_history_price);
		mPriceSearchDialog = new PriceSearchDialog(PriceHistoryActivity.this);
		mPriceSearchDialog.setOnConfirmListener(new PriceSearchDialog.OnConfirmListener() {

			@Override
			public void onConfirm(String opName, String startDate,
					String endDate) {
				// Stores the filter so later pulls and reloads use it, then restarts from page 1.
				PriceHistoryActivity.this.startDate = startDate;
				PriceHistoryActivity.this.endDate = endDate;
				PriceHistoryActivity.this.opName = opName;
				pageindex = 1;
				PriceBusiness.getInstance().getPriceHostoryList(
						PriceHistoryActivity.this.startDate, endDate,
						PriceHistoryActivity.this.opName, pageindex, pagesize,
						handler);
			}
		});

		actionbar_title = (TextView) findViewById(R.id.actionbar_title_price);
	}

	/**
	 * 对外报价列表
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerWhat.PRICEHISTORYLIST:

				// The title shows the plain list name only when all three filter values are null
				// or all three are empty. Any other mix shows the query title.
				if ((startDate == null && endDate == null && opName == null)
						|| ("".equals(startDate) && "".equals(endDate) && "".equals(opName))) {
					actionbar_title.setText("对外报价列表");
				} else {
					actionbar_title.setText("对外报价列表查询");
				}

				// Page 1 replaces the rows. Later pages append to them.
				if (pageindex == 1) {
					mList.clear();
				}
				JSONArray array = (JSONArray) msg.obj;
				// An empty page leaves pageindex unchanged, so the next pull-up asks for the same
				// page again.
				if (array.size() != 0) {
					pageindex += 1;
				} else {
					// 无数据的情况
					ToastUtils.toastShort("暂无新数据");
				}
				mList.addAll(array);
				// The adapter was built over mList itself, so notifying it is enough for the new
				// rows to appear.
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};

	public void click(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.price_back:
			finish();
			break;
		// 新增
		case R.id.price_add:
			Intent intent = new Intent(this, PriceActivity.class);
			index = 0;
			startActivity(intent);
			break;
		// 筛选
		case R.id.price_search:
			mPriceSearchDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case HandlerWhat.PRICE_HISTORY_ITEM:

			try {

				String date = data.getStringExtra("date");
				String customer = data.getStringExtra("customer");
				String duedate = data.getStringExtra("duedate");
				String curcy = data.getStringExtra("curcy");
				String terms = data.getStringExtra("terms");
				String floadPort = data.getStringExtra("floadPort");
				String dest = data.getStringExtra("dest");
				String id = data.getStringExtra("id");

				// The edited fields overwrite the row that was opened, for example element 3 for
				// index 4. Any exception, such as one from a null data Intent, is printed and
				// leaves the list unchanged.
				JSONObject object = mList.getJSONObject(index - 1);
				object.put("ldate", date);
				object.put("fctname", customer);
				object.put("duedate", duedate);
				object.put("curcy", curcy);
				object.put("terms", terms);
				object.put("floadPort", floadPort);
				object.put("dest", dest);
				object.put("id", id);
				adapter.notifyDataSetChanged();

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A reload happens only when the refresh flag is set and no row was opened, as after the
		// add screen. It restarts at page 1.
		if (Constains.ISREFRESH) {
			if (index == 0) {
				pageindex = 1;
				//延迟刷新
				Timer timer = new Timer();
				// The request runs on a Timer thread after 500 ms. The handler was created on the
				// main thread, so its reply is still handled there.
				TimerTask timerTask = new TimerTask() {

					@Override
					public void run() {
						PriceBusiness.getInstance().getPriceHostoryList(startDate,
								endDate, opName, pageindex, pagesize, handler);
						// Cancelling after the single run ends the timer's thread.
						timer.cancel();
					}
				};
				timer.schedule(timerTask, 500);
			}
		}
		if (Constains.ISDELETE) {
			// Removes the row last opened. For example, index 4 removes mList element 3.
			if (index >= 1) {
				mList.remove(index - 1);
				adapter.notifyDataSetChanged();
			}
			// 只删除一次, 之后返回本页不再删除其他行
			Constains.ISDELETE = false;
		}
	}

}
