/*
 * Helpers for Android views: listing a layout's child views, copying an object's field values into
 * tagged text views by reflection, gathering field values into a map, recoloring a list item's
 * text views through RxJava streams, and building an expand or collapse link for long text. The
 * two color methods share one pattern: pick a container view from the ViewHolder, then emit its
 * direct children one by one.
 */
package com.seldetia.application.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.seldetia.application.R;
import com.seldetia.application.base.App;
import com.seldetia.application.util.rxjava.TransformerThreadIO2Main;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewUtil {
    /**
     * 遍历所有子view
     *
     * @param viewGroup
     * @return
     */
    public static List<View> findAllChildView(ViewGroup viewGroup) {
        // Depth-first recursion that enters nested ViewGroups but never adds them, so a TextView
        // beside a LinearLayout holding a Button and an ImageView yields [TextView, Button,
        // ImageView].
        List<View> list = new ArrayList<>();
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof ViewGroup) {
                list.addAll(findAllChildView((ViewGroup) childView));
            } else {
                list.add(childView);
            }
        }
        return list;
    }

    /**
     * 获取所有子视图
     *
     * @param parentView 父视图
     * @return 子视图集合
     */
    public static List<View> getChildViewList(ViewGroup parentView) {
        // Only direct children, nested ViewGroups included as they are; a null parent gives an
        // empty list.
        List<View> childViewList = new ArrayList<>();
        if (parentView == null) {
            return childViewList;
        }
        int childCount = parentView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                childViewList.add(parentView.getChildAt(i));
            }
        }
        return childViewList;
    }

    /**
     * view 直接绑定数据
     *
     * @param view        布局view
     * @param containerId 需要绑定的布局容器
     * @param data        需要绑定的数据
     */
    public static void viewAutoBindData(View view, int containerId, Object data) {
        // Only direct children that are a TextView or AutoBindDataView with a String tag are
        // filled; others are left as they are. The container must exist and be a ViewGroup, since
        // the cast runs unchecked.
        ViewGroup container = (ViewGroup) view.findViewById(containerId);
        int count = container.getChildCount();
        String value;
        View viewChild;
        // getDeclaredFields covers only the data's own class, not superclasses, and its order, not
        // the order in the tag, decides which name wins.
        Field[] fields = data.getClass().getDeclaredFields();
        for (int i = 0; i < count; i++) {
            viewChild = container.getChildAt(i);
            if (viewChild instanceof TextView) {
                Object tag = viewChild.getTag();
                if (tag instanceof String) {
                    // Names are split on commas without trimming, so a tag of "name, code" looks
                    // for a field called " code".
                    String[] fieldNames = ((String) tag).split(",");
                    value = "";
                    for (Field field : fields) {
                        for (String name : fieldNames) {
                            if (field.getName().equals(name)) {
                                boolean flag = false;
                                try {
                                    flag = field.isAccessible();
                                    field.setAccessible(true);
                                    // String.valueOf turns a null field into the text "null",
                                    // which is why the checks below treat "null" like empty.
                                    value = String.valueOf(field.get(data));
                                    field.setAccessible(flag);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Stop at the first field with real text: for tag "name,code" with name
                        // null and code "A1", name yields "null" and the loop goes on, then code
                        // yields "A1" and the child shows A1; with no real text it shows 无.
                        if (!TextUtils.isEmpty(value) && !value.equals("null")) {
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(value) || value.equals("null")) {
                        value = "无";
                    }
                    ((TextView) viewChild).setText(value);
                }

            } else if (viewChild instanceof AutoBindDataView) {
                // Same lookup as the TextView branch, except that the name loop stops at the first
                // tag name matching the current field.
                Object tag = viewChild.getTag();
                if (tag instanceof String) {
                    String[] fieldNames = ((String) tag).split(",");
                    value = "";
                    for (Field field : fields) {
                        for (String name : fieldNames) {
                            if (field.getName().equals(name)) {
                                boolean flag = false;
                                try {
                                    flag = field.isAccessible();
                                    field.setAccessible(true);
                                    value = String.valueOf(field.get(data));
                                    // Breaking here leaves the field accessible. As in the
                                    // TextView branch, the outer loop stops once a value is found.
                                    if (!TextUtils.isEmpty(value)) {
                                        break;
                                    }
                                    field.setAccessible(flag);
                                    break;
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(value) && !value.equals("null")) {
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(value) || value.equals("null")) {
                        value = "无";
                    }
                    ((AutoBindDataView) viewChild).setText(value);
                }
            }
        }
    }

    /**
     * @param fieldNames TAG 字段名合集  注意：多个字段名之间用逗号隔开
     * @param data       类
     * @return Map  字段名和字段值
     */
    public static Map<String, String> getNeedFieldValueMap(List<String> fieldNames, Object data) {
        // Field names are unique within a class, so each requested name matches at most one field,
        // and names with no field are missing from the map. Only an empty string is skipped, so a
        // null field is stored as "null": for names [id, x] with id 5 and no field x, the map is
        // {id=5}.
        String value;
        Field[] fields = data.getClass().getDeclaredFields();
        Map<String, String> map = new HashMap<>();
        for (String str : fieldNames) {
            for (Field field : fields) {
                if (field.getName().equals(str)) {
                    boolean flag = false;
                    try {
                        flag = field.isAccessible();
                        field.setAccessible(true);
                        value = String.valueOf(field.get(data));
                        if (!TextUtils.isEmpty(value)) {
                            map.put(str, value);
                            field.setAccessible(flag);
                            break;
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return map;
    }

    public static Observable<View> getChangeTextColorObservable(ViewHolder holder) {
        // Falls back from R.id.container to R.id.tv and then to a new unattached TextView, so one
        // view always reaches the next step. That step emits its direct children, or the view
        // itself when it is not a ViewGroup, so an empty ViewGroup emits nothing.
        return Observable.just(holder)
                .flatMap(holder1 -> {

                    //拿到最终需要处理的View
                    View containerView = holder1.getView(R.id.container);
                    if (containerView == null) {
                        containerView = holder1.getView(R.id.tv);
                    }
                    if (containerView == null) {
                        containerView = new TextView(Utils.getApp());
                    }
                    return Observable.just(containerView);
                })
                .flatMap(view -> {
                    //平铺条目涉及到的View
                    List<View> viewList = new ArrayList<>();
                    if (view != null) {
                        if (view instanceof ViewGroup) {
                            ViewGroup viewGroup = (ViewGroup) view;
                            for (int i = 0; i < viewGroup.getChildCount(); i++)
                                viewList.add(viewGroup.getChildAt(i));
                        } else viewList.add(view);
                    }

                    return Observable.fromIterable(viewList);
                }).compose(new TransformerThreadIO2Main<>());
    }

    /**
     * 单个Item根据是否异常就变动State颜色
     *
     * @param holder     此条目的holder
     * @param observable 切换的异常的Observable
     */
    public static void changeTextColorByIsException(ViewHolder holder
            , Observable<Integer> observable) {

        // A container that is not a LinearLayout is replaced by the holder's R.id.tv view, and
        // only TextViews pass the later filter. Errors reach empty handlers, so a failure just
        // ends the stream.
        Observable.just(holder).flatMap(holder1 -> {

            //拿到最终需要处理的View
            View containerView = holder1.getView(R.id.container);
            if (containerView == null) {
                containerView = new TextView(Utils.getApp());
            }
            return Observable.just(containerView);

        }).flatMap(view -> {
            //平铺条目涉及到的TextView
            List<View> viewList = new ArrayList<>();

            if (view instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) view;
                for (int i = 0; i < layout.getChildCount(); i++)
                    viewList.add(layout.getChildAt(i));
            } else viewList.add(holder.getView(R.id.tv));

            return Observable.fromIterable(viewList);

        }).compose(new TransformerThreadIO2Main<>()).filter(view -> view instanceof TextView).cast(TextView.class)
                .zipWith(observable.cache(), (view, integer) -> {

                    // zipWith pairs the nth TextView with the nth integer, read as a color
                    // resource id; zipping ends with the shorter stream, so with three TextViews
                    // and two ids only the first two change.
                    view.setTextColor(App.getAppContext().getResources().getColor(integer));

                    return view;

                }).doOnError((e) -> {
                }).subscribe(view -> {
                }, e -> {
                });
    }

    /**
     * Lets a custom view take part in viewAutoBindData like a TextView; only setText is called
     * there.
     */
    public interface AutoBindDataView {
        String getText();

        void setText(CharSequence s);

        void setTextColor(int color);

        void setTextSize(int size);
    }

    /**
     * For "abcdefgh" and way 5 the result is "abcde...展开"; at full length it is the whole text
     * plus 收起. The click span covers that two-character label, and each click rebuilds the text at
     * five characters or at full length, so way must lie between 0 and text.length() and the
     * collapse needs at least five characters.
     */
    public static CharSequence generateSpannable(final String text, final int way) { //way 为显示的字符数，等于全文长度时完整显示
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        spanText.append(text.substring(0, way)).append(way == text.length() ? "" : "...").append(way == text.length() ? "收起" : "展开");
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    String currentText = tv.getText().toString();
                    if (currentText.contains("收起")) {
                        tv.setText(generateSpannable(text, 5));
                    } else {
                        tv.setText(generateSpannable(text, text.length()));
                    }
                }
            }
        }, spanText.length() - 2, spanText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanText;
    }


}
