package unnamed;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.store.model.Topic;

/**
 * 带@Expose的Topic实体
 */
class ExposedTopic {
    @Expose
    private Topic topic;

    private ExposedTopic() {
    }
}
