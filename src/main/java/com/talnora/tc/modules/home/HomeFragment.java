/*
 * Builds the sign-in choice screen and wires every generated button back to onClick. onClick gates
 * each sign-in type on the agreement checkbox, then handleClickEvent dispatches it. Some types
 * open another fragment. Others go to HomePresenter, which is attached in initViews, detached in
 * onDestroy, and answers through loginSucceed, macNoticeDialog and macWarnDialog. The "mac" type
 * first passes checkPermission, which may show a one-time explanatory dialog and request storage
 * permission, then resumes in onRequestPermissionsResult.
 */
package com.talnora.tc.modules.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.service.login.entity.LoginResultEntity;
import com.talnora.tc.R;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.login.LoginFragment;
import com.talnora.tc.modules.protocol.ProtocolDialog;
import com.talnora.tc.modules.register.RegisterFragment;
import com.talnora.tc.modules.third.ThirdFragment;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.ResourceUtil;
import com.talnora.tc.util.TrackUtil;
import com.talnora.tc.widget.CharacterButton;
import com.talnora.tc.widget.MessageDialog;
import com.talnora.tc.widget.PrePermissionDialog;
import com.talnora.tc.widget.ZoomButton;

import java.util.List;

/**
 * APP选择登录界面
 */

public class HomeFragment extends BaseFragment implements HomeOnClickListener, HomeContract.View {
	/**
	 * Returned by getFlag as this page's identifier.
	 */
	public static final String FLAG = "Flag_Home";

	/**
	 * AUTH登录
	 */
	public static final int AUTH_LOGIN_REQUEST_CODE = 1007;
	public static final int AUTH_LOGIN_RESULT_SUCCESS = 63333;
	public static final int AUTH_LOGIN_RESULT_FAILED = 62222;

	/**
	 * Passed to every storage permission request here and matched in onRequestPermissionsResult,
	 * so results for any other request code are ignored.
	 */
	private static final int PERMISSION_REQUEST_CODE = 21;
	/**
	 * Key in the simple database marking that the explanatory dialog was already shown; once set,
	 * checkPermission goes straight to the system prompt.
	 */
	private static final String PERMISSION_PREDIALOG_SHOWED="permission_predialog_showed";

	/**
	 * Created with the fragment but bound to it only in initViews through attachView, and unbound
	 * in onDestroy.
	 */
	private HomePresenter mHomePresenter = new HomePresenter();
	/**
	 * Agreement checkbox; every button click reads it, and several dialogs here set it to true.
	 */
	private CheckBox mCheckBox;

	@Override
	protected int getLayoutId() {
		return R.layout.e_twui4_fragment_home;
	}

