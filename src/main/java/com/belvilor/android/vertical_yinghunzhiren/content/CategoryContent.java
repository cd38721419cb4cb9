/*
 * Response for the category request, plus a factory for the fixed built-in categories identified
 * by the string ids 1 to 4.
 */
package com.belvilor.android.vertical_yinghunzhiren.content;

import com.google.gson.annotations.Expose;
import com.belvilor.android.framework.lib.data.DataContent;
import com.belvilor.android.framework.store.model.Category;

import java.util.List;

/**
 * 获取分类接口
 */
public class CategoryContent extends DataContent {

	public static final String TOPIC_CATEGORY_CID = "1";
	public static final String RECOMM_CATEGORY_CID = "2";
	public static final String LIKE_CATEGORY_CID = "3";
	public static final String HOT_CATEGORY_CID = "4";
	
	public static final String TOPIC_CATEGORY_NAME = "频道";
	public static final String RECOMM_CATEGORY_NAME = "推荐";
	public static final String LIKE_CATEGORY_NAME = "关注";
	public static final String HOT_CATEGORY_NAME = "热门";
	
	public static final int RECOMM_CATEGORY_SEQ = 0;
	public static final int LIKE_CATEGORY_SEQ = 1;

	/**
	 * Builds a new fixed Category with fav 1, not editable and init_line 0, keeping the cid passed
	 * in. The name follows cateId: 3, 2 and 4 get their own names. Any other value, including 1,
	 * an unknown id or null, falls back to TOPIC_CATEGORY_NAME.
	 */
	public static Category getCategoryByType (String cateId) {
		Category category = new Category();
		category.cid = cateId;
		category.fav = 1;
		if (LIKE_CATEGORY_CID.equals(cateId)) {
			category.name = LIKE_CATEGORY_NAME;
		} else if (RECOMM_CATEGORY_CID.equals(cateId)) {
			category.name = RECOMM_CATEGORY_NAME;
		} else if (HOT_CATEGORY_CID.equals(cateId)) {
			category.name = HOT_CATEGORY_NAME;
		} else {
			category.name = TOPIC_CATEGORY_NAME;
		}
		category.isEditable = false;
		category.init_line = 0;
		return category;
	}

	@Expose
	public boolean res;

	@Expose
	public long updateTime;
	
	@Expose
	public List<Category> userCateList;
}
