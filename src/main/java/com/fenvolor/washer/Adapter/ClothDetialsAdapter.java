/*
 * Lists the garments of one order, showing type, name, colour, remark and a readable status in
 * each row. The constructor keeps the caller's list, or an empty one for null. clear and
 * removeItem edit that list and redraw, while append edits it without redrawing. getView reuses
 * recycled rows through a ViewHolder tag, turns the status code into text with getStatesName, and
 * makes the remark view open a dialog repeating its text when tapped.
 */
package com.fenvolor.washer.Adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.ClothDetialsEntity;

import java.util.ArrayList;
import java.util.List;

public class ClothDetialsAdapter extends BaseAdapter {
    private Context context;
    private List<ClothDetialsEntity> mUserinfo;
    private LayoutInflater inflater;

    public ClothDetialsAdapter(Context context, List<ClothDetialsEntity> userinfo) {
        this.context = context;
        if (userinfo != null) {
            this.mUserinfo = userinfo;
        } else {
            this.mUserinfo = new ArrayList<ClothDetialsEntity>();
        }
        inflater = LayoutInflater.from(context);
    }
    public void clear(){
        mUserinfo.clear();
        notifyDataSetChanged();
    }
    /**
     * No notifyDataSetChanged is called here, so the caller must call it before new rows appear. A
     * null argument swaps in a fresh empty list, which drops all current items.
     */
    public void append(List<ClothDetialsEntity> Userinfo){

        if(Userinfo!=null){
            mUserinfo.addAll(Userinfo);
        }else{
            this.mUserinfo = new ArrayList<ClothDetialsEntity>();
        }
    }
    /**
     * pos must lie in 0 to getCount()-1, or List.remove throws.
     */
    public void removeItem(int pos) {
        mUserinfo.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mUserinfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserinfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("CutPasteId")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Only a new row is inflated and has its five text views looked up once; recycled rows
            // take them from the tag.
            convertView = inflater.inflate(R.layout.indent_cloth_ditails_content, null);
            holder.ClothType = (TextView) convertView.findViewById(R.id.bdl_indent_ditails_item_mingcheng);
            holder.ClothName = (TextView) convertView.findViewById(R.id.bdl_indent_ditails_item_yanse);
            holder.ClothColor = (TextView) convertView.findViewById(R.id.bdl_indent_ditails_item_xiaci);
            holder.Remark = (TextView) convertView.findViewById(R.id.bdl_indent_ditails_item_jiage);
            holder.state = (TextView) convertView.findViewById(R.id.bdl_indent_ditails_item_zhuangtai);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClothDetialsEntity listname = (ClothDetialsEntity) getItem(position);
        holder.ClothType.setText(listname.getClothType());
        holder.ClothName.setText(listname.getClothName());
        holder.state.setText(getStatesName(listname.getClothState()));
        // getClothColor must not return null, since toString is called on it; the literal text
        // "null" shows the placeholder for none.
        if(listname.getClothColor().toString().equals("null")){
            holder.ClothColor.setText("暂无");
        }else{
            holder.ClothColor.setText(listname.getClothColor());
            System.out.println("获得的颜色是："+listname.getClothColor().toString());
        }
        // The remark likewise must not be null; both the text "null" and an empty string show the
        // placeholder.
        if(listname.getRemark().toString().equals("null")||"".equals(listname.getRemark().toString())){
            holder.Remark.setText("暂无");
        }else{
            holder.Remark.setText(listname.getRemark());
        }
        // This is the same view as holder.Remark. The listener is set again on every bind, so a
        // recycled row answers with the text bound last.
        final TextView  mTextView = (TextView) convertView.findViewById(R.id.bdl_indent_ditails_item_jiage);
        mTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is read when the view is tapped, so the dialog shows the remark or its
                // placeholder as currently displayed.
                String gg = mTextView.getText().toString();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setIcon(R.drawable.jing_gao);
                builder.setTitle("衣服瑕疵信息");
                builder.setMessage("您衣服的瑕疵信息为："+gg);
                builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();
            }
        });

        return convertView;
    }
    /**
     * Maps a status code string to its label by exact comparison, e.g. "27" gives 待质检 and "1"
     * gives 已送洗. Codes outside the listed set, including 13 to 26, 33 and 35, and spellings such
     * as "01" keep the default 暂无; a null State throws NullPointerException.
     */
    static String getStatesName(String State){
        String ss = "暂无";
        if(State.equals("1")){
            ss = "已送洗";
        }else
        if(State.equals("2")){
            ss = "已回店";
        }else
           if(State.equals("3")){
                ss = "已上架";
            }else
               if(State.equals("4")){
                ss = "已取走";
            }else
                if(State.equals("5")){
                ss = "已撤单";
            }else
                if(State.equals("6")){
                ss = "反洗";
            }else
            if(State.equals("7")){
                ss = "待入厂";
            }else
            if(State.equals("8")){
                ss = "已入厂";
            }else
            if(State.equals("9")){
                ss = "待洗涤";
            }else
            if(State.equals("10")){
                ss = "已洗涤";
            }else
            if(State.equals("11")){
                ss = "待熨烫";
            }else
            if(State.equals("12")){
                ss = "已熨烫";
            }else
            if(State.equals("27")){
                ss = "待质检";
            }else
            if(State.equals("28")){
                ss = "已质检";
            }else
            if(State.equals("29")){
                ss = "待出厂";
            }else
            if(State.equals("30")){
                ss = "已出厂";
            }else
            if(State.equals("31")){
                ss = "待派送";
            }else
            if(State.equals("32")){
                ss = "派送中";
            }else
            if(State.equals("34")){
                ss = "已送达";
            }else
            if(State.equals("36")){
                ss = "已拒收";
            }
        return ss;

    }

    /**
     * Caches the five text views of one inflated row so that getView avoids findViewById on reuse.
     */
    class ViewHolder {
        TextView ClothType;
        TextView ClothName;
        TextView ClothColor;
        TextView Remark;
        TextView state;
    }
}
