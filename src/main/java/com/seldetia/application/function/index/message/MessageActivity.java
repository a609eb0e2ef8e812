/*
 * Shows a paged list of notices fetched from the server, ten rows per page. onCreate inflates the
 * layout, wires the back arrow, then requests page 1. When that response arrives, the adapter is
 * built from it and attached together with a load-more listener that asks for the following pages
 * and appends them. The page and rows fields are shared by the first request and every load-more
 * request.
 */
package com.seldetia.application.function.index.message;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.MessageBean;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;

public class MessageActivity extends Activity {

    private RecyclerView rcv_content;
    private AppCompatImageView arrow_more;
    /**
     * Page size sent as rows with every request.
     */
    private int rows = 10;
    /**
     * Last page requested; starts at 1 and only load more changes it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message);
        initView();
        initData();
    }

    private void initView() {

        rcv_content = findViewById(R.id.rcv_content);
        arrow_more = findViewById(R.id.ivArrowMore);
        arrow_more.setOnClickListener(v -> MessageActivity.this.finish());
    }

    private void initData() {
        Parameter params = new Parameter();
        params.addParams("rows", rows);
        params.addParams("page", page);

        // The list is built from the raw response in parseResponseString, parsed with Gson into
        // MessageBean, rather than from the object given to onSuccess.
        Api.get("api/Operation/LoseProduct/GetNotice", params, new MVPApiListener<Object>() {
            @Override
            public void onSuccess(Object model) {

            }

            @Override
            public void onFail(ErrorResult errorResult) {
                ToastUtils.showShort(errorResult.getErrorMsg());

            }

            @Override
            public void parseResponseString(String responseString) {
                super.parseResponseString(responseString);
                MessageBean messageBean = new Gson().fromJson(responseString, MessageBean.class);
                // A new adapter is made for the first page, and the load-more callbacks below
                // capture it, so appended pages land in the same adapter.
                MessageAdater messageAdater = new MessageAdater(messageBean.getRows());
                messageAdater.openLoadAnimation();
                rcv_content.setLayoutManager(new FixBugLinearLayoutManager(MessageActivity.this));
                messageAdater.setEmptyView(R.layout.recyclerview_empty_view, rcv_content);
                //加载更多
                messageAdater.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

                    @Override
                    public void onLoadMoreRequested() {
                        // The page is incremented before the request and restored if the request
                        // fails, so the next attempt asks for the same page.
                        page = page + 1;
                        Parameter params = new Parameter();
                        params.addParams("rows", rows);
                        // Same query as the first request but with the advanced page, for example
                        // rows 10 and page 2 on the first load more.
                        params.addParams("page", page);

                        Api.get("api/Operation/LoseProduct/GetNotice", params, new MVPApiListener<Object>() {

                            @Override
                            public void onSuccess(Object model) {

                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                ToastUtils.showShort(errorResult.getErrorMsg());
                                page = page - 1;
                                messageAdater.loadMoreFail();
                            }

                            @Override
                            public void parseResponseString(String responseString) {
                                super.parseResponseString(responseString);
                                MessageBean messageBean = new Gson().fromJson(responseString, MessageBean.class);
                                // An empty page ends loading with loadMoreEnd so no further pages
                                // are requested. Otherwise the rows are appended and the adapter
                                // is told this load has finished.
                                if (messageBean.getRows().size() == 0) {
                                    messageAdater.loadMoreEnd();
                                } else {
                                    messageAdater.addData(messageBean.getRows());
                                    messageAdater.loadMoreComplete();
                                }
                            }
                        }, Object.class, true);
                    }
                });

                messageAdater.setEnableLoadMore(true);
                messageAdater.setUpFetchEnable(true);
                messageAdater.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
                    @Override
                    public void onUpFetch() {

                    }
                });
                // The adapter is attached last, so the list appears with its empty view and
                // load-more settings already in place.
                rcv_content.setAdapter(messageAdater);
            }
        }, Object.class, true);
    }

}
