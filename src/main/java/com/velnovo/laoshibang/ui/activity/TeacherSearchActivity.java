/*
 * Searches teachers by keyword as the user types and shows the results in a paged pull-to-refresh
 * list. Each text change writes the keyword into the param map that was handed to TeacherPageModel
 * and asks it to refresh, while clearing the text empties the list without a request. The page
 * model's response handler replaces or appends rows depending on the page id, and it tells the
 * list whether more pages remain. Tapping a row opens TeacherDetailsActivity with the teacher id
 * and a call token.
 */
package com.velnovo.laoshibang.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;
import com.velnovo.laoshibang.datastructure.QaToken;
import com.velnovo.laoshibang.datastructure.Teacher;
import com.velnovo.laoshibang.net.ResponseHandler;
import com.velnovo.laoshibang.net.parser.BaseParser;
import com.velnovo.laoshibang.net.parser.TeacherParser;
import com.velnovo.laoshibang.ui.activity.adapter.SearchTeacherAdapter;
import com.velnovo.laoshibang.ui.pagemodel.TeacherPageModel;
import com.velnovo.laoshibang.util.AlertUtil;
import com.mj.ahttp.RequestParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherSearchActivity extends BaseActivity {


    @Override
    protected PageInfo trackPage() {
        return null;
    }

    private EditText searchET;
    private PullToRefreshListView teacherList;

    private SearchTeacherAdapter teacherAdapter;

    /**
     * This same map instance is passed to TeacherPageModel, so keywords put here later are visible
     * to it.
     */
    private Map<String, String> param = new HashMap<String, String>();
    private TeacherPageModel pageModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_search);
        initView();
    }

    private void initView() {
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchET = (EditText) findViewById(R.id.et_search);
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box clears the list locally and sends nothing; the last keyword stays
                // in param.
                if (s.length() == 0) {
                    teacherAdapter.clear();
                    teacherAdapter.notifyDataSetChanged();
                    teacherList.noData(true);
                } else {
                    param.put("keyword", s.toString());
                    // Every edit starts a refresh, so typing "abc" asks for three searches, one
                    // per keystroke.
                    pageModel.postRefresh();
                }
            }
        });
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the keyboard action go on to its default handling.
                return false;
            }
        });
        findViewById(R.id.iv_search_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which clears the list.
                searchET.setText("");
            }
        });

        teacherList = (PullToRefreshListView) findViewById(R.id.lv_teacher);
        teacherAdapter = new SearchTeacherAdapter(this, teacherList.getRefreshableView());
        teacherList.setAdapter(teacherAdapter);

        // The list's more-data control loads the next page; pulling up does nothing.
        teacherList.registerMoreData(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageModel.postNext();
            }
        });
        teacherList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageModel.postRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        teacherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Teacher teacher = (Teacher) parent.getAdapter().getItem(position);
                if (teacher != null
                        && !TextUtils.isEmpty(teacher.getId())) {
                    Intent intent = new Intent(parent.getContext(), TeacherDetailsActivity.class);
                    // Only the id and the token are sent and no "Teacher" extra, so
                    // TeacherDetailsActivity fills its header from its own request.
                    intent.putExtra("teacherId", teacher.getId());

                    // The token travels in the extras, and the details screen hands all its extras
                    // on to ConnectTeacherActivity.
                    QaToken token = QaToken.allocate();
                    token.setType(QaToken.QaType.CALL_S2T);
                    token.setTeacher(teacher);
                    intent.putExtra("TOKEN", token);

                    startActivity(intent);
                }
            }
        });
        // pageModel is created last; the listeners above read it only when they are invoked after
        // initView returns.
        pageModel = new TeacherPageModel(param, "http://api.tutorapp.example/teachers",
                new ResponseHandler<List<Teacher>>(getBaseContext()) {
                    private TeacherParser p = new TeacherParser();

                    @Override
                    public List<Teacher> parser(String response) throws Exception {
                        return p.parse(response);
                    }

                    @Override
                    public void onSuccess(RequestParameter requestparameter,
                                          List<Teacher> teachers) {
                        // Page 1 replaces the rows; later pages are appended.
                        if (pageModel.getPgId() == 1)
                            teacherAdapter.clear();
                        int index = teacherAdapter.getCount();
                        teacherAdapter.appendData(teachers);
                        teacherAdapter.notifyDataSetChanged();
                        // index is the row count before appending, so with 20 rows shown and 10
                        // more loaded the list selects row 19, the last old one.
                        teacherList.getRefreshableView().setSelection(index - 1);
                        // The page model gets the number received and the parser's total, and its
                        // isFinish result sets the list's no-data state.
                        pageModel.responseOK(teachers.size(), p.total);
                        teacherList.noData(pageModel.isFinish());
                        teacherAdapter.asyncPicture();
                    }

                    @Override
                    public void onFailure(RequestParameter requestparameter, Exception e) {
                        super.onFailure(requestparameter, e);
                        if (TeacherSearchActivity.this != null && !isIntercept(e))
                            AlertUtil.showToast(TeacherSearchActivity.this, BaseParser.parseHTTPException(e));
                    }

                    @Override
                    public void onPostRequest(RequestParameter arg0) {
                        // The last-updated label is set and the refresh is completed only while
                        // the page id is at most 2.
                        if (TeacherSearchActivity.this != null && pageModel.getPgId() <= 2) {
                            String label = DateUtils.formatDateTime(TeacherSearchActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                            teacherList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                            teacherList.onRefreshComplete();
                        }


                    }
                }, getBaseContext());
    }
}
