/*
 * Shows one goods record passed in through intent extras and lets the user add it to a price list
 * or a contract. initview binds the views, initData fills them from the extras and uses tag to
 * show at most one of the three add buttons, and initViewPager loads the pictures from the server
 * into a ViewPager. Each add button reads the values back from the text views, sends them with the
 * picture paths and hao to PriceBusiness or ContractBusiness, sets Constains.ISREFRESHIN and
 * closes. utf8Togb2312 is a static helper that URL-encodes a string in UTF-8 but keeps ':' and
 * '/'.
 */
package cn.ixvera.smartwork.ui.function.collect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.adapter.CollectPagerAdapter;
import cn.ixvera.smartwork.base.BaseActivity;
import cn.ixvera.smartwork.business.ContractBusiness;
import cn.ixvera.smartwork.business.PriceBusiness;
import cn.ixvera.smartwork.constants.Constains;
import cn.ixvera.smartwork.constants.WebUrl;
import cn.ixvera.smartwork.utils.StringUtil;

import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GoodDetailActivity extends BaseActivity{
	
	private ViewPager viewPager;
	private TextView addPrice,addContract,addPriceNew;
	private List<ImageView> list = new ArrayList<ImageView>();
	private ArrayList<String> list_img = new ArrayList<String>();
	/**
	 * The empty-string defaults are replaced in initData by getStringExtra, which gives null for
	 * any extra the caller did not put.
	 */
	private String bianma = "",zhongwen = "",yingwen = "",guige = "",danjia = "",huohao = "",miaoshu = "",zhongliang = "";
	private TextView textView_bianma,textView_zhongwen,textView_yingwen,textView_guige,textView_danjia;
	private TextView textView_zhongliang,textView_miaoshu,textView_huohao,textView_perpkg,textView_chicun;
	private int tag = 0;  //1为合同 2为询价 3为新版询价
	private String hao = "";
	private String itemLno = "";
	private ImageView imageView;
	
	
	/**
	 * Picture paths relative to WebUrl.SERVICE_URL; they are sent unchanged with a price request.
	 */
	private String img1 = "",img2 = "",img3 = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_good_detail);
		super.onCreate(savedInstanceState);
		initview();
		initData();
		initViewPager();
	}

	private void initData() {
		Intent intent  = getIntent();
		// A missing tag reads as 0, and so does the value CollectActivity sends.
		tag = intent.getIntExtra("tag", 0);
		hao = intent.getStringExtra("hao");
		
		bianma = intent.getStringExtra("itemno");
		zhongwen = intent.getStringExtra("sdesc");
		yingwen = intent.getStringExtra("edesc");
		guige = intent.getStringExtra("type2");
		huohao = intent.getStringExtra("khitemno");
		danjia = intent.getStringExtra("cost");
		miaoshu = intent.getStringExtra("fapmemo1");
		zhongliang =intent.getStringExtra("snw");
		
        img1 = intent.getStringExtra("img1");
        img2 = intent.getStringExtra("img2");
        img3 = intent.getStringExtra("img3");
        itemLno = intent.getStringExtra("itemLno");
        
		textView_bianma.setText(bianma);
		textView_zhongwen.setText(zhongwen);
		textView_yingwen.setText(yingwen);
		textView_guige.setText(guige);
		textView_huohao.setText(huohao);
		textView_miaoshu.setText(miaoshu);
		textView_zhongliang.setText(zhongliang);
		textView_danjia.setText(danjia);
		try {    //兼容客户询价列表
			textView_perpkg.setText(intent.getStringExtra("perpkg"));
			textView_chicun.setText(intent.getStringExtra("ctnSzie"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Only one button is made visible; any other tag changes none of them.
		if(tag == 1) { //添加合同
			addContract.setVisibility(View.VISIBLE);
		}else if(tag == 2){  
			addPrice.setVisibility(View.VISIBLE);
		}else if(tag == 3){  
			addPriceNew.setVisibility(View.VISIBLE);
		}
	}

	private void initViewPager() {
		int count = 0;  //记录图片张数
		// count is set by the highest non-empty slot, and every lower slot is loaded too. Example:
		// img1 "a.jpg", img2 "" and img3 "" give count 1; img1 "" and img2 "b.jpg" give count 2,
		// and the first URL is then SERVICE_URL with "" appended, which Glide shows as load_fail
		// if it fails to load.
		if(StringUtil.isNotNull(img3)){
			count = 3;
			list_img.add(WebUrl.SERVICE_URL+img1);
			list_img.add(WebUrl.SERVICE_URL+img2);
			list_img.add(WebUrl.SERVICE_URL+img3);
		}else if(StringUtil.isNotNull(img2)){
			count = 2;
			list_img.add(WebUrl.SERVICE_URL+img1);
			list_img.add(WebUrl.SERVICE_URL+img2);
		}else if(StringUtil.isNotNull(img1)){
			count = 1;
			list_img.add(WebUrl.SERVICE_URL+img1);
		}
		if(count>0){
			for(int i = 0;i<count;i++){
				ImageView  imageview = new ImageView(this);
				// Each picture loads into its own new ImageView; when a load fails, Glide shows
				// the load_fail image in its place.
				Glide.with(this).load(list_img.get(i)).error(R.mipmap.load_fail).into(imageview);
				list.add(imageview);
			}
			viewPager.setAdapter(new CollectPagerAdapter(list));
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					index = arg0;
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {}
				
			});
		}else{
			// With no pictures, the ViewPager gets no adapter and the empty-state image is shown
			// instead.
			imageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Holds the position of the page selected last; it starts at 0 and changes only when the
	 * listener in initViewPager runs.
	 */
	private int index = 0;
	private void initview() {
		imageView = (ImageView) findViewById(R.id.imageView_empty);
		viewPager = (ViewPager) findViewById(R.id.viewPager_good_detail);
		addPrice = (TextView) findViewById(R.id.textView_addPrice);  //加入询价单
		addContract = (TextView) findViewById(R.id.textView_addContract);  //加入合同
		addPriceNew = (TextView) findViewById(R.id.textView_addPrice_new);  //加入询价单 新版
		
		textView_bianma = (TextView) findViewById(R.id.textView_bianma);
		textView_zhongwen = (TextView) findViewById(R.id.textView_zhongwen);
		textView_yingwen = (TextView) findViewById(R.id.textView_yingwen);
		textView_guige= (TextView) findViewById(R.id.textView_guige);
		textView_danjia = (TextView) findViewById(R.id.textView_danjia);
		textView_zhongliang= (TextView) findViewById(R.id.textView_zhongliang);
		textView_miaoshu= (TextView) findViewById(R.id.textView_miaoshu);
		textView_huohao= (TextView) findViewById(R.id.textView_huohao);
		
		//新加入
		textView_perpkg = (TextView) findViewById(R.id.textView_perpkg);
		textView_chicun= (TextView) findViewById(R.id.textView_chicun);
	}

	public void click(View v){
		switch (v.getId()) {
		case R.id.back_goodDetail:  //返回
			finish();
			break;
		
		case R.id.textView_addPrice:  //添加询价单 老版本
			
			// Values are read from the text views rather than the fields, so what is sent is what
			// is displayed; the description alone is trimmed.
			String itemno11 = textView_bianma.getText().toString();
			String soPrice11 = textView_danjia.getText().toString();
			String gwGt11 = textView_zhongliang.getText().toString();
			String sdesc11 = textView_zhongwen.getText().toString();
			String fapmemo11 = textView_miaoshu.getText().toString().trim();
			String etype21 = textView_guige.getText().toString();
			String edesc11 = textView_yingwen.getText().toString();
			String hisno11 = textView_huohao.getText().toString();
			String perpkg11 = textView_perpkg.getText().toString();
			// The fixed arguments "0", "1" and "0" are passed the same way by both price buttons.
			PriceBusiness.getInstance().savePriceGoods("0", itemno11, hao, "1", etype21, sdesc11, fapmemo11, gwGt11, soPrice11, 
					img1, img2, img3, edesc11, hisno11, itemLno,"0",perpkg11);
			// The flag is set before finish so that the screen shown next can see it.
			Constains.ISREFRESHIN = true;
			finish();
			break;
			
		case R.id.textView_addContract:  //添加合同单
			
			// The contract request sends fewer fields than the price requests: no English name,
			// customer item number, pictures, itemLno or perpkg.
			String itemno = textView_bianma.getText().toString();
			String soPrice = textView_danjia.getText().toString();
			String gwGt = textView_zhongliang.getText().toString();
			String sdesc = textView_zhongwen.getText().toString();
			String fapmemo1 = textView_miaoshu.getText().toString();
			String etype2 = textView_guige.getText().toString();
			ContractBusiness.getInstance().saveContractDetail("0", itemno, "1", "1", soPrice, gwGt, sdesc, fapmemo1, etype2, hao);
			Constains.ISREFRESHIN = true;
			finish();
			break;
			
		case R.id.textView_addPrice_new:  //添加询价单 最新版
			
			String itemno22 = textView_bianma.getText().toString();
			String soPrice22 = textView_danjia.getText().toString();
			String gwGt22 = textView_zhongliang.getText().toString();
			String sdesc22 = textView_zhongwen.getText().toString();
			String fapmemo22 = textView_miaoshu.getText().toString().trim();
			String etype22 = textView_guige.getText().toString();
			String edesc22 = textView_yingwen.getText().toString();
			String hisno22 = textView_huohao.getText().toString();
			String perpkg22 = textView_perpkg.getText().toString();
			// The new-version button sends exactly the same arguments as the old one.
			PriceBusiness.getInstance().savePriceGoods("0", itemno22, hao, "1", etype22, sdesc22, fapmemo22, gwGt22, soPrice22, 
					img1, img2, img3, edesc22, hisno22, itemLno,"0",perpkg22);
			Constains.ISREFRESHIN = true;
			finish();
			break;

		default:
			break;
		}
	}
	/** 
	 * 对除 ':' 和 '/' 以外的字符做 UTF-8 URL 编码
	 * @param str 
	 * @return 
	 */ 
	public static String utf8Togb2312(String str) { 
		// data grows one piece per character; if str is null, str.length() throws before anything
		// is built.
		String data = ""; 
		try { 
			for ( int i=0; i<str.length();i++) { 
				char c = str.charAt(i); 
				// Every character above code 1 except ':' and '/' goes through the encoder.
				if (c > 1 && c != ':' && c != '/') { 
					// A character outside the basic plane is encoded whole, with both of its halves.
					String ch = str.substring(i, str.offsetByCodePoints(i, 1));
					data = data + URLEncoder.encode(ch, "utf-8"); 
					// For a two-unit character, ch has length 2, so i moves one extra step and the
					// loop's i++ then skips the low half.
					i += ch.length() - 1;
				} else { 
					data = data + c; 
				} 
			} 
		} catch (UnsupportedEncodingException e) { 
			e.printStackTrace(); 
		} finally { 
			// The result is printed to standard output even if encoding failed midway, in which
			// case the part built so far is returned.
			System. out .println(data);
		} 
		return data; 
	} 

}
