/*
 * Shows one question's detail screen: the asker's profile, voice note and up to three photos, the
 * teacher's answer if there is one, and a thread of follow-up questions and replies. onCreate
 * reads the question id from the launching intent and binds the views. After a 500 ms delay it
 * fires two GET requests, one for the question and one for its comments, and each fills its part
 * of the screen on its own. The question request stores the loaded detail and the teacher's user
 * name, which the voice player, the photo click handlers and the follow-up POST read later. A
 * follow-up is posted from the text field and, on success, appended locally without reloading the
 * comment list.
 */
package com.velnovo.laoshibang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnovo.laoshibang.R;
import com.velnovo.laoshibang.component.tracker.PageInfo;
import com.velnovo.laoshibang.datastructure.AskDetail;
import com.velnovo.laoshibang.datastructure.Userinfo;
import com.velnovo.laoshibang.net.NetCenter;
import com.velnovo.laoshibang.net.ResponseHandler;
import com.velnovo.laoshibang.net.parser.AskDetailsAppendParser;
import com.velnovo.laoshibang.net.parser.AskDetailsParser;
import com.velnovo.laoshibang.net.parser.BaseParser;
import com.velnovo.laoshibang.ui.widget.RingImageView;
import com.velnovo.laoshibang.ui.widget.recoder.MediaManager;
import com.velnovo.laoshibang.util.AlertUtil;
import com.velnovo.laoshibang.util.DateUtil;
import com.velnovo.laoshibang.util.PreferencesUtil;
import com.mj.ahttp.RequestParameter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as click listener only for the voice icon and the submit button; the photo
 * views get their own listeners in AddImageClick.
 */
