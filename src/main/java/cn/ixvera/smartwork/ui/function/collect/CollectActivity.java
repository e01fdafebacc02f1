/*
 * Lets the user enter a goods record with up to three pictures and upload it, and opens a scanned
 * code's goods details. onCreate asks CollectBusiness for the category list, and the handler fills
 * the spinner when the GOODSLIST message arrives. Each picture comes back through
 * onActivityResult, is decoded from its file path, shown in its slot and kept as a base64 string.
 * Upload reads the eight text fields and the chosen category and passes them with the three
 * strings to CollectBusiness.saveCollectGoods. A scan result is recoded and looked up by
 * PriceBusiness; the GOODSINFO reply opens GoodDetailActivity with the first item's fields.
 */
package cn.ixvera.smartwork.ui.function.collect;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Spinner;

import cn.ixvera.smartwork.R;
import cn.ixvera.smartwork.base.BaseActivity;
import cn.ixvera.smartwork.business.CollectBusiness;
import cn.ixvera.smartwork.business.PriceBusiness;
import cn.ixvera.smartwork.constants.Constains;
import cn.ixvera.smartwork.constants.HandlerWhat;
import cn.ixvera.smartwork.dialog.CollectSearchDialog;
import cn.ixvera.smartwork.dialog.Imageview1_Dialog;
import cn.ixvera.smartwork.dialog.Imageview2_Dialog;
import cn.ixvera.smartwork.dialog.Imageview3_Dialog;
import cn.ixvera.smartwork.utils.BitmapCache;
import cn.ixvera.smartwork.utils.StringUtil;
import cn.ixvera.smartwork.utils.ToastUtils;
import cn.ixvera.smartwork.utils.ZXingLuanMa;

