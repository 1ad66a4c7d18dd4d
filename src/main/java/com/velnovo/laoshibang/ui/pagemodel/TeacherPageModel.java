/*
 * Adds nothing to PageModelImp; it gives the teacher search its own type with the same paging.
 */
package com.velnovo.laoshibang.ui.pagemodel;

import android.content.Context;

import com.velnovo.laoshibang.net.ResponseHandler;

import java.util.Map;

/**
 * The page model of the teacher search.
 */
public class TeacherPageModel extends PageModelImp {

	public TeacherPageModel(Map<String, String> params, String url, ResponseHandler<?> handler, Context context) {
		super(params, url, handler, context);
	}
}
