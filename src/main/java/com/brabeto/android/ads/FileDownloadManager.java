package com.brabeto.android.ads;

import I.I_2;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Starts a download through a system service found by name. Its request class and enqueue method
 * are located by reflection. A receiver is registered on construction and unregistered by
 * release().
 */
public class FileDownloadManager {

	/**
	 * 下载管理的Context
	 */
	private Context context;

	/**
	 * The receiver registered on construction
	 */
	private final DownloadBroadcastReceiver receiver = new DownloadBroadcastReceiver(this);

	/**
	 * 构造方法
	 *
	 * @param context
	 */
	public FileDownloadManager(Context context) {
		this.context = context;
		IntentFilter intentFilter = new IntentFilter(I_2.I(1221));
		this.context.registerReceiver(receiver, intentFilter);
	}

	/**
	 * Unregisters the receiver, once this manager is no longer used.
	 */
	public final void release() {
		context.unregisterReceiver(receiver);
	}

	/**
	 * 获取downloadManager
	 */
	public final Object getDownloadManager() {
		// 取得下载服务管理器
		return context.getSystemService(I_2.I(1212));
	}

	/**
	 * 开始下载
	 *
	 * @param downloadManager
	 * @param url
	 * @return 下载ID，失败时为-1
	 */
	public final long download(Object downloadManager, String url) {
		// 检查参数
		if (null == downloadManager || null == url) {
			return -1;
		}
		long downloadId = -1;
		Class<?> clazz = downloadManager.getClass();
		// 从DownloadManager获取所需的方法
		Method[] methods = clazz.getMethods();

		// The first public nested class whose name contains the key string is used as the request
		// type.
		Class<?>[] dmClasses = clazz.getClasses();
		Class<?> targetClass = null;
		// 查询所需的内部类并取得之
		for (int i = 0; i < dmClasses.length; i++) {
			Log.e(I_2.I(1146), dmClasses[i].getName());
			// indexOf > 0, not >= 0, so a match at the very start of the name is not accepted.
			if (dmClasses[i].getName().indexOf(I_2.I(1166)) > 0) {
				targetClass = dmClasses[i];
				break;
			}
		}
		// 如未找到，返回
		if (null == targetClass) {
			return downloadId;
		}
		// 获取内部类的实例
		Object instance = createDownloadInstance(targetClass, url);
		if (null == instance) {
			return downloadId;
		}
		// 获取所需方法并调用之
		String methodName = I_2.I(1174);
		// The first public method matching by name, ignoring case, is called with the request. A
		// failed call or a null result gives -1.
		for (int i = 0; i < methods.length; i++) {
			Log.e(I_2.I(1146), methods[i].getName());
			if (methodName.equalsIgnoreCase(methods[i].getName())) {
				try {
					// 调用开始下载方法
					downloadId = (Long) methods[i].invoke(downloadManager, instance);
				} catch (Exception e) {
					e.printStackTrace();
					downloadId = -1;
				}
				break;
			}
		}
		return downloadId;
	}

	/**
	 * 创建指定的实例
	 *
	 * @param clazz
	 * @param url
	 * @return 创建的实例，失败时为null
	 */
	private static Object createDownloadInstance(Class<?> clazz, String url) {
		// Needs a public constructor taking a Uri, otherwise null. A failing setter still returns
		// the instance.
		try {
			Constructor<?> constructor = clazz.getConstructor(Uri.class);
			Log.e(clazz.getName(), I_2.I(1182) + constructor);
			Object returnInstance = constructor.newInstance(Uri.parse(url));
			Method[] methods = clazz.getMethods();
			String methodName = I_2.I(1197);
			for (int i = 0; i < methods.length; i++) {
				Log.e(clazz.getName(), methods[i].getName());
				if (methodName.equalsIgnoreCase(methods[i].getName())) {
					try {
						// The argument is the URL tail from the last separator, separator
						// included. Without a separator, substring(-1) throws, and that is caught
						// here.
						methods[i].invoke(returnInstance, url.substring(url.lastIndexOf(I_2.I(186))));
						break;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
			}
			return returnInstance;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
}
