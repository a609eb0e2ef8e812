/*
 * Declares the view, model and presenter roles for this screen: the view can show a message, the
 * model turns a category id and the recently used list into a map of function lists, and the
 * presenter's onStart does nothing.
 */
package com.seldetia.application.function.index.myfunctions;

import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.MyFunction;

import java.util.List;
import java.util.Map;

public class MyFunctionsContract {
	interface View extends BaseView {
		void showMsg(String s);
	}

	interface Model extends BaseModel {
		Map<String, List<MyFunction>> getFunctionMap(List<MyFunction> recentlyUseFunctionList, int categoryId);
	}

	abstract static class Presenter extends BasePresenter<Model, View> {
		@Override
		public void onStart() {
		}
	}

}
