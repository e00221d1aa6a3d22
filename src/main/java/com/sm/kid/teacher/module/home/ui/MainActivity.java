/*
 * Runs the teacher app's main screen: a pager of tab fragments switched by a radio group, a left
 * sliding drawer, and a top bar whose widgets change with the selected tab. onCreate builds the
 * views, subscribes to sticky EventBus events, checks for an upgrade and starts a background
 * login. On success, that login rewrites the class fields of the shared user singleton, refreshes
 * the title and then logs in to chat. Main-thread events refresh the red-point badges, open the
 * screen a push message points to, or show the upload-queue count. Other code can reach the live
 * activity through a static instance and a static drag layout, both set during onCreate.
 */
package com.sm.kid.teacher.module.home.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.NoScrollViewPager;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.model.OnlineParamRqt;
import com.sm.kid.teacher.common.model.OnlineParamRsp;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.service.XGBindService;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseFragmentActivity;
import com.sm.kid.teacher.common.ui.HTML5Activity;
import com.sm.kid.teacher.common.ui.MainApp;
import com.sm.kid.teacher.common.ui.QRCodeMakeActivity;
import com.sm.kid.teacher.common.ui.QRCodeScanActivity;
import com.sm.kid.teacher.common.util.AdvertisementUtil;
import com.sm.kid.teacher.common.util.MediaUtil;
import com.sm.kid.teacher.common.util.SharePreferenceUtil;
import com.sm.kid.teacher.common.view.DragLayout;
import com.sm.kid.teacher.common.view.MainContentLayout;
import com.sm.kid.teacher.common.view.TabRadioButton;
import com.sm.kid.teacher.factory.BadgeMsgEntity;
import com.sm.kid.teacher.factory.InnerUserSingleton;
import com.sm.kid.teacher.factory.MsgBadgeSingleton;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.attend.ui.AttendanceBitCardActivity;
import com.sm.kid.teacher.module.chat.entity.UserRepairRqt;
import com.sm.kid.teacher.module.edu.entity.InnerLoginRqt;
import com.sm.kid.teacher.module.edu.entity.InnerLoginRsp;
import com.sm.kid.teacher.module.home.entity.LoginRqt;
import com.sm.kid.teacher.module.home.entity.TeacherUserInfo;
import com.sm.kid.teacher.module.home.fragment.EduFragment;
import com.sm.kid.teacher.module.home.fragment.MessageFragment;
import com.sm.kid.teacher.module.home.fragment.SchoolMsgFragment;
import com.sm.kid.teacher.module.home.fragment.SlidingFragment;
import com.sm.kid.teacher.module.home.fragment.StatisticFragment;
import com.sm.kid.teacher.module.message.entity.PlatformInform;
import com.sm.kid.teacher.module.message.ui.SchoolInformDetailActivity;
import com.sm.kid.teacher.module.message.ui.SchoolInformInterractActivity;
import com.sm.kid.teacher.module.message.view.TopPopWindow;
import com.sm.kid.teacher.module.queue.entity.FileUploadEventMsg;
import com.sm.kid.teacher.module.queue.service.UploadDataService;
import com.sm.kid.teacher.module.queue.ui.UploadQueueActivity;
import com.sm.kid.teacher.module.teaching.entity.PartyEntity;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;
import com.sm.kid.teacher.module.teaching.ui.ActivityDetailActivity;
import com.sm.kid.teacher.module.teaching.ui.ChildAttendActivity;
import com.sm.kid.teacher.module.teaching.ui.ClassSelectorActivity;
import com.sm.kid.teacher.module.teaching.ui.CookBookActivity;
import com.sm.kid.teacher.module.teaching.ui.SyllabusActivity;
import com.sm.kid.teacher.module.teaching.ui.childmanage.ChildManageActivity;
import com.sm.kid.teacher.module.teaching.ui.childmanage.ChildManageCreateActivity;
import com.tencent.bugly.beta.Beta;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener
{
    /**
     * Pager over the fragments list; it is driven only through setCurrentItem from the tab
     * handlers.
     */
    private NoScrollViewPager viewPager;

	/**
	 * Built lazily on the first showTopRightPopMenu call and then reused; menu item clicks and
	 * loss of focus dismiss it.
	 */
	private TopPopWindow topPopWindow;
	private RadioGroup radioGroup;
	/**
	 * With a nonzero platform id the pages are message, school message, statistics and edu
	 * (indices 0 to 3, matching mCurrentTabIndex). Otherwise edu is the only page, at index 0.
	 */
	private List<Fragment> fragments;
	private FragmentPagerAdapter fragmentPagerAdapter;

	private TextView title;

	/**
	 * Static so other classes can open or close the drawer; set in initUI and read by
	 * onBackPressed and getDragLayout.
	 */
	public static DragLayout mDragLayout;

	private View ryMore;
	
	private MainContentLayout mMainContent;
	private SlidingFragment moreFragment;

	/**
	 * Shown or hidden by setMsgBadgeVisable; classBadge and imgBadgeTop are set by
	 * refreshRedPoint.
	 */
	private View messageBadge;
	private View classBadge;
	private View imgBadgeTop;

	// 0旧消息 1班级消息 2统计看板 3幼教学堂
	private int mCurrentTabIndex;
	
	/**
	 * Time in milliseconds of the last back press that reached the exit branch, used for the
	 * two-second double-press exit.
	 */
	private long mLastClickBack;
	
	
	private EduFragment eduFragment;
	/**
	 * Both stay null when the platform id is 0, because initUI creates them only in the nonzero
	 * branch.
	 */
	private SchoolMsgFragment schoolMsgFragment;
	private StatisticFragment statisticFragment;

	/**
	 * Upload-queue count label; ryQueue is its container and is only made visible on the class
	 * tab.
	 */
	private TextView txtQueue;
	private View ryQueue;
	/**
	 * Class picker in the title bar, shown only on the class tab for app type 1.
	 */
	private View lyChoice;
	private TextView txtTitleClassName;
	/**
	 * Container of the tab bar, toggled by setTabbarVisible.
	 */
	private View tabGroupContainer;
	/**
	 * Container that AdvertisementUtil.showAlertAdv draws its alert into.
	 */
	private View ryAdvAlert;
	
	@Override
	public void onEventMainThread(BaseEventMsg msg)
	{
		// Dispatches on the event id; any other id is ignored.
		switch (msg.getMsgId())
		{
			case 235://红点更新
			{
				refreshRedPoint();
			}
			break;
			case 231://推送消息
			{
				// Removed before handling so that a later registerSticky does not deliver the same
				// push again and reopen its screen.
				EventBus.getDefault().removeStickyEvent(msg);
				String msgJson = msg.getMsg();
				dealWithPushMessage(msgJson);
			}
			break;
			case 3620://文件上传队列
			{
				// The count is applied only while the class tab is showing; entering that tab
				// reads the count again from UploadDataService.
				if (mCurrentTabIndex == 1)
				{
					// The cast relies on id 3620 always arriving as a FileUploadEventMsg.
					FileUploadEventMsg msgModel = (FileUploadEventMsg) msg;
					if (msgModel.getTaskCount() > 0)
					{
						ryQueue.setVisibility(View.VISIBLE);
						txtQueue.setText(String.valueOf(msgModel.getTaskCount()));
					}
					else
					{
						ryQueue.setVisibility(View.GONE);
					}
				}
			}
			break;
		}
	}
	@Override
	public void onBackPressed()
	{
        // 是否隐藏班级评论回复框
        if (mCurrentTabIndex == 1 && schoolMsgFragment.isReplyViewVisible())
		{
            // First priority: on the class tab an open reply box is hidden, and nothing else
            // happens.
            schoolMsgFragment.setReplyViewHidden();
        }
        else if (mDragLayout.getStatus() != DragLayout.Status.Close)
		{
			// Second priority: an open or half-open drawer is closed.
			mDragLayout.close();
		}
		else
		{
			// Exits only if the previous press was within 2000 ms. Example: a press at t=10000
			// shows the toast; a press at t=11500 exits because 12000 > 11500; a press at t=12500
			// would show the toast again.
			if (mLastClickBack + 2000 > System.currentTimeMillis())
			{
				super.onBackPressed();
			}
			else
			{
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			}
			// Updated on both branches, so each press starts a new two-second window.
			mLastClickBack = System.currentTimeMillis();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Called for its effect on entering the foreground; the return value is not used.
		UploadDataService.getInstance();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops any sound played through MediaUtil when the screen leaves the foreground.
		MediaUtil.stopSound();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// EventBus rejects registering a subscriber twice, so unregistering first makes the next
		// call safe. registerSticky then delivers the latest sticky event of each subscribed type,
		// so a push posted before this activity existed is handled here.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().registerSticky(this);//registerSticky
		// Set before initUI so getInstance works while the fragments are being created.
		mInstance = this;
		initUI();
		// Must follow initUI, because showGuide looks up guide views in the layout set just above.
		showGuide("message");

		setNavBarTranslucent();
		checkUpdate();
		userLogin();
		// Runs after initUI because it writes to the badge views found there.
		refreshRedPoint();
		
		AdvertisementUtil.loadAdvtisement();
		AdvertisementUtil.showAlertAdv(MainActivity.this,(ViewGroup) ryAdvAlert);
	}
	private void testRedPoint()
	 {
		 // Puts an empty badge entry under each of the four keys.
		 String[] arrRedPoint = {"forum","cphoto","update","system" };
		 for (String key : arrRedPoint) {
			 MsgBadgeSingleton.getInstance().putBadgeMsg(key, new BadgeMsgEntity());
		 }
	 }
	@Override
	protected void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		mInstance = null;
		super.onDestroy();
	}

	private void checkUpdate()
	{
		// Upgrade information that is already known lights the "update" badge at once;
		// checkUpgrade then asks the upgrade library to check again, with both flags false.
		if (Beta.getUpgradeInfo() != null)
		{
			MsgBadgeSingleton.getInstance().putBadgeMsg("update",new BadgeMsgEntity());
		}
		Beta.checkUpgrade(false, false);
	}
	
	private void showGuide(String key)
	{
		// Guides appear only when the installed version code string equals "4000"; getVersionCode
		// returns "" on failure, which never matches.
		if("4000".equals(getVersionCode(getApplicationContext())))
		{
			// The key joins the class name, the guide key and the request version, e.g.
			// "com.sm.kid.teacher.module.home.ui.MainActivity" + "message" + version. Each guide
			// is therefore tracked separately for each version.
			final String KEY = getClass().getName()+key+String.valueOf(new BaseRequest().getVersion());
			boolean isDone = SharePreferenceUtil.getBooleanDataByKey(MainActivity.this, KEY, false);
			if(!isDone)
			{
				if(key.equals("message"))
				{
					findViewById(R.id.message_guide1).setVisibility(View.VISIBLE);
					findViewById(R.id.message_guide1).setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							findViewById(R.id.message_guide1).setVisibility(View.GONE);
							findViewById(R.id.message_guide2).setVisibility(View.VISIBLE);
							// The done flag is saved when the first overlay is tapped, so leaving
							// during the second step still counts as seen.
							SharePreferenceUtil.saveBooleanDataToSharePreference(MainActivity.this, KEY, true);
						}
					});
					findViewById(R.id.message_guide2).setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							findViewById(R.id.message_guide2).setVisibility(View.GONE);
						}
					});
				}
				else if(key.equals("static"))
				{
					findViewById(R.id.static_guide1).setVisibility(View.VISIBLE);
					findViewById(R.id.static_guide1).setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							findViewById(R.id.static_guide1).setVisibility(View.GONE);
							findViewById(R.id.static_guide2).setVisibility(View.VISIBLE);
							// As with the message guide, tapping the first overlay marks all three
							// steps as seen.
							SharePreferenceUtil.saveBooleanDataToSharePreference(MainActivity.this, KEY, true);
						}
					});
					findViewById(R.id.static_guide2).setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							findViewById(R.id.static_guide2).setVisibility(View.GONE);
							findViewById(R.id.static_guide3).setVisibility(View.VISIBLE);
						}
					});
					findViewById(R.id.static_guide3).setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							findViewById(R.id.static_guide3).setVisibility(View.GONE);
						}
					});
				}
			}
		}
	}
	private void initUI()
	{
		title = (TextView) findViewById(R.id.title);
		title.setText("消息");
		txtQueue = (TextView) findViewById(R.id.txtQueue);
		// The top bar, queue and class picker send clicks to this activity's onClick; ryMore gets
		// its own listener below.
		findViewById(R.id.top).setOnClickListener(this);
		ryQueue= findViewById(R.id.ryQueue);
		ryQueue.setOnClickListener(this);
		lyChoice= findViewById(R.id.lyChoice);
		lyChoice.setOnClickListener(this);
		lyChoice.setVisibility(View.GONE);
		txtTitleClassName = (TextView) findViewById(R.id.txtTitleClassName);
		ryMore = findViewById(R.id.ryMore);
		ryMore.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showTopRightPopMenu();
			}
		});
		messageBadge = findViewById(R.id.messageBadge);
		classBadge = findViewById(R.id.classBadge);
		imgBadgeTop = findViewById(R.id.imgBadgeTop);
		// Needs txtTitleClassName, which is looked up above.
		refreshTitle();
		
		radioGroup = (RadioGroup) findViewById(R.id.tabGroup);
		radioGroup.setOnCheckedChangeListener(this);
		tabGroupContainer = findViewById(R.id.tabGroupContainer);

		ryAdvAlert = findViewById(R.id.ryAdvAlert);
		
		mDragLayout = (DragLayout) findViewById(R.id.dyContainer);
		mMainContent = (MainContentLayout) findViewById(R.id.main);
		// Gives the content layout the drawer it works with.
		mMainContent.setDragLayout(mDragLayout);
		moreFragment = new SlidingFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Puts the drawer's menu fragment into the drawer's left container.
		transaction.add(R.id.left, moreFragment);
		transaction.commit();
		
		// The adapter reads the fragments field when the pager asks for pages. The list can
		// therefore be assigned after this, as long as that happens before setAdapter.
		fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
		{
			@Override
			public Fragment getItem(int position)
			{
				return fragments.get(position);
			}

			@Override
			public int getCount()
			{
				return fragments.size();
			}
		};
		
		fragments = new ArrayList<Fragment>();
		eduFragment = new EduFragment();	

		// Platform id 0 keeps only the edu page, hides the tab bar and badge area, and retitles
		// the screen.
		if(UserSingleton.getInstance().getPlatformId()!=0)
		{
			schoolMsgFragment = new SchoolMsgFragment();
			statisticFragment = new StatisticFragment();
			fragments.add(new MessageFragment());
			fragments.add(schoolMsgFragment);
			fragments.add(statisticFragment);
		}
		else
		{
			findViewById(R.id.tabGroup).setVisibility(View.GONE);
			findViewById(R.id.lyBadge).setVisibility(View.GONE);
			title.setText("幼教资源");
		}
			// The edu fragment is always the last page.
			fragments.add(eduFragment);
		
		viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
		// Keeps every page alive off screen, so switching tabs never recreates a fragment.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(fragmentPagerAdapter);
		viewPager.setOnPageChangeListener(this);

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		
	}

	@Override
	public void onPageSelected(int position)
	{
		((TabRadioButton) radioGroup.getChildAt(position)).setChecked(true);
		
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Each tab sets its index and pager page, the title, and which of picker, more button and
		// queue badge are visible.
		switch (checkedId)
		{
			case R.id.msgTab://旧消息
			{
				mCurrentTabIndex = 0;
				viewPager.setCurrentItem(0);
				title.setText("消息");
				lyChoice.setVisibility(View.GONE);
				ryMore.setVisibility(View.VISIBLE);
				ryQueue.setVisibility(View.GONE);
			}
			break;
			case R.id.classTab://班级消息
			{
				mCurrentTabIndex = 1;
				viewPager.setCurrentItem(1);
				title.setText(UserSingleton.getInstance().getClassName());
				ryMore.setVisibility(View.VISIBLE);
				
				// On entering the class tab, the queue count is read straight from the service,
				// because queue events are ignored on other tabs.
				if(UploadDataService.getInstance()!=null)
				{
					int qSize = UploadDataService.queryWorkTaskData().size();
					if(qSize>0 && mCurrentTabIndex == 1)
					{
						ryQueue.setVisibility(View.VISIBLE);
						txtQueue.setText(String.valueOf(qSize));
					}
				}
				// App type 1 clears the class-name title set just above and shows the class picker
				// in its place.
				if(UserSingleton.getInstance().getAppType()==1)
				{
					title.setText("");
					lyChoice.setVisibility(View.VISIBLE);
				}
			}
			break;
			case R.id.contactTab://统计看板
			{
				// Runs before the switch so the statistics overlays come up with the tab.
				showGuide("static");
				mCurrentTabIndex = 2;
				viewPager.setCurrentItem(2);
				title.setText("统计看板");
				lyChoice.setVisibility(View.GONE);
				ryMore.setVisibility(View.GONE);
				ryQueue.setVisibility(View.GONE);
			}
			break;
			case R.id.teachingTab://幼教学堂
			{
				mCurrentTabIndex = 3;
				viewPager.setCurrentItem(3);
				title.setText("幼教学堂");
				lyChoice.setVisibility(View.GONE);
				ryMore.setVisibility(View.GONE);
				ryQueue.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Time of the last tap on the top bar, used for a 500 ms double tap.
	 */
	private long mLastTimeClickTop;
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.top:
			{
				// Ignored on tab 0. Example: taps at t=1000 and t=1300 on the class tab scroll its
				// list to the top, because 1500 > 1300.
				if(mCurrentTabIndex != 0)
				{
					if (mLastTimeClickTop + 500 > System.currentTimeMillis())
					{
						if (mCurrentTabIndex == 1)
						{
							schoolMsgFragment.smooth2Top();
						}
						else if (mCurrentTabIndex == 3)
						{
						}
					}
					// Updated on every tap, so a triple tap counts as two double taps.
					mLastTimeClickTop = System.currentTimeMillis();
				}
			}
			break;
			
			case R.id.back:
			{
				mDragLayout.open();
			}
			break;
			case R.id.ryQueue:
			{
				startActivity(new Intent(this,UploadQueueActivity.class));
			}
			break;
			case R.id.lyChoice:
			{
				// The current class is passed as the only preselected entry, with single choice
				// and default-class saving. The result comes back under request code 189.
				PlatformClass model = new PlatformClass();
				model.setClassId(UserSingleton.getInstance().getClassId());
				model.setClassName(UserSingleton.getInstance().getClassName());
				ArrayList<PlatformClass> listClass = new ArrayList<PlatformClass>();
				listClass.add(model);
				Intent intent = new Intent(MainActivity.this,ClassSelectorActivity.class);
				intent.putExtra("KEY_MUTIL_CHOICE", false);
				intent.putExtra("KEY_CLASS_ID_LIST", listClass);
				intent.putExtra("KEY_SET_DEFAULT_CLASS", true);
				startActivityForResultNormal(intent, 189);
			}
			break;
			case R.id.ryMore:
			{
				showTopRightPopMenu();
			}
			break;
			/**弹出菜单*/
			/**扫码加入班级*/
			case R.id.ll_number_class:{
				// The menu item ids come from TopPopWindow, which receives this activity as its
				// click listener; each item closes the window after starting its screen.
				startActivity(this, QRCodeScanActivity.class);
				topPopWindow.dismiss();
				break;
			}
			/**班级二维码*/
			case R.id.ll_class_code:{
				Intent intent;
				// App type 0 opens the QR maker for the current class; other types open child
				// management in "qrcode" mode.
				if(UserSingleton.getInstance().getAppType()==0){//	老师
					intent = new Intent(this, QRCodeMakeActivity.class);
					PlatformClass model = new PlatformClass();
					model.setClassId(UserSingleton.getInstance().getClassId());
					model.setClassName(UserSingleton.getInstance().getClassName());
					intent.putExtra("model",model);
					startActivity(intent);
				}else {
					intent = new Intent(this, ChildManageActivity.class);
					intent.putExtra("type","qrcode");
					startActivity(intent);
				}
				topPopWindow.dismiss();
				break;
			}
			/**新增幼儿**/
			case R.id.ll_add_child:{
				Intent intent;
				// App type 0 creates a child in the current class directly; other types go through
				// child management in "addchild" mode.
				if(UserSingleton.getInstance().getAppType()==0){//	老师
					intent = new Intent(this, ChildManageCreateActivity.class);
					PlatformClass model = new PlatformClass();
					model.setClassId(UserSingleton.getInstance().getClassId());
					intent.putExtra("model",model);
					startActivity(intent);
				}else {
					intent = new Intent(this, ChildManageActivity.class);
					intent.putExtra("type","addchild");
					startActivity(intent);
				}
				topPopWindow.dismiss();
				break;
			}
			default:
				break;
		}
	}

	private void showTopRightPopMenu()
	{
		// teacherIthasClass is false only for app type 0 with class id 0. It is read only when the
		// window is first built, because the window is cached afterwards.
		if (null == topPopWindow)
		{
			boolean teacherIthasClass = true;
			if ((UserSingleton.getInstance().getAppType() == 0) && (UserSingleton.getInstance().getClassId() == 0))
			{
				teacherIthasClass = false;
			}
			topPopWindow = new TopPopWindow(this, this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, teacherIthasClass);
			topPopWindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					if (!hasFocus)
					{
						topPopWindow.dismiss();
					}
				}
			});
		}
		topPopWindow.setFocusable(true);
		// Anchored to the top-right corner with 20 px and 80 px offsets; update applies the
		// focusable flag set above.
		topPopWindow.showAtLocation(ryMore, Gravity.RIGHT | Gravity.TOP, 20, 80);
		topPopWindow.update();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 189 comes from the class picker: on success the title is refreshed and the school
		// message page reloads for the new default class.
		if(requestCode==189)
		{
			if(resultCode==RESULT_OK)
			{
				refreshTitle();
				Fragment fragment = fragments.get(1);
				if(fragment!=null && fragment.isAdded())
				{
					((SchoolMsgFragment)fragment).changeDefaultClass();
				}
			}
		}
		else if(requestCode==190)
		{
			// 190 is passed to the school message page whatever the result code.
			Fragment fragment = fragments.get(1);
			if(fragment!=null && fragment.isAdded())
			{
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	private void userLogin()//用户登录
	{
		// Logs in again with the user name and password stored in the singleton; the three
		// requests below run one after another on the background thread.
		final TeacherUserInfo.UserInfo userInfo = UserSingleton.getInstance();
		final LoginRqt param = new LoginRqt();
		param.setUserName(userInfo.getUserName());
		param.setPasswd(userInfo.getUserPwd());
		
		{
			new AsyncTaskWithProgressT<TeacherUserInfo>()
			{
				@Override
				protected void onPreExecute()
				{
					super.onPreExecute();
					setMessageText("数据加载中，请等待...");
				}
				@Override
				protected TeacherUserInfo doInBackground(Void... params)
				{
					TeacherUserInfo tmp =HttpCommand.genericMethod(null,param,"https://service.example/kid4/teacher/login",TeacherUserInfo.class);
					// The ignore-group fetch and the inner login run only after a successful main
					// login.
					if(tmp!=null && tmp.isSuc())
					{
						OnlineParamRqt rqtKeyGet = new OnlineParamRqt();
						rqtKeyGet.setKey(MainApp.getInstance().getSaveIgnoreGroupIdsKey());
						OnlineParamRsp resultOnlineParam = HttpCommand.genericMethod(null,rqtKeyGet,"https://service.example/kid4/app/param/get",OnlineParamRsp.class);
						if(resultOnlineParam!=null && resultOnlineParam.isSuc() && resultOnlineParam.getData()!=null)
						{
							// The parameter's data is a JSON string holding a list of strings.
							ArrayList<String> dataIgnoreGroupIds = GsonUtil.getGsonInstance().fromJson(resultOnlineParam.getData(),new TypeToken<ArrayList<String>>(){}.getType());
							MainApp.getInstance().setIgnoreGroupIds(dataIgnoreGroupIds);
						}
						
						
						
						InnerLoginRqt rqt = new InnerLoginRqt();
						rqt.setHeadPhotoUrl(UserSingleton.getInstance().getPortraitUrl());
						rqt.setMobile(UserSingleton.getInstance().getUserName());
						rqt.setPass(UserSingleton.getInstance().getUserPwd());
						rqt.setRealName(UserSingleton.getInstance().getRealName());
						rqt.setRefferId(UserSingleton.getInstance().getUserId());
						InnerLoginRsp resultInnerLogin = HttpCommand.genericMethod(null,rqt,APIConstan4RestFULL.innerLogin(),InnerLoginRsp.class,HttpExcutor.MethodType.POST);
						if(resultInnerLogin!=null && resultInnerLogin.isSuc())
						{
							// The inner user is stored from the background thread, before
							// onPostExecute runs.
							InnerUserSingleton.setInstance(resultInnerLogin.getData());
						}
					}
					return tmp;
				}

				@Override
				protected void onPostExecute(final TeacherUserInfo result)
				{
					super.onPostExecute(result);
					// Skips all UI and singleton updates once the activity is finishing.
					if(!isFinishing())
					{
						if (result != null && result.isSuc() && result.getData()!=null)
						{
							// The stored name and password are copied back onto the response,
							// together with the server class as the master class.
							MainApp.getInstance().registerAccountToUmeng(userInfo.getUserName());
							result.getData().setClassId4Master(result.getData().getClassId());
							result.getData().setClassName4Master(result.getData().getClassName());
							result.getData().setUserName(userInfo.getUserName());
							result.getData().setUserPwd(userInfo.getUserPwd());
							
							// App type 0 makes the query and current class follow the server's
							// class. Other types make the class and query class follow the
							// server's current class. Example: classId 5 with current_classId 9
							// gives current and query 5 for type 0, and class and query 9 for
							// others.
							if (UserSingleton.getInstance().getAppType() == 0)
							{
								result.getData().setQueryClassId(result.getData().getClassId());
								result.getData().setQueryClassName(result.getData().getClassName());

								result.getData().setCurrent_classId(result.getData().getClassId());
								result.getData().setCurrent_className(result.getData().getClassName());
							}
							else
							{
								result.getData().setClassId(result.getData().getCurrent_classId());
								result.getData().setClassName(result.getData().getCurrent_className());
								
								result.getData().setQueryClassId(result.getData().getCurrent_classId());
								result.getData().setQueryClassName(result.getData().getCurrent_className());
							}
							
							// Compared before the singleton is replaced, so the school message
							// page reloads only when the class changed.
							if (result.getData().getClassId() != UserSingleton.getInstance().getClassId())
							{
								UserSingleton.setInstance(result.getData());
								// Guards the case where only the edu page exists.
								if (fragments.size() > 1)
								{
									Fragment fragment = fragments.get(1);
									if (fragment != null && fragment.isAdded())
									{
										((SchoolMsgFragment) fragment).changeDefaultClass();
									}
								}
							}
							else
							{
								UserSingleton.setInstance(result.getData());
							}
							refreshTitle();
							XGBindService.bindService(MainActivity.this,true);
							chatLogin();
						}
						else if(result==null)
						{
							chatLogin();
						}
					}
				}

			}.executeImmediately();
		}
	}
	/**聊天集成***/
	private void chatLogin() 
	{
		// The chat account is "t" followed by the user id, e.g. user 42 becomes "t42".
		final String userId = "t"+ UserSingleton.getInstance().getUserId();
		final String pwdString = UserSingleton.getInstance().getChat_pass();
		boolean isChatOpen = UserSingleton.getInstance().getChatStatus() != 0 ? true : false;
		// A chat status of 0 logs the app out of chat. An earlier session only syncs its data.
		// Otherwise a login is tried when a chat password is present.
		if(!isChatOpen)
		{
			MainApp.getInstance().logout(null);
		}
		else if (EMClient.getInstance().isLoggedInBefore())
		{
			MainApp.getInstance().synchHXData();
		} 
		else if(!TextUtils.isEmpty(pwdString)) 
		{
			EMClient.getInstance().login(userId, pwdString, new EMCallBack() 
			{
				@Override
				public void onSuccess() 
				{
					MainApp.getInstance().synchHXData();
				}

				@Override
				public void onProgress(int progress, String status) 
				{
				}
				@Override
				public void onError(int code, String message) 
				{
					// Only these two error codes post a repair request for the current class with
					// type 0; its response is not used.
					if(code==202 || code == 204)
					{
						final UserRepairRqt rqt = new UserRepairRqt();
						rqt.setClassName(UserSingleton.getInstance().getCurrent_className());
						rqt.setClassId(UserSingleton.getInstance().getCurrent_classId());
						rqt.setType(0);
						new AsyncTaskWithProgressT<BaseResponse>(){

							@Override
							protected BaseResponse doInBackground(Void... params) {
								return HttpCommand.genericMethod(null, rqt, "https://service.example/kid4/huanxin/user/repair", BaseResponse.class);
							}

							@Override
							protected void onPostExecute(BaseResponse result) {
								super.onPostExecute(result);
							}
						}.executeImmediately();
					}
				}
			});
		}
	}

	/**解析app推送的消息**/
	private void dealWithPushMessage(String msgJson) 
	{
		// Opens the screen for the push's msgType; unknown types do nothing, and malformed JSON is
		// only logged. optLong gives 0 for missing fields.
		if(!TextUtils.isEmpty(msgJson)){
			try {
				JSONObject customJson = new JSONObject(msgJson);
				// A missing or null msgType ends handling.
				if (customJson.isNull("msgType")) return;
				if (customJson.isNull("msgType")) return;
				String myvalue = customJson.getString("msgType");
				Intent intent = new Intent();
				if (myvalue.equals("inform")) {
					PlatformInform model = new PlatformInform();
					model.setInfoId(customJson.optLong("infoId"));
					model.setInfoTitle(customJson.optString("infoTitle"));
					model.setDatePublic(customJson.optLong("datePublic"));
					intent.setClass(this, SchoolInformDetailActivity.class);
					intent.putExtra("model", model);
					intent.putExtra("isIndex", false);
					startActivity(intent);
				} else if (myvalue.equals("insp")) {// 巡检消息
					// App type 0 opens today's attendance at index 1, with the date formatted by
					// dealTime3; other types open the inspection list.
					if (UserSingleton.getInstance().getAppType() == 0) {//老师
						intent = new Intent(this, ChildAttendActivity.class);
						intent.putExtra("index",1);
						intent.putExtra("time", TimeUtil.dealTime3(Calendar.getInstance().getTime()));
						intent.putExtra("title",UserSingleton.getInstance().getClassName());
						startActivity(intent);
					} else {
						intent = new Intent(this, SchoolInformInterractActivity.class);
						intent.putExtra("msgType", SchoolInformInterractActivity.MessageType.Inspect);
						startActivity(intent);
					}
				}
				else if (myvalue.equals("offduty"))
				{
					intent.setClass(this, SchoolInformInterractActivity.class);
					intent.putExtra("msgType", SchoolInformInterractActivity.MessageType.Leave);
					intent.putExtra("createTime", customJson.optLong("offDateStart"));
					startActivity(intent);
				}
				else if(myvalue.equals("care"))
				{
					intent.setClass(this, SchoolInformInterractActivity.class);
					intent.putExtra("msgType", SchoolInformInterractActivity.MessageType.Focus);
					intent.putExtra("createTime", customJson.optLong("careDate"));
					startActivity(intent);
				}
				else if(myvalue.equals("medicine"))
				{
					intent.setClass(this, SchoolInformInterractActivity.class);
					intent.putExtra("msgType", SchoolInformInterractActivity.MessageType.Medicine);
					intent.putExtra("createTime", customJson.optLong("takeDate"));
					startActivity(intent);
					
				}
				else if(myvalue.equals("activity"))// 活动
				{
					PartyEntity mModel = new PartyEntity();
					// The id is set only when nonzero, so a push without activityId passes a model
					// whose id has not been set.
					if (customJson.optLong("activityId") != 0) {
						mModel.setActivityId(customJson.optLong("activityId"));
					}
					intent.setClass(this, ActivityDetailActivity.class);
					intent.putExtra("model", mModel);
					startActivity(intent);
				}
				else if("openhtml".equals(myvalue))
				{
					String url = customJson.optString("url");
					String title = customJson.optString("title");
					intent = new Intent(this, HTML5Activity.class);
					intent.putExtra("urlstr_html", url);
					intent.putExtra("titlestr_html", title);
					startActivity(intent);
				}
				else if("course".equals(myvalue))// 课程表
				{
					intent.setClass(this, SyllabusActivity.class);
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(customJson.optLong("dateStart"));
					intent.putExtra("model", calendar);
					startActivity(intent);
				}
				else if("meal".equals(myvalue))// 每日食谱
				{
					intent.setClass(this, CookBookActivity.class);
					Calendar calendar = Calendar.getInstance();
					// mealTime is used first, then dateStart; when both are missing the calendar
					// is set to epoch millisecond 0.
					if (customJson.optLong("mealTime") != 0)
					{
						calendar.setTimeInMillis(customJson.optLong("mealTime"));
					}
					else
					{
						calendar.setTimeInMillis(customJson.optLong("dateStart"));
					}
					intent.putExtra("model", calendar);
					startActivity(intent);
				}
				
				else if (myvalue.equals("teacherDuty")) //老师值班
				{
					// Uses a fresh intent carrying two true flags instead of the shared one.
					Intent intent1 = new Intent(this,AttendanceBitCardActivity.class);
					intent1.putExtra("attendIsOpen",true);
					intent1.putExtra("teacherIsInGroup",true);
					startActivity(intent1);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void refreshRedPoint()
	{
		super.refreshRedPoint();
		// Counts classes with unread class messages, starting with the current class.
		int countClass = 0;
		
		if (MsgBadgeSingleton.getInstance().isHasClassMsgByClassId(UserSingleton.getInstance().getCurrent_classId()))
		{
			countClass++;
		}
		
		// Only for nonzero app types with a class list: every other class with messages also
		// counts and lights imgBadgeTop. Example: current class 3 and class 8 have messages among
		// [3,7,8], giving a count of 2 and a visible top badge.
		if (UserSingleton.getInstance().getAppType() != 0 && UserSingleton.getInstance().getClassInfos()!=null)
		{
			boolean isContainOther = false;
			for(PlatformClass classInfo : UserSingleton.getInstance().getClassInfos())
			{
				if (classInfo.getClassId() != UserSingleton.getInstance().getCurrent_classId())
				{
					if (MsgBadgeSingleton.getInstance().isHasClassMsgByClassId(classInfo.getClassId()))
					{
						isContainOther = true;
						countClass ++;
					}
				}
			}
			
			imgBadgeTop.setVisibility(isContainOther ? View.VISIBLE : View.GONE);
		}
		
		// The class badge shows when at least one class has messages; for app type 0, imgBadgeTop
		// is left as it was.
		if(countClass==0)
		{
			classBadge.setVisibility(View.GONE);
		}
		else
		{
			classBadge.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Public so code outside this activity can toggle the message-tab badge.
	 */
	public void setMsgBadgeVisable(boolean isVisable)
	{
		if(isVisable)
		{
			messageBadge.setVisibility(View.VISIBLE);
		}
		else
		{
			messageBadge.setVisibility(View.GONE);
		}
	}
	
	private void refreshTitle()
	{
		// A class id of 0 shows the whole-school label instead of a class name.
		if (UserSingleton.getInstance().getClassId() != 0)// 班级名称
		{
			txtTitleClassName.setText(UserSingleton.getInstance().getClassName());
		}
		else// 全园
		{
			txtTitleClassName.setText("全园");
		}
	}
	
	public DragLayout getDragLayout()
	{
		return mDragLayout;
	}

	private static MainActivity mInstance;

	/**
	 * Null before onCreate and after onDestroy, so callers must check.
	 */
	public static MainActivity getInstance()
	{
		return mInstance;
	}

	/**
	 * Shows or hides the whole tab bar.
	 */
	public void setTabbarVisible(boolean isVisible)
	{
		tabGroupContainer.setVisibility(isVisible ?View.VISIBLE:View.GONE);
	}

	/**
	 * Returns the installed versionCode as a string, or "" if the package lookup fails.
	 */
	public String getVersionCode(Context ctx) 
	{  
		String versionCode = "";
	    PackageManager packageManager = ctx.getPackageManager();  
	    PackageInfo packageInfo;
	    try 
	    {  
	        packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);  
	        versionCode = packageInfo.versionCode+"";  
	    }catch (PackageManager.NameNotFoundException e) 
	    {  
	        e.printStackTrace();  
	    }  
	    return versionCode;  
	}

	/**
	 * Reads the pager's current page rather than mCurrentTabIndex; with only the edu page this is
	 * 0.
	 */
	public int getCurrentTabIndex() {
		return viewPager.getCurrentItem();
	}
}
