/*
 * Shows a paged, pull-to-refresh news list for one board, a row of board buttons to switch boards,
 * and an auto-advancing image carousel above the list. relateNews builds a request from board,
 * pagenow and pagesize and runs it on a pooled thread. That thread parses the JSON reply into a
 * fresh page and posts a result code to handler1, which merges the page on the UI thread and sets
 * isloading and the "more" footer. When scrolling stops on the last row, pagenow goes up and the
 * next page is fetched; a pull refresh or a board button resets it to 1. The carousel is built
 * once from Constant.newimageInfoList, and a scheduled executor advances currentItem every three
 * seconds through mHandler until onDestroy stops it.
 */
package com.prisatix.shqichepeijian.cyx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyx.adapter.OneAdapter;
import com.cyx.eneity.AllNews;
import com.cyx.eneity.NewsInfo;
import com.cyx.help.PullToRefreshListView;
import com.cyx.http.HttpUrlGetData;
import com.cyx.http.MyThreadFactory;
import com.cyx.pub.Constant;
import com.cyx.pub.NewWork;
import com.teffy.viewpager.bean.ImageAndUrl;
import com.teffy.viewpager.tools.AsyncImageLoader;
import com.teffy.viewpager.tools.AsyncImageLoader.ImageCallBack;
import com.teffy.viewpager.tools.FileCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity itself handles list row clicks, the return button and the list's scroll state.
 */
