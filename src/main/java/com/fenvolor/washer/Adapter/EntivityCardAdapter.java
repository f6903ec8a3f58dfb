/*
 * Shows a user's cards and wallets through CommonAdapter. conver picks a card or wallet layout by
 * card number, checks the expiry against today, builds a type label, turns the rebate into a
 * discount text and colours the row by position. Its values come from EntivityCard getters read as
 * strings, and most checks treat the text "null" like a missing value.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.EntivityCard;
import com.fenvolor.washer.utlis.ViewHolder;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EntivityCardAdapter extends CommonAdapter<EntivityCard> {
    /**
     * Holds the constructor's argument, which is the same list as mDates. When null was passed it
     * stays null, while mDates gets a new empty list.
     */
    private List<EntivityCard> mUserinfo;

    public EntivityCardAdapter(Context context, List<EntivityCard> dates,
                               int layoutId) {
        super(context, dates, layoutId);
        mUserinfo = dates;
    }

    /**
     * Empties that shared list and redraws.
     */
    public void clear() {
        mUserinfo.clear();
        notifyDataSetChanged();
    }

    @Override
    public void conver(ViewHolder holder, EntivityCard card) {
        // This label is hidden on every bind, so recycled rows never show it.
        TextView text = (TextView) holder.getView(R.id.fnt_card_canused);
        text.setVisibility(View.GONE);
        if (!mDates.isEmpty()) {
            // A card number that is null or the text "null" selects the wallet layout; an empty
            // string still takes this card branch.
            if (card.getCardNo() != null && !"null".equals(card.getCardNo())) {
                ((ImageView) holder.getView(R.id.fnt_card_item_qianbao)).setVisibility(View.GONE);
                ((TextView) holder.getView(R.id.ftn_card_item_yue1)).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.fnt_card_kahao)).setVisibility(View.VISIBLE);
                holder.setText(R.id.fnt_card_kahao, card.getCardNo());

                // The expiry date and today are both read as yyyy/M/d and compared as dates (as text
                // if the expiry does not read so); a result below zero shows the expired layout.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d");
                Date currentDat = new Date(System.currentTimeMillis());
                String st = sdf.format(currentDat);
                String str = card.getExpiryDate();
                System.out.println("str" + str);
                if (!"".equals(str) && str != null && !"null".equals(str)) {
                    // Only the text before the first space is kept, dropping any time part, before
                    // the comparison and the display.
                    String ss[] = str.split(" ");
                    str = ss[0];
                    int x;
                    try {
                        x = sdf.parse(str).compareTo(sdf.parse(st));
                    } catch (ParseException e) {
                        x = str.compareTo(st);
                    }
                    // An expiry equal to today gives zero, so the card counts as expired only from
                    // the next day on.
                    if (x < 0 && card.getCardNo() != null) {
                        ((LinearLayout) holder.getView(R.id.fnt_card_overdata_layout)).setVisibility(View.VISIBLE);
                    } else {
                        ((LinearLayout) holder.getView(R.id.fnt_card_overdata_layout)).setVisibility(View.GONE);
                    }
                    holder.setText(R.id.fnt_card_item_date, str);
                } else {
                    ((LinearLayout) holder.getView(R.id.fnt_card_overdata_layout)).setVisibility(View.GONE);
                    holder.setText(R.id.fnt_card_item_date, str);
                }
                // When getIsServer is the text "true", the action reads recharge plus bill;
                // otherwise it reads only bill.
                if ("true".equals(card.getIsServer())) {
                    holder.setText(R.id.fnt_cad_item_xiangqing, "充值\n账单");
                } else {
                    holder.setText(R.id.fnt_cad_item_xiangqing, "账单");

                }
            } else {
                ((ImageView) holder.getView(R.id.fnt_card_item_qianbao)).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.ftn_card_item_yue1)).setVisibility(View.GONE);
                ((TextView) holder.getView(R.id.fnt_card_kahao)).setVisibility(View.GONE);
                holder.setText(R.id.fnt_cad_item_xiangqing, "充值\n账单");
                String date = card.getExpiryDate();
                // A null date is shown as is; otherwise only the part before the first space is
                // kept.
                if (date != null) {
                    String ss[] = date.split(" ");
                    date = ss[0];
                }
                holder.setText(R.id.fnt_card_item_date, date);
                ((LinearLayout) holder.getView(R.id.fnt_card_overdata_layout)).setVisibility(View.GONE);

            }
            // Here an empty number also counts as a wallet, so an empty number gets the card
            // layout but a wallet label.
            if ("".equals(card.getCardNo()) || card.getCardNo() == null || "null".equals(card.getCardNo())) {
                if ("null".equals(card.getCardType()) || card.getCardType() == null) {
                    holder.setText(R.id.fnt_card_type, "钱包");
                } else {
                    holder.setText(R.id.fnt_card_type, "钱包" + "(" + card.getCardType() + ")");
                }

            } else {
                if ("null".equals(card.getCardType()) || card.getCardType() == null) {
                    // A getIsServer value of "true" labels the card 虚拟卡 (virtual), otherwise 实体卡
                    // (physical), placed after the card type when one is given.
                    if ("true".equals(card.getIsServer())) {
                        holder.setText(R.id.fnt_card_type, "(虚拟卡)");
                    } else {
                        holder.setText(R.id.fnt_card_type, "(实体卡)");
                    }
                } else {
                    if ("true".equals(card.getIsServer())) {
                        holder.setText(R.id.fnt_card_type, card.getCardType() + "(虚拟卡)");
                    } else {
                        holder.setText(R.id.fnt_card_type, card.getCardType() + "(实体卡)");
                    }

                }

            }
            // A rebate of exactly "1" means no discount. Any other value must parse as a float, or
            // parseFloat throws. It is shown times ten with up to four decimals, e.g. "0.85" gives
            // 8.5 followed by 折优惠. getRebate must not be null.
            if (card.getRebate().equals("1")) {
                holder.setText(R.id.fnt_card_rebate, "无折扣");
                holder.setText(R.id.textView5, "");
            } else {
                Float ff = Float.parseFloat(card.getRebate());
                DecimalFormat df = new DecimalFormat("###.####");
                String discount = df.format(ff * 10) + "";
                holder.setText(R.id.fnt_card_rebate, discount);
                holder.setText(R.id.textView5, "折优惠");
            }
            holder.setText(R.id.fnt_card_yue, card.getRemain());
            // Only position 0 gets the yellow_two background, because index % 4 == 0 alone is not
            // enough. Positions 4, 8 and so on get blue, and the others follow the remainder, e.g.
            // position 5 gives green_one.
            int index = holder.getmPosition();
            if (index % 4 == 0 && index == 0) {
                ((RelativeLayout) holder.getView(R.id.fnt_layout_huiyuanka)).setBackgroundResource(R.drawable.color_yellow_two);
            } else if (index % 4 == 1) {
                ((RelativeLayout) holder.getView(R.id.fnt_layout_huiyuanka)).setBackgroundResource(R.drawable.color_green_one);
            } else if (index % 4 == 2) {
                ((RelativeLayout) holder.getView(R.id.fnt_layout_huiyuanka)).setBackgroundResource(R.drawable.color_yellow_three);
            } else if (index % 4 == 3) {
                ((RelativeLayout) holder.getView(R.id.fnt_layout_huiyuanka)).setBackgroundResource(R.drawable.color_green_two);
            } else {
                ((RelativeLayout) holder.getView(R.id.fnt_layout_huiyuanka)).setBackgroundResource(R.drawable.color_blue);
            }
            // A missing shop name clears the text, which also removes the value left behind by a
            // recycled row.
            if("null".equals(card.getShopName()) || card.getShopName()==null ||"".equals(card.getShopName())){
                holder.setText(R.id.shopName,"");
            }
            else {
                holder.setText(R.id.shopName, "所属门店：" + card.getShopName());
            }
        }
    }
}
