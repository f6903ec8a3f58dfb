/*
 * Shows the stored recommendation groups as a list, each row carrying up to four article titles
 * and images. onCreate opens the article DAO, prunes the table when it holds more than 60 rows,
 * reads the recommendation groups, and only then builds the views, so the adapter is handed the
 * loaded list. RecommentAdapter fills each row, labels its time relative to today, and opens
 * GetCommentContentActivity with the tapped slot's article ID and big image.
 */
package com.fenvolor.washer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenvolor.washer.Adapter.CommonAdapter;
import com.fenvolor.washer.R;
import com.fenvolor.washer.db.ArticleDao;
import com.fenvolor.washer.db.ArticleDaoImpl;
import com.fenvolor.washer.entity.RecommentGroups;
import com.fenvolor.washer.shop.ImageLoader;
import com.fenvolor.washer.utlis.FormatUtils;
import com.fenvolor.washer.utlis.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动
 */
public class HuodongTuijianActivity extends Activity {
	private LinearLayout back;
	private ListView listView;
	private ArticleDao mAtricleDao;
	/**
	 * The empty list only stands until onCreate replaces it with the DAO result.
	 */
	private List<RecommentGroups> atriclesList = new ArrayList<RecommentGroups>();
	String recomment;
	private RecommentAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAtricleDao = new ArticleDaoImpl(this);
		setContentView(R.layout.huodongtuijian);
		/*
		 * 当数据库中的快报超60条时进行删除
		 */
		if(mAtricleDao.getCount()>60){
			// The pruning runs before getRecommentArticles, so whatever this call removes never
			// reaches the list shown.
			mAtricleDao.deleteArticle(5);			
		}
		atriclesList = mAtricleDao.getRecommentArticles();		
		// initView must come after the load, because the adapter is built around atriclesList as
		// it is at that moment.
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		back = (LinearLayout) findViewById(R.id.bak_layout);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HuodongTuijianActivity.this.finish();
			}
		});

		listView = (ListView) findViewById(R.id.fnt_tuijian_lv);	
		adapter = new RecommentAdapter(this, atriclesList, R.layout.article_getrecomment);		
		listView.setAdapter(adapter);
	}
	//自定义快报列表的适配器
		public class RecommentAdapter extends CommonAdapter<RecommentGroups>{

			/**
			 * One loader, made from the activity context, serves all four image slots of every row
			 * this adapter binds.
			 */
			private ImageLoader mImageLoader;

			public RecommentAdapter(Context context,List<RecommentGroups> dates, int layoutId) {
				super(context, dates, layoutId);
				mImageLoader = new ImageLoader(context); 
			}

			@Override
			public void conver(ViewHolder holder, final RecommentGroups groups) { //转换数据
				// The stored time is split at the first space and then at colons, so it must have
				// a time part after a space; for a time part of 09:05:30 the label becomes 今天
				// 09:05.
				Long now = System.currentTimeMillis();
				long articleTime = FormatUtils.formatToLong(groups.getTime());
				//判断是否是今天或昨天发的
				if(FormatUtils.getDayStartTimeMillis(now)<=articleTime && articleTime<=FormatUtils.getDayEndTimeMillis(now)){
					holder.setText(R.id.getRecomment_datetime, "今天 "+groups.getTime().split(" ")[1].split(":")[0]+":"+groups.getTime().split(" ")[1].split(":")[1]);
				}else if(FormatUtils.getDayStartTimeMillis(now-24*60*60*1000)<=articleTime && articleTime<=FormatUtils.getDayStartTimeMillis(now)){
					// Yesterday runs from the start of the day 24 hours before now up to the start
					// of today; anything outside today and that window keeps the full stored
					// string.
					holder.setText(R.id.getRecomment_datetime, "昨天 "+groups.getTime().split(" ")[1].split(":")[0]+":"+groups.getTime().split(" ")[1].split(":")[1]);
				}else{
					holder.setText(R.id.getRecomment_datetime, groups.getTime());
				}
				holder.setText(R.id.getRecomment_1_title, groups.getArticleTitle1());
				holder.setText(R.id.getRecomment_2_title, groups.getArticleTitle2());
				holder.setText(R.id.getRecomment_3_title, groups.getArticleTitle3());
				holder.setText(R.id.getRecomment_4_title, groups.getArticleTitle4());
				//加载图片
				if(groups.getImageBig1()!=null||!"".equals(groups.getImageBig1())){
					mImageLoader.DisplayImage(groups.getImageBig1(),(ImageView) holder.getView(R.id.getRecomment_1_img));
				}
				if(groups.getImageSmall2()!=null||!"".equals(groups.getImageSmall2())){
					mImageLoader.DisplayImage(groups.getImageSmall2(),(ImageView) holder.getView(R.id.getRecomment_2_img));
				}
				if(groups.getImageSmall3()!=null||!"".equals(groups.getImageSmall3())){
					mImageLoader.DisplayImage(groups.getImageSmall3(),(ImageView) holder.getView(R.id.getRecomment_3_img));
				}
				if(groups.getImageSmall4()!=null||!"".equals(groups.getImageSmall4())){
					mImageLoader.DisplayImage(groups.getImageSmall4(),(ImageView) holder.getView(R.id.getRecomment_4_img));
				}
				((RelativeLayout) holder.getView(R.id.getRecomment_1)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each of the four slots opens the same detail screen, and only the slot
						// number of the article ID and image differs; slot 1 is cast to
						// RelativeLayout and slots 2 to 4 to LinearLayout, so the row layout must
						// use those types.
						Intent in = new Intent(HuodongTuijianActivity.this,GetCommentContentActivity.class);
						in.putExtra("articleID", groups.getArticleID1());
						in.putExtra("img", groups.getImageBig1());
						startActivity(in);
					}
				});
				((LinearLayout) holder.getView(R.id.getRecomment_2)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(HuodongTuijianActivity.this,GetCommentContentActivity.class);
						in.putExtra("articleID", groups.getArticleID2());
						// Slots 2 to 4 show their small image in the row but pass the big image of
						// the same slot to the detail screen.
						in.putExtra("img", groups.getImageBig2());
						startActivity(in);
					}
				});
				((LinearLayout) holder.getView(R.id.getRecomment_3)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(HuodongTuijianActivity.this,GetCommentContentActivity.class);
						in.putExtra("articleID", groups.getArticleID3());
						in.putExtra("img", groups.getImageBig3());
						startActivity(in);
					}
				});
				((LinearLayout) holder.getView(R.id.getRecomment_4)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(HuodongTuijianActivity.this,GetCommentContentActivity.class);
						in.putExtra("articleID", groups.getArticleID4());
						in.putExtra("img", groups.getImageBig4());
						startActivity(in);
					}
				});
			}
			
		}

}
