/*
 * Shows a task list in pages of 30, with pull-to-refresh, scroll-to-load-more and tap-to-open.
 * mPage holds the page being shown or fetched: refresh and refreshData reset it to 1, load-more
 * increments it, and onReload requests whatever it holds. The callback replaces the list for page
 * 1 and appends for later pages. Tapping a row parses the task's TargetUrl and posts an
 * AutoJumpAction on RxBus, and each successful load posts a badge update.
 */
package com.seldetia.application.function.index.mytask;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseFragment;
import com.seldetia.application.bean.MyTask;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.AutoJumpAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mytask)
public class MyTaskFragment extends BaseFragment {

    @ViewInject(R.id.rv_task)
    private RecyclerView mRvTask;

    @ViewInject(R.id.swipelayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * 1-based page index shared by refresh, load-more and the request callbacks; a failed later
     * page decrements it again.
     */
    private int mPage = 1;

    /**
     * A reply with at least this many rows is taken to mean more pages may exist.
     */
    private final int mPageSize = 30;

    private List<MyTask> myTaskList;

    private MyTaskAdapter mMyTaskAdapter;

    @Override
    public void onDestroy() {
        // Nulling the adapter lets late network callbacks see mMyTaskAdapter == null and return
        // without touching views.
        RecycleUtils.recycleCollection(myTaskList);
        mMyTaskAdapter = null;
        mRvTask = null;
        super.onDestroy();
    }

    public static MyTaskFragment newInstance() {
        return new MyTaskFragment();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void afterBind() {
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.important_color);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            // Load-more is off during refresh, so reaching the bottom cannot request a later page
            // while page 1 is loading; the callback decides again whether to enable it.
            if (mMyTaskAdapter != null) mMyTaskAdapter.setEnableLoadMore(false);
            onReload(null);
        });

        initRv();
    }

    private void initRv() {
        if (myTaskList == null) myTaskList = new ArrayList<>();
        if (mMyTaskAdapter == null) mMyTaskAdapter = new MyTaskAdapter(myTaskList);

        mRvTask.setLayoutManager(new FixBugLinearLayoutManager(getContext()));
        mRvTask.addItemDecoration(new MyDecoration(getContext(), AdaptScreenUtils.pt2Px(6f)));
        // Returning true consumes every touch while refreshing, so the list neither scrolls nor
        // takes clicks until the refresh ends.
        mRvTask.setOnTouchListener((v, event) -> mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing());

        mMyTaskAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRvTask);
        mMyTaskAdapter.closeLoadAnimation();

        mMyTaskAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                msgToast("刷新中，请稍后操作");
                return;
            }
            List<MyTask> list = mMyTaskAdapter.getData();
            // Guards against a position beyond the current data.
            if (position < list.size()) {
                MyTask myTask = list.get(position);
                // Example: a TargetUrl of "/Bill/Edit;x" splits into "", "Bill", "Edit;x", giving
                // controller "Bill" and action "Edit", the part before any semicolon; fewer than
                // three segments cannot be routed.
                String[] strings = myTask.TargetUrl.split("/");
                if (strings.length > 2) {
                    String targetController = strings[1];
                    String targetAction = strings[2].split(";")[0];
                    AutoJumpAction action = new AutoJumpAction(targetController, targetAction);
                    action.BillCode = myTask.BillCode;
                    action.TargetVc = myTask.TargetVc;
                    RxBus.getInstance().post(action);
                } else {
                    LogUtil.i("不能跳转:" + myTask.TargetUrl);
                    msgToast("该任务不支持跳转!");
                }
            }
        });

        mMyTaskAdapter.setOnLoadMoreListener(() -> {
            mPage++;
            onReload(null);
        }, mRvTask);
        // At this point no page has been loaded, so the list is still empty.
        mMyTaskAdapter.disableLoadMoreIfNotFullPage();
        mRvTask.setAdapter(mMyTaskAdapter);
    }

    @Override
    public void onReload(View v) {
        // The page is captured at request time so the reply can be matched to it; if a refresh
        // resets mPage to 1 while page 3 is in flight, the page-3 reply carries requestPage 3 and
        // is dropped.
        final int requestPage = mPage;
        Api.getDataList("api/v1/CommAPI/ListTask",
                new Parameter().addParams("page", mPage).addParams("rows", mPageSize),
                new MVPApiListener<List<MyTask>>() {
                    @Override
                    public void onSuccess(List<MyTask> data) {
                        // The response may arrive after the view is gone; onDestroy nulls the
                        // adapter, so stop here. A response for a page other than the current one is
                        // out of date and is dropped.
                        if (isDetached() || mSwipeRefreshLayout == null || mMyTaskAdapter == null
                                || requestPage != mPage) {
                            return;
                        }
                        // Page 1 replaces all rows and stops the spinner; a full page of 30
                        // re-enables load-more, while a shorter one, say 12 rows, ends it with the
                        // end footer hidden, so no further request fires.
                        if (mPage == 1) {
                            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            if (mMyTaskAdapter != null) {
                                mMyTaskAdapter.setNewData(data);
                                if (data.size() >= mPageSize) {
                                    mMyTaskAdapter.setEnableLoadMore(true);
                                    mMyTaskAdapter.loadMoreComplete();
                                } else {
                                    mMyTaskAdapter.loadMoreEnd(true);
                                }
                            }

                        } else {
                            if (mMyTaskAdapter != null) {
                                // Later pages append; a page with fewer than 30 rows marks the end
                                // so load-more stops firing.
                                mMyTaskAdapter.addData(data);
                                if (data.size() >= mPageSize) {
                                    mMyTaskAdapter.loadMoreComplete();
                                } else {
                                    mMyTaskAdapter.loadMoreEnd(true);
                                }
                            }
                        }
                        // Posted after each successful load, whether the page replaced or extended
                        // the list.
                        RxBus.getInstance().post(new UpdateListAction(UpdateListAction.UPDATE_BADGE_TASKS));
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        if (isDetached() || mSwipeRefreshLayout == null || mMyTaskAdapter == null) {
                            return;
                        }
                        msgToast(error.getErrorMsg());
                        // A failed refresh re-enables load-more, which the refresh turned off; a
                        // failed later page shows the retry state, which asks for that page again.
                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            mMyTaskAdapter.setEnableLoadMore(true);
                        } else if (mPage > 1) {
                            // Example: page 4 fails, mPage drops to 3, and the retry's increment
                            // requests 4. When mPage is 1 and no spinner is showing, as after
                            // refreshData, only the toast appears.
                            mPage--;
                            if (mMyTaskAdapter != null) mMyTaskAdapter.loadMoreFail();
                        }
                    }
                }, MyTask.class);
    }

    /**
     * Reloads from page 1 without showing the spinner or changing the load-more flag.
     */
    public void refreshData() {
        mPage = 1;
        onReload(null);
    }
}
