/*
 * Shows a full-screen, swipeable set of images from the launching Intent and lets the user replace
 * the image on screen. onCreate reads the image list and the optional invoice, payer name, id,
 * title and endpoint extras, then passes the list to ImageViewPagerAdapter. Tapping the
 * replacement text does one of two things. Without an invoice it opens SendPhotoActivity's
 * change-photo flow for the current page's name. With an invoice it starts the re-upload flow
 * through modificationInvoicePhoto and then closes this screen.
 */
package com.ixvaza.photoviewuselib;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.App;
import com.seldetia.application.bean.InvoiceBill;
import com.seldetia.application.util.common.DateUtil;
import com.ixvaza.photolib.SendPhotoActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShowPhotoWithPhotoViewActivity extends AppCompatActivity {

    ImageViewPagerAdapter adapter;
    HackyViewPager pager;
    private InvoiceBill mInvoiceBill;
    private String title;
    private String mPayerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature request and the full-screen flags come before super.onCreate and
        // setContentView, because Android rejects requestWindowFeature once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usephotoview);
        pager = findViewById(R.id.pager);
        TextView txtPhotoReplacement = findViewById(R.id.txt_photo_replacement);
        final List<ImageFile> imageFiles = getIntent().getParcelableArrayListExtra("parcelable_bean_array_list");
        mInvoiceBill = getIntent().getParcelableExtra("invoice_bill");
        mPayerName = getIntent().getStringExtra("payername");
        // If the "id" extra is missing, this falls back to 0, and that 0 is then passed to the
        // change-photo flow.
        final int id = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        final String endUrl = getIntent().getStringExtra("end_url");

        for (ImageFile file : imageFiles)
        {
            Log.i("test", "图片路径:" + file.name);
        }
        // The adapter gets the same list object as imageFiles. Because of that,
        // pager.getCurrentItem() in the click handler indexes straight into imageFiles: page 2 on
        // screen is imageFiles.get(2).
        adapter = new ImageViewPagerAdapter(getSupportFragmentManager(), imageFiles);
        pager.setAdapter(adapter);
        txtPhotoReplacement.setOnClickListener(v -> {
            if (mInvoiceBill == null)
            {
                SendPhotoActivity.jumpForChangePhoto(ShowPhotoWithPhotoViewActivity.this, id, endUrl, "0",
                        title, "", "", "", "", imageFiles.get(pager.getCurrentItem()).name);
            }
            else
            {
                // finish runs right after this call even when WfStatus is 0, in which case nothing
                // else is started and the screen simply closes.
                modificationInvoicePhoto(mInvoiceBill);
                finish();
            }
        });
    }

    private void modificationInvoicePhoto(InvoiceBill invoiceBill)
    {
        // Only a nonzero WfStatus starts the re-upload. The caption puts the invoice number and
        // today's date, formatted by DateUtil, on separate lines, and the photo list passed along
        // starts empty.
        if (invoiceBill.WfStatus != 0)
        {
            String string = "本签名仅供示例公司发票签收使用!\n发票号:" + invoiceBill.InvoiceNo + "\n" +
                    "签收日期:" + DateUtil.getDateStr(new Date());
            ArrayList<String> list = new ArrayList<>();
            SendPhotoActivity.jumpModificationInvoicePhoto(App.getAppContext(), invoiceBill.InvoiceNo,
                    invoiceBill.Value, mPayerName, invoiceBill.Id, list,
                    "api/v2/Finance/OutForAppNew/ReUploadInvoicePhoto",
                    3, string, 1);
        }
    }
}