import com.alibaba.fastjson.JSONArray;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity{
	
	private ImageView imageView1_collect;
	private ImageView imageView2_collect;
	private ImageView imageView3_collect;
	private CollectSearchDialog collectSearchDialog;
	/**
	 * Holds the picture decoded most recently, for whichever slot was filled last; each slot's
	 * value for upload is kept separately in imageString1 to imageString3.
	 */
	private Bitmap bitmap1;
	private Spinner spinner;
	/**
	 * list keeps every category object received, and mList keeps their LNO values in the same
	 * order, so a spinner position indexes both.
	 */
	private JSONArray list = new JSONArray();
	private List<String> mList = new ArrayList<String>();
	private String itemno,sdesc,edesc,type2,cost,snw,fapmemo1,khitemno,fenlei;
	/**
	 * Base64 picture for slots 1 to 3, null until a picture is chosen for that slot; upload passes
	 * them as they are, so missing pictures go out as null.
	 */
	private String imageString1,imageString2,imageString3;
	
	private EditText editText1,editText2,editText3,editText4,editText5,editText6,editText7,editText8;
	
	private Imageview1_Dialog imageview1_dialog;
	private Imageview2_Dialog imageview2_dialog;
	private Imageview3_Dialog imageview3_dialog;
	
    /**
     * Receives the asynchronous results. GOODSLIST carries the category array for the spinner, and
     * GOODSINFO carries the goods array for a scanned code.
     */
    private Handler handler= new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HandlerWhat.GOODSLIST:  //获取分类
				 JSONArray array = (JSONArray)msg.obj;
				  // The loop walks the whole of list, not just the new array; if GOODSLIST arrived
				  // a second time, the first batch's LNO values would be added to mList again.
				  list.addAll(array);
				  for(int i = 0;i<list.size();i++){
					  mList.add(list.getJSONObject(i).get("LNO").toString());
				  }
				   // A new adapter is set over mList, and the spinner's listener then maps each
				   // position back into mList to set fenlei.
				   ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(CollectActivity.this, R.layout.spinner_item_left,mList);
				  spinner.setAdapter(adapter1);
				
				break;
			case HandlerWhat.GOODSINFO:	 //获取商品信息
				// Only the first element is read; an empty array makes getJSONObject(0) throw, and
				// a missing key makes toString throw on null.
				JSONArray array_info = (JSONArray)msg.obj;
				
				Intent intent = new Intent(CollectActivity.this,GoodDetailActivity.class);
				// With tag 0, GoodDetailActivity makes none of its three add buttons visible.
				intent.putExtra("tag", 0);
		        intent.putExtra("hao", "");
				intent.putExtra("itemno", array_info.getJSONObject(0).get("itemno").toString());
				intent.putExtra("sdesc", array_info.getJSONObject(0).get("sdesc").toString());
				intent.putExtra("edesc", array_info.getJSONObject(0).get("edesc").toString());
				intent.putExtra("type2", array_info.getJSONObject(0).get("type2").toString());
				intent.putExtra("cost", array_info.getJSONObject(0).get("cost").toString());
				// The server key hisno is sent under the extra name khitemno.
				intent.putExtra("khitemno", array_info.getJSONObject(0).get("hisno").toString());
				intent.putExtra("fapmemo1", array_info.getJSONObject(0).get("fapmemo1").toString());
				intent.putExtra("snw", array_info.getJSONObject(0).get("snw").toString());
				// The three picture paths come from picFile, fapmemo51 and fapmemo52 and are read
				// as img1 to img3 on the detail screen.
				intent.putExtra("img1", array_info.getJSONObject(0).get("picFile").toString());
				intent.putExtra("img2", array_info.getJSONObject(0).get("fapmemo51").toString());
				intent.putExtra("img3", array_info.getJSONObject(0).get("fapmemo52").toString());
				intent.putExtra("itemLno", "");
				intent.putExtra("perpkg", array_info.getJSONObject(0).get("perpkg").toString());
				intent.putExtra("ctnSzie", array_info.getJSONObject(0).get("ctnSzie").toString());
				startActivity(intent);
				
				break;

			default:
				break;
			}
		}
    	
    	
    	
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_collect);
		super.onCreate(savedInstanceState);
		initview();
		
		// The categories arrive later on the handler as message GOODSLIST. Until then the spinner has no
		// adapter and no entries.
		CollectBusiness.getInstance().getGoodsCategory(handler);//获取商品分类
		
		// The listener is attached right after the request is sent; the spinner only reports a
		// selection once the handler has given it an adapter.
		initSpinner();
		
	}
	/**
	 * fenlei stays null until the spinner reports a selection, and the upload check
	 * treats null as missing.
	 */
	private void initSpinner() {
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// position is an index into mList, which matches the adapter's order.
				fenlei = mList.get(position);//分类
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}
	private void initview() {
		  imageView1_collect=(ImageView) findViewById(R.id.imageView1_collect);  //物料图片
		  imageView2_collect=(ImageView) findViewById(R.id.imageView2_collect);
		  imageView3_collect=(ImageView) findViewById(R.id.imageView3_collect);
		  collectSearchDialog = new CollectSearchDialog(this, 0, "");
		  
		  spinner=(Spinner) findViewById(R.id.spinner_collect);
		  
		  editText1=(EditText) findViewById(R.id.editText1_collect);   //物料号
		  editText2=(EditText) findViewById(R.id.editText2_collect);   //中文名称
		  editText3=(EditText) findViewById(R.id.editText3_collect);   //英文名称
		  editText4=(EditText) findViewById(R.id.editText4_collect);   //规格
		  editText5=(EditText) findViewById(R.id.editText5_collect);   //单价
		  editText6=(EditText) findViewById(R.id.editText6_collect);   //毛重
		  editText7=(EditText) findViewById(R.id.editText7_collect);   //描述
		  editText8=(EditText) findViewById(R.id.editText8_collect);   //货号
		  
		  imageview1_dialog = new Imageview1_Dialog(CollectActivity.this);
		  imageview2_dialog = new Imageview2_Dialog(CollectActivity.this);
		  imageview3_dialog = new Imageview3_Dialog(CollectActivity.this);
	}
	
	public void click(View v){
		switch (v.getId()) {
		case R.id.collect_left:    //返回
			finish();
			break;
		case R.id.imageButton_Upload: //上传按钮
			 // The fields are read when the button is tapped, so edits made after an earlier tap
			 // are picked up.
			 itemno=editText1.getText().toString();   //物料号
			 sdesc=editText2.getText().toString();   //中文名称
			 edesc=editText3.getText().toString();   //英文名称
			 type2=editText4.getText().toString();   //规格
			 cost=editText5.getText().toString();   //单价
			 snw=editText6.getText().toString();   //毛重
			 fapmemo1=editText7.getText().toString();   //描述
			 khitemno=editText8.getText().toString();   //货号
			
			// Only the item number, the English name and the category are required; every other
			// field and all three pictures may be empty.
			if(StringUtil.isNotNull(itemno)&& StringUtil.isNotNull(edesc)&& StringUtil.isNotNull(fenlei))
			   CollectBusiness.getInstance().saveCollectGoods(imageString1,imageString2,imageString3, itemno, khitemno, type2, sdesc, edesc, fapmemo1, snw, cost,fenlei);
			else{
				ToastUtils.toastShort("带星号标记的为必填项/必选项");
			}
			break;
		case R.id.collect_search:  //输入搜索
			collectSearchDialog.show();
			break;
		case R.id.imageView1_collect:  
			imageview1_dialog.show();
			break;
		case R.id.imageView2_collect:  
			imageview2_dialog.show();
			break;
		case R.id.imageView3_collect:  
			imageview3_dialog.show();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: CollectSearchDialog.REQUEST_CODE is a scan; 11, 22 and 33 are the camera
		// for image slots 1, 2 and 3; 111, 222 and 333 are the album for the same slots.
		switch (requestCode) {
		case CollectSearchDialog.REQUEST_CODE://扫码获取数据
			// A cancelled scan or a result without extras does nothing, and no lookup is sent.
			if(resultCode == RESULT_OK)
			{
				if(data != null)
				{
                    Bundle bundle = data.getExtras();   
                    if(bundle != null)  
                    {  
                     String result = bundle.getString("result");   
                     ToastUtils.toastLong(mContext, result);
                     // The scanned text is recoded by ZXingLuanMa before the lookup. The goods
                     // data comes back on the handler as message GOODSINFO.
                     String hao =  ZXingLuanMa.getInstance().recode(result);
                         
                  	Constains.ISDELETEIN = false;
                  	PriceBusiness.getInstance().getGoodsInfo(hao,handler);  //并进入查询界面
                    }
				}
			}
			break;
			
		// Slot 2 camera result: the picture's Uri is turned into a file path, decoded, stored as
		// imageString2 and shown in the second image view.
		case 22://拍照
                if(resultCode == RESULT_OK){
				Uri mPath=data.getData();
				//获取图片的绝对路径
				String mPath_2;
				if(mPath != null){
					String[] proj={MediaStore.Images.Media.DATA};
					// Maps the content Uri to a file path through the MediaStore DATA column, or to
					// null when there is none. BitmapCache.getimage takes a path, not a Uri.
					Cursor cursor=managedQuery(mPath, proj, null, null, null);
					int index= cursor==null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// Example: if the query returns no cursor, index is -1 and mPath_2 becomes
					// null; if the cursor has no rows, moveToNext is false and mPath_2 is null
					// too.
					mPath_2= index>=0 && cursor.moveToNext() ? cursor.getString(index) : null;
				}else{
					mPath_2 = null;
				}
				// The decoded bitmap goes both to the view and, as base64, to the slot's string;
				// both come from this single decode.
				bitmap1 = BitmapCache.getimage(mPath_2);
				imageString2 = BitmapCache.compressImageBase64(bitmap1);
				imageView2_collect.setScaleType(ScaleType.CENTER_CROP);
				imageView2_collect.setImageBitmap(bitmap1);
				// The camera cases close their dialog only when the result is OK, so a cancelled
				// capture leaves the dialog open.
				imageview2_dialog.dismiss();
		                 }
			
			break;
		// Same steps as the slot 2 camera case, for slot 3 and imageString3.
		case 33://拍照
            if(resultCode == RESULT_OK){
			Uri mPath=data.getData();
			//获取图片的绝对路径
			String mPath_2;
			if(mPath != null){
				String[] proj={MediaStore.Images.Media.DATA};
				Cursor cursor=managedQuery(mPath, proj, null, null, null);
				int index= cursor==null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				mPath_2= index>=0 && cursor.moveToNext() ? cursor.getString(index) : null;
			}else{
				mPath_2 = null;
			}
			bitmap1 = BitmapCache.getimage(mPath_2);
			imageString3 = BitmapCache.compressImageBase64(bitmap1);
			imageView3_collect.setScaleType(ScaleType.CENTER_CROP);
			imageView3_collect.setImageBitmap(bitmap1);
			imageview3_dialog.dismiss();
			
	                 }
		
		break;

       // Same steps as the slot 2 camera case, for slot 1 and imageString1.
       case 11://拍照
		
		if(resultCode==RESULT_OK){
			Uri mPath=data.getData();
			//获取图片的绝对路径
			String mPath_2;
			if(mPath != null){
				String[] proj={MediaStore.Images.Media.DATA};
				Cursor cursor=managedQuery(mPath, proj, null, null, null);
				int index= cursor==null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				mPath_2= index>=0 && cursor.moveToNext() ? cursor.getString(index) : null;
			}else{
				mPath_2 = null;
			}
			bitmap1 = BitmapCache.getimage(mPath_2);
			imageString1 = BitmapCache.compressImageBase64(bitmap1);
			imageView1_collect.setScaleType(ScaleType.CENTER_CROP);
			imageView1_collect.setImageBitmap(bitmap1);
			imageview1_dialog.dismiss();
		}
		
		break;

		// Album result for slot 1: the same decoding as the camera cases, storing imageString1.
		case 111://相册
			
			if(resultCode==RESULT_OK){
				Uri mPath=data.getData();
				//获取图片的绝对路径
				String mPath_2;
				if(mPath != null){
					String[] proj={MediaStore.Images.Media.DATA};
					Cursor cursor=managedQuery(mPath, proj, null, null, null);
					int index= cursor==null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					mPath_2= index>=0 && cursor.moveToNext() ? cursor.getString(index) : null;
				}else{
					mPath_2 = null;
				}
				bitmap1 = BitmapCache.getimage(mPath_2);
				imageString1 = BitmapCache.compressImageBase64(bitmap1);
				imageView1_collect.setScaleType(ScaleType.CENTER_CROP);
				imageView1_collect.setImageBitmap(bitmap1);
				imageview1_dialog.dismiss();
			}
			// The album cases close the dialog whatever the result, so a cancelled pick also
			// closes it; after OK, dismiss runs a second time.
			imageview1_dialog.dismiss();
			break;

		// Album result for slot 2, storing imageString2.
		case 222://相册
			
			if(resultCode==RESULT_OK){
				Uri mPath=data.getData();
				//获取图片的绝对路径
				String mPath_2;
				if(mPath != null){
					String[] proj={MediaStore.Images.Media.DATA};
					Cursor cursor=managedQuery(mPath, proj, null, null, null);
					int index= cursor==null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					mPath_2= index>=0 && cursor.moveToNext() ? cursor.getString(index) : null;
				}else{
					mPath_2 = null;
				}
				bitmap1 = BitmapCache.getimage(mPath_2);
				imageString2 = BitmapCache.compressImageBase64(bitmap1);
				imageView2_collect.setScaleType(ScaleType.CENTER_CROP);
				imageView2_collect.setImageBitmap(bitmap1);
				imageview2_dialog.dismiss();
			}
			imageview2_dialog.dismiss();
			break;
			
		// Album result for slot 3, storing imageString3.
		case 333://相册
			
			if(resultCode==RESULT_OK){
				Uri mPath=data.getData();
				//获取图片的绝对路径
				String mPath_2;
				if(mPath != null){
					String[] proj={MediaStore.Images.Media.DATA};
					Cursor cursor=managedQuery(mPath, proj, null, null, null);
					int index= cursor==null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					mPath_2= index>=0 && cursor.moveToNext() ? cursor.getString(index) : null;
				}else{
					mPath_2 = null;
				}
				bitmap1 = BitmapCache.getimage(mPath_2);
				imageString3 = BitmapCache.compressImageBase64(bitmap1);
				imageView3_collect.setScaleType(ScaleType.CENTER_CROP);
				imageView3_collect.setImageBitmap(bitmap1);
				imageview3_dialog.dismiss();
			}
			imageview3_dialog.dismiss();
			break;
					
		default:
			break;
		}
		
		
		
	}
	
    /**
     * 根据Uri返回Bitmap对象
     * @param uri
     * @return
     */
    private Bitmap createBitmapFromUri(Uri uri) {
        // Opens the Uri through the ContentResolver and decodes the full image in one pass, with
        // no scaling. It returns null if the Uri cannot be opened, and decodeStream also gives
        // null for data it cannot decode.
        InputStream input = null;
        try {
            input = getContentResolver().openInputStream(uri);
            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;    
            // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and drops alpha, so a
            // 1000x1000 picture takes about 2 MB instead of 4 MB.
            options.inPreferredConfig = Bitmap.Config.RGB_565;    
            bitmap = BitmapFactory.decodeStream(input, null, options);
                return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on both the success path and the failure path; a failure to
            // close is only printed.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }	



}
