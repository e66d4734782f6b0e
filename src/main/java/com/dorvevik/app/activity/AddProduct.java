/*
 * Lets a guide attach a product to an existing order, either by searching the brand's catalogue
 * and picking a result or, when the search finds nothing, by filling in a new product with a
 * category, prices and photos. A search fills the result list, and tapping a row opens a detail
 * panel with an editable sale price. The confirm button sends the chosen product id and that price
 * through a Volley GET. The fallback form loads categories into a spinner and collects gallery or
 * camera photos into the shared bitmaps list shown by ImageGridAdapter. On submit, each bitmap is
 * written to a temporary JPEG and posted as multipart with the form fields, while three panels are
 * toggled so at most one shows.
 */
package com.dorvevik.app.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevik.app.R;
import com.dorvevik.app.adapter.BaseListAdapter;
import com.dorvevik.app.entity.ProductPriceInfo;
import com.dorvevik.app.entity.SeriesInfo;
import com.dorvevik.app.util.AppConfig;
import com.dorvevik.app.util.UserSession;
import com.dorvevik.app.util.DialogUtils;
import com.dorvevik.app.util.ImagePicker;
import com.dorvevik.app.util.SessionData;
import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddProduct extends BaseActivity {

	protected static final String TAG = "AddProduct";
	/**
	 * Base for the confirm request; submitAddProduct appends the session code and a query with
	 * GuideId, OrderId, ProductId and Money_MJ.
	 */
	private String ordersAddProductUrl = "http://app.shopping.example/B/OrdersAddProduct/";
	@ViewInject(R.id.bt_addproduct_goods_sure)
	private Button sureButton;
	private StringRequest addRequest;
	private String submitUrl;
	private RequestQueue requestQueue;
	private String productId;
	private String orderId;
	BitmapUtils bitmapUtils;
	@ViewInject(R.id.tv_main_title)
	private TextView titleText;
	@ViewInject(R.id.et_addproduct_goods_sbh)
	EditText sbhEdit;
	@ViewInject(R.id.rl_addproduct_goods_show)
	private RelativeLayout showLayout;
	@ViewInject(R.id.lv_addproduct_goods_content)
	private ListView productList;
	List<ProductPriceInfo> products;
	private ProductListAdapter productAdapter;
	private ProductPriceInfo selectedProduct;
	@ViewInject(R.id.tv_addproduct_name)
	private TextView nameText;
	@ViewInject(R.id.tv_addproduct_moneycmj)
	EditText moneyMjEdit;
	@ViewInject(R.id.tv_addproduct_money)
	private TextView moneyText;
	@ViewInject(R.id.iv_addproduct_goodsimg)
	private ImageView goodsImage;
	@ViewInject(R.id.sll_add_shopinfo)
	private ScrollView shopInfoScroll;
	@ViewInject(R.id.et_addproduct_name)
	EditText nameEdit;
	@ViewInject(R.id.et_addproduct_xh)
	EditText xhEdit;
	@ViewInject(R.id.et_addproduct_money)
	EditText moneyEdit;
	@ViewInject(R.id.et_addproduct_moneymj)
	EditText moneyMjInput;
	@ViewInject(R.id.spinner_leibie)
	Spinner categorySpinner;
	ArrayAdapter<String> categoryAdapter;
	@ViewInject(R.id.gv_add_product_show)
	private GridView imageGrid;
	/**
	 * Guards against overlapping searches: set true in searchProducts and cleared at the end of
	 * parseProducts, and while true the search button only shows a toast.
	 */
	boolean searching = false;
	String searchKeyword;
	List<SeriesInfo> seriesList = new ArrayList<SeriesInfo>();
	List<String> categories = new ArrayList<String>();
	/**
	 * Category id for the new-product form; the form submit refuses to proceed while it is empty.
	 */
	String xlId;
	/**
	 * Sale price shared by both paths: taken from the selected product, then re-read from the
	 * detail field in submitAddProduct, or from the form input on the new-product submit.
	 */
	String moneyMj;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_addproduct;
	}

	@Override
	protected void initData() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultAutoRotation(true);
		bitmapUtils.configDefaultLoadingImage(R.drawable.order_goods_yujiazai);
		titleText.setText("添加单品");
		// All three panels start hidden and stay so until a search result or a list tap picks one.
		hideAll();
		sbhEdit.addTextChangedListener(new AddProductTextWatcher(this));
		moneyMjEdit.addTextChangedListener(new DecimalLimitWatcher(this));
		// The adapter wraps the same bitmaps list that onActivityResult appends to, so
		// refreshImageGrid only has to notify it.
		gridAdapter = new ImageGridAdapter(this, bitmaps, imageGrid);
		imageGrid.setAdapter(gridAdapter);
		imageGrid.setOnItemClickListener(new ImagePickItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order id comes from the launching intent and is sent with both the confirm request
		// and the new-product upload.
		orderId = getIntent().getStringExtra("OrderId");
		// The temp folder must exist before saveMyBitmap writes the upload JPEGs into it.
		CreateFile();
		requestQueue = Volley.newRequestQueue(this);
	}

	@OnClick({ R.id.back_main, R.id.iv_addproduct_goods_search,
			R.id.bt_addproduct_goods_sure, R.id.bt_add_product_sub })
	private void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.back_main:
			finish();
			break;
		case R.id.iv_addproduct_goods_search:
			if (searching) {
				Toast.makeText(this, "正在搜索", Toast.LENGTH_LONG).show();
			} else {
				searchProducts();
			}
			break;
		case R.id.bt_addproduct_goods_sure:
			// The confirm button is made unclickable before the request is built so repeated taps
			// do not queue duplicate requests.
			sureButton.setClickable(false);
			submitAddProduct();
			break;
		case R.id.bt_add_product_sub:
			productName = nameEdit.getText().toString().trim();
			xh = xhEdit.getText().toString().trim();
			money = moneyEdit.getText().toString().trim();
			moneyMj = moneyMjInput.getText().toString().trim();
			// All five text values are required, while photos are optional: with no bitmaps the
			// loop adds no file parts.
			if (TextUtils.isEmpty(xlId) || TextUtils.isEmpty(productName)
					|| TextUtils.isEmpty(xh) || TextUtils.isEmpty(money)
					|| TextUtils.isEmpty(moneyMj)) {
				Toast.makeText(this, "请输入完整后提交", Toast.LENGTH_LONG).show();
				return;
			}
			DialogUtils.showProgressDialog(this);
			RequestParams params = new RequestParams();
			// Each bitmap is written out just before it is attached, and the first goes under
			// "File" and later ones under "File1", "File2"; for three photos that is
			// File→updata0.jpg, File1→updata1.jpg, File2→updata2.jpg, names that are reused on
			// every submit.
			for (int i = 0; i < bitmaps.size(); i++) {
				saveMyBitmap("updata" + i, bitmaps.get(i));
				if (i == 0) {
					params.addBodyParameter("File", new File(storageDirPath
							+ "/shopstemp" + "/updata" + i + ".jpg"));
				} else {
					params.addBodyParameter("File" + i, new File(
							storageDirPath + "/shopstemp" + "/updata" + i
									+ ".jpg"));
				}
			}
			params.addBodyParameter("XlId", xlId);
			params.addBodyParameter("ProductName", productName);
			params.addBodyParameter("Xh", xh);
			params.addBodyParameter("Money", money);
			params.addBodyParameter("Money_MJ", moneyMj);
			params.addBodyParameter("OrderId", orderId);
			params.addBodyParameter("GuideId", SessionData.guideId);
			Log.i(TAG, "添加单品到单品库：" + submitUrlBase);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, submitUrlBase, params,
					new AddProductCallback(this));
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels any queued Volley requests whose tag is this activity when the screen stops.
		requestQueue.cancelAll(this);
	}

	/**
	 * Reads the price from the editable detail field at submit time, so an edit made after
	 * selecting a row replaces the list price; productId must already have been set by
	 * onItemClick.
	 */
	private void submitAddProduct() {
		moneyMj = moneyMjEdit.getText().toString().trim();
		submitUrl = ordersAddProductUrl + UserSession.getcode() + "?GuideId="
				+ SessionData.guideId + "&OrderId=" + orderId + "&ProductId="
				+ productId + "&Money_MJ=" + moneyMj;
		Log.i(TAG, "url: " + submitUrl);
		addRequest = new StringRequest(submitUrl,
				new AddProductSuccessListener(this),
				new AddProductErrorListener(this));
		requestQueue.add(addRequest);
	}

	@OnItemClick(R.id.lv_addproduct_goods_content)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		// The position indexes products, the same list given to the adapter, so the row and the
		// entry always match.
		selectedProduct = products.get(position);
		productId = selectedProduct.getProductId();
		moneyMj = selectedProduct.getMoney_MJ();
		nameText.setText(selectedProduct.getProductName());
		moneyMjEdit.setText(selectedProduct.getMoney_MJ());
		moneyText.setText("原    价：￥" + selectedProduct.getMoney());
		bitmapUtils.display(goodsImage, selectedProduct.getImg());
		// Switches to the detail panel (showLayout) and hides both the result list and the
		// new-product form.
		showLoading();
	}

	/**
	 * The keyword is URI-encoded and the search is limited to the session's brand; the response
	 * goes to ProductListCallback.
	 */
	final void searchProducts() {
		searching = true;
		String url = "http://app.shopping.example/B/ProductSearch/"
				+ UserSession.getcode() + "?q=" + Uri.encode(searchKeyword) + "&BrandId="
				+ SessionData.brandId;
		Log.i(TAG, "搜索单品：" + url);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url,
				new ProductListCallback(this));
	}

	/**
	 * A null or empty array means no match and opens the new-product form; otherwise the existing
	 * adapter is refilled with refreshDatas or created once, and set on the list each time.
	 */
	void parseProducts(String result) {
		products = JSON.parseArray(result, ProductPriceInfo.class);
		if (products == null || products.size() == 0) {
			showCategoryPanel();
		} else {
			showResultList();
			if (productAdapter != null) {
				productAdapter.refreshDatas(products);
			} else {
				productAdapter = new ProductListAdapter(this, products);
			}
			productList.setAdapter(productAdapter);
		}
		searching = false;
	}

	private void showResultList() {
		productList.setVisibility(View.VISIBLE);
		showLayout.setVisibility(View.GONE);
		shopInfoScroll.setVisibility(View.GONE);
	}

	private void showLoading() {
		productList.setVisibility(View.GONE);
		showLayout.setVisibility(View.VISIBLE);
		shopInfoScroll.setVisibility(View.GONE);
	}

	private void showCategoryPanel() {
		productList.setVisibility(View.GONE);
		showLayout.setVisibility(View.GONE);
		shopInfoScroll.setVisibility(View.VISIBLE);
		// The list is reset to a single placeholder at index 0 on every call, so loadCategories
		// can add the fetched entries after it without duplicates.
		categories.clear();
		categories.add("请选择类别");
		categoryAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories);
		categorySpinner.setAdapter(categoryAdapter);
		loadCategories();
		categorySpinner.setOnItemSelectedListener(new XlSpinnerSelectedListener(
				this));
	}

	/**
	 * Fetches the category list for the current session code; XlListCallback handles the response.
	 */
	private void loadCategories() {
		String url = "http://app.shopping.example/Plugin/XlList/"
				+ UserSession.getcode();
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url,
				new XlListCallback(this));
	}

	final void hideAll() {
		productList.setVisibility(View.GONE);
		showLayout.setVisibility(View.GONE);
		shopInfoScroll.setVisibility(View.GONE);
	}

	/* 这里为了使元素的重用，使用了ViewHolder模式进行管理 */
	private class ProductListAdapter extends
			BaseListAdapter<ProductPriceInfo> {
		public class ProductViewHolder {
			@ViewInject(R.id.tv_products_net)
			public TextView nameText;
		}

		public ProductListAdapter(Context context, List list) {
			super(context, list);
		}

		/**
		 * Recycled rows reuse the holder stored in the view tag; each row shows the product name
		 * and its Bh separated by a space.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProductViewHolder holder;
			if (convertView == null) {
				holder = new ProductViewHolder();
				convertView = inflater
						.inflate(R.layout.item_add_product, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ProductViewHolder) convertView.getTag();
			}
			ProductPriceInfo product = data.get(position);
			holder.nameText.setText(product.getProductName() + " "
					+ product.getBh());
			return convertView;
		}
	}

	/**
	 * Request codes that tell gallery results from camera results in onActivityResult.
	 */
	static final int REQUEST_GALLERY = 501;
	static final int REQUEST_CAMERA = 502;
	private String money;
	private String productName;
	private String xh;
	ImageGridAdapter gridAdapter;
	private ArrayList<Uri> imageUris = new ArrayList<Uri>();
	/**
	 * Picked photos in pick order, which is also the upload order and the grid order.
	 */
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * Upload JPEGs are written to and read from the "shopstemp" subfolder of this directory.
	 */
	private String storageDirPath = AppConfig.storageDir;
	private String submitUrlBase = "http://pt.shopping.example/service/GuideAddProduct.aspx";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_GALLERY:
			// The gallery returns a URI that is resolved to a file path, scaled to 1080×1080 and
			// appended before the grid is refreshed.
			if (resultCode != RESULT_CANCELED) {
				final Uri selectedImageUri = data.getData();
				String pic_path = getRealFilePath(this, selectedImageUri);
				Log.i(TAG, "图片地址" + pic_path);
				Bitmap bitmap = getImageThumbnail(pic_path, 1080, 1080);
				bitmaps.add(bitmap);
				refreshImageGrid();
			}
			break;
		case REQUEST_CAMERA:
			// A cancelled camera capture removes the entry at ImagePicker.imageUri; otherwise that
			// same URI is read as the new photo.
			if (resultCode == RESULT_CANCELED) {
				ImagePicker.deleteImageUri(this, ImagePicker.imageUri);
			} else {
				String pic_path = getRealFilePath(this, ImagePicker.imageUri);
				Bitmap bitmap = getImageThumbnail(pic_path, 1080, 1080);
				bitmaps.add(bitmap);
				refreshImageGrid();
			}
			break;
		default:
			break;
		}
	}

	private void refreshImageGrid() {
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Decodes in two passes: the first reads only the bounds, and the second decodes with a sample
	 * size equal to the smaller of the two width and height ratios (at least 1). extractThumbnail
	 * then center-crops to the target size and recycles the intermediate bitmap. For example,
	 * 4000×3000 to 1080×1080 gives ratios 3 and 2, so be is 2, the decode is 2000×1500 and the
	 * crop is 1080×1080.
	 */
	public Bitmap getImageThumbnail(String imagePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;
		int beWidth = options.outWidth / width;
		int beHeight = options.outHeight / height;
		int be;
		if (beWidth < beHeight) {
			be = beWidth;
		} else {
			be = beHeight;
		}
		// An image smaller than the target gives a ratio of 0, which would be an invalid sample
		// size, so it is raised to 1.
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	@SuppressLint("NewApi")
	class ImageGridAdapter extends BaseAdapter {

		private Context context;
		ArrayList<Bitmap> images;
		private GridView grid;

		public ImageGridAdapter(Context context, ArrayList<Bitmap> images,
				GridView grid) {
			this.context = context;
			this.images = images;
			this.grid = grid;
		}

		@Override
		public int getCount() {
			// Both branches give images.size() + 1, because the grid always ends with one extra
			// cell that acts as the add button.
			return images.size() > 0 ? (images.size() + 1) : 1;
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageViewHolder holder;
			if (convertView == null) {
				holder = new ImageViewHolder();
				convertView = View.inflate(context, R.layout.item_grid_image,
						null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_image);
				holder.deleteButton = (ImageView) convertView
						.findViewById(R.id.iv_delete_image);
				convertView.setTag(holder);
			} else {
				holder = (ImageViewHolder) convertView.getTag();
			}
			// 计算宽度
			int horizontalSpace = grid.getHorizontalSpacing();
			// Assumes four columns with three gaps between them; for example, width 1000, spacing
			// 10 and padding 20 on each side give (1000 − 30 − 40) / 4 = 232 px square cells.
			int totalHorizontalSpace = horizontalSpace * 3;
			int availableWidth = grid.getWidth() - totalHorizontalSpace
					- grid.getPaddingLeft() - grid.getPaddingRight();
			int exactWidth = availableWidth / 4;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					exactWidth, exactWidth);
			holder.imageView.setLayoutParams(lp);
			// Every cell before the last shows a photo with a delete button bound to its position,
			// and the last cell shows the add image with the delete button hidden.
			if (position < getCount() - 1) {
				Bitmap bitmap = images.get(position);
				holder.imageView.setImageBitmap(bitmap);
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton
						.setOnClickListener(new RemoveItemClickListener(this,
								position));
			} else {
				holder.imageView.setImageResource(R.drawable.add_produce);
				holder.deleteButton.setVisibility(View.GONE);
			}

			return convertView;
		}

		public class ImageViewHolder {
			private ImageView imageView;
			private ImageView deleteButton;

		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 60 to shopstemp/<bitName>.jpg. A failed createNewFile
	 * is ignored, and if the stream cannot be opened the method returns without writing anything.
	 */
	public void saveMyBitmap(String bitName, Bitmap mybitmap) {
		String filestr = storageDirPath + "/shopstemp" + "/" + bitName + ".jpg";
		File f = new File(filestr);
		Log.i(TAG, f.getAbsolutePath());
		try {
			f.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		mybitmap.compress(Bitmap.CompressFormat.JPEG, 60, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	public String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * Creates the shopstemp folder and any missing parents only when it does not exist yet.
	 */
	public void CreateFile() {
		File shops = new File(storageDirPath + "/shopstemp");
		if (!shops.exists()) {
			shops.mkdirs();
		}
	}

}
