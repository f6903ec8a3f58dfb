/*
 * Fills a message-centre list from InfoEnticity entries, one info_center_item row each, with a
 * title, a time, the content and an icon. The time is shown relative to now: entries inside
 * today's bounds read "今天" plus hour:minute, entries inside yesterday's read "昨天" plus
 * hour:minute, and older ones show only the date part. The title decides how the content is laid
 * out, and opstate picks one of two icons for each title. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.InfoEnticity;
import com.fenvolor.washer.utlis.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoAdapter extends BaseAdapter {
    private List<InfoEnticity> list;
   private LayoutInflater mInflater;
    private Context context;
   
    public InfoAdapter(Context context,List<InfoEnticity> list) {
        this.context = context;
        if (list == null)
           this.list = new ArrayList<InfoEnticity>();
        else
           this.list = list;
        mInflater = LayoutInflater.from(context);
    }
 
    @Override
    public int getCount() {
       return list.size();
    }
 
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
 
    @Override
    public long getItemId(int position) {
       return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        ViewHolder holder = null;
       if (convertView == null) 
       {
           holder = new ViewHolder();
          convertView = mInflater.inflate(R.layout.info_center_item, null);
          holder.mContent = (TextView)convertView.findViewById(R.id.info_center_item_content);
          holder.mTitle = (TextView)convertView.findViewById(R.id.info_center_item_title);
          holder.mDate = (TextView)convertView.findViewById(R.id.info_center_item_time);
          holder.mIcon = (ImageView)convertView.findViewById(R.id.info_center_item_icon);
          convertView.setTag(holder);
       } else
          holder = (ViewHolder) convertView.getTag();
       InfoEnticity info = list.get(position);  
      holder.mTitle.setText(info.getTitle());
      // Both day ranges are measured from this single reading of the clock, so a row near midnight
      // is judged against one fixed instant.
      Long now = System.currentTimeMillis();
      long articleTime = FormatUtils.formatToLong(info.getDate());
      // The date must contain a space followed by a time with colons. For a date whose time part
      // is "14:05:30", split(" ")[1] gives "14:05:30", and the first two colon pieces give "今天
      // \n14:05". An instant equal to today's start matches this branch first, so the yesterday
      // branch, whose upper bound is that same start, never takes it.
      if (FormatUtils.getDayStartTimeMillis(now) <= articleTime
				&& articleTime <= FormatUtils.getDayEndTimeMillis(now)) {
				/*  当天范围内，显示 今天 + 时:分 */ 
    	  holder.mDate.setText("今天 \n"+info.getDate().split(" ")[1].split(":")[0]
							+":"+info.getDate().split(" ")[1].split(":")[1]);
		} else if (FormatUtils.getDayStartTimeMillis((now - (1 * 24 * 3600 * 1000L))) <= articleTime
				&& articleTime <= FormatUtils.getDayStartTimeMillis(now)) {
				/*  前一天范围内，显示 昨天 + 时:分 */ 
			 holder.mDate.setText("昨天 \n"+info.getDate().split(" ")[1].split(":")[0]
						+":"+info.getDate().split(" ")[1].split(":")[1]);
		}
      else if (!info.getDate().equals("") || info.getDate() != null)
       	{	/* 前一天范围外，只显示日期 */
    	    // Older entries keep only the text before the first space, which is normally the date
    	    // part.
    	    String[] s = info.getDate().split(" ");
    	    holder.mDate.setText(s[0]);
        }
       String opstate =info.getOpstate();
       String content = info.getContent();
       // For "订单通知", the text "您的订单" is removed from the content. If a "：" is present, the part
       // before it becomes the first line and the part after it follows "操作员：". For example,
       // "您的订单已完成：A1" becomes "已完成\n操作员：A1".
       if (info.getTitle().equals("订单通知"))
    	{
    	   if (content.contains("您的订单"))
    	   {
    		   String str =content.replace("您的订单", "");
    		   if (content.contains("："))
    		   {
    		   String op = str.split("：")[0];
    		   String op1 = str.split("：")[1];
    		   holder.mContent.setText(op+"\n操作员："+op1);
    		   }
    		   else
    			   holder.mContent.setText(str);
    	   }else
   		   holder.mContent.setText(content);
    		 // For order notices, opstate "0" gives center2 and any other value gives center1.
    		 // Other titles use center4 and center3 in the same way. Title and opstate must not be
    		 // null.
    		 if (opstate.equals("0"))
    			holder.mIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.center2));
    		 else
    			holder.mIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.center1));
    	}
       else if (info.getTitle().equals("推荐通知"))
   	    {
    		 holder.mContent.setText(content);
    		 if (opstate.equals("0"))
    			holder.mIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.center4));
    		 else
    			holder.mIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.center3));
   	    }
       else
    	{
    		 holder.mContent.setText(content);
    		 if (opstate.equals("0"))
    			holder.mIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.center4));
    		 else
    			holder.mIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.center3));
    	}
       return convertView;
    }
	
    public class ViewHolder 
    {
    	TextView mContent;
    	TextView mDate;
    	ImageView mIcon;
    	TextView mTitle;
    }
}
