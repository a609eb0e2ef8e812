/*
 * Describes one function entry: its display name and group, an icon given three ways, the page
 * class to open with an optional Bundle, a click listener, a use count, and permission data (Area,
 * Controller, the child and target lists, and RealHavePermission). Most members are plain
 * accessors. The six-argument constructor also copies titleName into functionGroupName, and
 * toString prints every field except the listener.
 */
package com.seldetia.application.bean;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import java.util.List;

public class MyFunction {
	private String functionGroupName;//功能模块名称
	private String functionName;//功能名称
	private int functionId;//功能唯一ID
	/**
	 * resId, resStr and drawable are kept independently, and nothing in this class chooses one
	 * icon source over the others.
	 */
	private int resId;//图标资源ID
	private String resStr; //图标资源字符串
	/**
	 * aimClass is a raw Class, so any type can be stored, and no check is made that it is a page.
	 */
	private Class aimClass;//目标页面类
	private String titleName;//标题栏文本（基本和模块名称一致）
	private int titleIcon;//标题栏图标（有需求需要关闭，撤销）
	/**
	 * useCount is only stored and read here; nothing in this class increments it.
	 */
	private int useCount;//使用次数
	private Bundle bundle;
	private Drawable drawable;

	private View.OnClickListener onClickListener;


	//增加子权限（因为有两类不同的Area+Controller的情况对同一个页面方式，因此这里头部一定是菜单的）
	//TargetUrl=WeixiuMain/Wxtask&siteCode=WEB_PC_WX_TASK_FOR_TYPE&_=1508201411723
	public List<String> childAreaAndControllerList;
	//特殊页面字段，这里的目标页面能访问多个页面，这也是个特殊到起因
	public List<String> TargetVcList;
	//取PermissionItem表的TargetUrl来的
	public String Area;
	/**
	 * Area and Controller are public and also have setters; both paths write the same field.
	 */
	public String Controller;
	//这个是真正有对应的页面权限的要info，0跟没有区分
	public boolean RealHavePermission;


	/**
	 * Leaves every field at its default: null references, 0 for ints and false for
	 * RealHavePermission.
	 */
	public MyFunction() {
	}

	/**
	 * functionGroupName is set to titleName, so the group equals the title until
	 * setFunctionGroupName changes it. functionId, useCount, bundle, drawable, the listener and
	 * all permission fields keep their defaults.
	 */
	public MyFunction(String functionName, int resId, String resStr, Class aimClass, String titleName, int titleIcon) {
		this.functionName = functionName;
		this.resId = resId;
		this.resStr = resStr;
		this.aimClass = aimClass;
		this.titleName = titleName;
		this.functionGroupName = titleName;
		this.titleIcon = titleIcon;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public String getFunctionGroupName() {
		return functionGroupName;
	}

	public void setFunctionGroupName(String functionGroupName) {
		this.functionGroupName = functionGroupName;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}


	public int getFunctionId() {
		return functionId;
	}

	public void setFunctionId(int functionId) {
		this.functionId = functionId;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public Class getAimClass() {
		return aimClass;
	}

	public void setAimClass(Class aimClass) {
		this.aimClass = aimClass;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public int getTitleIcon() {
		return titleIcon;
	}

	public void setTitleIcon(int titleIcon) {
		this.titleIcon = titleIcon;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public String getResStr() {
		return resStr;
	}

	public void setResStr(String resStr) {
		this.resStr = resStr;
	}

	public int getUseCount() {
		return useCount;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}

	public List<String> getChildAreaAndControllerList() {
		return childAreaAndControllerList;
	}

	public void setChildAreaAndControllerList(List<String> childAreaAndControllerList) {
		this.childAreaAndControllerList = childAreaAndControllerList;
	}

	public List<String> getTargetVcList() {
		return TargetVcList;
	}

	public void setTargetVcList(List<String> targetVcList) {
		TargetVcList = targetVcList;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getController() {
		return Controller;
	}

	public void setController(String controller) {
		Controller = controller;
	}

	public boolean isRealHavePermission() {
		return RealHavePermission;
	}

	public void setRealHavePermission(boolean realHavePermission) {
		RealHavePermission = realHavePermission;
	}

	@Override
	public String toString() {
		// Includes the Bundle, the Drawable and both lists through their own toString, but leaves
		// out onClickListener.
		return "MyFunction{" +
				"functionGroupName='" + functionGroupName + '\'' +
				", functionName='" + functionName + '\'' +
				", functionId=" + functionId +
				", resId=" + resId +
				", resStr='" + resStr + '\'' +
				", aimClass=" + aimClass +
				", titleName='" + titleName + '\'' +
				", titleIcon=" + titleIcon +
				", useCount=" + useCount +
				", bundle=" + bundle +
				", drawable=" + drawable +
				", childAreaAndControllerList=" + childAreaAndControllerList +
				", TargetVcList=" + TargetVcList +
				", Area='" + Area + '\'' +
				", Controller='" + Controller + '\'' +
				", RealHavePermission=" + RealHavePermission +
				'}';
	}

	/**
	 * A constant key string for RealHavePermission; this class does not read or write a Bundle
	 * with it.
	 */
	public static final String REALHAVEPERMISSION_BUNDLE_KEY = "REALHAVEPERMISSION_BUNDLE_KEY";
}
