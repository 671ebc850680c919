/*
 * Shows a paged list of supply and demand entries for the type id passed in the starting intent,
 * filtered by three buttons to all entries, supply only or demand only. GainSupAndDemInfo builds a
 * request from pagenow, pagesize, typeId and btnchoose, runs it on a pool thread and posts a
 * result code to handler. handler runs on the main thread and merges each accepted page into the
 * adapter's list. The first load, pull-to-refresh and each filter button fetch page 1, while
 * reaching the bottom of the list with isloading false fetches the next page. isloading and the
 * footer view together decide whether another page may be asked for.
 */
package com.prisatix.shqichepeijian.cyx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyx.adapter.ThreeAdapter;
import com.cyx.eneity.SupAnddemInfo;
import com.cyx.help.PullToRefreshListView;
import com.cyx.help.PullToRefreshListView.OnRefreshListener;
import com.cyx.http.HttpUrlGetData;
import com.cyx.http.MyThreadFactory;
import com.cyx.pub.Constant;
import com.cyx.pub.NewWork;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewProductActivity extends Activity implements
		OnItemClickListener, OnScrollListener, OnClickListener {

	private RelativeLayout title;

	private Button returnBtn, allBtn, supplyBtn, demandBtn;

	PullToRefreshListView listThree;

	ThreeAdapter threeAdapter;
	String sadType;
	View moreView;

	ProgressDialog progressDialog = null;

	int pagenow = 1;
	/**
	 * Sent as the pagesize query parameter and also used as the bar for a full page: a 1001 reply
	 * whose count is below it ends paging.
	 */
	private int pagesize = 10;
	private int totalpage = 31;
	private int btnchoose = 0;

	String typeId;

	/**
	 * The adapter's backing list; handler refills it from supAnddemInfoListOne on each accepted
	 * page, so it holds pages 1 through pagenow in order.
	 */
	ArrayList<SupAnddemInfo> supAnddemInfoList = new ArrayList<SupAnddemInfo>();
	/**
	 * Accumulates every accepted page of the current filter and is cleared only when a page-1
	 * request starts.
	 */
	ArrayList<SupAnddemInfo> supAnddemInfoListOne = new ArrayList<SupAnddemInfo>();
	/** The page that the latest request fills on the pool thread. */
	ArrayList<SupAnddemInfo> lastPage;


	/**
	 * result and count are written by the pool thread from the reply and read by handler on the
	 * main thread.
	 */
	int result;
	int count;
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * each case below runs where the list, footer and adapter may be changed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any reply code closes the progress dialog that the latest request opened.
			if (progressDialog != null) {
				progressDialog.cancel();
			}

			switch (msg.what) {
			case 1001:// 设配器渲染
				// A page of a request that a later one replaced (another filter, a refresh) is
				// dropped.
				if (msg.obj != lastPage) {
					break;
				}
				supAnddemInfoListOne.addAll(lastPage);
				supAnddemInfoList.clear();
				supAnddemInfoList.addAll(supAnddemInfoListOne);
				threeAdapter.notifyDataSetChanged();
				listThree.onRefreshComplete();
				// Example with pagesize 10: count 10 keeps paging open and attaches the footer,
				// while count 7 marks the list complete and removes it. The footer-count checks
				// keep the footer from being added twice or removed when absent.
				if (count < pagesize || result != 0) {
					isloading = true;
					Toast.makeText(NewProductActivity.this, "已加载完!", 500).show();
					if (listThree.getFooterViewsCount() == 1) {
						listThree.removeFooterView(moreView);

					}
				} else {
					isloading = false;
					if (listThree.getFooterViewsCount() == 0) {
						listThree.addFooterView(moreView, null, false);
					}
				}
				break;
			// 1002 comes from result 2 or no rows, 1003 from result 1, an unknown result or an
			// unreadable reply. Both end paging the same way as a last page.
			case 1002:
				listThree.onRefreshComplete();
				isloading = true;
				if (listThree.getFooterViewsCount() > 0) {
					listThree.removeFooterView(moreView);
				}
				Toast.makeText(NewProductActivity.this, "无相关内容", Toast.LENGTH_SHORT).show();
				break;

			case 1003:
				listThree.onRefreshComplete();
				isloading = true;
				if (listThree.getFooterViewsCount() > 0) {
					listThree.removeFooterView(moreView);
				}
				Toast.makeText(NewProductActivity.this, "内容获取失败", Toast.LENGTH_SHORT).show();
				break;
			// An empty response string arrives here. The refresh ends; the paging flag and footer
			// are left as they were.
			case 1004:
				listThree.onRefreshComplete();
				Toast.makeText(NewProductActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/**
	 * While true, reaching the bottom fetches nothing; it starts true so no next-page request runs
	 * before the first reply decides.
	 */
	boolean isloading = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// Activity中调用
		setContentView(R.layout.new_product);

		typeId = getIntent().getStringExtra("typeId");
		returnBtn = (Button) findViewById(R.id.returnBtn);

		// Footer row shown while more pages may follow; it is inflated once and only attached or
		// detached afterwards.
		moreView = LayoutInflater.from(this).inflate(R.layout.loading, null);

		allBtn = (Button) findViewById(R.id.allBtn);
		supplyBtn = (Button) findViewById(R.id.supplyBtn);
		demandBtn = (Button) findViewById(R.id.demandBtn);
		allBtn.setOnClickListener(this);
		supplyBtn.setOnClickListener(this);
		demandBtn.setOnClickListener(this);

		returnBtn.setOnClickListener(this);

		listThree = (PullToRefreshListView) findViewById(R.id.listThree);
		threeAdapter = new ThreeAdapter(NewProductActivity.this,
				supAnddemInfoList);
		listThree.setAdapter(threeAdapter);
		listThree.setOnItemClickListener(this);

		listThree.setOnScrollListener(this);
		// Shows the refresh header for the initial load, which handler or the no-network branch
		// below ends with onRefreshComplete.
		listThree.refreshing();
		listThree.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {

				if (listThree.getFooterViewsCount() == 1) {
					listThree.removeFooterView(moreView);
				}
				// Blocks scroll paging until the page-1 reply decides whether more pages exist.
				isloading = true;
				pagenow = 1;
				GainSupAndDemInfo();

			}
		});

		// Only the first load checks connectivity; later fetches go straight out, and an empty
		// reply ends as code 1004.
		if (NewWork.isNetworkAvailable(this)) {
			GainSupAndDemInfo();
		} else {
			listThree.onRefreshComplete();
			Toast.makeText(this, "请打开网络", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String newsId;

		// Without the login flag every tap opens the login screen instead of the entry.
		if (Constant.IFLOGIN) {
			// sad_type is parsed only under the all filter, so there the entry's own type picks
			// the screen: "1" opens the supply detail, "2" the buy detail, and any other value
			// opens nothing. Under the supply or demand filter the button alone decides.
			if (btnchoose == 0) {
				// The row index is position minus one, so the first entry is expected at position
				// 1 of the pull-to-refresh list.
				sadType = supAnddemInfoList.get(position - 1)
						.getSadType();

				if (sadType.equals("1") || btnchoose == 1) {
					newsId = supAnddemInfoList.get(position - 1)
							.getSadId();
					Intent intent = new Intent(NewProductActivity.this,
							SupplyInfoActivity.class);
					intent.putExtra("newsId", newsId);
					startActivity(intent);

				} else if (sadType.equals("2") || btnchoose == 2) {
					newsId = supAnddemInfoList.get(position - 1)
							.getSadId();
					Intent intent = new Intent(NewProductActivity.this,
							BuyInfoActivity.class);
					intent.putExtra("newsId", newsId);
					startActivity(intent);
				}
			} else if (btnchoose == 1) {
				newsId = supAnddemInfoList.get(position - 1).getSadId();
				Intent intent = new Intent(NewProductActivity.this,
						SupplyInfoActivity.class);
				intent.putExtra("newsId", newsId);
				startActivity(intent);
			} else if (btnchoose == 2) {
				newsId = supAnddemInfoList.get(position - 1).getSadId();
				Intent intent = new Intent(NewProductActivity.this,
						BuyInfoActivity.class);
				intent.putExtra("newsId", newsId);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(NewProductActivity.this,
					LoginActivity.class);
			startActivity(intent);

		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnBtn:
			finish();
			break;
		// Each filter button highlights itself, resets the other two, stores its filter in
		// btnchoose and reloads from page 1, which clears the rows already shown.
		case R.id.allBtn:
			allBtn.setBackgroundResource(R.drawable.little_y);
			supplyBtn.setBackgroundResource(R.drawable.little_w);
			demandBtn.setBackgroundResource(R.drawable.little_w);
			allBtn.setTextColor(getResources().getColor(R.color.white));
			supplyBtn.setTextColor(getResources().getColor(R.color.black));
			demandBtn.setTextColor(getResources().getColor(R.color.black));
			btnchoose = 0;
			pagenow = 1;
			GainSupAndDemInfo();
			break;
		case R.id.supplyBtn:
			allBtn.setBackgroundResource(R.drawable.little_w);
			supplyBtn.setBackgroundResource(R.drawable.little_y);
			demandBtn.setBackgroundResource(R.drawable.little_w);
			allBtn.setTextColor(getResources().getColor(R.color.black));
			supplyBtn.setTextColor(getResources().getColor(R.color.white));
			demandBtn.setTextColor(getResources().getColor(R.color.black));
			btnchoose = 1;
			pagenow = 1;
			GainSupAndDemInfo();
			break;
		case R.id.demandBtn:
			allBtn.setBackgroundResource(R.drawable.little_w);
			supplyBtn.setBackgroundResource(R.drawable.little_w);
			demandBtn.setBackgroundResource(R.drawable.little_y);
			allBtn.setTextColor(getResources().getColor(R.color.black));
			supplyBtn.setTextColor(getResources().getColor(R.color.black));
			demandBtn.setTextColor(getResources().getColor(R.color.white));
			btnchoose = 2;
			pagenow = 1;
			GainSupAndDemInfo();
			break;
		}

	}

	/**
	 * Fetches page pagenow on a pool thread and reports back through handler codes. Page 1 clears
	 * both lists first, and the handler takes only this request's page, so rows from earlier pages
	 * or another filter are not mixed in.
	 */
	public void GainSupAndDemInfo() {
		progressDialog = ProgressDialog.show(this, null, "请稍后...");
		progressDialog.setCancelable(true);
		// Clearing before the request is sent empties the list at once on a refresh or filter
		// change; later pages keep what is shown and append to it.
		if (pagenow == 1) {
			supAnddemInfoList.clear();
			supAnddemInfoListOne.clear();
			threeAdapter.notifyDataSetChanged();

		}
		// A new list per call acts as the request's identity: handler compares msg.obj with
		// lastPage by reference, so only the most recent call's page is shown.
		final ArrayList<SupAnddemInfo> page = lastPage = new ArrayList<SupAnddemInfo>();
		MyThreadFactory.getInstance().execute(new Runnable() {
			@Override
			public void run() {

				String url;
				// btnchoose 0 queries getAllList, 1 getSupplyList and 2 getBuyList, all with the
				// same pn, pagesize and type_id parameters.
				if (btnchoose == 0) {
					url = HttpUrlGetData.conntection
							.httpURL("product/getAllList.aspx?pn="
									+ pagenow
									+ "&pagesize="
									+ pagesize
									+ "&type_id="
									+ URLEncoder.encode(typeId));
				} else {
					url = HttpUrlGetData.conntection.httpURL((btnchoose == 1 ? "product/getSupplyList.aspx"
							: "product/getBuyList.aspx") + "?pn=" + pagenow + "&pagesize=" + pagesize
							+ "&type_id=" + URLEncoder.encode(typeId));
				}

				String httpResult = HttpUrlGetData.conntection
						.PostDataByUrl(url, null);
				Log.e("httpResult===", "" + httpResult);
				if (!"".equals(httpResult)) {
					try {
						JSONObject jsonObject = new JSONObject(httpResult);
						// count and result are read before result is checked, so a reply lacking
						// either field ends in the catch as code 1003.
						count = jsonObject.getInt("count");
						result = jsonObject.getInt("result");
						if (result == 0) {

							JSONArray array = jsonObject
									.getJSONArray("elements");
							int arrayCount = array.length();
							// Each element must carry every field read below; a missing one throws
							// JSONException and the whole page is dropped as code 1003.
							if (arrayCount > 0) {
								for (int i = 0; i < arrayCount; i++) {
									JSONObject json = array.getJSONObject(i);

									SupAnddemInfo supAnddemInfo = new SupAnddemInfo();
									supAnddemInfo.setImageSrc(json
											.getString("imageSrc"));
									supAnddemInfo.setTitle(json
											.getString("title"));

									supAnddemInfo.setArea(json
											.getString("diqu"));
									supAnddemInfo.setPrice(json.getString("price"));
									supAnddemInfo.setType(json
											.getString("type"));
									supAnddemInfo.setPubdate(json
											.getString("pubdate"));
									supAnddemInfo.setSadId(json
											.getString("sad_id"));
									if (btnchoose == 0) {
										System.out.println(sadType
												+ "===================");
										supAnddemInfo.setSadType(json
												.getString("sad_type"));
									}

									page.add(supAnddemInfo);
								}
								// The page travels as msg.obj so handler can tell whether it still
								// belongs to the latest request.
								handler.obtainMessage(1001, page).sendToTarget();
								// Returning here keeps the empty-result code 1002 below from also
								// being sent.
								return;
							}
							handler.sendEmptyMessage(1002);
						} else if (result == 1) {
							handler.sendEmptyMessage(1003);
						} else if (result == 2) {
							handler.sendEmptyMessage(1002);
						} else {
							handler.sendEmptyMessage(1003);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1003);
					}
				} else {
					handler.sendEmptyMessage(1004);
				}
			}
		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// getCount includes the footer while it is attached, so this fires once the last row,
			// or the footer, is on screen.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				if (!isloading) {
					// Set before fetching so further idle events at the bottom cannot request the
					// same page twice; handler clears it only after a full page arrives.
					isloading = true;
					pagenow++;// 加载下一页
					GainSupAndDemInfo();
				}
			}
		}
	}
}
