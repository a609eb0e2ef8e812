/*
 * Shows a new-version notice with the version number and change text from a
 * CurrVersionBean.RowsBean passed in the start intent. "Update now" opens VersionWebViewActivity
 * with the file address and the forced flag, then closes this screen. When the upgrade is not
 * forced, "later" and the back key both clear the show-upgrade-dialog flag in AppStatus before
 * closing. When it is forced, the later button is hidden and back is ignored, leaving update now
 * as the only shown way to close the screen.
 */
package com.seldetia.application.function.updateversion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseActivity;
import com.seldetia.application.base.manager.AppStatus;
import com.seldetia.application.bean.versionlog.CurrVersionBean;

import org.xutils.view.annotation.ViewInject;

/**
 * 新版本提示：显示服务器上的新版本号和更新内容，"立即更新"进入下载页面；
 * 强制更新时不能跳过，也不能返回。
 */
public class UpdateVersionActivity extends BaseActivity {

    private static final String FORCED_UPGRADE_BUNDLE_KEY = "is_forced_upgrade";

    @ViewInject(R.id.tvVersionNo)
    private TextView mTvVersionNo;
    @ViewInject(R.id.tvUpdateContent)
    private TextView mTvUpdateContent;
    @ViewInject(R.id.tvUpdateNow)
    private TextView mTvUpdateNow;
    @ViewInject(R.id.tvUpdateLater)
    private TextView mTvUpdateLater;

    private boolean mForcedUpgrade;

    /**
     * @param bundle       带有 "parcelable_bean"（CurrVersionBean.RowsBean）
     * @param forcedUpgrade 是否强制更新
     */
    public static void gotoUpdateVersionActivity(Context context, Bundle bundle, boolean forcedUpgrade) {
        Intent intent = new Intent(context, UpdateVersionActivity.class);
        // The caller's bundle must hold the bean under "parcelable_bean"; the forced flag is added
        // next to it.
        intent.putExtras(bundle);
        intent.putExtra(FORCED_UPGRADE_BUNDLE_KEY, forcedUpgrade);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_update_version;
    }

    @Override
    protected void initView() {
        // The bean must be present, because its fields are read straight away below.
        CurrVersionBean.RowsBean bean = getIntent().getParcelableExtra("parcelable_bean");
        // Defaults to not forced when the extra is missing.
        mForcedUpgrade = getIntent().getBooleanExtra(FORCED_UPGRADE_BUNDLE_KEY, false);

        mTvVersionNo.setText(getStringByRes(R.string.update_version_no, bean.VersionNo));
        mTvUpdateContent.setText(bean.Content);
        mTvUpdateLater.setVisibility(mForcedUpgrade ? View.GONE : View.VISIBLE);

        mTvUpdateNow.setOnClickListener(v -> {
            VersionWebViewActivity.gotoVersionWebViewPage(this, bean.FileAddress, mForcedUpgrade);
            // This screen closes once the download page starts, so it is not on the back stack
            // behind that page.
            finish();
        });
        mTvUpdateLater.setOnClickListener(v -> {
            AppStatus.setShowUpgradeDialog(false);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // 强制更新时不能返回
        if (!mForcedUpgrade) {
            // Back acts like the later button: the flag is cleared before the normal back handling
            // closes the screen.
            AppStatus.setShowUpgradeDialog(false);
            super.onBackPressed();
        }
    }
}
