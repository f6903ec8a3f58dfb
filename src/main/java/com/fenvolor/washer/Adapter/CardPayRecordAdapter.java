/*
 * Binds pay-record entries through CommonAdapter. conver fills the shop name, kind, amount and
 * date into the row's four text views, and append adds records to the shared list and redraws.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.EntivityCartPayRecord;
import com.fenvolor.washer.utlis.ViewHolder;

import java.util.List;

public class CardPayRecordAdapter extends CommonAdapter<EntivityCartPayRecord>{


    public CardPayRecordAdapter(Context context, List<EntivityCartPayRecord> dates,
                              int layoutId) {
        super(context, dates, layoutId);
    }

    @Override
    public void conver(ViewHolder holder, EntivityCartPayRecord t) {
        String Name = null;
        String ShopName = t.getShopName();
        // An empty name, the text "null" or a real null all show the placeholder label instead of
        // a shop name.
        if("".equals(ShopName) || "null".equals(ShopName) || ShopName == null){
            Name = "消费门店：暂无";
            System.out.println("wwwwwwwwwwwwwwwwwwwwwwww111wwwwwwwwwwwwwwwwwwwwww"+Name);
        }else {
            Name = t.getShopName();
            System.out.println("wwwwwwwwwwwwwwwwwwwwwwww222wwwwwwwwwwwwwwwwwwwwww"+Name);
        }

        holder.setText(R.id.payrecord_item_shopname,Name);
        // The kind is followed by the word for amount.
        holder.setText(R.id.payrecord_item_kind,t.getKind()+"金额");
        holder.setText(R.id.payrecord_item_money,t.getMoney());
        holder.setText(R.id.payrecord_item_date,t.getCreateDate());
    }
    public void append(List<EntivityCartPayRecord> mlist) {

        mDates.addAll(mlist);

        notifyDataSetChanged();
    }
}
