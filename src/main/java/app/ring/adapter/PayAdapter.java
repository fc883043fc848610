/*
 * Lists purchasable products from ChannelStats records, each row showing the score as text, the
 * rank divided by 100 as a formatted price, and a type icon chosen by getTotal. A buy click writes
 * the product's code and a payStatus of 2 into the PayActivity, opens its payment chooser and logs
 * an analytics event. When getTotal is 2 and the activity's autoPayEnabled is false, the click
 * shows a toast instead. bindData must run first to supply the activity, inflater and list.
 */
package app.ring.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.model3.ChannelStats;
import app.analytics.events.UmengEvents;

import com.zenvivel.rings.linggan.ui.PayActivity;
import com.shi.lingjue.R;

import java.text.DecimalFormat;
import java.util.List;

public class PayAdapter extends BaseAdapter {

    private PayActivity activity;
    private List<ChannelStats> products;
    private LayoutInflater inflater;
    /**
     * Groups thousands and keeps at most two decimals, with no trailing zeros, using the default
     * locale's symbols: 1234.56 prints as 1,234.56 and 5.0 as 5.
     */
    DecimalFormat priceFormat = new DecimalFormat("###,###,###.##");

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, not the product, so callers needing a product must read it from their own
        // list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayViewHolder holder = null;
        if (convertView == null) {
            holder = new PayViewHolder();
            convertView = inflater.inflate(R.layout.gold_item, parent, false);
            holder.background =  convertView.findViewById(R.id.bg_l);
            holder.buyButton = (Button) convertView.findViewById(R.id.buy_l);
            holder.timeText = (TextView) convertView.findViewById(R.id.charge_time_l);
            holder.feeText = (TextView) convertView.findViewById(R.id.pay_fee_l);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.buy_type_l);
            convertView.setTag(holder);
        } else {
            holder = (PayViewHolder) convertView.getTag();
        }

        final ChannelStats product = products.get(position);

        holder.timeText.setText(product.getScore() + "");
        // The rank is taken as hundredths: 1999 becomes 19.99 and 2000 becomes 20.
        float num = Float.valueOf(product.getRank()) / 100;
        holder.feeText.setText(priceFormat.format(num));
        holder.background.setVisibility(View.VISIBLE);


        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This check runs before any state is written, so a refused click leaves
                // selectedGoodsId and payStatus as they were.
                if (product.getTotal() == 2) {
                    if (!activity.autoPayEnabled) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.activity_first_buy), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Both fields are set before showPayChoose, so they already hold this product when
                // it runs.
                activity.selectedGoodsId = product.getCode();
                activity.payStatus = 2;
                activity.showPayChoose();
                UmengEvents.clickBuyNow("" + activity.selectedGoodsId);
            }
        });
        // Only totals 1 and 2 set an icon; for other values a recycled row keeps its previous
        // icon. For total 2 the icon reflects autoPayEnabled at bind time, so the list must be
        // redrawn after that flag changes.
        if (product.getTotal() == 1) holder.typeIcon.setBackgroundResource(R.drawable.v4_icon_activity_pay);
        else if (product.getTotal() == 2) {
            if (activity.autoPayEnabled) holder.typeIcon.setBackgroundResource(R.drawable.v4_icon_frist_pay);
            else holder.typeIcon.setBackgroundResource(R.drawable.v4_icon_no_frist_pay);
        }
        return convertView;
    }

    /**
     * The list is held by reference; getView reads it on every bind.
     */
    public void bindData(PayActivity ac, List<ChannelStats> products) {
        this.activity = ac;
        inflater = LayoutInflater.from(ac);
        this.products = products;
    }

    static class PayViewHolder {
        TextView timeText;
        TextView feeText;
        Button buyButton;
        ImageView typeIcon;
        View background;
    }
}
