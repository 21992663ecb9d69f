package cn.edu.garmero.listen.app;

/**
 * 应用入口：继承旧版的 WordApp，旧代码的 WordApp.getInstance() 与新代码的 App 指向同一个对象。
 */
public class App extends WordApp {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
