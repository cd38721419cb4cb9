package unnamed;

/**
 * 趣单"在更新中显示"(或置顶)状态提交成功后的回调
 */
public interface ShowInUpdateCallback {

    void onSetInUpdate();

    void onCancelInUpdate();
}