public class AskDetailsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Set to the activity itself; used for layout inflation, preference reads and starting the
	 * image pager.
	 */
	private Context mContext;

	// 学生
	private RingImageView iv_detail_head=null;
	private TextView tv_detail_name=null;
	private TextView tv_detail_grade=null;
	private TextView tv_detail_time=null;
	private ImageView iv_detail_voice=null;
	private ImageView soundPlay = null;
	private TextView iv_detail_voice_len=null;
	private ImageView iv_detail_pic1=null;
	private ImageView iv_detail_pic2=null;
	private ImageView iv_detail_pic3=null;
	private LinearLayout ll_detail_again_teacher=null;
	private LinearLayout ll_detail_again=null;

	// 老师
	private RingImageView iv_detail_head_teacher=null;
	private TextView tv_detail_name_teacher=null;
	private TextView tv_detail_grade_teacher=null;
	private TextView tv_detail_time_teacher=null;
	private Button btn_ts_teacher=null;
	private TextView tv_teacher_answer=null;
	private ImageView iv_teacher_pic=null;

	//submit
	private TextView et_answer=null;
	private Button btn_add_answer=null;

	/**
	 * Question id taken from the "msgid" extra; every request URL is built from it.
	 */
	private String strMsgid = "";
	/**
	 * Reply target sent with each follow-up; stays null until loadData finds an answered question,
	 * so a follow-up posted before that passes null as replyTo.
	 */
	private String teacher_name = null;
	/**
	 * Unsuffixed URLs of the question photos, added in photo1, photo2, photo3 order with empty
	 * slots skipped; the photo viewers index into it.
	 */
	private ArrayList<String> lstUrl = new ArrayList<String>();
	/**
	 * Holds the answer photo URL, if any, for the teacher photo viewer.
	 */
	private ArrayList<String> lstUrlTea = new ArrayList<String>();
	private LinearLayout playLayout;
	private LinearLayout addAnswerLayout;
	private LinearLayout teacherLayout;
	
	@Override
	protected PageInfo trackPage() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_details);
		// The launching intent must carry extras with "msgid"; getExtras() returns null otherwise
		// and the next line would throw.
		Bundle bundle = getIntent().getExtras();
		strMsgid = bundle.getString("msgid");
		// Unchecked cast; the field stays null when the extra is absent.
		pics = (ArrayList<String>) bundle.getSerializable("questionpics");
		Log.d("AskDetailsActivity",strMsgid);
		initView();
		// Assigned after initView, which is enough because the delayed load and the click handlers
		// that use mContext run later than this line.
		mContext=this;
	}

	private void initView() {
		getMenu().setTitle("问题详情");
		getMenu().getMenu_right_btn().setVisibility(View.INVISIBLE);
		getMenu().getMenu_left_btn().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		
		playLayout = (LinearLayout) findViewById(R.id.detail_paly_layout);
		iv_detail_voice= (ImageView) findViewById(R.id.iv_detail_voice);
		iv_detail_head=(RingImageView) findViewById(R.id.iv_detail_head);
		tv_detail_name=(TextView) findViewById(R.id.tv_detail_name);
		tv_detail_grade=(TextView) findViewById(R.id.tv_detail_grade);
		tv_detail_time=(TextView) findViewById(R.id.tv_detail_time);
		soundPlay = (ImageView) findViewById(R.id.iv_detail_voice);
		iv_detail_voice_len=(TextView) findViewById(R.id.iv_detail_voice_len);
		iv_detail_pic1=(ImageView) findViewById(R.id.iv_detail_pic1);
		iv_detail_pic2=(ImageView) findViewById(R.id.iv_detail_pic2);
		iv_detail_pic3=(ImageView) findViewById(R.id.iv_detail_pic3);
		ll_detail_again_teacher=(LinearLayout) findViewById(R.id.ll_detail_again_teacher);
		ll_detail_again=(LinearLayout) findViewById(R.id.ll_detail_again);
		teacherLayout = (LinearLayout) findViewById(R.id.ll_detail_teacher);
		iv_detail_head_teacher=(RingImageView) findViewById(R.id.iv_detail_head_teacher);
		tv_detail_name_teacher=(TextView) findViewById(R.id.tv_detail_name_teacher);
		tv_detail_grade_teacher=(TextView) findViewById(R.id.tv_detail_grade_teacher);
		tv_detail_time_teacher=(TextView) findViewById(R.id.tv_detail_time_teacher);
		btn_ts_teacher=(Button) findViewById(R.id.btn_ts_teacher);
		tv_teacher_answer=(TextView) findViewById(R.id.tv_teacher_answer);
		iv_teacher_pic=(ImageView) findViewById(R.id.iv_teacher_pic);
		addAnswerLayout = (LinearLayout) findViewById(R.id.add_answer_layout);
		
		// Held as a TextView; only getText and setText are used on it.
		et_answer=(EditText) findViewById(R.id.et_answer);
		btn_add_answer=(Button) findViewById(R.id.btn_add_answer);
		
		soundPlay.setOnClickListener(this);
		btn_add_answer.setOnClickListener(this);
		
		AddImageClick();
		// The two loads start together after a 500 ms delay and do not wait for each other, so the
		// follow-up thread may appear before the question itself.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadData();
				loadDataAppendAsk();
			}
		}, 500);
	}

	/**
	 * Posts the text in et_answer as a follow-up comment addressed to teacher_name, to the same
	 * comment endpoint that loadDataAppendAsk reads. Callers must check that the text is non-empty
	 * first, as onClick does.
	 */
	private void AddDataAppendAsk() {
		RequestParameter rp = RequestParameter
				.build("https://api.tutorapp.example/question/"+strMsgid + "/comment");
		rp.put("questionNumber",  strMsgid);
		rp.put("content", et_answer.getText().toString());
		rp.put("replyTo",  teacher_name);
		Log.d("QQ",strMsgid+"_"+et_answer.getText()+"_"+teacher_name);
		NetCenter.Instance(this).post(
				rp, new ResponseHandler<String>(this) {

					// Progress bar handle owned by this request: shown in onPreRequest, hidden in
					// onPostRequest and onFailure.
					AlertUtil.TitleProgressBar pbV;

					@Override
					public void onPreRequest(RequestParameter requestParameter) {
						pbV = AlertUtil.showProgressBar(
								findViewById(R.id.rl_content),
								AskDetailsActivity.this, "提交中...");
					}

					@Override
					public String parser(String response) throws Exception {
						// The POST response is not parsed; success alone triggers the local
						// append.
						return response;
					}

					@Override
					public void onSuccess(RequestParameter requestParameter,
							String response) {
						Context context = getBaseContext();
						if (context != null) {
							// Builds the same kind of row as the own-user branch of
							// loadDataAppendAsk, so the new follow-up shows without refetching the
							// thread.
							TextView tvA = (TextView) LayoutInflater.from(
									mContext).inflate(R.layout.ask_append,
									null);
							SpannableStringBuilder builder = new SpannableStringBuilder(
									"追问： " + et_answer.getText().toString());
							ForegroundColorSpan greenSpan = new ForegroundColorSpan(
									Color.rgb(63, 218, 180));
							// The span 0..3 covers the three characters of the label 追问： and
							// leaves the space and the content in the default colour.
							builder.setSpan(greenSpan, 0, 3,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tvA.setText(builder);
							ll_detail_again.addView(tvA);
							et_answer.setText("");
							
							// Closes the soft keyboard after the field is cleared, using the decor
							// view's window token.
							InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
							if(inputManager != null) {
								inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);	
							}
						}
					}

					@Override
					public void onFailure(
							RequestParameter requestParameter,
							Exception exception) {
						super.onFailure(requestParameter,
								exception);
						Context context = getBaseContext();
						if (context != null) {
							// Toasts the HTTP error text only when isIntercept returns false; the
							// progress bar is hidden either way.
							if (!isIntercept(exception)) {
								AlertUtil
										.showToast(
												AskDetailsActivity.this,
												BaseParser
														.parseHTTPException(exception));
							}
							AlertUtil.hideProgressBar(pbV,
									AskDetailsActivity.this,
									null);
						}
					}

					@Override
					public void onPostRequest(
							RequestParameter requestParameter) {
						AlertUtil.hideProgressBar(pbV,
								AskDetailsActivity.this, null);
						pbV = null;
					}
				});
	}

	/**
	 * Fetches the comment thread and sorts each entry into one of two containers by author.
	 * Entries whose username equals the stored user name go under the asker's section as
	 * follow-ups; all others go under the teacher's section as replies.
	 */
	private void loadDataAppendAsk() {
		RequestParameter rp = RequestParameter
				.build("https://api.tutorapp.example/question/"+strMsgid + "/comment");
		NetCenter.Instance(this).get(
				rp, new ResponseHandler<List<Userinfo>>(this) {

					AlertUtil.TitleProgressBar pbV;

					@Override
					public void onPreRequest(RequestParameter requestParameter) {
						pbV = AlertUtil.showProgressBar(
								findViewById(R.id.rl_content),
								AskDetailsActivity.this, "加載中...");
					}

					@Override
					public List<Userinfo> parser(
							String response) throws Exception {
						return new AskDetailsAppendParser()
								.parse(response);
					}
					
					@Override
					public void onSuccess(RequestParameter requestParameter,
							List<Userinfo> response) {
						Context context = getBaseContext();
						if (context != null) {
							// Walks the list from the last entry to the first, so each container
							// receives rows in reverse of the response order; for [a, b, c] the
							// views are added c, b, a.
							for (int i = response.size() - 1; i >= 0; i--) {
								// getUsername must be non-null for every entry, or equals throws
								// here.
								if (response.get(i).getUsername()
										.equals(
												PreferencesUtil.getUserName(mContext))) {
									TextView tvA = (TextView) LayoutInflater
											.from(mContext).inflate(
													R.layout.ask_append,
													null);
									SpannableStringBuilder builder = new SpannableStringBuilder(
											"追问： "
													+ response
															.get(i)
															.getContent());
									ForegroundColorSpan greenSpan = new ForegroundColorSpan(
											Color.rgb(63, 218, 180));
									builder.setSpan(greenSpan, 0, 3,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									tvA.setText(builder);

									ll_detail_again.addView(tvA);
								} else {
									TextView tvB = (TextView) LayoutInflater
											.from(mContext).inflate(
													R.layout.ask_append,
													null);
									SpannableStringBuilder builderShen = new SpannableStringBuilder(
											"回答追问： "
													+ response
															.get(i)
															.getContent());
									ForegroundColorSpan greenSpanBlack = new ForegroundColorSpan(
											Color.rgb(63, 218, 180));
									// The span 0..5 covers the five characters of the label 回答追问：.
									builderShen
											.setSpan(greenSpanBlack, 0, 5,
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									tvB.setText(builderShen);

									ll_detail_again_teacher
											.addView(tvB);
								}
							}
						}
					}

					@Override
					public void onFailure(
							RequestParameter requestParameter,
							Exception exception) {
						super.onFailure(requestParameter,
								exception);
						Context context = getBaseContext();
						if (context != null) {
							if (!isIntercept(exception)) {
								AlertUtil
										.showToast(
												AskDetailsActivity.this,
												BaseParser
														.parseHTTPException(exception));
							}
							AlertUtil.hideProgressBar(pbV,
									AskDetailsActivity.this,
									null);
						}
					}

					@Override
					public void onPostRequest(
							RequestParameter requestParameter) {
						AlertUtil.hideProgressBar(pbV,
								AskDetailsActivity.this, null);
						pbV = null;
					}
				});
	}

	/**
	 * Photo URLs handed in through the "questionpics" extra; may be null.
	 */
	private ArrayList<String> pics;
	/**
	 * Opens the pager over the question photos starting at position; position is an index into
	 * lstUrl, not a photo slot number.
	 */
	protected void imageBrower (int position){
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		 intent.putExtra("image_urls", lstUrl);
		 intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}

	private void AddImageClick() {
		iv_detail_pic1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageBrower(0);
			}
		});
		iv_detail_pic2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Looks up photo2's index because photo1 may be missing: with photo1 empty and
				// photo2 set, lstUrl is [photo2] and this opens index 0. Needs mAskDetail to be
				// loaded.
				imageBrower(lstUrl.indexOf(mAskDetail.getQuestionPhoto2()));
			}
		});
		iv_detail_pic3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageBrower(lstUrl.indexOf(mAskDetail.getQuestionPhoto3()));
			}
		});
		iv_teacher_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Always opens at index 0, since each load adds at most the one answer photo to
				// lstUrlTea.
				Intent intent = new Intent(mContext, ImagePagerActivity.class);
				 intent.putExtra("image_urls", lstUrlTea);
				 intent.putExtra("image_index", 0);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * Loads the question detail and fills the teacher section (only when isAnyAnswer is true) and
	 * then the student section. Along the way it records photo URLs into lstUrl and lstUrlTea for
	 * the viewers.
	 */
	private void loadData() {
		RequestParameter rp = RequestParameter
				.build("https://api.tutorapp.example/question/"+strMsgid);
		NetCenter.Instance(this).get(
				rp, new ResponseHandler<AskDetail>(this) {

					AlertUtil.TitleProgressBar pbV;

					@Override
					public void onPreRequest(RequestParameter requestParameter) {
						pbV = AlertUtil.showProgressBar(
								findViewById(R.id.rl_content),
								AskDetailsActivity.this, "加载中...");
					}

					@Override
					public AskDetail parser(String response)
							throws Exception {
						return new AskDetailsParser().parse(response);
					}

					@Override
					public void onSuccess(RequestParameter requestParameter,
							AskDetail response) {
						Context context = getBaseContext();
						try {
							if (context != null) {
								
								// Stored first so the voice player and photo handlers can use it
								// even if a later step throws.
								mAskDetail = response;
								
								if(!response.isAnyAnswer()){
									// Without an answer the whole teacher block is hidden;
									// addAnswerLayout is then left at its layout default.
									teacherLayout.setVisibility(View.GONE);
								}else{
									teacherLayout.setVisibility(View.VISIBLE);
									addAnswerLayout.setVisibility(View.VISIBLE);
									
									ImageLoader.getInstance()
											.displayImage(response.getPortraitUrl_teacher(), iv_detail_head_teacher);

									tv_detail_name_teacher.setText(response.getUserLabelName_teacher());
									
									if(!TextUtils.isEmpty(response.getAnswerTime())) {
										// AnswerTime is a numeric string. A non-numeric value
										// throws NumberFormatException, which the catch below
										// swallows, leaving the rest of the screen, including the
										// student section, unfilled.
										tv_detail_time_teacher.setText(DateUtil.parseSpaceTime(Long.parseLong(response.getAnswerTime())));
									}

									if (!TextUtils.isEmpty(response.getAnswercontent())) {
										tv_teacher_answer.setText(response.getAnswercontent());	
									}
									
									if (!TextUtils.isEmpty(response.getAnswerPhoto())) {
										ImageLoader.getInstance().displayImage(response.getAnswerPhoto(), iv_teacher_pic);
									}
									
									teacher_name = response.getUserName_teacher();
									
									// Repeats the avatar, name, time and content set above; this
									// second pass also sets the answer text when it is empty and
									// controls the photo's visibility.
									ImageLoader.getInstance()
									.displayImage(response.getPortraitUrl_teacher(), iv_detail_head_teacher);
									
									tv_detail_name_teacher.setText(response.getUserLabelName_teacher());
									if(!TextUtils.isEmpty(response.getAnswerTime()))
										tv_detail_time_teacher.setText(DateUtil.parseSpaceTime(Long.parseLong(response.getAnswerTime())));
									tv_teacher_answer.setText(response.getAnswercontent());
									
									if (TextUtils.isEmpty(response.getAnswerPhoto())) {
										iv_teacher_pic.setVisibility(View.GONE);
									} else {
										iv_teacher_pic.setVisibility(View.VISIBLE);
										// Displays the suffixed URL but stores the bare URL for
										// the pager.
										ImageLoader.getInstance().displayImage(response.getAnswerPhoto()+"@!velnovo-thumbnail", iv_teacher_pic);
										lstUrlTea.add(response.getAnswerPhoto());
									}
								}

								//学生
								ImageLoader.getInstance().displayImage(response.getPortraitUrl(), iv_detail_head);
								tv_detail_name.setText(response.getUserLabelName());
								// Grade and subject are concatenated with nothing between them.
								tv_detail_grade.setText(response.getGrade()+""	+response.getSubject());

								tv_detail_time.setText(DateUtil.parseSpaceTime(response.getSubmittedTime()));

								String strSoundUrl = response.getQuestionSoundRecord();
								// The voice row only shows when a sound URL exists; playSound
								// itself does not check this.
								if (!TextUtils.isEmpty(strSoundUrl)) {
									playLayout.setVisibility(View.VISIBLE);
									iv_detail_voice_len.setText(response
											.getQuestionSoundSeconds());
								} else {
									playLayout.setVisibility(View.GONE);
								}
								// 图片
								if (TextUtils.isEmpty(response.getQuestionPhoto())) {
									iv_detail_pic1.setVisibility(View.GONE);
								} else {
									iv_detail_pic1.setVisibility(View.VISIBLE);
									ImageLoader.getInstance().displayImage(response.getQuestionPhoto()+"@!velnovo-thumbnail", iv_detail_pic1);
									// Each non-empty photo is appended to lstUrl in slot order, so
									// indices shift when an earlier slot is empty.
									lstUrl.add(response.getQuestionPhoto());
								}

								if (TextUtils.isEmpty(response.getQuestionPhoto2())) {
									iv_detail_pic2.setVisibility(View.GONE);
								} else {
									iv_detail_pic2.setVisibility(View.VISIBLE);
									ImageLoader.getInstance().displayImage(response.getQuestionPhoto2()+"@!velnovo-thumbnail", iv_detail_pic2);
									lstUrl.add(response.getQuestionPhoto2());
								}
								
								if (TextUtils.isEmpty(response.getQuestionPhoto3())) {
									iv_detail_pic3.setVisibility(View.GONE);
								} else {
									iv_detail_pic3.setVisibility(View.VISIBLE);
									ImageLoader.getInstance().displayImage(response.getQuestionPhoto3()+"@!velnovo-thumbnail", iv_detail_pic3);
									lstUrl.add(response.getQuestionPhoto3());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(
							RequestParameter requestParameter,
							Exception exception) {
						super.onFailure(requestParameter,
								exception);
						Context context = getBaseContext();
						if (context != null) {
							if (!isIntercept(exception)) {
								AlertUtil
										.showToast(
												AskDetailsActivity.this,
												BaseParser
														.parseHTTPException(exception));
							}
							AlertUtil.hideProgressBar(pbV,
									AskDetailsActivity.this,
									null);
						}
					}

					@Override
					public void onPostRequest(
							RequestParameter requestParameter) {
						AlertUtil.hideProgressBar(pbV,
								AskDetailsActivity.this, null);
						pbV = null;
					}
				});
	}

	
	/**
	 * Toggles playback. A tap while MediaManager reports playing pauses it and restores the static
	 * icon. Otherwise, once the detail has loaded, it swaps in the animated drawable, starts it,
	 * and plays the question's sound URL, stopping the animation when playback completes. Taps
	 * before loadData succeeds do nothing.
	 */
	private void playSound() {
		if (MediaManager.isPlay()) {
			MediaManager.pause();
			soundPlay.setImageResource(R.drawable.ring3);
		} else if (mAskDetail != null) {
			soundPlay.setImageResource(R.drawable.sound_animation);
			// The cast holds only because sound_animation was just set as the image.
			final AnimationDrawable mAnimationDrawable = (AnimationDrawable) soundPlay.getDrawable();
			mAnimationDrawable.start();
			MediaManager.playSound(
					mAskDetail.getQuestionSoundRecord(),
					new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							mAnimationDrawable.stop();
							soundPlay.setImageResource(R.drawable.ring3);
						}
					});
		}
	}

	private AskDetail mAskDetail;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pauses and releases the shared MediaManager only if it is still playing at teardown.
		if (MediaManager.isPlay()) {
			MediaManager.pause();
			MediaManager.release();
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_detail_voice:
			playSound();
			break;
		case R.id.iv_detail_pic1:// 图片
			Intent intent = new Intent(AskDetailsActivity.this, ImagePagerActivity.class);
			if(pics != null && pics.size() > 0){
				intent.putStringArrayListExtra("image_urls", pics);
			}else if(mAskDetail != null && !TextUtils.isEmpty(mAskDetail.getQuestionPhoto())){

				pics = new ArrayList<String>();
				pics.add(mAskDetail.getQuestionPhoto());
				intent.putStringArrayListExtra("image_urls", pics);
			}
			startActivity(intent);
			break;
		case R.id.iv_teacher_pic: // 老师图片
			if (mAskDetail != null && !TextUtils.isEmpty(mAskDetail.getAnswerPhoto())) {
				Intent mIntent = new Intent(AskDetailsActivity.this, ImagePagerActivity.class);
				ArrayList<String> anseswerPic = new ArrayList<String>();
				anseswerPic.add(mAskDetail.getAnswerPhoto());
				mIntent.putStringArrayListExtra("image_urls", anseswerPic);
				startActivity(mIntent);
			}
			break;
		case R.id.btn_add_answer://补充提交
			String addContent = et_answer.getText().toString();
			// Empty input only shows a toast; nothing is posted.
			if(TextUtils.isEmpty(addContent)){
				Toast.makeText(this, this.getResources().getString(R.string.ask_detail_no_content), Toast.LENGTH_SHORT).show();
			}else{
				AddDataAppendAsk();
			}
			break;
		default:
			break;
		}
	}
}
