/*
 * Shows goods cost records in a pull-to-refresh list and opens a detail screen for the tapped
 * record. Pages of results arrive as PRICE1GOODLIST messages on the handler, which either replaces
 * or extends mList depending on pageindex. It then rebinds a fresh PriceAdapter and scrolls to the
 * first new row. The item click listener reads from the same mList, so clicks always see the rows
 * the handler last stored.
 */
package cn.ixvera.smartwork.ui.function.price;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.adapter.PriceAdapter;
import cn.ixvera.smartwork.constants.ActivityContainer;
import cn.ixvera.smartwork.constants.HandlerWhat;
import cn.ixvera.smartwork.dialog.PriceGoodSearchDialog;
import cn.ixvera.smartwork.utils.ToastUtils;
import cn.ixvera.smartwork.widget.pulltorefresh.PullToRefreshBase;
import cn.ixvera.smartwork.widget.pulltorefresh.PullToRefreshListView;

import com.alibaba.fastjson.JSONArray;

/**
 * 物料成本查询
 */
public class PriceGoodsActivity extends Activity {

	private PullToRefreshListView pullToRefreshListView_good;
	private ListView mListView;
	/**
	 * All loaded rows in display order. The handler writes it, and the item click listener reads
	 * it by list position.
	 */
	private JSONArray mList = new JSONArray();
	private PriceGoodSearchDialog priceGoodSearchDialog;
	/**
	 * Page number of the next result. A value of 1 makes the next result replace the list, and
	 * each non-empty page advances it by one.
	 */
	private int pageindex = 1;
	private int pagesize = 5;
	private TextView actionbar_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityContainer.getInstance().add(this);
		setContentView(R.layout.activity_price_goods);
		initView();
		initPullToRefreshListView();
	}

	private void initView() {
		pullToRefreshListView_good = (PullToRefreshListView) findViewById(R.id.ptlistview_price_goods);
		mListView = pullToRefreshListView_good.getRefreshableView();
		priceGoodSearchDialog = new PriceGoodSearchDialog(this);
		actionbar_title = (TextView) findViewById(R.id.actionbar_title);
		actionbar_title.setText(getIntent().getStringExtra("title"));
	}

	private void initPullToRefreshListView() {

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PriceGoodsActivity.this,
						PriceDetailActivity.class);
				// List positions count one leading row ahead of the data, so position n reads
				// mList element n - 1. For example, tapping position 3 reads element 2. The
				// record's cost travels under the "foboriginal" key.
				intent.putExtra("itemno", mList.getJSONObject(position - 1)
						.get("itemno").toString());
				intent.putExtra("sdesc", mList.getJSONObject(position - 1)
						.get("sdesc").toString());
				intent.putExtra("edesc", mList.getJSONObject(position - 1)
						.get("edesc").toString());
				intent.putExtra("foboriginal", mList.getJSONObject(position - 1)
						.get("cost").toString());
				startActivity(intent);
			}
		});

		// BOTH lets the user pull down from the top as well as pull up from the bottom.
		pullToRefreshListView_good.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView_good.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 makes the next PRICE1GOODLIST result replace the list instead of appending
				// to it.
				pageindex = 1;

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});

	}

	public void click(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.back_price_goods:
			finish();
			break;
		// 新增
		case R.id.add_price_goods:
			Intent intent = new Intent(this, PriceActivity.class);
			startActivity(intent);
			break;
		// 筛选
		case R.id.search_price_goods:
			priceGoodSearchDialog.show();
			break;

		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerWhat.PRICE1GOODLIST:
				// On page 1 the old rows are dropped, so a refresh replaces the list rather than
				// growing it.
				if (pageindex == 1) {
					mList.clear();
				}
				JSONArray array = (JSONArray) msg.obj;
				// Only a non-empty page advances the counter. After pages 1 and 2 have loaded it
				// reads 3, and an empty page leaves it unchanged.
				if (array.size() != 0) {
					pageindex += 1;
				} else {
					// 无数据的情况
					ToastUtils.toastShort("暂无新数据");
				}
				mList.addAll(array);
				// A new adapter is built over mList on every result and bound to the list.
				PriceAdapter adapter = new PriceAdapter(
						PriceGoodsActivity.this, mList);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				mListView.invalidate();
				// Scrolls to the first appended row. For example, 10 rows followed by a page of 5
				// gives 15 - 5 = 10.
				mListView.setSelection(mList.size() - array.size());
				// Hides the refresh indicator once the rows are shown.
				pullToRefreshListView_good.onRefreshComplete();
				break;

			default:
				break;
			}
		};
	};
}
