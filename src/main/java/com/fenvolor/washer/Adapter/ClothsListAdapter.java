/*
 * Binds clothing entries through CommonAdapter, writing name and price, and hands any photo URL
 * with the row's image view to one ImageLoader made per adapter.
 */
package com.fenvolor.washer.Adapter;

import android.content.Context;
import android.widget.ImageView;

import com.fenvolor.washer.R;
import com.fenvolor.washer.entity.ClothEntity3;
import com.fenvolor.washer.shop.ImageLoader;
import com.fenvolor.washer.utlis.ViewHolder;

import java.util.List;

public class ClothsListAdapter extends CommonAdapter<ClothEntity3>{

	ImageLoader mImageLoader;
	public ClothsListAdapter(Context context, List<ClothEntity3> dates,
			int layoutId) {
		super(context, dates, layoutId);
		mImageLoader=new ImageLoader(mContext);
	}

	@Override
	public void conver(ViewHolder holder, ClothEntity3 cloth) {
		holder.setText(R.id.fnt_jack_tv_mingzi, cloth.getName());
	    holder.setText(R.id.fnt_jack_tv_jiage, cloth.getPrice());
	    // With no photo, the image view is left as it was and no load is started.
	    if(cloth.getPhoto()!=null){
	    	String  url = cloth.getPhoto();  
	
			mImageLoader.DisplayImage(url, (ImageView) holder.getView(R.id.fnt_jack_img));
	    }
	}

}