	@Override
	protected void initViews() {
		// Attached before any button exists, so no click can reach the presenter while it has no
		// view.
		mHomePresenter.attachView(this);
		int iconHeight = (int) getResources().getDimension(R.dimen.e_twui4_home_btn_height);

		//check box
		int between = iconHeight / 8;
		mCheckBox = (CheckBox) mLayout.findViewById(R.id.home_check_box);
		RelativeLayout characterLayout = (RelativeLayout) mLayout.findViewById(R.id.home_character_layout);
		String[] characterButtons = HomeViewManager.getCharacterButtons(getContext());
		// Only the first three entries are used: the first sits full-width at the top, and a lone
		// second entry fills the bottom row full-width. With three or more entries, the second and
		// third share the bottom row.
		if (characterButtons != null && characterButtons.length >= 1) {
			//第一条 加载
			CharacterButton characterButton = new CharacterButton(getContext(), characterButtons[0], true);
			characterButton.setHomeOnClickListener(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					iconHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			characterLayout.addView(characterButton, params);
			//判断长度
			if (characterButtons.length >= 2) {
				LogUtil.i("characterButtons.length : " + characterButtons.length);
				if (characterButtons.length >= 3) {//后俩个显示在同一行
					CharacterButton characterButton1 = new CharacterButton(getContext(), characterButtons[1]);
					characterButton1.setHomeOnClickListener(this);
					//第三条
					CharacterButton characterButton2 = new CharacterButton(getContext(), characterButtons[2]);
					characterButton2.setHomeOnClickListener(this);
					LinearLayout linearLayout = new LinearLayout(getContext());
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					linearLayout.setBackgroundColor(Color.TRANSPARENT);
					// Both halves get weight 1, so they split the row's width equally after the
					// margins set below.
					LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							iconHeight,
							1);
					params1.rightMargin = between;
					linearLayout.addView(characterButton1, params1);
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							iconHeight,
							1);
					params2.leftMargin = between;
					linearLayout.addView(characterButton2, params2);

					RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							iconHeight);
					params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					characterLayout.addView(linearLayout, params3);
				} else {
					CharacterButton characterButton1 = new CharacterButton(getContext(), characterButtons[1], true);
					characterButton1.setHomeOnClickListener(this);
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							iconHeight);
					params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					characterLayout.addView(characterButton1, params1);
				}
			}
		}

		LinearLayout iconLayout = (LinearLayout) mLayout.findViewById(R.id.home_icon_layout);
		String[] iconButtons = HomeViewManager.getIconButtons(getContext());
		// The icon height is reloaded from its own dimension and used as both width and height.
		// Each icon gets half of it as margin on both sides; for example, 60 px icons leave 30 px
		// at each edge and 60 px between neighbours.
		iconHeight = (int) getResources().getDimension(R.dimen.e_twui4_home_icon_height);
		if (iconButtons != null && iconButtons.length >= 1) {
			for (String icon : iconButtons) {
				ZoomButton zoomButton = new ZoomButton(getContext(), icon);
				zoomButton.setHomeOnClickListener(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconHeight, iconHeight, 1);
				params.rightMargin = params.leftMargin = (int) (iconHeight * 0.5);//直接影响到间隔
				iconLayout.addView(zoomButton, params);
			}
		}

		localization();
	}

	private void localization() {
		// Traditional Chinese keeps the layout's own logo and texts; any other locale swaps in the
		// localized strings and, when the drawable exists, the logo.
		boolean isTC = ResourceUtil.isTraditionalChinese(getContext());
		if (isTC) {
			return;
		}
		int drawableId = ResourceUtil.getDrawableId(getContext(), "e_twui4_efun_logo");
		// 0 is not a valid resource id, so in that case the layout's logo is left as it is.
		if (drawableId != 0) {
			ImageView logoView = (ImageView) mLayout.findViewById(R.id.home_logo);
			Glide.with(getContext()).load(drawableId).into(logoView);
		}
		TextView otherLable = (TextView) mLayout.findViewById(R.id.home_label);
		otherLable.setText(getString("e_twui4_home_other_ways"));

		TextView protocolPre = (TextView) mLayout.findViewById(R.id.home_protocol_pre);
		protocolPre.setText(getString("e_twui4_protocol_pre"));
		TextView protocolAfter = (TextView) mLayout.findViewById(R.id.home_protocol);
		protocolAfter.setText(getString("e_twui4_home_protocol"));
	}


	@Override
	protected void initListener() {
		//开启协议状态
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only unchecking is logged, which includes the uncheck done by onDisagree below.
				if (!isChecked) {//打点
					TrackUtil.eventLog(getContext(), "cancelItem");
				}
			}
		});
		TextView protocolText = (TextView) mLayout.findViewById(R.id.home_protocol);
		// setFlags sets the whole flag word to this one flag, underlining the agreement link.
		protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		protocolText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TrackUtil.eventLog(getContext(), "checkItem");
				String protocolUrl = DataHelper.getProtocolUrl(getAty());
				// A null or empty configured URL falls back to a fixed page.
				if (TextUtils.isEmpty(protocolUrl)) {
					protocolUrl = "https://gamepublisher.example/aggrement.html";//默认
				}
				// Agree and disagree set the checkbox to match; cancelling leaves it as it was.
				ProtocolDialog dialog = new ProtocolDialog(getAty(), protocolUrl, new ProtocolDialog.CallBack() {
					@Override
					public void onAgree() {
						mCheckBox.setChecked(true);
					}

					@Override
					public void onDisagree() {
						mCheckBox.setChecked(false);
					}

					@Override
					public void onCancel() {

					}
				});
				dialog.show();
			}
		});

	}

	@Override
	public void onClick(View view, final String type) {
		boolean isChecked = mCheckBox.isChecked();
		LogUtil.d("HomeOnClickListener isProtocol: " + isChecked);
		// Without agreement, a dialog asks first. Its buttons and its cancel all tick the box, but
		// only the right button goes on with the clicked type. The left button or a cancel leaves
		// the user on this screen with the box now ticked.
		if (!isChecked) {//没有点击按钮 加框提示
			//提示 需要同意协议
			final MessageDialog dialog = new MessageDialog(getContext());
			dialog.setMessage(getString("e_twui4_d_protocol_home"));
			dialog.setLeftButton(getString("e_twui4_d_protocol_left"), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//关闭自身
					mCheckBox.setChecked(true);//点击后按钮点亮
					TrackUtil.eventLog(getContext(), "loginCancelRead");
					dialog.cancel();
				}
			});
			dialog.setRightButton(getString("e_twui4_enter_game"), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//关闭自身
					mCheckBox.setChecked(true);
					// type is final so this deferred click can still dispatch the originally
					// clicked sign-in type.
					handleClickEvent(type);
					TrackUtil.eventLog(getContext(), "loginCancelEnter");
					dialog.cancel();
				}
			});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					mCheckBox.setChecked(true);
				}
			});
			dialog.show();
			return;
		}
		//点击完之后
		handleClickEvent(type);//处理点击事件
	}

	/**
	 * 处理点击事件
	 *
	 * @param type
	 */
	private void handleClickEvent(String type) {
		LogUtil.d("HomeOnClickListener onClick: " + type);
		// A switch on a String calls its hashCode, so a null type throws NullPointerException
		// before reaching default.
		switch (type) {
			// "efun" and "efun_register" replace this fragment within the container. The other
			// types go to the presenter, with "mac" routed through the permission check first.
			case "efun":
				TrackUtil.eventLog(getContext(), "efunLogin");
				TrackUtil.eventLogWithDeny(getContext(), "rejectEfunLogin");
				LoginFragment loginFragment = new LoginFragment();
				replaceFragment(loginFragment);
				break;
			case "fb":
				TrackUtil.eventLog(getContext(), "fbPeLogin");
				TrackUtil.eventLogWithDeny(getContext(), "rejectFBLogin");
				mHomePresenter.facebookLogin(getActivity());
				break;
			case "google":
				TrackUtil.eventLog(getContext(), "gooPeLogin");
				TrackUtil.eventLogWithDeny(getContext(), "rejectGoogleLogin");
				mHomePresenter.googleLogin();
				break;
			case "efun_register":
				TrackUtil.eventLog(getContext(), "regAggPageReg");
				RegisterFragment registerFragment = new RegisterFragment();
				replaceFragment(registerFragment);
				break;
			case "baha":
				TrackUtil.eventLog(getContext(), "bahaPeLogin");
				mHomePresenter.bahaLogin();
				break;
			case "mac":
				TrackUtil.eventLog(getContext(), "devicePeLogin");
				TrackUtil.eventLogWithDeny(getContext(), "rejectDeviceLogin");
				checkPermission();
				break;
			default:
				LogUtil.e("handleClickEvent,unexpected type!");
				break;

		}
	}

	private void checkPermission() {
		//判断是否还需要获取读写权限,，，如果有UUID了 或者没有权限
		//读写权限
		boolean checkSelfPermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		//进行
		if (!checkSelfPermission && !EfunLocalUtil.isPrivateUUID(getContext())) {
			// Only the first time is the explanatory dialog shown; later attempts skip it and
			// request the permission directly.
			boolean showed = EfunDatabase.getSimpleBoolean(getContext(),"Efun.db",PERMISSION_PREDIALOG_SHOWED);
			if (showed){
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
			}else {
				PrePermissionDialog prePermissionDialog = new PrePermissionDialog(getContext());
				// The system prompt is requested from the explanatory dialog's cancel callback, so
				// it appears only after that dialog is cancelled.
				prePermissionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						//显示真正的安卓系统框
						requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
					}
				});
				prePermissionDialog.show();

				// Marked right after show(), so the next attempt skips the explanatory dialog even
				// if the system prompt was not reached this time.
				EfunDatabase.saveSimpleInfo(getContext(),"Efun.db",PERMISSION_PREDIALOG_SHOWED,true);
			}
		} else {//直接调用登录
			mHomePresenter.macLogin();
		}
	}

	@Override
	public void loginSucceed(LoginResultEntity resultEntity) {
		// A null result is ignored and the host activity stays open.
		if (resultEntity == null) {
			return;
		}
		// Hands the result on, then finishes the host activity, closing the whole sign-in flow
		// rather than just this fragment.
		EfunTwuiEntrance.loginSucceed(getContext(), resultEntity);
		getActivity().finish();
	}

	@Override
	public void macNoticeDialog(String content, final LoginResultEntity resultEntity) {
		//弹框 警告
		if (TextUtils.isEmpty(content) || resultEntity == null) {
			return;
		}
		final MessageDialog dialog = new MessageDialog(getContext());
		dialog.setMessage(content);
		// The left button completes the login with the result already obtained; the right one
		// opens ThirdFragment instead and leaves that result unused.
		dialog.setLeftButton(getString("e_twui4_enter_game"), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
				//直接登录
				loginSucceed(resultEntity);
			}
		});
		dialog.setRightButton(getString("e_twui4_bind_account"), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//取消
				dialog.cancel();
				//跳转绑定页面
				replaceFragment(new ThirdFragment());
			}
		});
		dialog.show();
	}

	@Override
	public void macWarnDialog(String content) {
		//不允许登录 跳转第三方界面
		if (TextUtils.isEmpty(content)) {
			return;
		}
		final MessageDialog dialog = new MessageDialog(getContext());
		dialog.setMessage(content);
		dialog.setLeftButton(getString("e_twui4_other_login"), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});
		dialog.setRightButton(getString("e_twui4_bind_account"), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//跳转绑定页面
				dialog.cancel();
				replaceFragment(new ThirdFragment());
			}
		});
		dialog.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		LogUtil.i("HomeFragment onRequestPermissionsResult");
		//请求权限结果返回
		if (requestCode == PERMISSION_REQUEST_CODE && grantResults != null && grantResults.length >= 1) {
			// 0 is the value of PackageManager.PERMISSION_GRANTED.
			if (grantResults[0] == 0) {
				// 允许
				mHomePresenter.macLogin();
				TrackUtil.eventLog(getContext(), "androidAgree");
			} else {
				//拒绝,判断是不是一次都不再提示
				boolean isRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
				showDenyDialog(isRationale);
				//android拒绝授权打点
				TrackUtil.eventLog(getContext(), "androidReject");
				TrackUtil.setPermissionDeny(true);//权限拒绝标记
			}
		}
	}

	/**
	 * Both variants share a left button that only closes the dialog. The right button either asks
	 * again under the same request code or opens this app's system settings page.
	 */
	private void showDenyDialog(boolean isRationale) {
		final MessageDialog messageDialog = new MessageDialog(getContext());
		if (isRationale) {//继续申请
			messageDialog.setMessage(getString("e_twui4_pd_deny_content"));
			messageDialog.setRightButton(getString("e_twui4_pd_goon"), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					messageDialog.cancel();
					requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
				}
			});
		} else {//去到详情界面
			messageDialog.setMessage(getString("e_twui4_pd_set_content"));
			messageDialog.setRightButton(getString("e_twui4_pd_set_goon"), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					messageDialog.cancel();
					// Nothing comes back from this settings page; the permission is checked again
					// only on the next "mac" click.
					Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
					localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// A "package" URI built from this app's package name selects its own details
					// page.
					Uri packageUri = Uri.fromParts("package", getActivity().getPackageName(), null);
					localIntent.setData(packageUri);
					getActivity().startActivity(localIntent);
				}
			});
		}
		messageDialog.setLeftButton(getString("e_twui4_other_login"), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				messageDialog.cancel();
			}
		});
		messageDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		((PageContainer) getActivity()).showManager();
	}

	@Override
	public void onStop() {
		super.onStop();
		((PageContainer) getActivity()).hideManager();
	}

	/**
	 * True when at least one activity answering this action is found with MATCH_DEFAULT_ONLY,
	 * meaning it is in the default category and can be started implicitly.
	 */
	private boolean isAppIntentAvailable() {
		Intent intent = new Intent("com.talnora.game.tw.authorizationgametoplatform");
		PackageManager pm = getContext().getPackageManager();

		// 查询是否有Authorization对应的Activity
		List activities =
				pm.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);

		return activities.size() > 0;


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detached here so the presenter keeps no reference to the destroyed fragment.
		mHomePresenter.detachView();
	}

	@Override
	public String getFlag() {
		return FLAG;
	}
}
