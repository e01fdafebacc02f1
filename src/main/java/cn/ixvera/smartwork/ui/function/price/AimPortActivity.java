/*
 * Lets the user pick a port from a list loaded through PriceBusiness and returns the chosen port
 * name to the caller as the "name" extra with RESULT_OK. The loaded list arrives in handler, where
 * initData fills each entry's first-letter pinyin, sorts the entries with FriendComparator2 and
 * stores the result as both mList and mOriginalList. Typing in the search box filters
 * mOriginalList into mList. Touching a letter on the side bar scrolls to the first entry whose
 * pinyin starts with it and briefly shows the letter in an overlay. mList is kept equal to the
 * rows on screen, so item clicks index into it.
 */
package cn.ixvera.smartwork.ui.function.price;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.adapter.AimPortAdapter;
import cn.ixvera.smartwork.base.BaseActivity;
import cn.ixvera.smartwork.bean.AimPortBean;
import cn.ixvera.smartwork.business.PriceBusiness;
import cn.ixvera.smartwork.comparator.FriendComparator2;
import cn.ixvera.smartwork.constants.HandlerWhat;
import cn.ixvera.smartwork.utils.PinYinUtils;
import cn.ixvera.smartwork.utils.StringUtil;
import cn.ixvera.smartwork.widget.FriendsSiderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * 选择装运港和目的港Activity
 */

