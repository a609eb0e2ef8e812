/*
 * Backs a list of checkable rows, one per RowsBean, where each checkbox shows the row's sales item
 * code and mirrors the bean's checked flag. getView reuses recycled row views through a ViewHold
 * kept as the view tag. Every check change is written straight back into the bean, so the caller's
 * list carries the selection state.
 */
package com.seldetia.application.function.invoice.makeInvoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.seldetia.application.R;

import java.util.List;

public class LeftInvoiceMakeListAdapter extends BaseAdapter{

 private Context context;

 /**
  * The caller's list is held by reference, so checks written into its beans are seen by whoever
  * built the adapter.
  */
 private List<InvoiceMakeListBean.RowsBean> list;

 public LeftInvoiceMakeListAdapter(Context context, List<InvoiceMakeListBean.RowsBean> list) {
  this.context = context;
  this.list = list;
 }

 @Override
 public int getCount() {
  if (list != null) {
   return list.size();
  }
  return 0;
 }

 @Override
 public Object getItem(int position) {
  if (list != null) {
   return list.get(position);
  }
  return null;
 }

 @Override
 public long getItemId(int position) {
  return position;
 }

 @Override
 public View getView(final int position, View convertView, ViewGroup parent) {
  ViewHold hold;
  if (convertView == null) {
   hold = new ViewHold();
   convertView = LayoutInflater.from(context).inflate(R.layout.item_left_check, null);
   hold.cbLeft = convertView.findViewById(R.id.cb_left);
   convertView.setTag(hold);
  } else {
   hold = (ViewHold) convertView.getTag();
  }

  if (position % 2 != 0) {
   convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
  }

  hold.cbLeft.setText(list.get(position).getSalesItemCode());
  // The listener is replaced before setChecked so that on a recycled view the state change reaches
  // this row's listener; the previous row's listener would otherwise write this row's state into
  // the old bean.
  hold.cbLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    list.get(position).setChecked(isChecked);
   }
  });
  hold.cbLeft.setChecked(list.get(position).isChecked());
  return convertView;
 }

 static class ViewHold {
  CheckBox cbLeft;
 }
}
