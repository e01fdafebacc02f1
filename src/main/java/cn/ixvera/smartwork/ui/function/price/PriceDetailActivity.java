/*
 * Edits one quotation line. initview binds the views first, initData then fills them from the
 * intent extras, and initViewPager builds zero to three image pages from the stored image paths.
 * Save reads the fields back, sends them to PriceBusiness together with the unchanged keys and
 * image paths, and returns them to the caller as its result. Delete sends Lnosys and sets the
 * shared ISDELETEIN flag. Both finish right away without waiting for a server reply.
 */
package cn.ixvera.smartwork.ui.function.price;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.adapter.CollectPagerAdapter;
import cn.ixvera.smartwork.base.BaseActivity;
import cn.ixvera.smartwork.business.PriceBusiness;
import cn.ixvera.smartwork.constants.Constains;
import cn.ixvera.smartwork.constants.WebUrl;
import cn.ixvera.smartwork.utils.StringUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits one quotation line. Fields arrive as extras from PriceActivity. Save returns them under
 * RESULT_OK for request HandlerWhat.PRICE_HISTORY_DETAIL, and delete flags the row for removal.
 */
public class PriceDetailActivity extends BaseActivity {
    private ViewPager viewPager;
    private EditText editText_price, textView2, textView3, textView4, textView5, textView6, textView7, textView1;
    private EditText editText_perpkg, editText_qidingl;
    private TextView textView_size;
    private ImageView imageView;
    /**
     * Image pages in display order, handed to CollectPagerAdapter.
     */
    private List<ImageView> list = new ArrayList<ImageView>();

    /**
     * Row key of this line, sent with both save and delete.
     */
    private String Lnosys = "";//lnosys
    private String Line = "";
    private String lno = "";
    private String snw = "";
    private String fapmemo1 = "";
    private String sdesc = "";
    private String edesc = "";
    private String type2 = "";
    private String hisno = "";
    private String itemno = "";
    private String foboriginal = "";
    private String itemLno = "";
    private String img1 = "";
    private String img2 = "";
    private String img3 = "";
    private String perpkg = "";//每箱数量
    private String ctnSzie = "";//长宽高
    private String qty = "";//最小起订量


