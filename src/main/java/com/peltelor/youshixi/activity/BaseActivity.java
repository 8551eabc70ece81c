/*
 * Abstract base for the app's screens. onCreate hides the title bar, registers the activity with
 * the stack manager, and loads the stored user fields from preferences. It then calls
 * getContentView, initView and initData in that order, so subclasses can use mContext and the user
 * fields in both init methods. Shared helpers cover list paging state, toasts, JSON parsing,
 * coloured text spans and countdown formatting. onResume and onPause forward to the push and
 * analytics agents.
 */
package com.peltelor.youshixi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.peltelor.youshixi.http.BaseLHttpHandler;
import com.peltelor.youshixi.util.ActivityStackManager;
import com.peltelor.youshixi.util.Constants;
import com.peltelor.youshixi.util.PreferencesUtils;
import com.peltelor.youshixi.util.StringUtils;
import com.peltelor.youshixi.view.RefreshListView;

import net.tsz.afinal.FinalActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: BaseActivity
 * @Description: 基類BaseActivity
 */
public abstract class BaseActivity extends FinalActivity{
	
	/**
	 * Overwritten in onCreate with the concrete class name. Page statistics in onResume
	 * and onPause use it as the page name.
	 */
	protected String TAG = "TAG";
	
	protected static final int SUCCESS = 100;
	protected static final int FAILURE = 200;
	
	protected Context mContext;
	
	/**
	 * uid, nickName, session, mobile and headImgUrl are read once in onCreate, so they stay stale
	 * if preferences change later; IsLogin rereads them instead.
	 */
	protected String uid = "";
	
	protected String nickName = "";
	
	protected String mobile = "";
	
	protected String headImgUrl = "";
	/**
	 * @Fields session : session
	 */
	protected String session = "";
	
	/**
	 * Left null here; subclasses assign it, as ExemptionActivity does in initData.
	 */
	protected BaseLHttpHandler lHandler;
	
	/**
	 * @Fields page : 初始化刷新頁面狀態
	 */
	protected int page = Constants.PAGE;
	/**
	 * @Fields isOver : 分頁列表列表數據是否請求完(默認false)
	 */
	protected boolean isOver = false;
	/**
	 * @Fields isPull : 是否為下拉刷新
	 */
	protected boolean isPull = false;
	/**
	 * @Title: refreshComplete
	 * @Description: 下拉刷新、上拉加載更多完成
	 */
	protected void refreshComplete(RefreshListView rfListView){
		// Ends both indicators, so the caller need not track whether a pull-down or a load-more
		// started the request.
		rfListView.onRefreshComplete();
		rfListView.onLoadMoreComplete();
	}
	/**
	 * @Title: refreshStatusInit
	 * @Description: 列表頁面刷新狀態為初始化
	 */
	protected void refreshStatusInit(){
		// Back to the first page with isPull set, so the next response can be told apart as a
		// fresh first page; isOver is cleared so loading more is allowed again.
		page = Constants.PAGE;
		isPull = true;
		isOver = false;
	}
	/**
	 * @Title: refreshStatusNext
	 * @Description: 列表頁面刷新狀態為加載下一頁
	 */
	protected void refreshStatusNext(){
		// Moves to the next page and marks the request as a load-more; isOver is left as it was.
		page++;
		isPull = false;
	}
	/**
	 * @Title: getContentView
	 * @Description: 頁面資源ID
	 */
	protected abstract int getContentView();
	/**
	 * @Title: initView
	 * @Description: 初始化頁面
	 */
	protected abstract void initView();
	/**
	 * @Title: initData
	 * @Description: 初始化數據
	 */
	protected abstract void initData();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, since Android rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStackManager.getActivityManager().push(this);
		// Set before the preference reads, which need a Context.
		mContext = this;
		//從SharedPreferences讀取用戶信息
		uid = PreferencesUtils.getString(mContext, Constants.KEY_UID);
		nickName = PreferencesUtils.getString(mContext, Constants.KEY_NICKNAME);
		// session is taken from the device-token key, and IsLogin checks the same key.
		session = PreferencesUtils.getString(mContext, Constants.KEY_DEVICE_TOKEN);
		mobile = PreferencesUtils.getString(mContext, Constants.KEY_MOBILE);
		headImgUrl = PreferencesUtils.getString(mContext, Constants.KEY_HEAD_IMG_URL);

		TAG = mContext.getClass().getName();
		
