/*
 * Lists an order's products from FangAnBean items and lets some of them be deleted. Rows whose
 * flag is "5" show a reference price, and when the shop type is "1000002" they also show a delete
 * icon wired to DeleteClickListener. Confirming the delete calls deleteProduct, which sends a GET
 * with the session code, SessionData.guideId, order id and product id. DeleteResponseCallback then
 * reads the reply through parseResult and updates the list and the orderDetails screen.
 */
package com.dorvevik.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevik.app.R;
import com.dorvevik.app.activity.OrderDetails;
import com.dorvevik.app.entity.FangAnBean;
import com.dorvevik.app.util.ApiHelper;
import com.dorvevik.app.util.SessionData;
import com.dorvevik.app.util.UserSession;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class ShopsDetailAdapter extends BaseListAdapter<FangAnBean> {

    /**
     * Set only by the Activity constructor, by casting its context. The delete listeners and
     * callback use it for dialogs, toasts and refreshing, and it stays null after the two-argument
     * constructor.
     */
    OrderDetails orderDetails;
    protected String TAG = "OrderGoodsDetailAdapter";
    private ApiHelper apiHelper;
    private String orderId;
    private String shopType;

    /**
     * The context must be an OrderDetails activity, or the cast throws ClassCastException.
     */
    public ShopsDetailAdapter(Activity context, List data, String orderId, String shopType) {
        super(context, data);
        orderDetails = (OrderDetails) context;
        this.orderId = orderId;
        this.shopType = shopType;
        apiHelper = new ApiHelper();
    }

    public ShopsDetailAdapter(Context context, List data) {
        super(context, data);
        apiHelper = new ApiHelper();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_order_shopsdetails, null);
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FangAnBean bean = data.get(position);

        // The flag is compared as a string from the literal's side, so a null flag goes to the
        // else branch instead of throwing.
        if ("5".equals(bean.getFlag())) {
            viewHolder.priceView.setText("参考价：¥" + bean.getMoeny_MJ());
            viewHolder.titleView.setText(bean.getPName());
            viewHolder.countView.setText("X" + bean.getCount());
            String img = bean.getImg();
            viewHolder.imageView.setImageUrl(img, R.drawable.order_goods_yujiazai, R.drawable.order_goods_yujiazai);
            // For other shop types the icon's visibility is left as it was, either the layout
            // default or the state of the recycled row.
            if ("1000002".equals(shopType)) {
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setTag("1");
                viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, bean, position));
            }
        } else {
            // Hiding the icon here matters for recycled rows that showed it before.
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.titleView.setText(bean.getPName());
            viewHolder.priceView.setText("套餐价：¥" + bean.getMoeny_MJ());
            viewHolder.countView.setText("X" + bean.getCount());
            String img = bean.getImg();
            viewHolder.imageView.setImageUrl(img, R.drawable.order_goods_yujiazai, R.drawable.order_goods_yujiazai);
        }
        return convertView;
    }

    /**
     * Example: pid 33 on order 9 requests OrderProductDel with the session code, GuideId,
     * OrderId=9 and ProductId=33. The row is removed only when the reply's result is 1.
     */
    protected void deleteProduct(String pid, final int position) {
        String url = "http://app.example/B/OrderProductDel/" + UserSession.getcode() + "?GuideId=" + SessionData.guideId + "&OrderId=" + orderId + "&ProductId=" + pid;
        Log.i(TAG, "删除单品url: " + url);
        new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new DeleteResponseCallback(this, position));
    }

    /**
     * Parses only replies longer than four characters that start with "[", and returns 0 for
     * anything else, including a bare object. It reads the object between the first "{" and the
     * last "}" and returns Result as an integer, so [{"Result":"1"}] gives 1, and an empty Result
     * gives 0.
     */
    protected Integer parseResult(String json) {
        if (json.length() > 4 && json.substring(0, 1).equals("[")) {
            JSONObject object = JSON.parseObject(json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1));
            String string = object.getString("Result");
            if (!TextUtils.isEmpty(string))
                return Integer.valueOf(string);
        }
        return 0;
    }

    public class ViewHolder {
        @ViewInject(R.id.tv_order_shopsdetails_titles)
        public TextView titleView;
        @ViewInject(R.id.tv_order_shopsdetails_zxprice)
        public TextView priceView;
        @ViewInject(R.id.tv_order_shopsdetails_sl)
        public TextView countView;
        @ViewInject(R.id.iv_order_shopsdetails_img)
        public SmartImageView imageView;
        @ViewInject(R.id.iv_delete_product)
        public ImageView deleteButton;
    }
}
