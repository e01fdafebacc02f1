package cn.ixvera.smartwork.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.prompt.ProgressDialogHelper;

/**
 * 功能描述: 自定义web view 子activity继承 重写部分方法及布局 使得方法单一
 */
@SuppressLint("JavascriptInterface")
public class BaseWebActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    protected WebView mWebview;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        // Null if the starting intent has no "url" extra.
        url = getIntent().getStringExtra("url");
        initActionBar();
        initView();
        // The dialog stays up until onPageFinished or onPause dismisses it.
        ProgressDialogHelper.show(mContext);
    }

    protected void initActionBar() {

    }

    @Override
    protected void initView() {
        // setTitle(String) needs the action bar's title view, which BaseActivity.initView finds.
        super.initView();
        mWebview = (WebView) findViewById(R.id.webview);
        // BaseActivity.onCreate calls this before the layout is set; onCreate calls it again.
        if (mWebview == null) {
            return;
        }
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.addJavascriptInterface(new Object(){
            public void onFinish(){

            }
        },"demo");
        WebChromeClient webClient = new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }
        };
        mWebview.setWebChromeClient(webClient);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String u) {
                // Every navigation goes to callBackHandle, and returning true stops the WebView
                // from loading it. Links only open if a subclass loads them.
                callBackHandle(u);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Titles containing a colon, such as a URL reported as the title, are skipped. The
                // action bar then keeps its previous title.
                // A page without a title, such as a failed load, also keeps it.
                if (view.getTitle() != null && !view.getTitle().contains("http://")&&!view.getTitle().contains(":"))
                setTitle(view.getTitle());
                ProgressDialogHelper.dismissDialog();

            }
        });
        mWebview.loadUrl(url);
    }

    protected void addJavaScript() {
    }



    @Override
    public void onClick(View v) {


    }

    public String getUrl() {
        return url;
    }

    /**
     * Only takes effect on a later initView call, which is where url is loaded.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    protected void callBackHandle(String url) {

    }

}
