package com.drabevo.driver.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用市场工具类
 */
public class MarketUtils {

	/**
	 * 已安装的应用市场（能打开market://的应用）
	 */
	public static List<ApplicationInfo> filterInstalledPkgs(Context context) {
		List<ApplicationInfo> markets = new ArrayList<ApplicationInfo>();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="));
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		if (infos == null) {
			return markets;
		}
		List<String> pkgs = new ArrayList<String>();
		for (ResolveInfo info : infos) {
			ApplicationInfo app = info.activityInfo.applicationInfo;
			// A store that has several matching activities shows up several times in infos. It is
			// kept only once, by package name.
			if (app != null && !pkgs.contains(app.packageName)) {
				pkgs.add(app.packageName);
				markets.add(app);
			}
		}
		return markets;
	}

	/**
	 * 打开应用市场中appPkg的详情页；marketPkg为空时由系统选择市场
	 */
	public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
		if (TextUtils.isEmpty(appPkg)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
		if (!TextUtils.isEmpty(marketPkg)) {
			intent.setPackage(marketPkg);
		}
		// NEW_TASK lets a non-Activity context, such as the application, start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// If no installed app can handle the intent, or marketPkg names an app that cannot,
			// startActivity throws.
			context.startActivity(intent);
		} catch (Exception e) {
			// No such market installed.
			e.printStackTrace();
		}
	}
}