    /**
     * Full image URLs, each built as WebUrl.SERVICE_URL plus a stored path, in the same order as
     * list.
     */
    private ArrayList<String> list_img = new ArrayList<String>();
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_price_detail);
        super.onCreate(savedInstanceState);
        setTitle("商品详情");
        // initview must run first because both later steps write into the views it binds.
        initview();
        initData();
        initViewPager();
    }


    private void initData() {
        Intent intent = getIntent();
        foboriginal = intent.getStringExtra("foboriginal");
        Lnosys = intent.getStringExtra("Lnosys");
        lno = intent.getStringExtra("lno");
        itemno = intent.getStringExtra("itemno");
        hisno = intent.getStringExtra("hisno");//客户型号
        type2 = intent.getStringExtra("type2");
        sdesc = intent.getStringExtra("sdesc");
        edesc = intent.getStringExtra("edesc");
        fapmemo1 = intent.getStringExtra("fapmemo1");
        snw = intent.getStringExtra("snw");
        Line = intent.getStringExtra("Line");
        img1 = intent.getStringExtra("picFile");
        img2 = intent.getStringExtra("fapmemo51");
        img3 = intent.getStringExtra("fapmemo52");
        itemLno = intent.getStringExtra("itemLno");
        try {
            perpkg = intent.getStringExtra("perpkg");
            ctnSzie = intent.getStringExtra("ctnSzie");
            qty = intent.getStringExtra("qty");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The price shown here is foboriginal; save returns the edited value under the key
        // "price", not under foboriginal.
        editText_price.setText(foboriginal);
        textView1.setText(itemno);
        textView2.setText(hisno);
        textView3.setText(type2);
        textView4.setText(sdesc);
        textView5.setText(edesc);
        textView6.setText(fapmemo1);
        textView7.setText(snw);
        editText_perpkg.setText(perpkg);
        textView_size.setText(ctnSzie);
        editText_qidingl.setText(qty);


    }

    private void initViewPager() {
        // The page count follows the highest-numbered path that passes StringUtil.isNotNull. If
        // img3 passes, all three URLs are added even when img1 or img2 is empty; with only img1
        // set there is one page.
        int count = 0;
        if (StringUtil.isNotNull(img3)) {
            count = 3;
            list_img.add(WebUrl.SERVICE_URL + img1);
            list_img.add(WebUrl.SERVICE_URL + img2);
            list_img.add(WebUrl.SERVICE_URL + img3);
        } else if (StringUtil.isNotNull(img2)) {
            count = 2;
            list_img.add(WebUrl.SERVICE_URL + img1);
            list_img.add(WebUrl.SERVICE_URL + img2);
        } else if (StringUtil.isNotNull(img1)) {
            count = 1;
            list_img.add(WebUrl.SERVICE_URL + img1);
        }
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(this);
                // Each URL gets its own ImageView, and the load_fail image is shown if loading
                // fails.
                Glide.with(this).load(list_img.get(i)).error(R.mipmap.load_fail).into(imageView);
                list.add(imageView);
            }
            viewPager.setAdapter(new CollectPagerAdapter(list));
        } else {
            // With no image paths the adapter is never set, and the placeholder view is shown
            // instead.
            imageView.setVisibility(View.VISIBLE);
        }

    }

    private void initview() {
        // Clears the shared flags on open, so ISDELETEIN ends up true on return only if delete was
        // pressed on this screen.
        Constains.ISREFRESH = false;
        Constains.ISREFRESHIN = false;
        Constains.ISDELETE = false;
        Constains.ISDELETEIN = false;
        imageView = (ImageView) findViewById(R.id.imageView_empty);
        editText_price = (EditText) findViewById(R.id.editText_price);
        viewPager = (ViewPager) findViewById(R.id.viewPager_price_detail);
        textView1 = (EditText) findViewById(R.id.textView1_pricedetail);
        textView2 = (EditText) findViewById(R.id.textView2_pricedetail);
        textView3 = (EditText) findViewById(R.id.textView3_pricedetail);
        textView4 = (EditText) findViewById(R.id.textView4_pricedetail);
        textView5 = (EditText) findViewById(R.id.textView5_pricedetail);
        textView6 = (EditText) findViewById(R.id.textView6_pricedetail);
        textView7 = (EditText) findViewById(R.id.textView7_pricedetail);
        editText_perpkg = (EditText) findViewById(R.id.editText_perpkg);
        editText_qidingl = (EditText) findViewById(R.id.editText_qidingliang);
        textView_size = (TextView) findViewById(R.id.textView_size);
    }

    //按钮的点击事件处理
    public void click1(View view) {
        switch (view.getId()) {
            case R.id.btn_save_price:
                // The edited price is kept in a local variable and never stored back into
                // foboriginal.
                String price = editText_price.getText().toString();
                itemno = textView1.getText().toString();
                hisno = textView2.getText().toString();
                type2 = textView3.getText().toString();
                sdesc = textView4.getText().toString();
                edesc = textView5.getText().toString();
                fapmemo1 = textView6.getText().toString();
                snw = textView7.getText().toString();
                perpkg = editText_perpkg.getText().toString();//每箱数量
                qty = editText_qidingl.getText().toString();//起订量
                // ctnSzie comes from a plain TextView and is returned to the caller, but it is not
                // among the values sent to savePriceGoods.
                ctnSzie = textView_size.getText().toString();
                // Lnosys, lno, Line, itemLno and the three image paths go out unchanged from the
                // extras, and the rest come from the edited fields.
                PriceBusiness.getInstance().savePriceGoods(Lnosys, itemno, lno, Line, type2, sdesc, fapmemo1, snw, price, img1, img2, img3, edesc, hisno, itemLno, qty, perpkg);

                Intent intent = new Intent();
                intent.putExtra("price", price);
                intent.putExtra("hisno", hisno);
                intent.putExtra("sdesc", sdesc);
                intent.putExtra("edesc", edesc);
                intent.putExtra("fapmemo1", fapmemo1);
                intent.putExtra("itemno", itemno);
                intent.putExtra("type2", type2);
                intent.putExtra("snw", snw);
                intent.putExtra("perpkg", perpkg);
                intent.putExtra("qty", qty);
                intent.putExtra("ctnSzie", ctnSzie);
                // PriceActivity's PRICE_HISTORY_DETAIL branch reads exactly these keys; images are not returned.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_delete_price:
                // PriceActivity.onRestart removes its saved row when this flag is set. No result
                // is set, so its PRICE_HISTORY_DETAIL branch does not run.
                Constains.ISDELETEIN = true;
                PriceBusiness.getInstance().deletePriceGoods(Lnosys);
                finish();
                break;
        }

    }

}
