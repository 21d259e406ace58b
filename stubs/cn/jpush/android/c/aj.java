// Stand-in for the push SDK: its internal logging hooks, which log nothing here.
package cn.jpush.android.c;

public class aj {
	public static void b() {
	}

	public static void c() {
	}

	public static void e() {
	}

	public static void i() {
	}
}