public class AimPortActivity extends BaseActivity implements TextWatcher,
		AdapterView.OnItemClickListener,
		FriendsSiderView.OnTouchLetterChangedListener {
	private AimPortAdapter adapter; // 自定义的Adapter
	private LinearLayout mMasterContainer;
	private EditText mEtSearch; // 搜索内容输入框
	private List<AimPortBean> mList = new ArrayList<AimPortBean>(); // 包含所有项目条目的集合
	private ListView lvContacts; // 显示所有项目的ListView
	private FriendsSiderView siderView; // 自定义的侧边栏View
	private TextView tv_overlay; // 手指点击侧边栏时显示的悬浮TextView
	/**
	 * A single runnable is reused so onTouchLetterChanged can cancel a pending hide before posting
	 * it again.
	 */
	private OverLayThread overLayThread = new OverLayThread();
	/**
	 * Holds the full sorted list from the last load; searches filter from it, and an empty search
	 * box restores it.
	 */
	private List<AimPortBean> mOriginalList = new ArrayList<AimPortBean>();
	public static final int REQUEST_CODE = 25;
	public static final int REFRESH_ADPATER = 1;

	/**
	 * HandlerWhat.PRICEAIMPORT messages carry the port list in obj. Other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerWhat.PRICEAIMPORT:
				mList = (List<AimPortBean>) msg.obj;
				// initData must run before setList because it replaces mList with the sorted list
				// that the adapter should show.
				initData();
				adapter.setList(mList);
				lvContacts.setAdapter(adapter);
				lvContacts.setOnItemClickListener(AimPortActivity.this);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_airport);
		// Views are looked up in init, so setContentView has to come before it.
		super.onCreate(savedInstanceState);
		init();
		setListener();
		// The result comes back through handler as message PRICEAIMPORT.
		PriceBusiness.getInstance().getPriceAimPort(handler);
	}

	@Override
	protected void setListener() {
		siderView.setOnTouchLetterChangedListener(this);
		lvContacts.setOnItemClickListener(this);

	}

	protected void init() {
		lvContacts = (ListView) findViewById(R.id.lv_friends);
		siderView = (FriendsSiderView) findViewById(R.id.fsv_sidebar);
		tv_overlay = (TextView) findViewById(R.id.tv_letter);
		mEtSearch = (EditText) findViewById(R.id.search);
		lvContacts.setTextFilterEnabled(true);
		tv_overlay.setVisibility(View.INVISIBLE);
		mEtSearch.addTextChangedListener(this);
		adapter = new AimPortAdapter(mContext);
		mMasterContainer = (LinearLayout) findViewById(R.id.master);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole box rather than the changed part. When StringUtil.isNotNull accepts the
		// text, the list is filtered; otherwise the full list comes back.
		String inputText = mEtSearch.getText().toString();
		if (StringUtil.isNotNull(inputText)) {
			searchData(inputText);
		} else {
			mList = mOriginalList;
			// A fresh adapter over mOriginalList drops the filtered rows, and mList points back at
			// the same list so clicks stay aligned with the rows.
			adapter = new AimPortAdapter(mContext);
			adapter.setList(mOriginalList);
			lvContacts.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			lvContacts.invalidate();
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onTouchLetterChanged(String s) {
		tv_overlay.setText(s);
		tv_overlay.setVisibility(View.VISIBLE);
		// Each letter touch cancels the pending hide and schedules a new one 500 ms later. The
		// overlay stays up while the finger moves and disappears half a second after the last
		// change.
		handler.removeCallbacks(overLayThread);
		handler.postDelayed(overLayThread, 500);
		// alphaIndexer returns 0 when nothing matches, so a letter with no entries moves the list
		// to its first row.
		int position = alphaIndexer(s);
		if (position >= 0) {
			lvContacts.setSelection(position);
		}
	}

	// 返回第一个拼音首字母匹配的条目位置，没有匹配时返回0
	public int alphaIndexer(String s) {
		int position = 0;
		// Scans the adapter's current rows, which after a search are the filtered ones, so the
		// index fits the visible list. For example, with py values "B", "G", "S" and letter "g",
		// both are lowercased and index 1 is returned.
		for (int i = 0; i < adapter.getFriends().size(); i++) {
			List<AimPortBean> friends = adapter.getFriends();
			String py = friends.get(i).getPy();
			if (py.toLowerCase().startsWith(s.toLowerCase())) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * 实现OnItemClickListener接口 ,当listview中的条目被点击时触发回调，处理子条目的点击事件
	 * 
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mList, which holds the same rows the adapter was given.
		AimPortBean portBean = mList.get(position);
		
		String name = portBean.getPort();
		Intent intent = new Intent();
		intent.putExtra("name", name);
		AimPortActivity.this.setResult(RESULT_OK,intent);
		finish();
	}

	private void initData() {
		for (AimPortBean portBean : mList) {
			// The py value set here is what alphaIndexer compares against the touched letter.
			portBean.setPy(PinYinUtils.getFirstAlpha(portBean.getPort()));
		}
		// Copies into an array to sort it, then wraps the sorted array back as a list.
		AimPortBean[] arr = new AimPortBean[mList.size()];
		arr = mList.toArray(arr);
		Arrays.sort(arr, new FriendComparator2());
		// Arrays.asList gives a fixed-size list backed by arr, so it cannot be added to or removed
		// from.
		mList = Arrays.asList(arr);
		// Both fields share the sorted list, so clearing the search brings back this order.
		mOriginalList = mList;
	}

	// 根据输入框中的值来过滤数据并更新ListView
	private void searchData(String s) {
		List<AimPortBean> filterDateList = new ArrayList<AimPortBean>();
		// Every keystroke filters from the full list again rather than narrowing the previous
		// result.
		for (AimPortBean contact : mOriginalList) {
			String name = contact.getPort();
			// 拼音的开头字母
			String firstPinYin = PinYinUtils.getFirstAlpha(name);
			// 拼音的所有字母
			String pinYin = PinYinUtils.convertChineseToPinYin(name);

			// There are three cases. A single non-Chinese character keeps entries whose
			// first-letter pinyin equals it, ignoring case; for example, "b" keeps entries whose
			// getFirstAlpha is "B" or "b". A query starting with a Chinese character keeps port
			// names that contain it. Any longer non-Chinese query keeps entries whose full pinyin
			// contains it, with case respected.
			if (s.length() == 1 && !PinYinUtils.isChinese(s.charAt(0))) {
				if (firstPinYin.equalsIgnoreCase(s))
					filterDateList.add(contact);

				// 如果是中文的话，就直接搜索
			} else if (PinYinUtils.isChinese(s.charAt(0))) {
				int indexChinese = name.indexOf(s);
				if (indexChinese > -1)
					filterDateList.add(contact);

				// 汉字转中文拼音
			} else if (!PinYinUtils.isChinese(s.charAt(0))) {
				int indexPinYin = pinYin.indexOf(s);
				if (indexPinYin > -1)
					filterDateList.add(contact);
			}
		}
		mList = filterDateList;
		// A new adapter replaces the old one so the list view shows only the filtered rows that
		// mList now holds.
		adapter = new AimPortAdapter(mContext);
		adapter.setList(mList);
		lvContacts.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		lvContacts.invalidate();
	}

	// 设置overlay不可见
	private class OverLayThread implements Runnable {

		@Override
		public void run() {
			// GONE hides the overlay without keeping its layout space.
			tv_overlay.setVisibility(View.GONE);
		}

	}
}
