/*
 * Shows function groups with a recently used grid on top, and opens a function's screen when a
 * cell is tapped or when an auto-jump event from the RxBus matches a function. onCreate subscribes
 * to the bus and calls init, which reads the per-user recently used cache on an io thread and then
 * builds the list on the main thread from the model's map through getFunctionList. Every launch
 * goes through jumpToFunctionActivity, which logs the use and calls clickFunction to raise the use
 * count, re-sort, refresh the header through MyHandler and save the list back to the cache file.
 */
package com.seldetia.application.function.index.myfunctions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldetia.application.R;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.base.App;
import com.seldetia.application.base.fragment.ToolbarFragment;
import com.seldetia.application.bean.MyFunction;
import com.seldetia.application.util.FastClickUtils;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.common.CacheUtil;
import com.seldetia.application.util.common.FileUtil;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.AutoJumpAction;
import com.seldetia.application.wiget.recyclerview.FixBugGridLayoutManager;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_myfunctions)
public class MyFunctionsFragment extends ToolbarFragment<MyFunctionsPresenter, MyFunctionsModel>
		implements MyFunctionsContract.View, JumpUtil.JumpInterface {

	/**
	 * Argument keys written by getShowMyFunctionFragment; init reads back the title, the group
	 * list and the raw id.
	 */
	public static final String TITLE_BUNDLE_KEY = "TITLE_BUNDLE_KEY";
	public static final String NEED_HOSPITAL_BUNDLE_KEY = "NEEDHOSPITAL";
	public static final String WILL_SHOW_LIST_BUNDLE_KEY = "WILLSHOWLIST_BUNDLE_KEY";
	public static final String FUNCTION_RAW_ID = "FUNCTION_RAWID";

	private static final int NOTIFY_DATA_CHANGE_MESSAGE = 1;
	private String mTitle;

	private View mRecentlyUsedHeaderView;
	private RecentlyUseAdapter mRecentlyUseAdapter;

	/**
	 * Functions of every shown group except the one that feeds the recently used list, in group
	 * order; auto-jump events are matched against this list.
	 */
	private List<MyFunction> mAllFunctionList = new ArrayList<>();
	/**
	 * Also the data list of RecentlyUseAdapter, so it is only changed in place and never
	 * reassigned; it is filled first from the cache file, then possibly replaced by the model's
	 * group.
	 */
	private List<MyFunction> mRecentlyUseFunctions = new ArrayList<>();
	private MyFunctionComparator mMyFunctionComparator;
	private Disposable mReadAndSortDisposed, mSaveRecentlyUseFunctionsDisposed;

	private MyHandler mMyHandler;

	/**
	 * willShowList sets which groups appear and in what order; functionsRawId is passed to the
	 * model as the category id.
	 */
	public static MyFunctionsFragment getShowMyFunctionFragment(String title,
	                                                            boolean needHospital,
	                                                            int functionsRawId,
	                                                            String[] willShowList) {
		Bundle args = new Bundle();
		args.putString(TITLE_BUNDLE_KEY, title);
		args.putBoolean(NEED_HOSPITAL_BUNDLE_KEY, needHospital);
		args.putStringArray(WILL_SHOW_LIST_BUNDLE_KEY, willShowList);
		args.putInt(FUNCTION_RAW_ID, functionsRawId);
		MyFunctionsFragment fragment = new MyFunctionsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Set on the first onCreate, so the bus subscription and init run once per instance even if
	 * onCreate is called again.
	 */
	private boolean mHaveSubscribeRxBus = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!mHaveSubscribeRxBus) {
			mHaveSubscribeRxBus = true;
			//订阅工作桌面自动跳转事件
			RxBus.getInstance().toObservable(this, AutoJumpAction.class)
					.subscribe(autoJumpAction -> {
						// Events less than 500 ms after the last jump are ignored; the timestamp
						// is static, so it is shared across all instances of this fragment and
						// set only by the one that jumped.
						if (System.currentTimeMillis() - sLastJumpTime < 500) {
							return;
						}

						AutoJumpAction.setNowAutoJumpAction(autoJumpAction);
						boolean isJumpGo = false;
						// Stops at the first matching function; gotoClickFunction has already
						// launched it.
						for (MyFunction function : mAllFunctionList) {
							if (gotoClickFunction(function, autoJumpAction)) {
								isJumpGo = true;
								break;
							}
						}
						if (isJumpGo) {
							sLastJumpTime = System.currentTimeMillis();
						} else {
							// The other page (模块/统计) may still take the event; the toast waits
							// until every page has had it and shows only if none jumped.
							mMyHandler.post(() -> {
								if (System.currentTimeMillis() - sLastJumpTime >= 500) {
									msgToast("该任务不支持跳转!请到平台上去完成!");
								}
							});
						}
					});
			init();
		}
	}

	@Override
	public void onDestroy() {
		// Disposing stops a pending cache read or write before the lists are recycled below.
		if (mReadAndSortDisposed != null) {
			if (!mReadAndSortDisposed.isDisposed()) {
				mReadAndSortDisposed.dispose();
			}
			mReadAndSortDisposed = null;
		}
		if (mSaveRecentlyUseFunctionsDisposed != null) {
			if (!mSaveRecentlyUseFunctionsDisposed.isDisposed()) {
				mSaveRecentlyUseFunctionsDisposed.dispose();
			}
			mSaveRecentlyUseFunctionsDisposed = null;
		}
		RecycleUtils.recycleCollection(mAllFunctionList, mRecentlyUseFunctions);
		super.onDestroy();
	}

	@Override
	public void showMsg(String s) {
		msgToast(s);
	}

	@Override
	public void afterBind() {
		toolbar.setVisibility(View.GONE);
	}

	public void jumpToFunctionActivity(final MyFunction function, final AutoJumpAction autoJumpAction) {
		// Taps that FastClickUtils reports as too fast return before logging or launching.
		if (FastClickUtils.checkFastClick()) {
			return;
		}

		// With the default title and group G the log type is 模块-G; any other title gives 统计-G.
		String functionType = (TextUtils.equals("我的模块", mTitle)) ? "模块" : "统计";
		functionType += "-" + function.getFunctionGroupName();
		//这里是弹出模块功能时纪录使用次数
		CommonApi.uploadFunctionUsedLog(function.getFunctionId(), function.getFunctionName(), functionType);

		// A function with its own listener is run directly, with a null view, instead of starting
		// an activity; the use is still counted.
		if (function.getOnClickListener() != null) {
			function.getOnClickListener().onClick(null);
			clickFunction(function);
		} else {
			Class aimClass = function.getAimClass();
			Bundle args = function.getBundle();
			if (args == null) {
				args = new Bundle();
			}
			// The permission flag goes into every launch Bundle; bill_code is added only when an
			// auto-jump action is given.
			args.putBoolean("REALHAVEPERMISSION_BUNDLE_KEY", function.RealHavePermission);

			if (autoJumpAction != null) {
				args.putString("bill_code", autoJumpAction.BillCode);
			}

			if (aimClass != null) {
				Intent intent = new Intent(App.getAppContext(), aimClass);
				intent.putExtras(args);
				// Starting an activity from the application context requires
				// FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				App.getAppContext().startActivity(intent);
				// With no aimClass and no listener nothing is launched and the use is not counted,
				// though the log upload above was already sent.
				clickFunction(function);
			}
		}
	}

	private void init() {
		Bundle args = getArguments();
		// Without arguments or without a group list, the list is never built.
		if (args == null) {
			return;
		}
		int functionsRawId = args.getInt(FUNCTION_RAW_ID);
		String[] willShowGroupList = args.getStringArray(WILL_SHOW_LIST_BUNDLE_KEY);
		if (willShowGroupList == null) {
			msgToast("没有要显示的功能");
			return;
		}

		mMyHandler = new MyHandler(this);

		// Defaults to the title that selects the module cache file and the module log type.
		mTitle = args.getString(TITLE_BUNDLE_KEY, "我的模块");

		if (mMyFunctionComparator == null) {
			mMyFunctionComparator = new MyFunctionComparator();
		}

		// The error path also builds the list, so a missing file or unparsable cache only leaves
		// the recent list as it was.
		mReadAndSortDisposed = Observable.just(1)
				.subscribeOn(Schedulers.io())
				.doOnNext(integer -> {
					File file;
					if ("我的模块".equals(mTitle)) {
						file = new File(CacheUtil.getInstance()
								.getFilesPath(Preferences.getUserName() + "_RECENTLY_MODULE_CACHE_FILENAME"));
					} else {
						file = new File(CacheUtil.getInstance()
								.getFilesPath(Preferences.getUserName() + "_RECENTLY_COUNTS_CACHE_FILENAME"));
					}

					if (!file.exists()) {
						return;
					}
					String string = FileUtil.getStrFromFile(file);
					if (TextUtils.isEmpty(string)) {
						return;
					}
					List<MyFunction> list = com.alibaba.fastjson.JSONArray.parseArray(string, MyFunction.class);
					// Appended, not replaced; getFunctionList may still overwrite it with the
					// model's most-used group.
					mRecentlyUseFunctions.addAll(list);
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(integer -> initFunctionRv(getView(), functionsRawId, willShowGroupList),
						throwable -> initFunctionRv(getView(), functionsRawId, willShowGroupList));
	}

	private void initFunctionRv(View v, int functionsRawId, String[] willShowGroupList) {
		// Runs after the async read, so the view may no longer exist; then nothing is built.
		if (v == null) {
			return;
		}
		RecyclerView rv = v.findViewById(R.id.function_rv);
		Context context = getActivity();
		if (context == null) {
			context = App.getAppContext();
		}
		rv.setLayoutManager(new FixBugLinearLayoutManager(context));
		MyDecoration decoration = new MyDecoration(context, AdaptScreenUtils.pt2Px(5));
		rv.addItemDecoration(decoration);

		// Each group list must be non-empty: its first function supplies the header title and
		// icon.
		List<List<MyFunction>> originalFunctionList = getFunctionList(functionsRawId, willShowGroupList);
		List<MultiItemEntity> functionList = new ArrayList<>(originalFunctionList.size());
		for (List<MyFunction> list : originalFunctionList) {
			MyFunctionLevel0Item level0Item = new MyFunctionLevel0Item(list.get(0).getTitleName(), list.get(0).getTitleIcon());
			MyFunctionLevel1Item level1Item = new MyFunctionLevel1Item(list);
			level0Item.addSubItem(level1Item);
			functionList.add(level0Item);
		}

		MyFunctionAdapter adapter = new MyFunctionAdapter(functionList, this);
		adapter.closeLoadAnimation();
		rv.setAdapter(adapter);
		// Expanding every group shows each header's grid row under it at once.
		adapter.expandAll();

		RecyclerView recentlyUseRecView;
		// The recently used grid sits in a header view above the groups and shares
		// mRecentlyUseFunctions with its adapter, so later changes only need notifyDataSetChanged.
		mRecentlyUsedHeaderView = LayoutInflater.from(context)
				.inflate(R.layout.layout_function_header_view, null, false);
		recentlyUseRecView = mRecentlyUsedHeaderView.findViewById(R.id.rv_recently_used);
		recentlyUseRecView.setLayoutManager(new FixBugGridLayoutManager(context, 4));
		mRecentlyUseAdapter = new RecentlyUseAdapter(mRecentlyUseFunctions, MyFunctionsFragment.this);

		mRecentlyUseAdapter.closeLoadAnimation();
		mRecentlyUseAdapter.setEmptyView(R.layout.recyclerview_empty_view, recentlyUseRecView);
		recentlyUseRecView.setAdapter(mRecentlyUseAdapter);
		adapter.addHeaderView(mRecentlyUsedHeaderView);

		// Hidden while empty; MyHandler shows it once a counted click fills the list.
		if (mRecentlyUseFunctions.size() <= 0) {
			mRecentlyUsedHeaderView.setVisibility(View.GONE);
		}
	}

	/**
	 * Walks willShowGroupList in order: keys missing from the map are skipped, the 最常使用 group
	 * replaces the recently used list sorted by use count, and each other group goes into both the
	 * result and mAllFunctionList. Keys [A, 最常使用, B] give [A, B]; a key listed twice is added
	 * twice.
	 */
	private List<List<MyFunction>> getFunctionList(int functionsRawId, String[] willShowGroupList) {

		List<List<MyFunction>> result = new ArrayList<>();
		Map<String, List<MyFunction>> functionListMap = mModel.getFunctionMap(mRecentlyUseFunctions, functionsRawId);
		mAllFunctionList.clear();
		for (String key : willShowGroupList) {
			List<MyFunction> list = functionListMap.get(key);
			if (list != null) {
				if ("最常使用".equals(key)) {
					mRecentlyUseFunctions.clear();
					mRecentlyUseFunctions.addAll(list);
					Collections.sort(mRecentlyUseFunctions, mMyFunctionComparator);
				} else {
					result.add(list);
					mAllFunctionList.addAll(list);
				}
			}
		}
		return result;
	}

	private static long sLastJumpTime;

	/**
	 * A function with the same name in the recent list gets its count raised by one and its icon
	 * id taken from the clicked one; otherwise the clicked function is appended with its own
	 * count.
	 */
	private void clickFunction(MyFunction clickFunction) {
		boolean needAdd = true;
		//按下当前Grid条目，让其使用次数+1.
		for (MyFunction myFunction : mRecentlyUseFunctions) {
			if (clickFunction.getFunctionName().equals(myFunction.getFunctionName())) {
				needAdd = false;

				myFunction.setUseCount(myFunction.getUseCount() + 1);
				//订阅跳转，这里Resid没传主动修复下，
				myFunction.setResId(clickFunction.getResId());
				break;
			}
		}
		if (needAdd) {
			mRecentlyUseFunctions.add(clickFunction);
		}
		Collections.sort(mRecentlyUseFunctions, mMyFunctionComparator);
		// Delivered on the thread that created MyHandler in init, which runs from onCreate.
		mMyHandler.sendEmptyMessageDelayed(NOTIFY_DATA_CHANGE_MESSAGE, 300);

		// Disposing the previous save cancels a write that has not run yet, so quick clicks write
		// only the newest snapshot.
		if (mSaveRecentlyUseFunctionsDisposed != null) {
			mSaveRecentlyUseFunctionsDisposed.dispose();
			mSaveRecentlyUseFunctionsDisposed = null;
		}
		// The JSON is built now on the calling thread, so later list changes do not alter this
		// write.
		mSaveRecentlyUseFunctionsDisposed = Observable.just(com.alibaba.fastjson.JSON.toJSONString(mRecentlyUseFunctions))
				.subscribeOn(Schedulers.io())
				.debounce(2, TimeUnit.SECONDS)
				.delay(200, TimeUnit.MILLISECONDS)
				.observeOn(Schedulers.io())
				.subscribe(s -> {
					File recentlyUseFile;

					if ("我的模块".equals(mTitle)) {
						// These names must match the ones init reads, or the saved list is never
						// loaded back.
						recentlyUseFile = CacheUtil.getInstance().createFilesFile(Preferences.getUserName() + "_RECENTLY_MODULE_CACHE_FILENAME");
					} else {
						recentlyUseFile = CacheUtil.getInstance().createFilesFile(Preferences.getUserName() + "_RECENTLY_COUNTS_CACHE_FILENAME");
					}
					FileUtil.writeStrToFile(s, recentlyUseFile.getAbsolutePath());
				});
	}

	/**
	 * 判断传输过来的功能json是否跟我自身相对应
	 */
	private boolean gotoClickFunction(MyFunction myFunction, AutoJumpAction autoJumpAction) {
		// Three rules are tried in order, launching on the first hit: the action's Area/Controller
		// equals the function's ignoring case (A/b matches a/B), the action's TargetVc equals any
		// TargetVc entry, or the action's Area/Controller equals any child entry.
		String LoginControllerName = autoJumpAction.Area + "/" + autoJumpAction.Controller;
		String FunctionAreaController = myFunction.Area + "/" + myFunction.Controller;
		//Area/Controller匹配时
		if (FunctionAreaController.equalsIgnoreCase(LoginControllerName)) {
			jumpToFunctionActivity(myFunction, autoJumpAction);
			return true;
		}
		//TargetVC字段值匹配时
		if (myFunction.TargetVcList != null) {
			for (String targetVc : myFunction.TargetVcList) {
				if (autoJumpAction.TargetVc.equalsIgnoreCase(targetVc)) {
					jumpToFunctionActivity(myFunction, autoJumpAction);
					return true;
				}
			}
		}
		//有Children子Area值时
		if (myFunction.childAreaAndControllerList != null) {
			for (String childAreaController : myFunction.childAreaAndControllerList) {
				if (childAreaController.equalsIgnoreCase(LoginControllerName)) {
					jumpToFunctionActivity(myFunction, autoJumpAction);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Holds the fragment weakly, so queued messages do not keep it reachable; messages after it is
	 * collected are dropped.
	 */
	private static class MyHandler extends Handler {

		private WeakReference<MyFunctionsFragment> mWeakReference;

		MyHandler(MyFunctionsFragment functionsFragment) {
			if (mWeakReference == null) {
				mWeakReference = new WeakReference<>(functionsFragment);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyFunctionsFragment functionsFragment = mWeakReference.get();
			if (functionsFragment == null) {
				return;
			}
			// With an empty recent list nothing changes, so a hidden header stays hidden.
			if (functionsFragment.mRecentlyUseFunctions.size() > 0) {
				if (functionsFragment.mRecentlyUsedHeaderView.getVisibility() != View.VISIBLE) {
					functionsFragment.mRecentlyUsedHeaderView.setVisibility(View.VISIBLE);
				}
				functionsFragment.mRecentlyUseAdapter.notifyDataSetChanged();
			}
		}
	}
}
