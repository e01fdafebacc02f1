/*
 * Shows a paged list of goods filtered by the category, code, name and spec strings from the
 * starting intent, and opens a goods detail screen for a tapped row. onCreate reads the filters
 * and requests page 1. Every later request comes from a pull gesture, and each reply reaches the
 * handler, which appends it to mList and advances pageindex. pageindex and mList are shared by the
 * pull listeners and the handler: a pull-down sets pageindex back to 1, which makes the handler
 * clear the list before adding the new page.
 */
package cn.ixvera.smartwork.ui.function.collect;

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
import cn.ixvera.smartwork.adapter.GoodsAdapter;
import cn.ixvera.smartwork.business.CollectBusiness;
import cn.ixvera.smartwork.constants.ActivityContainer;
import cn.ixvera.smartwork.constants.HandlerWhat;
import cn.ixvera.smartwork.utils.ToastUtils;
import cn.ixvera.smartwork.widget.pulltorefresh.PullToRefreshBase;
import cn.ixvera.smartwork.widget.pulltorefresh.PullToRefreshListView;

import com.alibaba.fastjson.JSONArray;

/**商品列表界面
 */
public class GoodsActivity extends Activity {
	
	private PullToRefreshListView pullToRefreshListView_good;
	private ListView mListView;
	private TextView actionbar_title;
	private GoodsAdapter adapter;
	/**
	 * mList is only cleared and appended, never reassigned, so the instance handed to GoodsAdapter
	 * stays the one the handler fills.
	 */
	private JSONArray mList=new JSONArray();
	/**
	 * Next page to request, starting at 1; it only moves forward when a reply has rows.
	 */
	private int pageindex=1;
	private int pagesize=10;
	private String fenlei="";
	private String bianma="";
	private String name="";
	private String guige="";
	/**
	 * tag and hao are not used here except to be passed unchanged to GoodDetailActivity.
	 */
	private int tag=0;
	private String hao="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityContainer.getInstance().add(this); // 加入窗体集合
		setContentView(R.layout.activity_price_goods);
		initView();
		initPullToRefreshListView();
	}
	
	private void initView() {
		pullToRefreshListView_good=(PullToRefreshListView) findViewById(R.id.ptlistview_price_goods);
		mListView=pullToRefreshListView_good.getRefreshableView();
		actionbar_title=(TextView)findViewById(R.id.actionbar_title);
		Intent intent=getIntent();
		hao=intent.getStringExtra("hao");
		tag=intent.getIntExtra("tag", 0);
		fenlei=intent.getStringExtra("fenlei");
		bianma=intent.getStringExtra("bianma");
		name=intent.getStringExtra("name");
		guige=intent.getStringExtra("guige");
		// The title falls back to a fixed label when the category filter is empty; the third
		// argument to getGoodsList is an empty string in every call in this class.
		if(fenlei.length()==0){
			actionbar_title.setText("全部商品");
		}else{
			actionbar_title.setText(fenlei);
		}
		
		// The handler field is initialized when the object is constructed, before onCreate runs,
		// so it is already set when passed here.
		CollectBusiness.getInstance().getGoodsList(fenlei, bianma, "", name, guige, pageindex, pagesize, handler);
	
	}
	
	private void initPullToRefreshListView() {
		adapter = new GoodsAdapter(GoodsActivity.this, mList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            @Override  
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
            	Intent intent = new Intent(GoodsActivity.this, GoodDetailActivity.class);
            	intent.putExtra("tag", tag);
            	intent.putExtra("hao", hao);
            	// Row data is read at position-1, so list position 1 maps to mList index 0. Some
            	// extras are renamed on the way: hisno goes out as khitemno, and picFile,
            	// fapmemo51 and fapmemo52 go out as img1 to img3.
            	intent.putExtra("itemno",mList.getJSONObject(position-1).get("itemno").toString());
            	intent.putExtra("sdesc",mList.getJSONObject(position-1).get("sdesc").toString());
            	intent.putExtra("edesc",mList.getJSONObject(position-1).get("edesc").toString());
        	    intent.putExtra("type2",mList.getJSONObject(position-1).get("type2").toString());
        	    intent.putExtra("cost",mList.getJSONObject(position-1).get("cost").toString());
        	    intent.putExtra("khitemno",mList.getJSONObject(position-1).get("hisno").toString());
        	    intent.putExtra("fapmemo1",mList.getJSONObject(position-1).get("fapmemo1").toString());
        	    intent.putExtra("snw",mList.getJSONObject(position-1).get("snw").toString());
        	    intent.putExtra("img1",mList.getJSONObject(position-1).get("picFile").toString());
        	    intent.putExtra("img2",mList.getJSONObject(position-1).get("fapmemo51").toString());
        	    intent.putExtra("img3",mList.getJSONObject(position-1).get("fapmemo52").toString());
         	    intent.putExtra("itemLno",mList.getJSONObject(position-1).get("itemLno").toString());
         	    intent.putExtra("perpkg",mList.getJSONObject(position-1).get("perpkg").toString());
         	    intent.putExtra("ctnSzie",mList.getJSONObject(position-1).get("ctnSzie").toString());
                startActivity(intent);
            }  
        });
		// BOTH enables pull-down and pull-up, which reach the two callbacks below.
		pullToRefreshListView_good.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView_good.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Resetting to 1 makes the handler replace mList instead of appending to it.
					pageindex=1;
					CollectBusiness.getInstance().getGoodsList(fenlei, bianma, "", name, guige, pageindex, pagesize, handler);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Requests the current pageindex, which the handler has already moved past the
					// last non-empty page. For example, after a first reply of 10 rows pageindex
					// is 2; if page 2 comes back empty it stays 2, so the next pull-up asks for
					// page 2 again.
					CollectBusiness.getInstance().getGoodsList(fenlei, bianma, "", name, guige, pageindex, pagesize, handler);
				}
			});
	}
	
	public void click(View v) {
		switch (v.getId()) {
		case R.id.back_price_goods:
			finish();
			break;
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {//请求成功
			// Only COLLECTGOODSLIST is handled, so for any other code the refresh indicator is not
			// completed here.
			case HandlerWhat.COLLECTGOODSLIST:
				// Page 1 replaces the list, which covers both the first load and a pull-down.
				if(pageindex==1){
					mList.clear();
				}
				
				JSONArray array = (JSONArray) msg.obj;
				if(array.size()!=0){
					pageindex ++;
				}else{
					ToastUtils.toastShort("暂无新数据");
				}
				mList.addAll(array);
				mListView.invalidate();
				adapter.notifyDataSetChanged();
				// This also runs for empty replies, so the pull indicator is released whether or
				// not data came back.
				pullToRefreshListView_good.onRefreshComplete();
				break;
			} 
		}
	};

}
