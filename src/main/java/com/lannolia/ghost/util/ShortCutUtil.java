/*
 * Adds or removes home-screen shortcuts by broadcasting the launcher's install and uninstall
 * shortcut actions. setupShortCut builds both intents directly. delShortCut first reads the
 * launcher's favorites table through queryShortcut, whose authority comes from
 * getAuthorityFromPermission scanning installed providers. It then parses the first row's stored
 * intent and passes a name and component to startDelShortcut.
 */
package com.lannolia.ghost.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.example.ghost.R;

import java.util.List;

public class ShortCutUtil {
	/**
	 * Sent as the "launch_mode" extra of each launch intent that setupShortCut builds.
	 */
	public static final int GAMECENTER_DESKICON = 10;
	private final String shortCutName = "游戏中心";

	public void setupShortCut(Context context,String pkg,String cls,boolean create) {
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		/* 设置需要启动的目标程序 */
		ComponentName launchActivityComponentName = new ComponentName(pkg, cls);
		shortcutIntent.setComponent(launchActivityComponentName);
		shortcutIntent.putExtra("launch_mode", GAMECENTER_DESKICON);
		/* 建立快捷方式建立的Intent */
		Intent addShortcut = new Intent();

		// Asks the launcher not to add a second shortcut with the same name.
		addShortcut.putExtra("duplicate", false);
		/* 设置快捷方式的标题 */
		addShortcut
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutName);
		/* 设置快捷方式的图标以及启动的目标程序 */
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapFactory
				.decodeResource(context.getResources(),
						R.drawable.gamebox));
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		/* 发送广播出去动态创建或删除快捷方式 */
		
		if (create) {
			addShortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		}else {
			addShortcut.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
		}

		context.sendBroadcast(addShortcut);

		// Only creation shows a toast; removal is silent.
		if (create) {
			Toast.makeText(context,shortCutName + "已添加到桌面咯~",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	//删除快捷图标
	public void delShortCut(Context context, String pkg, String cls) {
		
		Cursor cs = queryShortcut(new String[] { "title", "intent" }, null, null, null, context);
		
		// Only the first row is examined.
		if (cs != null && cs.getCount() > 0 && cs.moveToFirst()) {
			String intent = cs.getString(cs.getColumnIndex("intent"));
			if (intent != null && !"".equals(intent)) {
				Logger.showI("应用存在---" + intent);
				// For a stored intent like
				// "#Intent;action=android.intent.action.MAIN;component=com.x/.Main;end", the
				// second piece is "com.x/.Main;end". The package is the text before "/", so
				// "com.x". Rows without "component=" give one piece and are skipped.
				String[] split = intent.split("component=");
				
				if (split.length > 1) {
					// If the row's package is not installed, that stale shortcut is removed by its
					// stored title and component. Otherwise this app's own shortcut is removed
					// using the given pkg and cls.
					boolean checkPkg = checkPackage(intent.split("component=")[1].split("/")[0], context);
					
					if (!checkPkg) {
						
						String tmppkg = intent.split("component=")[1].split("/")[0];
						// The class is the text after the slash; one that starts with a dot is short for
						// the shortcut's package before it, e.g. "com.x/.Main;end" gives "com.x.Main".
						String tmpcls = intent.split("component=")[1].split("/")[1].split(";")[0];
						if (tmpcls.startsWith(".")) {
							tmpcls = tmppkg + tmpcls;
						}
						startDelShortcut(context, cs.getString(cs.getColumnIndex("title")), tmppkg, tmpcls);
						Logger.showI("应用====存在---" + tmppkg + "-----" + tmpcls);
					}else {
						startDelShortcut(context, shortCutName, pkg, cls);
					}
				}
				
				
			}
			
		}
		// The cursor is closed whether or not a row was acted on.
		if (cs != null) {
			cs.close();
		}
	}
	
	private boolean checkPackage(String packageName,Context context) {
		boolean isOk = false ;
		if (packageName != null && !"".equals(packageName)) {
			try {
				context.getPackageManager().getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				Logger.showI("应用存在");
				isOk = true;
			} catch (PackageManager.NameNotFoundException e) {
				Logger.showI("应用不存在");
			}
		}

		return isOk;
	}

	/**
	 * Builds an uninstall broadcast carrying the name and a MAIN intent aimed at pkg/clsName.
	 */
	public void startDelShortcut(Context context,String name,String pkg,String clsName) {
		/* 删除快捷方式 */
		Intent shortcut = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");
		/* 指定名字 */
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				name);
		Intent actIntent = new Intent(Intent.ACTION_MAIN);
		ComponentName component = new ComponentName(pkg, clsName);
		actIntent.setComponent(component);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actIntent);
		context.sendBroadcast(shortcut);
	}

	private static Cursor queryShortcut(String[] projection, String where,
			String[] selectionArgs, String sortOrder, Context context) {
		String pName = getAuthorityFromPermission(context);
		Logger.showI("取Launcher的包名--"+pName+"-----");
		
		String AUTHORITY = "com.android.launcher.settings";
        // A provider found by permission wins. Otherwise the authority is launcher settings before
        // Froyo (API 8) and launcher2 settings from then on.
        if (pName != null && !"".equals(pName)) {
 		    AUTHORITY = pName;
 		}else {
 			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
 				AUTHORITY = "com.android.launcher.settings";
 			}else {
 				AUTHORITY = "com.android.launcher2.settings";
 			}
		}
		String url = "content://" + AUTHORITY + "/favorites?notify=true";
		
		// The query can return null; delShortCut checks for that before reading rows.
		return context.getContentResolver().query(Uri.parse(url), projection, where,
					selectionArgs, sortOrder);
	}
	
	/**
	 * Returns the authority of the first provider whose read or write permission equals the
	 * launcher's READ_SETTINGS permission. If several launchers match, the order of
	 * getInstalledPackages decides which one wins. Returns null when nothing matches or the
	 * package list is null.
	 */
	private static String getAuthorityFromPermission(Context context) {
		String permission = "com.android.launcher.permission.READ_SETTINGS";
		List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(
				PackageManager.GET_PROVIDERS);
		if (packInfos == null) {
			return null;
		}
		for (PackageInfo info : packInfos) {
			ProviderInfo[] providers = info.providers;
			if (providers != null) {
				for (ProviderInfo provider : info.providers) {
					if (permission.equals(provider.readPermission))
						return provider.authority;
					if (permission.equals(provider.writePermission))
						return provider.authority;
				}
			}
		}
		return null;
	}
}
