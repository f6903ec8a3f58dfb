/*
 * Fills a ListView with order-info rows built from a list of InfoEnticity, using one
 * indent_info_layout row per entry. getView reuses recycled rows through a ViewHolder kept in the
 * view tag. It then splits each entry's content on the full-width comma to fill the order number
 * and service person, and shows the entry's date below them. The adapter keeps the list it was
 * given and reads it on every call, so changes the caller makes to that list show up when the list
 * view redraws.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.InfoEnticity;

import java.util.ArrayList;
import java.util.List;

public class IndentInfoAdapter extends BaseAdapter {
    private List<InfoEnticity> list;
   private LayoutInflater mInflater;
    private Context context;
   
    public IndentInfoAdapter(Context context,List<InfoEnticity> list) {
        this.context = context;
        // A null list is replaced with an empty one, so getCount returns 0 instead of throwing.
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
       // The id is just the row position, so it does not stay with an entry if the list is
       // reordered.
       return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        ViewHolder holder = null;
       // Only a new row is inflated and has its three text views looked up. A recycled row gets
       // its holder back through getTag, which works because every row is tagged here.
       if (convertView == null) 
       {
           holder = new ViewHolder();
    	   convertView = mInflater.inflate(R.layout.indent_info_layout, null);
    	   holder.mIndent = (TextView)convertView.findViewById(R.id.Indent_number);  //订单号
    	   holder.mRenyuan = (TextView)convertView.findViewById(R.id.Indent_Renyuan); // 服务人员 
    	   holder.mDate = (TextView)convertView.findViewById(R.id.indent_date);   //  时间
          convertView.setTag(holder);
       } 
       else
          holder = (ViewHolder) convertView.getTag();
       
       InfoEnticity info = list.get(position);
       String Content = info.getContent();
       // Content with "，" must have at least three fields. Field 0 is the order number and field 2
       // the service person. Field 1 is not shown. Other content leaves the service person blank.
       if (Content.contains("，"))
       {
    	   String[] IndentInfo = Content.split("，");
		   holder.mIndent.setText(IndentInfo[0]);
		   holder.mRenyuan.setText("服务人员："+IndentInfo[2]); 
		   System.out.println("IndentInfo[0]： ---  "+IndentInfo[0]);
    	   System.out.println("IndentInfo[1]： ---  "+IndentInfo[1]); 
    	   System.out.println("IndentInfo[2]： ---  "+IndentInfo[2]); 
       }
       else
       {
    	   holder.mIndent.setText(info.getContent());
    	   // This is cleared on purpose, because a recycled row may still show the service person
    	   // of the entry it held before.
    	   holder.mRenyuan.setText("");
       }
			
		 holder.mDate.setText(info.getDate());
	System.out.println("info.getNumber()： ---  "+info.getNumber());
	System.out.println("info.getContent(): --- "+info.getContent());
	System.out.println("info.getDate(): --- "+info.getDate());
       return convertView;
    }
	
    public class ViewHolder 
    {
    	TextView mIndent;
    	TextView mDate;
    	 TextView mRenyuan;
    }
}
