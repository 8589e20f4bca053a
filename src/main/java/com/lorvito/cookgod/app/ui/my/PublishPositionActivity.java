/*
 * Runs the screen that creates or edits a job posting. It loads the profession, salary,
 * experience, age and welfare option lists from the server, lets the user pick values from bottom
 * wheel dialogs or child edit screens, and posts the chosen ids back. onCreate starts getDataType.
 * Its success callback fills the option lists and, in edit mode, chains getDetail, which
 * overwrites the current selections with the saved posting. Every change, whether from a wheel
 * pick, a child result or the detail load, is stored in fields and then pushed to the views by
 * initData. Publishing is refused until every field is non-empty.
 */
package com.lorvito.cookgod.app.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvito.cookgod.app.R;
import com.lorvito.cookgod.app.constants.Constants;
import com.lorvito.cookgod.app.constants.HttpUrl;
import com.lorvito.cookgod.app.request.HttpListener;
import com.lorvito.cookgod.app.request.JavaBeanRequest;
import com.lorvito.cookgod.app.system.AccountManager;
import com.lorvito.cookgod.app.ui.base.activity.BaseActivity;
import com.lorvito.cookgod.app.ui.base.bean.BaseBean;
import com.lorvito.cookgod.app.ui.bean.TypeResponseBean;
import com.lorvito.cookgod.app.ui.my.bean.RecruitDetailResponseData;
import com.lorvito.cookgod.app.ui.view.TitleLayout;
import com.lorvito.cookgod.app.util.ToastUtil;
import com.lorvito.cookgod.app.util.Util;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PublishPositionActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Intent extra keys: createPublish and editPublish write them, and initView reads them back.
	 */
	public static final String INTENT_KEY_POSITION_ID = "intent_key_position_id";
	public static final String INTENT_KEY_TYPE = "intent_key_type";


	/**
	 * Values of INTENT_KEY_TYPE. Only the edit value triggers getDetail, and only the create value
	 * prefills the mobile number from the account.
	 */
	public static final String INTENT_TYPE_CREATE = "intent_type_create";
	public static final String INTENT_TYPE_EDIT = "intent_type_edit";
	/**
	 * Id of the posting being edited, sent as recruitId by both getDetail and saveInfo. initView
	 * replaces this default with the intent extra, which createPublish never sets.
	 */
	private String mPositionId = "";
	@BindView(R.id.title_layout)
	TitleLayout titleLayout;

	@BindView(R.id.position_name_layout)
	LinearLayout nameLayout;
	@BindView(R.id.position_salary_layout)
	LinearLayout salaryLayout;
	@BindView(R.id.position_welfare_layout)
	LinearLayout welfareLayout;
	@BindView(R.id.position_apply_count_layout)
	LinearLayout applyCountLayout;
	@BindView(R.id.position_experience_require_layout)
	LinearLayout experienceRequireLayout;
	@BindView(R.id.position_desc_layout)
	LinearLayout descLayout;
	@BindView(R.id.position_mobile_layout)
	LinearLayout mobileLayout;
	@BindView(R.id.position_age_layout)
	LinearLayout ageLayout;
	@BindView(R.id.position_name)
	TextView nameText;
	@BindView(R.id.position_salary)
	TextView salaryText;
	@BindView(R.id.position_welfare)
	TextView welfareText;//需加到onActivityResult
	@BindView(R.id.position_apply_count)
	TextView applyCountText;//需加到onActivityResult
	@BindView(R.id.position_experience_require)
	TextView experReqText;//不需要加
	@BindView(R.id.position_desc)
	TextView descText;//需加到onActivityResult
	@BindView(R.id.position_mobile)
	TextView mobileText;//需加到onActivityResult
	@BindView(R.id.position_age)
	TextView ageText;//不需要加
	@BindView(R.id.publish_position)
	TextView publishPosition;

	/**
	 * The what codes passed to request, so each response can be told apart by its request.
	 */
	private static final int REQUEST_GET_DATA_WHAT = 1;
	private static final int REQUEST_PUBLISH_POSITION_WHAT = 2;
	private static final int REQUEST_GET_DETAIL_WHAT = 3;
	/**
	 * Request codes for startActivityForResult that onActivityResult matches again. They must stay
	 * distinct, or one child's result would land in another field.
	 */
	public static final int INTENT_RESULT_APPLYCOUNT = 0;
	public static final int INTENT_RESULT_DESC = 1;
	public static final int INTENT_RESULT_MOBILE = 2;
	public static final int INTENT_RESULT_WELFARE = 3;
	//接收传回去的数据
	private String welfaredSelectedIds = "";
	/**
	 * Comma-joined display names for welfaredSelectedIds, set from WelfareActivity's result or
	 * rebuilt from the ids in getDetail.
	 */
	private String welfaredSelectedNames = "";
	/**
	 * Values edited on child screens. Create mode prefills mobile from the account, and publishing
	 * requires all three to be non-empty.
	 */
	private String applyCount;
	private String desc;
	private String mobile;

	/**
	 * Replaced wholesale by the lists in the base-data response. Until then these empty lists make
	 * the wheel taps in onClick do nothing.
	 */
	private ArrayList<TypeResponseBean.ProfessionBean> professionList = new ArrayList<>();
	private ArrayList<TypeResponseBean.SalaryBean> salaryList = new ArrayList<>();
	private ArrayList<TypeResponseBean.ExperBean> experList = new ArrayList<>();
	private ArrayList<TypeResponseBean.WorkAgeBean> ageList = new ArrayList<>();

	//标记当前点击的
	private String mCurrType;
	/**
	 * Start as empty beans so initData and the id checks read empty fields rather than
	 * dereferencing null beans. getDetail fills these same instances in place.
	 */
	private TypeResponseBean.ProfessionBean mCurrProfession = new TypeResponseBean.ProfessionBean();
	private TypeResponseBean.SalaryBean mCurrSalary = new TypeResponseBean.SalaryBean();
	private TypeResponseBean.ExperBean mCurrExper = new TypeResponseBean.ExperBean();
	private TypeResponseBean.WorkAgeBean mCurrAge = new TypeResponseBean.WorkAgeBean();

	private ArrayList<TypeResponseBean.WelfaredBean> welfaredList = new ArrayList<>();

	/**
	 * Wheel labels kept index-aligned with the bean lists above, so a wheel position selects the
	 * matching bean. They are only appended to, once, in getDataType.
	 */
	private ArrayList<String> professionContentList = new ArrayList<>();
	private ArrayList<String> salaryContentList = new ArrayList<>();
	private ArrayList<String> experContentList = new ArrayList<>();
	private ArrayList<String> ageContentList = new ArrayList<>();

	/**
	 * Opens the screen in create mode. No position id extra is added.
	 */
	public static void createPublish(Activity context) {
		Intent intent = new Intent(context, PublishPositionActivity.class);
		intent.putExtra(INTENT_KEY_TYPE, INTENT_TYPE_CREATE);
		context.startActivity(intent);
	}

	/**
	 * Opens the screen in edit mode for recruitId, which later drives getDetail and is sent again
	 * on publish.
	 */
	public static void editPublish(Activity context, String recruitId) {
		Intent intent = new Intent(context, PublishPositionActivity.class);
		intent.putExtra(INTENT_KEY_TYPE, INTENT_TYPE_EDIT);
		intent.putExtra(INTENT_KEY_POSITION_ID, recruitId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color._f0f0f7)));
		// The request's success callback reads mCurrType, so that field must already be set by
		// initView before the response arrives.
		getDataType();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_publish_position;
	}

	@Override
	protected void initView() {
		mCurrType = getIntent().getStringExtra(INTENT_KEY_TYPE);
		mPositionId = getIntent().getStringExtra(INTENT_KEY_POSITION_ID);

		nameLayout.setOnClickListener(this);
		salaryLayout.setOnClickListener(this);
		welfareLayout.setOnClickListener(this);
		applyCountLayout.setOnClickListener(this);
		experienceRequireLayout.setOnClickListener(this);
		descLayout.setOnClickListener(this);
		mobileLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		publishPosition.setOnClickListener(this);

		// Edit mode leaves mobile unset here because getDetail fills it from the saved posting.
		if (mCurrType.equals(INTENT_TYPE_EDIT)) {
			titleLayout.setTitleText(getResources().getString(R.string.position_edit));
		} else if (mCurrType.equals(INTENT_TYPE_CREATE)) {
			titleLayout.setTitleText(getResources().getString(R.string.position_publish));
			mobile = AccountManager.getInstance().getMobile();
		}

	}

	@Override
	protected void initData() {

		// Rewrites every TextView from the current state, so any single change only needs to
		// update its field and call this once.
		nameText.setText(mCurrProfession.professionName);
		salaryText.setText(mCurrSalary.wagesName);
		welfareText.setText(welfaredSelectedNames);
		applyCountText.setText(applyCount);
		experReqText.setText(mCurrExper.experienceTime);
		ageText.setText(mCurrAge.workAges);
		descText.setText(desc);
		mobileText.setText(mobile);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.position_name_layout:
				// Lists are empty until getDataType succeeds. lastCheck starts the wheel at the
				// current choice: if mCurrProfession.id matches professionList's third entry,
				// lastCheck is 2, and an empty or unmatched id leaves it at 0.
				if (professionList != null && professionList.size() != 0) {
					int lastCheck = 0;
					if (!TextUtils.isEmpty(mCurrProfession.id)) {
						for (int i = 0; i < professionList.size(); i++) {
							if (mCurrProfession.id.equals(professionList.get(i).id)) {
								lastCheck = i;
								break;
							}
						}
					}
					Util.alertBottomWheelOption(PublishPositionActivity.this, professionContentList, lastCheck, getResources().getString(R.string.position_name), new Util.OnWheelViewClick() {
						@Override
						public void onClick(View view, int postion) {
							// The index is valid here because professionContentList was built from
							// professionList in the same order.
							mCurrProfession = professionList.get(postion);
							initData();
						}
					});
				}
				break;
			case R.id.position_salary_layout:
				// Same preselect-then-pick pattern as the profession wheel, matched by salary id.
				if (salaryList != null && salaryList.size() != 0) {
					int lastCheck = 0;
					if (!TextUtils.isEmpty(mCurrSalary.id)) {
						for (int i = 0; i < salaryList.size(); i++) {
							if (mCurrSalary.id.equals(salaryList.get(i).id)) {
								lastCheck = i;
								break;
							}
						}
					}
					Util.alertBottomWheelOption(PublishPositionActivity.this, salaryContentList, lastCheck, getResources().getString(R.string.position_salary), new Util.OnWheelViewClick() {
						@Override
						public void onClick(View view, int postion) {
							mCurrSalary = salaryList.get(postion);
							initData();
						}
					});
				}
				break;
			case R.id.position_experience_require_layout:  // 经验要求
				// Same pattern over the experience list. The chosen bean's experienceTime is what
				// initData shows.
				if (experList != null && experList.size() != 0) {
					int lastCheck = 0;
					if (!TextUtils.isEmpty(mCurrExper.id)) {
						for (int i = 0; i < experList.size(); i++) {
							if (mCurrExper.id.equals(experList.get(i).id)) {
								lastCheck = i;
								break;
							}
						}
					}
					Util.alertBottomWheelOption(PublishPositionActivity.this, experContentList, lastCheck, getResources().getString(R.string.position_experience_require), new Util.OnWheelViewClick() {
						@Override
						public void onClick(View view, int postion) {
							mCurrExper = experList.get(postion);
							initData();
						}
					});
				}
				break;
			case R.id.position_age_layout:   //年龄要求
				// Same pattern over the age list. The chosen bean's workAges is what initData
				// shows.
				if (ageList != null && ageList.size() != 0) {
					int lastCheck = 0;
					if (!TextUtils.isEmpty(mCurrAge.id)) {
						for (int i = 0; i < ageList.size(); i++) {
							if (mCurrAge.id.equals(ageList.get(i).id)) {
								lastCheck = i;
								break;
							}
						}
					}
					Util.alertBottomWheelOption(PublishPositionActivity.this, ageContentList, lastCheck, getResources().getString(R.string.position_age), new Util.OnWheelViewClick() {
						@Override
						public void onClick(View view, int postion) {
							mCurrAge = ageList.get(postion);
							initData();
						}
					});
				}
				break;
			case R.id.position_welfare_layout:
				// WelfareActivity gets the current comma-separated ids so it can preselect them.
				// It returns both ids and names under INTENT_RESULT_WELFARE.
				Intent welfareIntent = new Intent(PublishPositionActivity.this, WelfareActivity.class);
				welfareIntent.putExtra("intent_key_selected_ids", welfaredSelectedIds);
				startActivityForResult(welfareIntent, INTENT_RESULT_WELFARE);
				break;
			case R.id.position_apply_count_layout://招聘人数需要传参
				// Each child screen receives the current value and must return the edited one
				// under the same extra key, which onActivityResult reads back.
				Intent applyCountIntent = new Intent(PublishPositionActivity.this, EditApplyCountActivity.class);
				applyCountIntent.putExtra("intent_key_applycount", applyCount);
				startActivityForResult(applyCountIntent, INTENT_RESULT_APPLYCOUNT);
				break;
			case R.id.position_desc_layout://岗位描述需要传参
				Intent descIntent = new Intent(PublishPositionActivity.this, EditdPositionDescActivity.class);
				descIntent.putExtra("intent_key_desc", desc);
				startActivityForResult(descIntent, INTENT_RESULT_DESC);
				break;
			case R.id.position_mobile_layout://联系方式需要传参
				Intent mobileIntent = new Intent(PublishPositionActivity.this, EditdPositionMobileActivity.class);
				mobileIntent.putExtra("intent_key_mobile", mobile);
				startActivityForResult(mobileIntent, INTENT_RESULT_MOBILE);
				break;
			case R.id.publish_position:
				// Any missing id or text field blocks the request with a single toast. This also
				// keeps applyCount from being null when saveInfo stringifies it.
				if (TextUtils.isEmpty(mCurrProfession.id) || TextUtils.isEmpty(mCurrSalary.id) || TextUtils.isEmpty(welfaredSelectedIds) || TextUtils.isEmpty(applyCount)
						|| TextUtils.isEmpty(mCurrExper.id) || TextUtils.isEmpty(mCurrAge.id) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(mobile)) {
					ToastUtil.showShort(this, getResources().getString(R.string.person_info_notnull));
					return;
				}
				saveInfo();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data leave every field unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				switch (requestCode) {
					case INTENT_RESULT_APPLYCOUNT:
						applyCount = data.getStringExtra("intent_key_applycount");
						initData();
						break;
					case INTENT_RESULT_DESC:
						desc = data.getStringExtra("intent_key_desc");
						initData();
						break;
					case INTENT_RESULT_MOBILE:
						mobile = data.getStringExtra("intent_key_mobile");
						initData();
						break;
					case INTENT_RESULT_WELFARE:
						// Both extras are taken together, so ids and names always come from the
						// same result.
						welfaredSelectedIds = data.getStringExtra("intent_key_selected_ids");
						welfaredSelectedNames = data.getStringExtra("intent_key_selected_names");
						initData();
						break;
				}
			}
		}
	}

	/*
	* 获取岗位数据
	 */
	private void getDataType() {
		// codeType requests every base-data category in one call. ss is the session value from
		// AccountManager, sent with every request on this screen.
		JavaBeanRequest<TypeResponseBean> request = new JavaBeanRequest<TypeResponseBean>(HttpUrl.GET_BASE_DATA, RequestMethod.POST, TypeResponseBean.class);
		HashMap<String, String> params = new HashMap<>();
		params.put("ss", AccountManager.getInstance().getSS());
		params.put("codeType", Constants.BASE_DATA_TYPE_ALL);
		request(REQUEST_GET_DATA_WHAT, request, params, new HttpListener<TypeResponseBean>() {
			@Override
			public void onSucceed(int what, Response<TypeResponseBean> response) {

				TypeResponseBean bean = response.get();

				if (bean != null && bean.isSuccess()) {

					professionList = bean.professionList;
					salaryList = bean.wagesList;
					experList = bean.workExperienceList;
					ageList = bean.workAgeList;
					welfaredList = bean.welfareInfoList;

					// Builds the wheel labels in list order, keeping each label list aligned index
					// for index with its bean list.
					for (int i = 0; i < professionList.size(); i++) {
						professionContentList.add(professionList.get(i).professionName);
					}
					for (int i = 0; i < salaryList.size(); i++) {
						salaryContentList.add(salaryList.get(i).wagesName);
					}
					for (int i = 0; i < experList.size(); i++) {
						experContentList.add(experList.get(i).experienceTime);
					}
					for (int i = 0; i < ageList.size(); i++) {
						ageContentList.add(ageList.get(i).workAges);
					}

					// getDetail is chained only after the lists are stored, because it resolves
					// saved welfare ids to names through welfaredList.
					if (mCurrType.equals(INTENT_TYPE_EDIT)) {
						getDetail();
					}
				}
			}

			@Override
			public void onFailed(int what, Response<TypeResponseBean> response) {

			}
		}, false, true);
	}

	private void saveInfo() {
		// Sends every selected id and text value in one POST. recruitId carries the edited
		// posting's id in edit mode.
		JavaBeanRequest<BaseBean> request = new JavaBeanRequest<>(HttpUrl.PUBLISH_POSITION, RequestMethod.POST, BaseBean.class);
		HashMap<String, String> params = new HashMap<>();
		params.put("ss", AccountManager.getInstance().getSS());
		params.put("recruitId", mPositionId);
		params.put("professionId", mCurrProfession.id);
		params.put("wagesId", mCurrSalary.id);
		params.put("welfareId", welfaredSelectedIds);
		params.put("recruitNumber", applyCount + "");
		params.put("experienceId", mCurrExper.id);
		params.put("agesId", mCurrAge.id);
		params.put("positionDesc", desc);
		params.put("contactNumber", mobile);
		request(REQUEST_PUBLISH_POSITION_WHAT, request, params, new HttpListener<BaseBean>() {
			@Override
			public void onSucceed(int what, Response<BaseBean> response) {
				Log.i("saveInfo", "response: " + response);
				BaseBean bean = response.get();
				if (bean != null) {
					// On success the screen closes. On a server rejection its message is shown and
					// the form stays open for another try.
					if (bean.isSuccess()) {
						finish();
					} else {
						ToastUtil.showShort(PublishPositionActivity.this, bean.msg);
					}
				}
			}

			@Override
			public void onFailed(int what, Response<BaseBean> response) {

			}
		}, false, true);
	}

	private void getDetail() {
		// Loads the saved posting for mPositionId and copies its ids and labels into the current
		// selections.
		JavaBeanRequest<RecruitDetailResponseData> request = new JavaBeanRequest<>(HttpUrl.GET_RECRUIT_INFO, RequestMethod.POST, RecruitDetailResponseData.class);
		HashMap<String, String> params = new HashMap<>();
		params.put("ss", AccountManager.getInstance().getSS());
		params.put("recruitId", mPositionId);
		request(REQUEST_GET_DETAIL_WHAT, request, params, new HttpListener<RecruitDetailResponseData>() {
			@Override
			public void onSucceed(int what, Response<RecruitDetailResponseData> response) {
				Log.i("getDetail", "response = " + response);
				RecruitDetailResponseData data = response.get();
				if (data.isSuccess()) {
					{
						// The beans are filled in place, so the onClick wheels find the saved ids
						// in the option lists and start on them.
						mCurrProfession.professionName = data.recruitInfo.professionName;
						mCurrProfession.id = data.recruitInfo.professionId;
						mCurrSalary.id = data.recruitInfo.wagesId;
						mCurrSalary.wagesName = data.recruitInfo.wagesName;
						welfaredSelectedIds = data.recruitInfo.welfareId;
						applyCount = data.recruitInfo.recruitNumber;
						mCurrExper.id = data.recruitInfo.experienceId;
						mCurrExper.experienceTime = data.recruitInfo.experienceTime;
						mCurrAge.id = data.recruitInfo.agesId;
						mCurrAge.workAges = data.recruitInfo.recruitAges;
						desc = data.recruitInfo.positionDesc;
						mobile = data.recruitInfo.contactNumber;
					}
					// Each early return still calls initData, so the other fields show even when
					// welfare names cannot be resolved.
					if (TextUtils.isEmpty(data.recruitInfo.welfareId)) {
						initData();
						return;
					}
					if (welfaredList == null || welfaredList.size() == 0) {
						initData();
						return;
					}
					StringBuffer sb = new StringBuffer();
					// Saved ids are comma-separated. For example, "3,5" becomes ["3","5"].
					List<String> stringsList = Arrays.asList(data.recruitInfo.welfareId.split(","));
					if (stringsList == null || stringsList.size() == 0) {
						initData();
						return;
					}
					// Names are appended in saved-id order. With ids "3,5" and both present in
					// welfaredList, the result is "name3,name5". An id with no match adds nothing.
					for (int i = 0; i < stringsList.size(); i++) {
						for (int j = 0; j < welfaredList.size(); j++) {
							if (stringsList.get(i).equals(welfaredList.get(j).id)) {
								if (i == (stringsList.size() - 1)) {
									sb.append(welfaredList.get(j).welfareName);
								} else {
									sb.append(welfaredList.get(j).welfareName);
									sb.append(",");
								}
							}
						}
					}
					// Drops the trailing comma left when the last saved id has no match. For
					// example, "3,9" with only 3 known builds "name3," and is trimmed to "name3".
					if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') sb.setLength(sb.length() - 1);
					welfaredSelectedNames = sb.toString();
					initData();
				} else {
					ToastUtil.showShort(PublishPositionActivity.this, data.msg);
				}
			}

			@Override
			public void onFailed(int what, Response<RecruitDetailResponseData> response) {

			}
		}, false, true);
	}
}
