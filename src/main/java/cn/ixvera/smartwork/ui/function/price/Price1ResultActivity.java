/*
 * Shows a price detail page made of four text views, filled from the starting intent's extras, and
 * a ViewPager of three fixed images that advance on their own. A Timer posts message 1 to handler
 * every 3 seconds, starting at once. handler runs on the main thread, moves the pager and advances
 * position in a cycle. The timer is created in initview and cancelled in onDestroy.
 */
package cn.ixvera.smartwork.ui.function.price;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.adapter.CollectPagerAdapter;
import cn.ixvera.smartwork.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Price1ResultActivity extends BaseActivity{

	private ViewPager viewPager;
	private Timer timer;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_price1_result);
		super.onCreate(savedInstanceState);
		setTitle("报价明细");
		// initview must run before initData because it finds the text views that initData fills.
		initview();
		initViewPager();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开页面时停止轮播
		timer.cancel();
	}

	private void initData() {
		
		Intent intent = getIntent();
		// A missing extra yields null, which TextView.setText shows as empty text.
		String encoding1 = intent.getStringExtra("encoding1");
		String chName1 = intent.getStringExtra("chName1");
		String enName1 = intent.getStringExtra("enName1");
		String specification1 = intent.getStringExtra("specification1");
		
		textView1.setText(encoding1);
		textView2.setText(chName1);
		textView3.setText(enName1);
		textView4.setText(specification1);
		
	}


	private int[] images = { R.mipmap.im_1, R.mipmap.im_2,
			R.mipmap.im_3 };
	private List<ImageView> list = new ArrayList<ImageView>();

	private void initViewPager() {
		for (int i = 0; i < images.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(images[i]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			list.add(imageView);
		}
		viewPager.setAdapter(new CollectPagerAdapter(list));
	}

	/**
	 * Index of the next page to show; handler cycles it through 0, 1, 2 and back to 0.
	 */
	private int position = 0;

	private void initview() {
		viewPager = (ViewPager) findViewById(R.id.viewPager_price1_detail);
		timer = new Timer();
		// 每3秒切换一次轮播图
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs off the main thread, so it only sends a message and leaves the
				// ViewPager change to handler.
				handler.sendEmptyMessage(1);
			}
		}, 0, 3000);
		
		textView1 = (TextView) findViewById(R.id.textView1_price1);
		textView2 = (TextView) findViewById(R.id.textView2_price1);
		textView3 = (TextView) findViewById(R.id.textView3_price1);
		textView4 = (TextView) findViewById(R.id.textView4_price1);
		
		
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Passing false jumps to the page without a scroll animation.
				viewPager.setCurrentItem(position, false);
				position++;
				// Wraps the index past the last page. With three images, showing page 2 raises
				// position to 3, which is greater than 2, so it resets to 0.
				if (position > list.size() - 1) {
					position = 0;
				}
				break;

			default:
				break;
			}
		}

	};

}
