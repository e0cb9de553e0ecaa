package com.fenrarex.android.common;

/**
 * 系统全局变量
 */
public final class Global {
	/**
	 * 启动程序默认端口
	 */
	public final static int DEFAULT_PORT = 4035;
	
	/**
	 * 程序启动ID统计
	 */
	static int id = 0;

	
	/**
	 * 程序启动ID
	 * @return 递增后的ID
	 */
	public static int getId(){
		// Not synchronised; callers are static initialisers, which the JVM runs one class at a
		// time.
		id++;
		return id;
	}
	
	/**
	 * 当前手机型号
	 */
	public static String PHONE_Model = "";
	
	/**
	 *  是否测试广告
	 */
	public  static boolean blTestAD = false;
}
