package unnamed;

/**
 * LoadStatusView 的加载状态
 */
public enum LoadStatus {

	STATUS_LOADING(0),
	STATUS_EMPTY(1),
	STATUS_NO_NET(2),
	STATUS_COMPLETION(3),
	STATUS_DATA_ERROR(4);

	public final int value;

	LoadStatus(int value) {
		this.value = value;
	}
}
