/*
 * Lets the user pick a search term from a typed query, a matching suggestion or a saved history
 * tag, then returns it to the caller and finishes. Suggestions come from the STRING_LIST intent
 * extra. History is a JSON string list in Preferences, keyed by class name and page type; initView
 * loads it off the main thread and onPause writes it back. handlerClickToAddHistoryList is the
 * single exit for a choice: it moves the term to the front of the tag list, sets the result and
 * finishes, and the onPause that follows saves the reordered list. The search result list sits in
 * a ViewStub that is inflated only when a query first matches.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview.searchwithhistory;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.adapter.enterprisemanagement.salesoverview.SearchResultListAdapter;
import com.seldetia.application.base.activity.BaseActivity;
import com.seldetia.application.function.enterprisemanagement.salesoverview.SalesOverviewContract;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.wiget.flowlayout.FlowLayout;
import com.seldetia.application.wiget.flowlayout.TagAdapter;
import com.seldetia.application.wiget.flowlayout.TagFlowLayout;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.xutils.view.annotation.ViewInject;

public class SearchWithHistoryActivity extends BaseActivity<SearchWithHistoryPresenter, SearchWithHistoryModel> implements SalesOverviewContract.View<String> {
    /**
     * Result code used for every pick, with or without a term. A blank pick returns it without the
     * "string" extra.
     */
    public static final int INTENT_RESULT_CODE = 3;

    @ViewInject(com.seldetia.application.yunying.R.id.ivBack)
    private AppCompatImageView mIvBack;

    @ViewInject(R.id.tvSearch)
    private AppCompatTextView mTvSearch;

    @ViewInject(R.id.flowLayout)
    private TagFlowLayout mTagFlowLayout;

    @ViewInject(R.id.vsSearchResult)
    private ViewStub mVsSearchResult;

    @ViewInject(R.id.groupHistoryRecord)
    private Group mGroupHistoryRecord;

    @ViewInject(R.id.etSearch)
    private AppCompatEditText mEtSearch;

    private RecyclerView mRv;

    /**
     * History tags shown in the flow layout, most recent first. The same list backs the
     * TagAdapter, so the view changes only after notifyDataChanged.
     */
    private ArrayList<String> mFlowLayoutTagList = new ArrayList<>();

    private ArrayList<String> mAllDataList = new ArrayList<>();

    /**
     * Stays -1 only when there is no intent, because getPreData otherwise sets it, defaulting to
     * 1. saveHistory skips writing while it is -1.
     */
    private int mPageType = -1;

    private SearchResultListAdapter mSearchResultListAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_search_with_history;
    }

    @Override
    public void getDataSuccess(String data) {

    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    protected void onPause() {
        // Runs on every pause, including the one that follows finish() after a pick, so the
        // reordered history is stored then.
        saveHistory();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mFlowLayoutTagList != null) {
            outState.putStringArrayList("STRING_LIST", mFlowLayoutTagList);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Replaces the tag list with the saved one. The adapter is notified only if initView has
        // already set it.
        if (savedInstanceState.containsKey("STRING_LIST")) {
            ArrayList<String> strings = savedInstanceState.getStringArrayList("STRING_LIST");
            if (strings != null) {
                mFlowLayoutTagList.clear();
                mFlowLayoutTagList.addAll(strings);
                if (mTagFlowLayout != null && mTagFlowLayout.getAdapter() != null) {
                    mTagFlowLayout.getAdapter().notifyDataChanged();
                }
            }
        }
    }

    @Override
    protected void initView() {
        getPreData();

        // Reads history on the io scheduler and parses it as a string array; for page type 2 the
        // key is SearchWithHistoryActivity_2. A blank stored value yields an empty list.
        addDisposable(Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(i -> {
                    List<String> history = new ArrayList<>();
                    String s = Preferences.getStringValue(getClass().getSimpleName().concat("_").concat(String.valueOf(mPageType)), "");
                    if (!StringUtils.isTrimEmpty(s)) {
                        history.addAll(JSON.parseArray(s, String.class));
                    }
                    return history;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(history -> {
                    // History is added only while the list is still empty, so tags already
                    // restored from saved state are not doubled.
                    if (mFlowLayoutTagList.isEmpty()) {
                        mFlowLayoutTagList.addAll(history);
                    }
                }, Throwable::printStackTrace, () -> mTagFlowLayout.setAdapter(new TagAdapter<String>(mFlowLayoutTagList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        AppCompatTextView inflate = (AppCompatTextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_flow_layout_tag, parent, false);
                        inflate.setText(s);
                        return inflate;
                    }
                })));

        initEvent();
    }

    private void getPreData() {
        final Intent intent = getIntent();
        if (intent != null) {
            // A missing page_type extra gives 1, not the field default -1.
            mPageType = intent.getIntExtra("page_type", 1);
            ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("STRING_LIST");
            if (stringArrayListExtra != null) {
                mAllDataList.addAll(stringArrayListExtra);
            }
        }
    }

    private void initEvent() {
        mTagFlowLayout.setOnTagClickListener((view, position, parent) -> {

            // Guards against a position past the end of the list before reading the tag.
            if (position < mFlowLayoutTagList.size()) {
                final String s = mFlowLayoutTagList.get(position);
                handlerClickToAddHistoryList(s);
            }
            return true;
        });

        ClickUtils.applySingleDebouncing(mIvBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ClickUtils.applySingleDebouncing(mTvSearch, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is passed as is; a blank one ends the screen with no term.
                final Editable editableText = mEtSearch.getText();
                if (editableText != null) {
                    handlerClickToAddHistoryList(editableText.toString());
                }
            }
        });

        // Reacts only after typing pauses for 500 ms, on the main thread, since the handler
        // changes view visibility.
        addDisposable(RxTextView.afterTextChangeEvents(mEtSearch)
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(textViewTextChangeEvent -> {
                    final Editable editable = textViewTextChangeEvent.editable();
                    if (editable != null) {
                        String s = editable.toString();

                        // Blank or whitespace-only text shows the history again.
                        if (StringUtils.isTrimEmpty(s)) {
                            switchHistoryAndSearchListVisibleStatus(true);
                            return;
                        }

                        // Case-insensitive substring match in the default locale: typing "ab"
                        // keeps "Cab" and "ABC" but not "ba".
                        List<String> collect = mAllDataList.stream().filter(e -> e.toLowerCase(Locale.getDefault()).contains(s.toLowerCase(Locale.getDefault()))).collect(Collectors.toList());
                        if (!collect.isEmpty()) {
                            // mRv is null until the first match, so the stub is inflated and the
                            // adapter built only once. A ViewStub cannot be inflated a second
                            // time.
                            if (mRv == null) {
                                mVsSearchResult.inflate();
                                mRv = (RecyclerView) findViewById(R.id.rv);
                                initRecyclerView();
                            }
                            mSearchResultListAdapter.setNewData(collect);
                            switchHistoryAndSearchListVisibleStatus(false);
                        } else {
                            // With no matches, the history view comes back and the last results
                            // stay in the hidden list.
                            switchHistoryAndSearchListVisibleStatus(true);
                        }
                    }
                }));
    }

    private void handlerClickToAddHistoryList(String s) {
        Intent intent = new Intent();
        // A blank term ends the screen with the result code but no "string" extra, and leaves the
        // history unchanged.
        if (StringUtils.isTrimEmpty(s)) {
            setResult(INTENT_RESULT_CODE, intent);
            finish();
            return;
        }

        if (mFlowLayoutTagList == null) {
            mFlowLayoutTagList = new ArrayList<>();
        }

        // Removes at most the first entry equal to s ignoring case, then puts s first. With
        // ["Foo", "bar"], picking "foo" gives ["foo", "bar"], keeping the new spelling.
        if (!mFlowLayoutTagList.isEmpty()) {
            Iterator<String> iterator = mFlowLayoutTagList.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if (StringUtils.equalsIgnoreCase(next, s)) {
                    iterator.remove();
                    break;
                }
            }
        }

        mFlowLayoutTagList.add(0, s);
        intent.putExtra("string", s);
        setResult(INTENT_RESULT_CODE, intent);
        finish();
    }

    /**
     * True shows the history group and hides the result list; false does the reverse. Before the
     * stub is inflated mRv is null, so only the group changes.
     */
    private void switchHistoryAndSearchListVisibleStatus(boolean hasEmptyData) {
        if (hasEmptyData) {
            if (mRv != null && mRv.getVisibility() != View.GONE) {
                mRv.setVisibility(View.GONE);
            }

            if (mGroupHistoryRecord.getVisibility() != View.VISIBLE) {
                mGroupHistoryRecord.setVisibility(View.VISIBLE);
            }
        } else {
            if (mRv != null && mRv.getVisibility() != View.VISIBLE) {
                mRv.setVisibility(View.VISIBLE);
            }

            if (mGroupHistoryRecord.getVisibility() != View.GONE) {
                mGroupHistoryRecord.setVisibility(View.GONE);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void initRecyclerView() {
        if (mRv != null) {
            mRv.setLayoutManager(new LinearLayoutManager(this));

            // Starts empty; the text watcher fills it through setNewData.
            mSearchResultListAdapter = new SearchResultListAdapter(new ArrayList<>(1));
            mSearchResultListAdapter.openLoadAnimation();
            mRv.setAdapter(mSearchResultListAdapter);

            mRv.addItemDecoration(new MyDecoration(this, R.color.divider_e1e1e1, 1.0F));

            // A picked suggestion takes the same path as a typed term or a tag, so it also joins
            // the history.
            mSearchResultListAdapter.setOnItemClickListener((adapter, view, position) -> {
                final String item = mSearchResultListAdapter.getItem(position);
                handlerClickToAddHistoryList(item);
            });
        }
    }

    private void saveHistory() {
        if (mPageType == -1) {
            return;
        }

        try {
            // An empty list is not written, so an earlier saved value stays. Any error from
            // serializing or storing is dropped.
            if (mFlowLayoutTagList != null && !mFlowLayoutTagList.isEmpty()) {
                Preferences.put(getClass().getSimpleName().concat("_").concat(String.valueOf(mPageType)), JSON.toJSONString(mFlowLayoutTagList));
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Starts the screen with only page_type in the bundle. The STRING_LIST extra that getPreData
     * reads for suggestions is not set here.
     */
    public static void jump(int pageType) {
        final Bundle bundle = new Bundle();
        bundle.putInt("page_type", pageType);
        ActivityUtils.startActivity(bundle, SearchWithHistoryActivity.class);
    }
}