		// Runs after the fields above are filled, so initView and initData can rely on mContext,
		// TAG and the user fields.
		setContentView(getContentView());
		initView();
		initData();
	}
	/**
	 * @Title: IsLogin
	 * @Description: 判斷用戶是否已經登錄(根據uid、session判斷)
	 * @return boolean    返回類型
	 */
	protected boolean IsLogin(){
		//獲取SharedPreferences中是否存在uid、session
		String uid = PreferencesUtils.getString(mContext, Constants.KEY_UID);
		String session = PreferencesUtils.getString(mContext, Constants.KEY_DEVICE_TOKEN);
		// Both values must be non-blank for the user to count as logged in.
		return !StringUtils.isBlank(uid) && !StringUtils.isBlank(session);
	}
	
	protected void prompt(String msg) {
		// mContext is null until onCreate runs, so a toast requested earlier is silently dropped.
		if (null != mContext) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	protected void prompt(int StringId) {
		if (null != mContext) {
			Toast.makeText(mContext, StringId, Toast.LENGTH_SHORT).show();
		}
	}
	
	protected String getResString(int StringId) {
		// Uses mContext, so it works only after onCreate has run.
		return mContext.getResources().getString(StringId);
	}
	/**
	 * @Title: BaseJsonData
	 * @Description: 將字符串解析為JSONObject,失敗時返回null
	 */
	protected JSONObject BaseJsonData(String jsonString){
		JSONObject j = null;
		try {
			j = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Callers must null-check the result, because a parse failure only prints the stack trace.
		return j;
	}
	/**
	 * (non-Javadoc)
	 * @see android.app.Activity#startActivity(android.content.Intent)
	 */
	@Override
	public final void startActivity(Intent intent) {
		// Every intent started through this final method gets these flags added to the caller's
		// own Intent object. With CLEAR_TOP and SINGLE_TOP, if the target is already in the task,
		// the activities above it are closed and the existing instance is reused rather than a new
		// one being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		super.startActivity(intent);
	}

	/**
	 * @Title: ModifyTextpartColor
	 * @Description: 修改Spannable文本(Text)局部字體的顏色
	 * @param @param strText 文本
	 * @param @param partColor 局部更改的文本顏色 可以用Color.RED等表示
	 * @param @param startIndex 需要局部更改的文本字體開始
	 * @param @param endIndex 需要局部更改的文本字體尾部
	 * @param @param isForeground true(隻更改字體顏色) false(會更改字體環繞顏色)
	 * @return SpannableStringBuilder
	 */
	protected SpannableStringBuilder ModifyTextpartColor(String strText, int partColor, int startIndex, int endIndex, Boolean isForeground) {
		SpannableStringBuilder style = new SpannableStringBuilder(strText);
		// isForeground is a boxed Boolean, so passing null throws NullPointerException on
		// unboxing.
		if (isForeground) {
			ForegroundColorSpan highlightSpan_link = new ForegroundColorSpan(partColor);
			// startIndex is inclusive and endIndex exclusive; indices outside the text make
			// setSpan throw. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
			style.setSpan(highlightSpan_link, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			BackgroundColorSpan highlightSpan_link = new BackgroundColorSpan(partColor);
			style.setSpan(highlightSpan_link, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return style;
	}
	
	/**
	 * @Title: showTimeCount
	 * @Description: 倒計時設置成View.Text的支持方法,主要處理時間格式00:00:00
	 * @param time  倒數的總毫秒
	 * @return String    返回類型
	 */
	protected String showTimeCount(long time) {
		String timeCount ="";
		System.out.println("time="+time);
			// 360000000 ms is 100 hours, the first value whose hour count needs three digits; the
			// two-character cut below could not show it, so 00:00:00 is returned instead.
			if(time>=360000000){
				return "00:00:00";
			}else{
				// Example: time = 3723000 gives hourc = 1 ("01"), minuec = (3723000 - 3600000) /
				// 60000 = 2 ("02"), and secc = 3000 / 1000 = 3 ("03"), so the result is
				// "01:02:03".
				long hourc=(time/(1000*60*60));
				String hour="0"+hourc;
				System.out.println("hour="+hour);
				// Prefixing "0" and keeping the last two characters pads single digits: "05" stays
				// "05" and "012" becomes "12".
				hour = hour.substring(hour.length()-2, hour.length());
				System.out.println("hour2="+hour);
				//分钟
				long minuec=(time-hourc*1000*60*60)/(1000*60);
				String minue="0"+minuec;
				System.out.println("minue="+minue);
				minue=minue.substring(minue.length()-2, minue.length());
				System.out.println("minue2="+minue);
				//秒
				long secc=(time-hourc*1000*60*60-minuec*1000*60)/1000;
				String sec="0"+secc;
				System.out.println("sec="+sec);
				sec=sec.substring(sec.length()-2, sec.length());
				System.out.println("sec2="+sec);
				
				timeCount = hour + ":" + minue + ":" + sec;
				System.out.println("timeCount="+timeCount);
			}

		return timeCount;
	}

	
	/**
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		 // The page start is recorded under TAG, the concrete class name, and is paired with
		 // onPageEnd in onPause.
		 JPushInterface.onResume(mContext);
		//友盟统计代码
		MobclickAgent.onPageStart(TAG); //统计页面
		MobclickAgent.onResume(mContext);          //统计时长
       
	}
	
	/**
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext);
		// The page is ended before onPause so each start/end pair wraps exactly one visible
		// period.
		MobclickAgent.onPageEnd(TAG); //统计页面
		MobclickAgent.onPause(mContext);          //统计时长
	}
	
	/**
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
