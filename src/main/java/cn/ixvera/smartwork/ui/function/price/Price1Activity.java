/*
 * Lists price entries from a JSONArray that reaches handler as message HandlerWhat.PRICE1LIST.
 * Tapping a row opens GoodsActivity, passing that row's "LNO" value as the "title" extra. The
 * activity registers itself with ActivityContainer when created, and the back button is routed
 * through click.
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

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.adapter.Price1Adapter;
import cn.ixvera.smartwork.constants.ActivityContainer;
import cn.ixvera.smartwork.constants.HandlerWhat;
import cn.ixvera.smartwork.ui.function.collect.GoodsActivity;

import com.alibaba.fastjson.JSONArray;

public class Price1Activity extends Activity {

	private ListView listView;
	/**
	 * Incoming HandlerWhat.PRICE1LIST messages are appended, so repeated ones add to the earlier rows.
	 */
	private JSONArray mList = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityContainer.getInstance().add(this);
		setContentView(R.layout.activity_price1);
		initView();
		initListView();
	}

	private void initListView() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Price1Activity.this,
						GoodsActivity.class);
				// position indexes mList directly, the same array the adapter was built from, so
				// rows and JSON objects line up.
				String title = mList.getJSONObject(position).getString("LNO");
				intent.putExtra("title", title);
				startActivity(intent);
				
			}
		});

	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView_price1);
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.back_price1:
			finish();
			break;
		}
	}

	/**
	 * HandlerWhat.PRICE1LIST messages carry a JSONArray in obj.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerWhat.PRICE1LIST:
				// Each message builds a new adapter over the whole accumulated array and replaces
				// the previous one.
				mList.addAll((JSONArray)msg.obj);
				Price1Adapter adapter = new Price1Adapter(mList, Price1Activity.this);
				listView.setAdapter(adapter);
				break;
			}
		}

	};

}
