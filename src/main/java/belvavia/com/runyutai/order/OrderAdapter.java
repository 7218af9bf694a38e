/*
 * Binds each OrderBean to an order card: a status-dependent label, buttons and countdown, then
 * fields from the first order item (name, price, discount, quantity, image) and the order totals.
 * Unpaid orders get a MyCountDownTimer stored in leftTimeMap under the row's prompt TextView, so
 * rebinding a recycled row cancels its earlier timer and cancelAllTimers can stop all of them.
 * Button taps open detail, logistics or evaluation screens; confirming receipt goes through
 * ShowAskDialog and then NetworkRequest. The way value decides whether the owner-only buttons and
 * the row-detail click are set up.
 */
package belvavia.com.runyutai.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.base.BaseApi;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.goods.TagBean;
import belvavia.com.runyutai.timeUtils.DateUtil;
import belvavia.com.runyutai.timeUtils.MyCountDownTimer;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.MessageDialog;
import belvavia.com.runyutai.utils.NetWorkUtils;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.utils.UserManager;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.viewHolder>{
    Context mContext;
    private List<OrderBean> orders;
    private String way;
    /**
     * Keyed by the prompt view rather than by order: holders are reused, so keeping one timer per
     * view means at most one live timer writes into a given TextView.
     */
    private Map<TextView, MyCountDownTimer> leftTimeMap = new HashMap<>();
    long time;
    /**
     * Overwritten on every bind; in the noPay branch it is the same holder as vh, so timers attach
     * to the row being bound.
     */
    viewHolder vhholder;
    /**
     * Shared by all requests; put replaces the "orderId" entry each time, so only the latest order
     * id is sent.
     */
    Map<String, String[]> parameter = new HashMap<String, String[]>();
    public OrderAdapter( Context mContext, List<OrderBean> orders,String way) {
        this.mContext = mContext;
        this.orders = orders;
        this.way = way;
    }
    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.order_item, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(final viewHolder vh, final int position) {
        vhholder = vh;
        //tv_name
        if (!TextUtils.isEmpty(orders.get(position).getShipName())){
            vh.tv_name.setText("买家："+orders.get(position).getShipName());
        }

        // Each matched branch sets the visibility of tv_prompt, tv_pay, tv_evaluate, rl_btn and v1
        // explicitly because recycled holders keep earlier state; a non-empty status matching no
        // branch leaves those views as they were.
        if(!TextUtils.isEmpty(orders.get(position).getTransactionStatus())){
            //待支付
            if(TextUtils.equals(orders.get(position).getTransactionStatus(),"noPay")){
                vh.tv_prompt.setVisibility(View.VISIBLE);
                vh.tv_state.setText("待支付");

                vh.rl_btn.setVisibility(View.VISIBLE);
                // Milliseconds left until the planned pay time, e.g. a planPayDate 15 minutes
                // ahead gives 900000. If parsing fails, dataConversion returns 0 and this becomes
                // negative.
                time = dataConversion(orders.get(position).getPlanPayDate()) - System.currentTimeMillis();

                // Cancels the timer started when this view last showed an unpaid order, so two
                // timers never update the same prompt text.
                MyCountDownTimer mc = leftTimeMap.get(vhholder.tv_prompt);
                if (mc != null) {
                    mc.cancel();
                }

                //开启倒计时
                MyCountDownTimer timer = new MyCountDownTimer(time, 1000L, vhholder.tv_prompt);
                timer.start();
                // Replaces the entry for this view, keeping the map at one timer per prompt.
                leftTimeMap.put(vhholder.tv_prompt, timer);

                //底部按钮
                vh.tv_pay.setVisibility(View.VISIBLE);
                vh.tv_pay.setText("立即付款");

                vh.tv_evaluate.setVisibility(View.GONE);
                vh.v1.setVisibility(View.VISIBLE);
                //立即付款
                vh.tv_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,OrderDetailActivity.class);
                        intent.putExtra("id",orders.get(position).getId());
                        mContext.startActivity(intent);
                    }
                });
            } else if(TextUtils.equals(orders.get(position).getTransactionStatus(),"wait")) {
                vh.tv_state.setText("待发货");
                vh.tv_prompt.setVisibility(View.GONE);
                vh.tv_pay.setVisibility(View.GONE);
                vh.tv_evaluate.setVisibility(View.GONE);
                vh.rl_btn.setVisibility(View.GONE);
                vh.v1.setVisibility(View.GONE);
            }else if(TextUtils.equals(orders.get(position).getTransactionStatus(),"receiving")) {
                vh.tv_state.setText("待收货");
                vh.tv_prompt.setVisibility(View.GONE);
                vh.rl_btn.setVisibility(View.VISIBLE);
                vh.tv_evaluate.setVisibility(View.VISIBLE);
                vh.tv_evaluate.setText("查看物流");
                vh.v1.setVisibility(View.VISIBLE);
                // The logistics screen receives the express number, carrier id and name, and the
                // order id.
                vh.tv_evaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, LogisticsActivity.class);
                        intent.putExtra("expressNum",orders.get(position).getExpressNum());
                        intent.putExtra("dlyTypeId",orders.get(position).getDlyTypeId());
                        intent.putExtra("dlyTypeName",orders.get(position).getDlyTypeName());
                        intent.putExtra("orderId",orders.get(position).getId());
                        mContext.startActivity(intent);
                    }
                });
                // Receipt confirmation is offered only when the list is shown with way "myOrder".
                if(TextUtils.equals(way,"myOrder")){
                    vh.tv_pay.setVisibility(View.VISIBLE);
                    vh.tv_pay.setText("确认收货");
                    vh.tv_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // One listener serves both states, chosen by the current label: after
                            // NetworkRequest succeeds it relabels this button "去评价", so the next
                            // tap opens evaluation instead of the dialog.
                            if (vh.tv_pay.getText().equals("去评价")) {
                                // Evaluation covers only the first order item. The cast succeeds
                                // only if getCommentStars returns an ArrayList, which then travels
                                // in the intent through putExtra's Serializable overload.
                                ArrayList<TagBean> tagBeens = (ArrayList<TagBean>) orders.get(position).getOrderItems().get(0).getGoods().getCommentStars();
                                Intent intent = new Intent(mContext, EvaluateActivity.class);
                                intent.putExtra("id", orders.get(position).getOrderItems().get(0).goods.getId());
                                intent.putExtra("orderId", orders.get(position).getOrderItems().get(0).id);
                                intent.putExtra("tagLists", tagBeens);
                                intent.putExtra("image", orders.get(position).getOrderItems().get(0).goods.getShareLogo());
                                mContext.startActivity(intent);
                            } else {
                                ShowAskDialog(orders.get(position).getId(),position, vh.tv_pay, vh.tv_state);
                            }
                        }
                    });
                }else{
                    vh.tv_pay.setVisibility(View.GONE);
                }

            }else if(TextUtils.equals(orders.get(position).getTransactionStatus(),"finish")) {
                vh.tv_state.setText("已完成");
                vh.tv_prompt.setVisibility(View.GONE);
                vh.rl_btn.setVisibility(View.VISIBLE);
                vh.tv_evaluate.setVisibility(View.VISIBLE);
                vh.tv_evaluate.setText("查看物流");
                vh.v1.setVisibility(View.VISIBLE);
                vh.tv_evaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, LogisticsActivity.class);
                        intent.putExtra("expressNum",orders.get(position).getExpressNum());
                        intent.putExtra("dlyTypeId",orders.get(position).getDlyTypeId());
                        intent.putExtra("dlyTypeName",orders.get(position).getDlyTypeName());
                        intent.putExtra("orderId",orders.get(position).getId());
                        mContext.startActivity(intent);
                    }
                });
                // Outside "myOrder" both the pay button and the whole button bar are hidden for
                // finished orders.
                if(TextUtils.equals(way,"myOrder")){
                    vh.rl_btn.setVisibility(View.VISIBLE);
                    vh.tv_pay.setVisibility(View.VISIBLE);

                    //已完成评价
                    if(orders.get(position).getOrderItems().get(0).commented){
                        vh.tv_pay.setText("已评价");
                        // a recycled holder may still carry the listener of another order
                        vh.tv_pay.setOnClickListener(null);
                    }else{
                        vh.tv_pay.setText("去评价");
                        vh.tv_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ArrayList<TagBean> tagBeens = (ArrayList<TagBean>) orders.get(position).getOrderItems().get(0).getGoods().getCommentStars();
                                Intent intent = new Intent(mContext, EvaluateActivity.class);
                                intent.putExtra("id", orders.get(position).getOrderItems().get(0).goods.getId());
                                intent.putExtra("orderId", orders.get(position).getOrderItems().get(0).id);
                                intent.putExtra("tagLists", tagBeens);
                                intent.putExtra("image", orders.get(position).getOrderItems().get(0).goods.getShareLogo());
                                mContext.startActivity(intent);
                            }
                        });

                    }

                } else{
                    vh.tv_pay.setVisibility(View.GONE);
                    vh.rl_btn.setVisibility(View.GONE);
                }

            }else if(TextUtils.equals(orders.get(position).getTransactionStatus(),"refund")) {
                vh.tv_state.setText("退款单");
                vh.tv_prompt.setVisibility(View.GONE);
                vh.tv_pay.setVisibility(View.GONE);
                vh.tv_evaluate.setVisibility(View.GONE);
                vh.rl_btn.setVisibility(View.GONE);
                vh.v1.setVisibility(View.GONE);
            }else if(TextUtils.equals(orders.get(position).getTransactionStatus(),"refundAudit")) {
                vh.tv_state.setText("退款申请中");
                vh.tv_prompt.setVisibility(View.GONE);
                vh.tv_pay.setVisibility(View.GONE);
                vh.tv_evaluate.setVisibility(View.GONE);
                vh.rl_btn.setVisibility(View.GONE);
                vh.v1.setVisibility(View.GONE);
            }else if(TextUtils.equals(orders.get(position).getTransactionStatus(),"closed")) {
                // Closed orders reuse the finished label but get none of the finished-order
                // buttons.
                vh.tv_state.setText("已完成");
                vh.tv_prompt.setVisibility(View.GONE);
                vh.tv_pay.setVisibility(View.GONE);
                vh.tv_evaluate.setVisibility(View.GONE);
                vh.rl_btn.setVisibility(View.GONE);
                vh.v1.setVisibility(View.GONE);
            }

        }else{
            // An empty or null status clears the label and hides all action views.
            vh.tv_state.setText("");
            vh.tv_prompt.setVisibility(View.GONE);
            vh.tv_pay.setVisibility(View.GONE);
            vh.tv_evaluate.setVisibility(View.GONE);
            vh.rl_btn.setVisibility(View.GONE);
            vh.v1.setVisibility(View.GONE);
        }

        vh.tv_time.setText(orders.get(position).getCreateDate());
        vh.tv_number.setText("订单号："+orders.get(position).getCode());
        // The goods name is parsed as HTML, so markup in it is rendered rather than shown
        // literally.
        vh.tv_order_name.setText(Html.fromHtml(orders.get(position).getOrderItems().get(0).goods.getName()));

        // Prices arrive in cents as strings, so "500" becomes 5.0 and "1999" 19.99. A non-numeric
        // value makes parseDouble throw.
        double OrderPrice = Double.parseDouble(orders.get(position).getOrderItems().get(0).getPrice())/100;
        // OrderPrice is printed with Double's own formatting, so 5.0 shows as "¥5.0", not "¥5.00".
        String price = "<font color='#646464'>售价：</font><font color='#eb6100'>¥"+OrderPrice+"</font>";
        vh.tv_order_price.setText(Html.fromHtml(price));
        vh.tv_order_rebate.setVisibility(View.VISIBLE);
        // The rate is scaled to a percentage, e.g. 0.5 shows as "50.0%".
        String rebate = "<font color='#646464'>折扣：</font><font color='#eb6100'>"+orders.get(position).getOrderItems().get(0).getGoods().getDiscountRate()*100.0+"%</font>";
        vh.tv_order_rebate.setText(Html.fromHtml(rebate));
        vh.tv_order_num.setText("X"+orders.get(position).getOrderItems().get(0).nums);
        String allincome;
        String amount ;
        // A negative total is shown as "0.0"; otherwise it is divided by 100 as a float, so 1999
        // shows "19.99" and 500 shows "5.0".
        if(orders.get(position).getTotalAmount()<0){
            amount = "0.0";
        }else{
            amount = orders.get(position).getTotalAmount()/100f+"";
        }

        // Freight, unlike the total, is always shown with two decimals: "500" becomes "5.00".
        // parseInt throws on a non-integer string.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String total = "<font color='#000000'>合计:</font><font color='#eb6100'>¥"+amount
                +"</font><font color='#000000'>  (运费：</font><font color='#eb6100'>¥"+ decimalFormat.format(Integer.parseInt(orders.get(position).getCostFreight())/100.0)+")</font>";
        vh.tv_total.setText(Html.fromHtml(total));

        allincome = "<font color='#000000'>总优惠：</font><font color='#eb6100'>¥"+orders.get(position).getDiscount()/100  + "</font>";
        vh.tv_totalreturn.setText(Html.fromHtml(allincome));

        // The image comes from the first item's shareLogo, with pic1 shown until it loads.
        Glide.with(mContext)
                .load(orders.get(position).getOrderItems().get(0).goods.getShareLogo())
                .centerCrop()
                .placeholder(R.drawable.pic1)
                .into(vh.iv_pic);

        // Only "myOrder" lists attach the row-detail click here; other lists set no listener on
        // rl_details in this method.
        if(TextUtils.equals(way,"myOrder")){
            vh.rl_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext,OrderDetailActivity.class);
                    intent.putExtra("id",orders.get(position).getId());
                    mContext.startActivity(intent);
                }
            });
        }

    }
    /**
     * Asks the user to confirm receipt. OK dismisses the dialog first, then sends the request;
     * Cancel only dismisses. The two views are passed on so the result can update that row
     * directly.
     */
    private void ShowAskDialog(final String orderid, final int position, final TextView tv_pay, final TextView tv_state) {
        final MessageDialog dialog = new MessageDialog(mContext);
        dialog.setTitle("确认收货");
        dialog.setMessage("你确认收到宝贝吗？");
        dialog.setCancelButtonInfo("取消", "#888888");
        dialog.setOkButtonInfo("确认", "#eb6100");
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                NetworkRequest(orderid,position, tv_pay, tv_state);
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Back and outside taps do not close the dialog, so one of the two buttons must be chosen.
        dialog.setCancelable(false);
        dialog.show();
    }



    /**
     * On success only the two given views change; the orders list is left as it was.
     */
    private void NetworkRequest(String orderID, final int position, final TextView tv_pay, final TextView tv_state) {
        // When offline, a toast is shown and no request is made.
        if (!NetWorkUtils.isConnectInternet(mContext)) {
            ToastUtils.showShort(mContext.getResources().getString(R.string.network_not_connected));
        } else {
            parameter.put("orderId", new String[]{orderID});
            // The endpoint is built from the current mall type and the action name;
            // Constant.getUrl then appends the shared parameter map.
            String url = Constant.NetworkRequest(UserManager.getMallType(),"OrderShipedAgent");
            BaseApi.api(Constant.getUrl(url, parameter), new RequestCallBack<String>(){
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponce responce = BaseResponce.getBaseResponse(responseInfo.result);
                    // Because the bean's status is unchanged, a later rebind of this row draws it
                    // again from the old status, with the "确认收货" label.
                    if (responce.getSuccess()) {
                        ToastUtils.showShort("收货成功");
                        tv_pay.setText("去评价");
                        tv_state.setText("已完成");
                    } else {
                        // Only code -1 shows the server's message; other failure codes give no
                        // feedback.
                        if (TextUtils.equals(responce.getCode() + "", "-1")) {
                            ToastUtils.showShort(responce.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showShort(mContext.getResources().getString(R.string.request_failure));
                }
            });
        }
    }

    /**
     * Converts a date string to epoch milliseconds through DateUtil. A ParseException is printed
     * and 0 is returned, which callers treat as the epoch, so a countdown built from it starts
     * negative.
     */
    public long dataConversion(String time){
        long stime=0;
        try {
            Date date = DateUtil.parseStringToDate(time);
            stime = DateUtil.parseDateToMillisecond(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stime;
    }

    @Override
    public int getItemCount() {
        // Counts the caller's own list, held by reference, so whoever changes that list must
        // notify the adapter.
        return orders.size();
    }
    /**
     * Looks up every view of an order card once, when the holder is created, so binding only sets
     * values.
     */
    static class viewHolder extends RecyclerView.ViewHolder{
        private TextView tv_name;
        private TextView tv_state;
        private TextView tv_time;
        private TextView tv_number;
        private TextView tv_order_price;
        private TextView tv_order_rebate;
        private TextView tv_order_num;
        private TextView tv_total;
        private TextView tv_totalreturn;
        private TextView tv_prompt;
        private TextView tv_order_name;
        private TextView tv_pay;
        private TextView tv_evaluate;
        private ImageView iv_pic;
        private RelativeLayout rl_details;
        private LinearLayout rl_btn;
        private View v1;
        public viewHolder(View itemView) {
            super(itemView);
            tv_name  = (TextView) itemView.findViewById(R.id.tv_name);
            tv_state  = (TextView) itemView.findViewById(R.id.tv_state);
            tv_time  = (TextView) itemView.findViewById(R.id.tv_time);
            tv_number  = (TextView) itemView.findViewById(R.id.tv_number);
            tv_order_price  = (TextView) itemView.findViewById(R.id.tv_order_price);
            tv_order_rebate  = (TextView) itemView.findViewById(R.id.tv_order_rebate);
            tv_order_num  = (TextView) itemView.findViewById(R.id.tv_order_num);
            tv_total  = (TextView) itemView.findViewById(R.id.tv_total);
            tv_totalreturn  = (TextView) itemView.findViewById(R.id.tv_totalreturn);
            tv_prompt  = (TextView) itemView.findViewById(R.id.tv_prompt);
            tv_order_name  = (TextView) itemView.findViewById(R.id.tv_order_name);
            tv_pay  = (TextView) itemView.findViewById(R.id.tv_pay);
            tv_evaluate  = (TextView) itemView.findViewById(R.id.tv_evaluate);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_order_pic);
            rl_details = (RelativeLayout) itemView.findViewById(R.id.rl_details);
            rl_btn = (LinearLayout) itemView.findViewById(R.id.rl_btn);
            v1 = itemView.findViewById(R.id.v1);
        }
    }
    /**
     * Stops every countdown this adapter started and empties the map. Each cancel sits in its own
     * try block, so an exception from one timer does not stop the rest from being cancelled.
     */
    public void cancelAllTimers() {
        Set<Map.Entry<TextView, MyCountDownTimer>> s = leftTimeMap.entrySet();
        Iterator<Map.Entry<TextView, MyCountDownTimer>> it = s.iterator();
        while (it.hasNext()) {
            try {
                Map.Entry<TextView, MyCountDownTimer> pairs = it.next();
                MyCountDownTimer cdt = pairs.getValue();
                cdt.cancel();
            } catch (Exception ex) {

            }
        }
        // 清空MAP
        leftTimeMap.clear();
    }

}