public class One1Activity extends Activity implements OnItemClickListener,
OnClickListener,OnScrollListener{

	private Button returnBtn,hor3Btn,hor4Btn,hor5Btn,
	hor6Btn,hor7Btn,horAllBtn;
	PullToRefreshListView list;
	LinearLayout linear;
	ProgressDialog progressDialog = null;
	OneAdapter oneAdapter;
	/**
	 * NewsInfoListOne gathers the pages, NewsInfoList is what the adapter shows; both change on the UI
	 * thread only. The network thread fills lastPage, the page of the latest request.
	 */
	ArrayList<NewsInfo> NewsInfoList = new ArrayList<NewsInfo>();
	ArrayList<NewsInfo> NewsInfoListOne = new ArrayList<NewsInfo>();
	ArrayList<NewsInfo> lastPage;
	/**
	 * One-based page number sent as pn; scrolling to the end raises it, while a refresh or a board
	 * change sets it back to 1.
	 */
	int pagenow = 1;
	private int pagesize = 10;
	private int totalpage = 31;

	private RelativeLayout title;//标题
	
	View moreView;//加载更多视图

	/**
	 * Replaced in onCreate by the intent extra; each entry becomes one board button.
	 */
	public ArrayList<AllNews> allnewsList = new ArrayList<AllNews>();
	public int btnback = 0;
    /**
     * Board id taken from a button's tag, or 0 after the 全部 button; relateNews puts it in the
     * query only when it is above 1, so 0 and 1 both send an empty board parameter.
     */
    int board;
	/**
	 * Written by the network thread from the reply's "count" and compared with pagesize in
	 * handler1: for example, count 7 against pagesize 10 marks the list as finished.
	 */
	private int count;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.one1);
		// The caller must pass allnewsList, because the button loop below reads its size.
		allnewsList = (ArrayList<AllNews>) getIntent().getSerializableExtra("allnewsList");
		title = (RelativeLayout) findViewById(R.id.title);
		// One-shot flag: the title bar is shown for this opening and the flag is cleared, so later
		// openings keep the layout's visibility until the flag is set again.
		if(Constant.activityTitle){	//设置标题显示
			title.setVisibility(View.VISIBLE);
			Constant.activityTitle = false;
		}
		
		returnBtn = (Button)findViewById(R.id.returnBtn);
		returnBtn.setOnClickListener(this);
		list = (PullToRefreshListView)findViewById(R.id.list);
		// Inflated once; handler1 and the refresh listener add and remove it as the footer, and
		// the footer-count checks keep it from being added twice.
		moreView = LayoutInflater.from(One1Activity.this).inflate(R.layout.loading, null);
		oneAdapter = new OneAdapter(One1Activity.this, NewsInfoList);
		list.setAdapter(oneAdapter);
		list.setOnItemClickListener(One1Activity.this);
		list.setOnScrollListener(this);
		list.refreshing();
		list.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// A pull refresh drops the footer and sets isloading, so the scroll listener
				// cannot request a next page while page 1 reloads.
				if(list.getFooterViewsCount()==1){
					list.removeFooterView(moreView);
				}
				isloading = true;
				pagenow=1;
				relateNews();	
			}
		});
		// Without network the first load is skipped and the refresh display is closed at once; a
		// later pull refresh still calls relateNews.
		if(NewWork.isNetworkAvailable(this)){
			relateNews();
		}else{
			list.onRefreshComplete();
			Toast.makeText(this, "请打开网络", Toast.LENGTH_SHORT).show();
		}
		/**
		 * 加载图片
		 */
		inflater1 = getLayoutInflater();
		// inflater1 and this fallback bitmap must be set before getDatas, because initDots and the
		// pager adapter use them.
		defaultbmp1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		asyncImageLoader1 = new AsyncImageLoader();
		mViewPager1 = (ViewPager) findViewById(R.id.vp_guanggao);
		// Moving the highlighted dot and syncing currentItem lets the timer continue from a page
		// the user swiped to.
		mViewPager1.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				dots.get(oldPosition).setBackgroundResource(R.drawable.dxt_point_nomral);
				dots.get(position).setBackgroundResource(R.drawable.dxt_point_selected);
				oldPosition = position;
				currentItem = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {	
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		getDatas();
		linear =(LinearLayout)findViewById(R.id.linear);
		// Starting at -1 puts the 全部 button before the board buttons, so n boards give n+1
		// buttons.
		for(int i = -1;i<allnewsList.size();i++){
			Button newsBtn = new Button(this);//动态生成Button对象
			if(i==-1){
				newsBtn.setText("全部");//按钮试图显示的文字
				newsBtn.setTextColor(getResources().getColor(R.color.white));
				newsBtn.setBackgroundResource(R.drawable.littlebtn);//按钮背景
				newsBtn.setWidth(120);//按钮的宽
				newsBtn.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						// This button does not notify the adapter itself; relateNews does so,
						// because pagenow is 1.
						board=0;
						NewsInfoList.clear();
						NewsInfoListOne.clear();
						pagenow=1;
						relateNews();
					}

				});
			}else{
				newsBtn.setText(allnewsList.get(i).getBoardName());//按钮试图显示的文字
				newsBtn.setTextColor(getResources().getColor(R.color.white));
				// The board id travels as the tag and is read back on click, so the listener needs
				// no captured index.
				newsBtn.setTag(Integer.valueOf(allnewsList.get(i).getBoardId()));
				newsBtn.setBackgroundResource(R.drawable.littlebtn);//按钮背景
				newsBtn.setWidth(120);//按钮的宽
				newsBtn.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						board=(Integer) v.getTag();
						NewsInfoList.clear();
						NewsInfoListOne.clear();
						oneAdapter.notifyDataSetChanged();
						pagenow=1;
						relateNews();
					}

				});
			}
			linear.addView(newsBtn);
		}
	}

	@Override
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one above NewsInfoList indexes: position 1 opens index 0.
		String newsId = NewsInfoList.get(position-1).getNewsId();
		Intent intent = new Intent(One1Activity.this, ListNewsInfoActivity.class);
		intent.putExtra("newsId", newsId);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {	
		switch(v.getId()){
		case R.id.returnBtn:
			this.finish();
			break;
		}
	}
	
	/**
	 * Must run on the UI thread, because it shows a dialog and touches the adapter; each call
	 * opens a new cancelable progress dialog that handler1 closes.
	 */
	public void relateNews(){
		progressDialog = ProgressDialog.show(One1Activity.this, null, "请稍后...");
		progressDialog.setCancelable(true);
		
		// Page 1 means a fresh start, so both lists are emptied now rather than when the reply
		// arrives.
		if(pagenow == 1){
			NewsInfoList.clear();
			NewsInfoListOne.clear();
			oneAdapter.notifyDataSetChanged();
		}
		// Each request gets its own list, and lastPage points to the newest one, so handler1 can
		// tell whether a posted page is still current.
		final ArrayList<NewsInfo> page = lastPage = new ArrayList<NewsInfo>();

		MyThreadFactory.getInstance().execute(new Runnable() {
			public void run() {
				String url;
				// board and pagenow are read when the task runs, not when it is queued. For
				// example, board 5 on page 2 requests
				// info/getNewsList.aspx?pn=2&pagesize=10&board=5.
				if(board>1){
					url = HttpUrlGetData.conntection.httpURL("info/getNewsList.aspx?pn="
							+ pagenow+ "&pagesize="+pagesize+"&board="+board);
				}else{
					url = HttpUrlGetData.conntection.httpURL("info/getNewsList.aspx?pn="
							+ pagenow+ "&pagesize="+pagesize+"&board=");
				}
				String httpResult = HttpUrlGetData.conntection.PostDataByUrl(url,null);
				Log.e("httpResult===",httpResult+"");
				// An empty reply is reported as 1004; a reply that fails to parse falls into the
				// catch and becomes 1003.
				if (!"".equals(httpResult)) {
					try {
						JSONObject jsonObject = new JSONObject(httpResult);
						count = jsonObject.getInt("count");
						int result = jsonObject.getInt("result");
						// result 0 carries elements, 1, an unknown result or an unreadable reply is
						// shown as a fetch failure (1003), and 2 or no elements as no content (1002).
						if (result == 0) {
							JSONArray jsonArray = jsonObject
							.getJSONArray("elements");
							int k = jsonArray.length();
							if (k > 0) {
								for (int i = 0; i < k; i++) {
									JSONObject json = jsonArray
									.getJSONObject(i);
									NewsInfo newsInfo = new NewsInfo();
									newsInfo.setNewsId(json
											.getString("newsId"));
									newsInfo.setImageSrc(json
											.getString("imageSrc"));
									newsInfo.setPubdate(json
											.getString("pubdate"));
									newsInfo.setClick(json.getString("click"));
									String title = json.getString("title");
									
									// The square brackets make a character class, so each
									// whitespace character and each single listed character is
									// removed wherever it appears, not as whole sequences.
									String regEx = "[\\s#&amp;quotgt]";
									Pattern p = Pattern.compile(regEx);
									Matcher m = p.matcher(title);
									String title1 = m.replaceAll(""); // 这里把特殊字符替换，然后返回
									String content = json.getString("content");
									// Same single-character removal on the content, with a longer
									// set that also includes the slash.
									String ex = "[\\s#&amp;gtldquoweryisfhjkzxcvbnm//]";
									Pattern p1 = Pattern.compile(ex);
									Matcher m1 = p1.matcher(content);
									String content1 = m1.replaceAll(""); // 这里把特殊字符替换，然后返回
									newsInfo.setContent(content1);
									newsInfo.setTitle(title1);
									page.add(newsInfo);
								}
									// Sent once per page, after all rows are in page, so the UI
									// thread takes a complete page.
									handler1.obtainMessage(1001, page).sendToTarget();
							} else {
								handler1.sendEmptyMessage(1002);
							}
						} else if (result == 1) {
							handler1.sendEmptyMessage(1003);
						} else if (result == 2) {
							handler1.sendEmptyMessage(1002);
						} else {
							handler1.sendEmptyMessage(1003);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler1.sendEmptyMessage(1003);
					}
				} else {
					handler1.sendEmptyMessage(1004);
				}
			}

		});
	}
	
	/**
	 * Created during field initialisation on the UI thread, so its messages run there; this is the
	 * only place the page lists change after a fetch.
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is closed for every code, including a stale page that is then dropped.
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1001:
				// A page of a request that a later one replaced (another board, a refresh) is
				// dropped.
				if (msg.obj != lastPage) {
					break;
				}
				// Pages accumulate in NewsInfoListOne and NewsInfoList is rebuilt from it, so
				// after two full pages of 10 the adapter shows 20 rows.
				NewsInfoListOne.addAll(lastPage);
				// 获取数据
				NewsInfoList.clear();
				NewsInfoList.addAll(NewsInfoListOne);
				oneAdapter.notifyDataSetChanged();
				list.onRefreshComplete();
				// A count below pagesize is taken as the last page: isloading stays true so
				// scrolling stops fetching, and the footer goes. A count of 10 with pagesize 10
				// keeps paging open and makes sure the footer is present.
				if(count<pagesize){
					isloading=true;
					Toast.makeText(One1Activity.this, "已加载完!", 500).show();
					if(list.getFooterViewsCount()==1){
					list.removeFooterView(moreView);
					}
				}else{
					isloading=false;
					if(list.getFooterViewsCount()==0){
						list.addFooterView(moreView, null, false);
					}
				}
				break;
			// No content ends paging the same way as a final page does.
			case 1002:
				  list.onRefreshComplete();
				  isloading=true;
					if(list.getFooterViewsCount()>0){
					  list.removeFooterView(moreView);
					}
					Toast.makeText(One1Activity.this, "无相关内容", Toast.LENGTH_SHORT)
							.show();
				break;
			// isloading is left as it was, so after a failed next-page fetch scrolling does not
			// ask again until a later page succeeds.
			case 1003:
				  list.onRefreshComplete();
				Toast.makeText(One1Activity.this, "内容获取失败", Toast.LENGTH_SHORT).show();
				break;
			case 1004:
				list.onRefreshComplete();
				Toast.makeText(One1Activity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;

			}

		}
	};
	//滑动事件
	boolean isloading = true;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount covers the whole list including the footer, so this fires when scrolling stops
		// with the footer in view. isloading is set first so a second stop cannot request the same
		// page.
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& !isloading) {
			isloading=true;
			pagenow++;
			relateNews();
			
		} 
	}
	
	
	
	String[] urls = {"http://img2.mtime.cn/up/12/2432012/fe826018-3877-4046-b51d-31e76c2b9c9d_500.jpg",
			"http://pic5.nipic.com/20100106/3267716_155613095015_2.jpg",
			"http://pic11.nipic.com/20101210/2531170_111449259416_2.jpg",
			"http://pic11.nipic.com/20101210/2531170_111449179301_2.jpg",
			"http://www.foto8.net/files/201004/27/d272194910.jpg",
			"http://www.sootuu.com/photo/UploadFile/2006-4/20064304138937.jpg",
			"http://www.itxtbook.com/attachment/Day_081022/23_163307_e9b4513a7afee66.jpg",
			"http://img7.mypsd.com.cn/20120821/Mypsd_13920_201208211752500005B.jpg"
	};
	/** 获取轮播图广告 */
	private ViewPager mViewPager1;
	private ArrayList<ImageView> images;
	private ViewPagerAdapter adapter1;
	AsyncImageLoader asyncImageLoader1;
	Bitmap defaultbmp1;
	LayoutInflater inflater1;
	/**
	 * Carousel entries filled once in getDatas; the pager adapter, the dots and the timer all
	 * depend on its size.
	 */
	List<ImageAndUrl> imageInfosShow = new ArrayList<ImageAndUrl>();
	/**
	 * Order matters: the entries must exist before the dots and the adapter are sized from them,
	 * and the timer starts last.
	 */
	private void getDatas(){
		/** 轮播图显示的数据 */
		for (int i = 0; i < Constant.newimageInfoList.size(); i++) {
			ImageAndUrl item = new ImageAndUrl();
			item.setImageurl(Constant.newimageInfoList.get(i).getGg_img());
			item.setUrl(Constant.newimageInfoList.get(i).getGg_url());
			imageInfosShow.add(item);
		}
		images = new ArrayList<ImageView>();
		for (int i = 0; i < imageInfosShow.size(); i++) {
			ImageView imageView = new ImageView(One1Activity.this);
			images.add(imageView);
		}

		initDots();

		adapter1 = new ViewPagerAdapter();		
		mViewPager1.setAdapter(adapter1);
		
		vpChangeTask();
	}

	/**
	 * Dots are indexed like imageInfosShow, and oldPosition is the one currently highlighted.
	 */
	private ArrayList<View> dots = new ArrayList<View>();
	private int oldPosition = 0;

	private void initDots() {
		LinearLayout ll_vp_point = (LinearLayout) findViewById(R.id.ll_vp_point);
		for (int i = 0; i < imageInfosShow.size(); i++) {
			ImageView iv_image = (ImageView) inflater1.inflate(R.layout.item_dots, null);
			// The first dot starts selected, to match oldPosition 0 and the pager's first page.
			if (i == 0) {
				iv_image.setBackgroundResource(R.drawable.dxt_point_selected);
			}
			iv_image.setTag(imageInfosShow.get(i));
			ll_vp_point.addView(iv_image);
			dots.add(iv_image);
		}
	}

	private ScheduledExecutorService scheduledExecutorService;

	@Override
	protected void onDestroy() {
		// The timer would otherwise run on and hold the finished screen.
		scheduledExecutorService.shutdown();
		super.onDestroy();
	}

	private void vpChangeTask() {
		// A single thread means ticks never overlap, and a fixed delay counts three seconds from
		// the end of each run.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 2秒后开始，每隔3秒钟切换一张图片
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2, 3,
				TimeUnit.SECONDS);
	}

	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			// Wraps around: with 4 images, currentItem 3 becomes 0. This runs on the timer thread,
			// so it only posts to mHandler, which changes the pager on the UI thread.
			currentItem = (currentItem + 1) % imageInfosShow.size();
			// 切换图片
			mHandler.obtainMessage().sendToTarget();
		}
	}

	private int currentItem;

	/**
	 * Plays the enter animation and moves to currentItem; the pager's onPageSelected then updates
	 * the dots.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Animation animation = AnimationUtils.loadAnimation(One1Activity.this, R.anim.enter);

			mViewPager1.setAnimationCacheEnabled(false);  

			mViewPager1.setAnimation(animation);
			mViewPager1.setCurrentItem(currentItem);
		};
	};
	
	private class ViewPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageInfosShow.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an equality check is enough.
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(View view, int position) {
			
			ImageAndUrl item = imageInfosShow.get(position);
			View pageView = inflater1.inflate(R.layout.item_pager_image,
					null);
			final ImageView imageView = (ImageView) pageView.findViewById(R.id.image);
			final String imgUrl = item.getImageurl(); 
			// The URL tag lets the load callback find this image again through findViewWithTag.
			imageView.setTag(imgUrl);
			imageurl = imageInfosShow.get(position).getUrl();
            
			// 给iamgeview加上点击事件
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
				}
			});
			
			
		
			 final ProgressBar progressBar = (ProgressBar)pageView.findViewById(R.id.loading);
			 
			// With network, the file cache is tried first and then the async loader; without
			// network, only the file cache is used, and failing that the default icon.
			if (checkConnection()) // 判断是否有网
			{
								
			
				// 读取SD中的文件
				Bitmap bmpFromSD = FileCache.getInstance().getBmp(imgUrl);
			
				if (bmpFromSD!=null)
				{                             //本地存在，设置块的高度
					
					imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, bmpFromSD.getHeight()));
					imageView.setImageBitmap(bmpFromSD);
					progressBar.setVisibility(View.INVISIBLE);
				}
				else							//本地不存在，联网获取
				{
					
					// A non-null return is treated as an image available now; otherwise the code
					// waits for imageLoaded.
					Drawable cachedImage = asyncImageLoader1.loaDrawable(imgUrl,
							new ImageCallBack() {
								// 图片加载完成后回调
								public void imageLoaded(Drawable imageDrawable) {
									Bitmap bitmap = drawToBmp(imageDrawable);
									// 将新下载的图片保存到SD卡中
									FileCache.getInstance().savaBmpData(imgUrl, bitmap);
									ImageView imageViewByTag = null;
									if(bitmap != null)
									{
										// findViewWithTag on the ImageView checks only that view,
										// so the update happens only while its tag still equals
										// this URL.
										imageViewByTag = (ImageView) imageView.findViewWithTag(imgUrl);
										imageViewByTag.setLayoutParams(new LinearLayout.LayoutParams(
											                            LayoutParams.WRAP_CONTENT, bitmap.getHeight()));
									}
									if (imageViewByTag != null) {
																				
										// On Wi-Fi the image wraps its width at the bitmap's own
										// height; otherwise it fills the width with matrix
										// scaling.
										if(isWifi(One1Activity.this)){	
											imageViewByTag.setImageBitmap(bitmap);
											progressBar.setVisibility(View.INVISIBLE);
										}else{
											if(bitmap != null)
											{
												imageViewByTag.setLayoutParams(new LinearLayout.LayoutParams(
												                                 LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
												imageViewByTag.setImageBitmap(bitmap);
												imageViewByTag.setScaleType(ScaleType.MATRIX);
												progressBar.setVisibility(View.INVISIBLE);
											}
											
										}
									}
								}
							});

					// Null means not yet available: the default bitmap shows and the progress bar
					// stays until the callback.
					if (cachedImage == null) {

						imageView.setImageBitmap(defaultbmp1);
						
						
					} else {
						Bitmap bitmap;
						 if(isWifi(One1Activity.this)){						
						     bitmap = drawToBmp(cachedImage);			
						     imageView.setLayoutParams(new LinearLayout.LayoutParams(
                                                  LayoutParams.WRAP_CONTENT, bitmap.getHeight()));	
						     imageView.setImageBitmap(bitmap);
						 }else{
							 imageView.setLayoutParams(new LinearLayout.LayoutParams(
                                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
							 bitmap = drawToBmp(cachedImage);							
							 imageView.setImageBitmap(bitmap);	
						 }
						// 有网直接加载
						progressBar.setVisibility(View.INVISIBLE);
					}
				}
			}
			else									//无网络情况
			{
				
				// 读取SD中的文件
				Bitmap bmpFromSD = FileCache.getInstance().getBmp(imgUrl);

				if (bmpFromSD!=null)
				{       
					
					ImageView imageViewByTag = (ImageView) imageView.findViewWithTag(imgUrl);		
					imageViewByTag.setLayoutParams(new LinearLayout.LayoutParams(
   							                             LayoutParams.WRAP_CONTENT, bmpFromSD.getHeight()));
					imageViewByTag.setImageBitmap(bmpFromSD);
					progressBar.setVisibility(View.INVISIBLE);
					
				}
				else
				{
					imageView.setImageBitmap(defaultbmp1);
					progressBar.setVisibility(View.GONE);
				}
				
			}
			
			((ViewPager) view).addView(pageView, 0);
			return pageView;
		}
	}
	
	/**
	 * Returns null for a null drawable; any other drawable must be a BitmapDrawable, or the cast
	 * throws.
	 */
	public Bitmap drawToBmp(Drawable d)
	{
		Bitmap bitmap = null;
		if(d != null)
		{
			BitmapDrawable bd = (BitmapDrawable)d;
			bitmap = bd.getBitmap();
		}
		
		
		return bitmap;
	}
	
	/** 检查网络是否可用 */
	public boolean checkConnection() {

		// True only when an active network exists and reports itself available.
		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo workinfo = con.getActiveNetworkInfo();
		if (workinfo != null) {
			return workinfo.isAvailable();
		}
		return false;
	}
	
	/**
	 * Compares the active network's type name with "WIFI" exactly; any other type, or no active
	 * network, gives false.
	 */
	public boolean isWifi(Context mContext) { 
		   ConnectivityManager connectivityManager = (ConnectivityManager) mContext 
		           .getSystemService(Context.CONNECTIVITY_SERVICE); 
		   NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); 
		   if (activeNetInfo != null 
		           && activeNetInfo.getTypeName().equals("WIFI")) { 
		       return true; 
		   } 
		   return false; 
		}
	String imageurl;
}
