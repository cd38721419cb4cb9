package unnamed;

import com.belvilor.android.framework.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行耗时任务(同步网络请求、读写数据库)
 */
public class BackgroundTasks {

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	public static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}

	/**
	 * 记录一次后台任务的调度
	 */
	public static void trace(String msg) {
		LogUtil.d("-----> background task " + msg);
	}
}
