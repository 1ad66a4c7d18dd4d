/*
 * Shows one teacher's profile header and a pager of detail fragments, and lets the user follow or
 * unfollow that teacher or go on to a connect screen. onCreate takes an optional Teacher object
 * and the teacher id from the intent. initView builds either three tabs or one tab depending on a
 * stored preference, then loadLocalData fills the header from the passed-in object and always
 * calls loadData. loadData replaces td with the server copy, refreshes the header and the first
 * fragment, and caches some figures in shared preferences. followedQuest and onClick both read td
 * and isFollowed, which the success handlers keep in step.
 */
package com.velnovo.laoshibang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.datastructure.Teacher;
import com.velnovo.laoshibang.net.NetCenter;
import com.velnovo.laoshibang.net.ResponseHandler;
import com.velnovo.laoshibang.net.parser.BaseParser;
import com.velnovo.laoshibang.net.parser.TeacherDetailsParser;
import com.velnovo.laoshibang.ui.activity.adapter.FragmentsAdapter;
import com.velnovo.laoshibang.ui.activity.fragment.TeacherAnsDataFragment;
import com.velnovo.laoshibang.ui.activity.fragment.TeacherInfoFragment;
import com.velnovo.laoshibang.ui.activity.fragment.TeacherStuEvaluation;
import com.velnovo.laoshibang.ui.widget.PagerSlidingTabStrip;
import com.velnovo.laoshibang.ui.widget.RingImageView;
import com.velnovo.laoshibang.util.AlertUtil;
import com.velnovo.laoshibang.util.PreferencesUtil;
import com.mj.ahttp.RequestParameter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class TeacherDetailsActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "TeacherDetailsActivity";

    private ImageView back, status_img;

    private PagerSlidingTabStrip mPagerTitle;
    private ViewPager mViewPager;
    private TextView teach_name_tv, queue_num_tv, subject_tv, ans_record_tv, care_tv, care_num_tv, comprehensive_score_tv;
    /**
     * Holds the follow state last shown on care_tv; onClick reads it to choose between following
     * and unfollowing.
     */
    private boolean isFollowed = false;
    private RingImageView teach_head;//老师头像
    private Context context;
    private Button line_t_btn;
    /**
     * Comes from the "teacherId" extra and is used in both request URLs or parameters and in each
     * fragment's "id" argument; it is null when the extra is absent.
     */
    private String teacherId;

    /**
     * Either the object passed as the "Teacher" extra or, after loadData succeeds, the first
     * parsed server result; it stays null until one of these exists, which the header and follow
     * code check for.
     */
    private Teacher td;


    /**
     * Both lists are filled in matching order, so titles.get(i) labels fragments.get(i); titles is
     * only filled in the three-tab layout.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<String> titles = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_details);
        context = this;
        // getSerializableExtra returns null when the caller sent no "Teacher" extra, as
        // TeacherSearchActivity does; the header then waits for loadData.
        td = (Teacher) getIntent().getSerializableExtra("Teacher");
        teacherId = getIntent().getStringExtra("teacherId");
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.menu_left);
        care_tv = (TextView) findViewById(R.id.care_tv);
        teach_head = (RingImageView) findViewById(R.id.teach_head);
        status_img = (ImageView) findViewById(R.id.img_status);
        teach_name_tv = (TextView) findViewById(R.id.teach_name_tv);
        queue_num_tv = (TextView) findViewById(R.id.queue_num_tv);
        subject_tv = (TextView) findViewById(R.id.subject_tv);
        ans_record_tv = (TextView) findViewById(R.id.ans_record_tv);
        care_tv = (TextView) findViewById(R.id.care_tv);
        care_num_tv = (TextView) findViewById(R.id.care_num_tv);
        comprehensive_score_tv = (TextView) findViewById(R.id.comprehensive_score_tv);
        line_t_btn = (Button) findViewById(R.id.line_t_btn);
        mPagerTitle = (PagerSlidingTabStrip) findViewById(R.id.mPagerTitle);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        back.setOnClickListener(this);
        line_t_btn.setOnClickListener(this);
        care_tv.setOnClickListener(this);
        // The "isShowRank" preference, false when unset, picks the three-tab layout; otherwise
        // only the profile tab is shown and the tab strip is hidden.
        boolean isShowRank = PreferencesUtil.getSharedPreference(context).getBoolean("isShowRank", false);
        if (isShowRank) {
            initFragment();
        } else {
            isShowFragment();
        }
        // Runs after the pager has its adapter, because loadData's success handler looks up the
        // adapter's first fragment.
        loadLocalData();
    }

    //添加fragment
    private void initFragment() {
        mPagerTitle.setVisibility(View.VISIBLE);
        TeacherInfoFragment tif = new TeacherInfoFragment();
        TeacherAnsDataFragment tadf = new TeacherAnsDataFragment();
        TeacherStuEvaluation tse = new TeacherStuEvaluation();
        // One Bundle is shared by all three fragments; "TeacherDetails" is added only when detail
        // data was passed in, so the fragments may get only "id".
        Bundle data = new Bundle();
        if (td != null && td.getTd() != null) {
            data.putSerializable("TeacherDetails", td.getTd());
        }
        data.putString("id", teacherId);

        tif.setArguments(data);
        tadf.setArguments(data);
        tse.setArguments(data);

        fragments.add(tif);
        fragments.add(tadf);
        fragments.add(tse);

        titles.add("个人资料");
        titles.add("答疑数据");
        titles.add("学生评价");
        // Titles go to the adapter so the tab strip, bound on the next lines, can label each page.
        FragmentsAdapter mAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mAdapter);
        mPagerTitle.setViewPager(mViewPager);
    }

    private void isShowFragment() {
        mPagerTitle.setVisibility(View.GONE);
        TeacherInfoFragment tif = new TeacherInfoFragment();
        Bundle data = new Bundle();
        if (td != null && td.getTd() != null) {
            data.putSerializable("TeacherDetails", td.getTd());
        }
        data.putString("id", teacherId);
        tif.setArguments(data);
        fragments.add(tif);
        // This adapter gets no titles, and the tab strip is never bound to the pager in this
        // layout.
        FragmentsAdapter mAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
    }

    // 先用传入的老师数据显示，再请求最新数据
    private void loadLocalData() {
        if (td != null && td.getTd() != null) {
            isFollowed = td.getTd().getIsFollowed();
            if (isFollowed) {
                care_tv.setText("已关注");
            } else {
                care_tv.setText("+ 关注");
            }
            String url = td.getTd().getAvatar();
            if (url != null && !TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url, teach_head, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // The bitmap is set again only when one was decoded; a failed load leaves
                        // the ring view unchanged.
                        if (loadedImage != null)
                            teach_head.setImageBitmap(loadedImage);
                    }
                });
            }

            teach_name_tv.setText(td.getTd().getNickName());
            subject_tv.setText("学科：" + td.getTd().getTeachSubjects());
            // The parentheses make the two Integer values add before string concatenation, so "3"
            // and "4" show as 答疑记录 7, not 34; each count must parse as a decimal integer or
            // Integer.valueOf throws NumberFormatException.
            ans_record_tv.setText("答疑记录 " + (Integer.valueOf(td.getTd().getAnsweredCount()) + Integer.valueOf(td.getTd().getTutorCount())));
            care_num_tv.setText("关注 " + td.getTd().getFollowedCount());
            comprehensive_score_tv.setText("综合评分 " + td.getTd().getAvgRanking());
            // In teacherStatus the queue length takes priority over presence.
            teacherStatus(td.getTd().getQueueCount(), td.getTd().getPresence());
        }

        // Fresh data is always requested, whether or not anything was passed in.
        loadData();
    }

    /**
     * 老师详情
     */
    private void loadData() {
        // teacherId is appended to the path as is; a null id puts the text null into the URL.
        RequestParameter rp = RequestParameter.build("http://api.tutorapp.example/teacher/" + teacherId);
        NetCenter.Instance(context).get(rp, new ResponseHandler<List<Teacher>>(context) {
            TeacherDetailsParser p = new TeacherDetailsParser();

            public List<Teacher> parser(String response) throws Exception {
                return p.parse(response);
            }

            public void onSuccess(RequestParameter requestparameter, List<Teacher> response) {
                // Only the first parsed teacher is used, and an empty list makes get(0) throw
                // IndexOutOfBoundsException; it replaces td so later follow and unfollow counts
                // start from the server's values.
                td = response.get(0);
                isFollowed = response.get(0).getTd().getIsFollowed();
                if (isFollowed) {
                    care_tv.setText("已关注");
                } else {
                    care_tv.setText("+ 关注");
                }

                String url = response.get(0).getTd().getAvatar();
                if (url != null && !TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().displayImage(url, teach_head, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            if (loadedImage != null)
                                teach_head.setImageBitmap(loadedImage);
                        }
                    });
                }

                teach_name_tv.setText(response.get(0).getTd().getNickName());
                subject_tv.setText("学科：" + response.get(0).getTd().getTeachSubjects());
                ans_record_tv.setText("答疑记录 " + (Integer.valueOf(response.get(0).getTd().getAnsweredCount()) + Integer.valueOf(response.get(0).getTd().getTutorCount())));
                care_num_tv.setText("关注 " + response.get(0).getTd().getFollowedCount());
                // Here the ranking is parsed to a Double before display, so "4" shows as 4.0; a
                // non-numeric string throws NumberFormatException.
                comprehensive_score_tv.setText("综合评分 " + Double.valueOf(response.get(0).getTd().getAvgRanking()));

                teacherStatus(response.get(0).getTd().getQueueCount(), response.get(0).getPresence());

                //刷新老师信息
                FragmentsAdapter fa = (FragmentsAdapter) mViewPager.getAdapter();
                // Position 0 is a TeacherInfoFragment in both layouts built by initView, so this
                // cast holds whichever one was chosen.
                TeacherInfoFragment tf = (TeacherInfoFragment) fa.instantiateItem(mViewPager, 0);
                tf.updateData(response.get(0).getTd().getExperience(), response.get(0).getTd().getCharacteristic(), response.get(0).getTd().getHonor());

                // 保存数据
                SharedPreferences.Editor editor = PreferencesUtil.getSharedPreference(context).edit();
                editor.putString("experience", response.get(0).getTd().getExperience());
                editor.putString("characteristic", response.get(0).getTd().getCharacteristic());
                editor.putString("honor", response.get(0).getTd().getHonor());
                // Same sum as the displayed answer record, added in the other order and stored as
                // a string such as "7".
                editor.putString("totalNum", (Integer.valueOf(response.get(0).getTd().getTutorCount()) + Integer.valueOf(response.get(0).getTd().getAnsweredCount())) + "");
                editor.putString("recommend", response.get(0).getTd().getRecommend());
                editor.putString("avgRanking", response.get(0).getTd().getAvgRanking());
                editor.putString("HighPraiseRate", (response.get(0).getTd().getTutorGoodCount() + response.get(0).getTd().getAnswerGoodCount()) + "");
                // commit writes synchronously and returns only after the write is done.
                editor.commit();
            }

            @Override
            public void onFailure(RequestParameter requestparameter, Exception e) {
                super.onFailure(requestparameter, e);
                // The error text from BaseParser.parseHTTPException is shown only when
                // isIntercept(e) returns false.
                if (context != null && !isIntercept(e))
                    AlertUtil.showToast(context, BaseParser.parseHTTPException(e));
            }
        });
    }

    // 0 空闲,2 在忙,3 离开,4 离线
    private void teacherStatus(int num, int status) {
        // A positive queue count shows the busy image and the count, e.g. 3 gives "3 人答疑中", and
        // leaves line_t_btn as it was; presence is consulted only when the count is exactly 0, and
        // a negative count changes nothing.
        if (num > 0) {
            status_img.setImageResource(R.drawable.status_busy);
            queue_num_tv.setText(num + " 人答疑中");
        } else if (num == 0) {
            queue_num_tv.setText("");
            // Presence values other than 0, 2, 3 and 4 leave the image and the button as they
            // were.
            switch (status) {
                case 0:
                    status_img.setImageResource(R.drawable.status_free);
                    line_t_btn.setEnabled(true);
                    break;
                case 2:
                    status_img.setImageResource(R.drawable.status_busy);
                    line_t_btn.setEnabled(true);
                    break;
                case 3:
                    status_img.setImageResource(R.drawable.likai);
                    line_t_btn.setEnabled(false);
                    break;
                case 4:
                    status_img.setImageResource(R.drawable.lixian);
                    line_t_btn.setEnabled(false);
                    break;
            }
        }

    }

    /**
     * 关注/取消关注老师
     */
    private void followedQuest(final boolean isF) {
        // follow is sent as the string "true" or "false", together with the teacher id, as POST
        // parameters.
        RequestParameter rp = RequestParameter.build("http://api.tutorapp.example//follow");
        rp.put("follow", String.valueOf(isF));
        rp.put("teacher_id", teacherId);
        NetCenter.Instance(context).post(rp, new ResponseHandler<Boolean>(context) {

            public Boolean parser(String response) throws Exception {
                return Boolean.parseBoolean(response);
            }

            @Override
            public void onSuccess(RequestParameter requestParameter, Boolean response) {
                super.onSuccess(requestParameter, response);
                // The UI changes only when the body parses as true ("true", ignoring case).
                if (response) {
                    if (isF) {
                        // td with details was either passed in or loaded by loadData (onClick
                        // checks). The count is kept as a string and goes "4" → "5".
                        td.getTd().setFollowedCount(String.valueOf(Integer.valueOf(td.getTd().getFollowedCount()) + 1));
                        care_num_tv.setText("关注 " + td.getTd().getFollowedCount());
                        care_tv.setText("已关注");
                        isFollowed = true;
                        td.getTd().setIsFollowed(isFollowed);
                        AlertUtil.showToast(context, "关注成功");
                    } else {
                        // The count never goes below zero: on unfollow "0" stays "0".
                        if (Integer.valueOf(td.getTd().getFollowedCount()) != 0)
                            td.getTd().setFollowedCount(String.valueOf(Integer.valueOf(td.getTd().getFollowedCount()) - 1));
                        care_num_tv.setText("关注 " + td.getTd().getFollowedCount());
                        care_tv.setText("+ 关注");
                        isFollowed = false;
                        td.getTd().setIsFollowed(isFollowed);
                        AlertUtil.showToast(context, "取消关注成功");
                    }
                }
            }

            @Override
            public void onFailure(RequestParameter requestParameter, Exception e) {
                super.onFailure(requestParameter, e);
                if (context != null && e != null && !isIntercept(e))
                    AlertUtil.showToast(context, BaseParser.parseHTTPException(e));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_left:
                finish();
                break;
            case R.id.care_tv:
                // isFollowed flips only in the success handler. A second tap before the reply
                // sends the same request again. Nothing is sent before td with details is known:
                // the success handler counts from it.
                if (td == null || td.getTd() == null)
                    break;
                if (isFollowed)
                    followedQuest(false);
                else
                    followedQuest(true);
                break;
            case R.id.line_t_btn:
                // The connect screen receives every extra this activity got, including any "TOKEN"
                // set by TeacherSearchActivity.
                Intent callIntent = new Intent(view.getContext(), ConnectTeacherActivity.class);
                callIntent.putExtras(getIntent().getExtras());
                view.getContext().startActivity(callIntent);
                break;
        }
    }
}
