/*
 * Lets the user assign an attendance class setting (a ClassesSettingRqt) to each of seven day rows
 * and shows each row's time ranges. The list `lists` always holds seven slots, where index 0 to 6
 * matches rows 1 to 7. It is seeded from the "classesDayList" extra, or with empty models if that
 * extra is missing or empty. Tapping a row, or the all-rows entry for checked rows, opens
 * ClassesChooseActivity for a result, and onActivityResult writes the chosen model into the
 * matching slots and refreshes the row texts. The save button either forwards `lists` to
 * AttendanceWaySettingActivity (new-group flow) or returns them to the caller as a ClassesDay list
 * under "timeString".
 */
package com.sm.kid.teacher.module.attend.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupMember;
import com.sm.kid.teacher.module.attend.entity.ClassesDay;
import com.sm.kid.teacher.module.attend.entity.ClassesSettingRqt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttendanceTimeActivity extends BaseActivity {

	/**
	 * Request codes for single rows; a code n is handled in onActivityResult by updating row n and
	 * slot n-1 of lists.
	 */
	protected static final int time1Setting = 1;
	protected static final int time2Setting = 2;
	protected static final int time3Setting = 3;
	protected static final int time4Setting = 4;
	protected static final int time5Setting = 5;
	protected static final int time6Setting = 6;
	protected static final int time7Setting = 7;
	
	/**
	 * Request code for applying one chosen model to every row whose checkbox (1 to 7) is checked.
	 */
	protected static final int timeAllSetting = 10;
	private TextView textTime1;
	private TextView textTime2;
	private TextView textTime3;
	private TextView textTime4;
	private TextView textTime5;
	private TextView textTime6;
	private TextView textTime7;
	private CheckBox checkbox1;
	private CheckBox checkbox2;
	private CheckBox checkbox3;
	private CheckBox checkbox4;
	private CheckBox checkbox5;
	private CheckBox checkbox6;
	private CheckBox checkbox7;
	private Button textSave;
	/**
	 * Model from the most recent chooser result; it is null when the result carries no "model"
	 * extra.
	 */
	private ClassesSettingRqt mModel;
	/**
	 * Incoming per-day settings; when non-empty, initView and initTimeString read indices 0 to 6,
	 * so a non-empty list must hold at least seven entries.
	 */
	private List<ClassesDay> classesDayList;
	private TextView classesName1;
	private TextView classesName2;
	private TextView classesName3;
	private TextView classesName4;
	private TextView classesName5;
	private TextView classesName6;
	private TextView classesName7;
	private String groupName;
	private boolean isNewGroup;
	private long groupId;
	/**
	 * Working copy of the seven per-day settings that is sent onward or returned; a slot can hold
	 * null after a chooser result without a model.
	 */
	private List<ClassesSettingRqt> lists;
	private CheckBox checkbox8;
	
	private List<AttendanceGroupMember> attendanceGroupMemberList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_attendence_timesetting);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();
		
		// Each extra is read by key; groupId falls back to 0 and isNewGroup to false when the
		// caller omits them.
		classesDayList=(List<ClassesDay>) getIntent().getSerializableExtra("classesDayList");
		groupName=getIntent().getStringExtra("groupName");
		isNewGroup = getIntent().getBooleanExtra("isNewGroup", false); 
		groupId=getIntent().getLongExtra("groupId", 0);
		attendanceGroupMemberList = (List<AttendanceGroupMember>) getIntent().getSerializableExtra("attendGroupMember");
		
		back.setVisibility(View.VISIBLE);
		back.setText("返回");
		title.setText("考勤时间设置");
		textSave = (Button) findViewById(R.id.save);
		textTime1 = (TextView) findViewById(R.id.textTime1);
		textTime2 = (TextView) findViewById(R.id.textTime2);
		textTime3 = (TextView) findViewById(R.id.textTime3);
		textTime4 = (TextView) findViewById(R.id.textTime4);
		textTime5 = (TextView) findViewById(R.id.textTime5);
		textTime6 = (TextView) findViewById(R.id.textTime6);
		textTime7 = (TextView) findViewById(R.id.textTime7);
		checkbox1=(CheckBox) findViewById(R.id.checkbox1);
		checkbox2=(CheckBox) findViewById(R.id.checkbox2);
		checkbox3=(CheckBox) findViewById(R.id.checkbox3);
		checkbox4=(CheckBox) findViewById(R.id.checkbox4);
		checkbox5=(CheckBox) findViewById(R.id.checkbox5);
		checkbox6=(CheckBox) findViewById(R.id.checkbox6);
		checkbox7=(CheckBox) findViewById(R.id.checkbox7);
		checkbox8=(CheckBox) findViewById(R.id.checkbox8);
		
		classesName1=(TextView) findViewById(R.id.classesName1);
		classesName2=(TextView) findViewById(R.id.classesName2);
		classesName3=(TextView) findViewById(R.id.classesName3);
		classesName4=(TextView) findViewById(R.id.classesName4);
		classesName5=(TextView) findViewById(R.id.classesName5);
		classesName6=(TextView) findViewById(R.id.classesName6);
		classesName7=(TextView) findViewById(R.id.classesName7);
		
		// The button label doubles as the mode flag, since onClick compares it with "下一步" to
		// choose between forwarding and returning. The new-group flow also starts with a gray
		// background until some day is set.
		if(isNewGroup){
			textSave.setText("下一步");
			textSave.setBackgroundResource(R.drawable.shape_design_retangle_graycolor);
		}else{
			textSave.setText("保存");
		}
		
		// Each slot takes the incoming day's model when a list was supplied, which may itself be
		// null. Otherwise it takes a fresh empty ClassesSettingRqt, so lists.get(0..6) in onClick
		// never goes out of range.
		lists = new ArrayList<ClassesSettingRqt>();
		for(int i=0;i<7;i++){
			if(classesDayList!=null&&classesDayList.size()>0){
				lists.add(classesDayList.get(i).getModel());
			}else{
				lists.add(new ClassesSettingRqt());
			}
		}
		
		// Row texts are filled only when an incoming list exists; without one, the rows keep
		// whatever the layout shows.
		initTimeString();
	}

	/**
	 * For each of the seven days, shows the class name and times. A group count of 4 gives two
	 * ranges on two lines, for example "a-b\nc-d". Any other non-zero count gives the single range
	 * "a-b". A null model or a count of 0 shows "未设置" and leaves the name view untouched. Times
	 * are shown exactly as stored, unlike onActivityResult, which trims them.
	 */
	private void initTimeString(){
		if(classesDayList!=null&&classesDayList.size()>0){
			String startTime1="";
			ClassesSettingRqt model1=classesDayList.get(0).getModel();
			if(model1!=null&&model1.getGroupCount()!=0){
				classesName1.setText(model1.getClassesName());
				if(model1!=null&&model1.getGroupCount()==4){
					startTime1=model1.getFirstTime()+"-"+model1.getSecondTime()+"\n"+model1.getThirdTime()+"-"+model1.getFourTime();
				}else{
					startTime1=model1.getFirstTime()+"-"+model1.getSecondTime();
				}
			}else{
				startTime1="未设置";
			}
			textTime1.setText(startTime1);
			
			String startTime2="";
			ClassesSettingRqt model2=classesDayList.get(1).getModel();
			if(model2!=null&&model2.getGroupCount()!=0){
				classesName2.setText(model2.getClassesName());
				if(model2!=null&&model2.getGroupCount()==4){
					startTime2=model2.getFirstTime()+"-"+model2.getSecondTime()+"\n"+model2.getThirdTime()+"-"+model2.getFourTime();
				}else{
					startTime2=model2.getFirstTime()+"-"+model2.getSecondTime();
				}
			}else{
				startTime2="未设置";
			}
			textTime2.setText(startTime2);
			
			String startTime3="";
			ClassesSettingRqt model3=classesDayList.get(2).getModel();
			if(model3!=null&&model3.getGroupCount()!=0){
				classesName3.setText(model3.getClassesName());
				if(model3!=null&&model3.getGroupCount()==4){
					startTime3=model3.getFirstTime()+"-"+model3.getSecondTime()+"\n"+model3.getThirdTime()+"-"+model3.getFourTime();
				}else{
					startTime3=model3.getFirstTime()+"-"+model3.getSecondTime();
				}
			}else{
				startTime3="未设置";
			}
			textTime3.setText(startTime3);
			
			String startTime4="";
			ClassesSettingRqt model4=classesDayList.get(3).getModel();
			if(model4!=null&&model4.getGroupCount()!=0){
				classesName4.setText(model4.getClassesName());
				if(model4!=null&&model4.getGroupCount()==4){
					startTime4=model4.getFirstTime()+"-"+model4.getSecondTime()+"\n"+model4.getThirdTime()+"-"+model4.getFourTime();
				}else{
					startTime4=model4.getFirstTime()+"-"+model4.getSecondTime();
				}
			}else{
				startTime4="未设置";
			}
			textTime4.setText(startTime4);
			
			String startTime5="";
			ClassesSettingRqt model5=classesDayList.get(4).getModel();
			if(model5!=null&&model5.getGroupCount()!=0){
				classesName5.setText(model5.getClassesName());
				if(model5!=null&&model5.getGroupCount()==4){
					startTime5=model5.getFirstTime()+"-"+model5.getSecondTime()+"\n"+model5.getThirdTime()+"-"+model5.getFourTime();
				}else{
					startTime5=model5.getFirstTime()+"-"+model5.getSecondTime();
				}
			}else{
				startTime5="未设置";
			}
			textTime5.setText(startTime5);
			
			String startTime6="";
			ClassesSettingRqt model6=classesDayList.get(5).getModel();
			if(model6!=null&&model6.getGroupCount()!=0){
				classesName6.setText(model6.getClassesName());
				if(model6!=null&&model6.getGroupCount()==4){
					startTime6=model6.getFirstTime()+"-"+model6.getSecondTime()+"\n"+model6.getThirdTime()+"-"+model6.getFourTime();
				}else{
					startTime6=model6.getFirstTime()+"-"+model6.getSecondTime();
				}
			}else{
				startTime6="未设置";
			}
			textTime6.setText(startTime6);
			
			String startTime7="";
			ClassesSettingRqt model7=classesDayList.get(6).getModel();
			if(model7!=null&&model7.getGroupCount()!=0){
				classesName7.setText(model7.getClassesName());
				if(model7!=null&&model7.getGroupCount()==4){
					startTime7=model7.getFirstTime()+"-"+model7.getSecondTime()+"\n"+model7.getThirdTime()+"-"+model7.getFourTime();
				}else{
					startTime7=model7.getFirstTime()+"-"+model7.getSecondTime();
				}
			}else{
				startTime7="未设置";
			}
			textTime7.setText(startTime7);
		}
	}
	
	/**
	 * Ignores cancelled results and results without data, so the row keeps its previous text and
	 * slot.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK&&data!=null){
			mModel = (ClassesSettingRqt) data.getSerializableExtra("model");
			
			// Builds the display text first. A non-null "rest" extra forces the unset placeholder.
			// A count of 4 gives two ranges, and a count of 2 gives one. Any other count, or a
			// null model without "rest", leaves statTime null and the row text empty.
			String statTime = null;
			if (data.getStringExtra("rest") != null) {
				statTime = "未设置";
			} else if (mModel != null && mModel.getGroupCount() == 4) {
				// Each time drops its last three characters, for example "08:00:00" becomes
				// "08:00" and "17:30:00" becomes "17:30", giving "08:00-17:30".
				statTime = mModel.getFirstTime().substring(0,
						mModel.getFirstTime().length() - 3)
						+ "-"
						+ mModel.getSecondTime().substring(0,
								mModel.getSecondTime().length() - 3);
				statTime += "\n"
						+ mModel.getThirdTime().substring(0,
								mModel.getThirdTime().length() - 3)
						+ "-"
						+ mModel.getFourTime().substring(0,
								mModel.getFourTime().length() - 3);

			} else if (mModel != null && mModel.getGroupCount() == 2) {
				statTime = mModel.getFirstTime().substring(0,
						mModel.getFirstTime().length() - 3)
						+ "-"
						+ mModel.getSecondTime().substring(0,
								mModel.getSecondTime().length() - 3);
			}
			
			// The request code picks which rows receive the result. The single-row cases also
			// recompute the save-button background from the row texts.
			switch (requestCode) {
			case time1Setting:
				textTime1.setText(statTime);
				if(mModel!=null){
					classesName1.setText(mModel.getClassesName());
				}else{
					classesName1.setText("");
				}
				// Removing and then inserting at the same index replaces the slot while keeping
				// the list at seven entries; the same pattern repeats in every case below.
				lists.remove(0);
				lists.add(0,mModel);
				if(isHasSettingAttendTime()){
					textSave.setBackgroundResource(R.drawable.shape_design_retangle_titlebarcolor);
				}else{
					textSave.setBackgroundResource(R.drawable.shape_design_retangle_graycolor);
				}	
				break;
			case time2Setting:
				textTime2.setText(statTime);
				if(mModel!=null){
					classesName2.setText(mModel.getClassesName());
				}else{
					classesName2.setText("");
				}
				lists.remove(1);
				lists.add(1,mModel);
				if(isHasSettingAttendTime()){
					textSave.setBackgroundResource(R.drawable.shape_design_retangle_titlebarcolor);
				}else{
					textSave.setBackgroundResource(R.drawable.shape_design_retangle_graycolor);
				}	
				break;
			case time3Setting:
				textTime3.setText(statTime);
				if(mModel!=null){
					classesName3.setText(mModel.getClassesName());
				}else{
					classesName3.setText("");
				}
				lists.remove(2);
				lists.add(2,mModel);
				if(isHasSettingAttendTime()){
					textSave.setBackgroundResource(R.drawable.shape_design_retangle_titlebarcolor);
				}else{
					textSave.setBackgroundResource(R.drawable.shape_design_retangle_graycolor);
				}	
				break;
			case time4Setting:
				textTime4.setText(statTime);
				if(mModel!=null){
					classesName4.setText(mModel.getClassesName());
				}else{
					classesName4.setText("");
				}
				lists.remove(3);
				lists.add(3,mModel);
				if(isHasSettingAttendTime()){
					textSave.setBackgroundResource(R.drawable.shape_design_retangle_titlebarcolor);
				}else{
					textSave.setBackgroundResource(R.drawable.shape_design_retangle_graycolor);
				}	
				break;
			case time5Setting:
				textTime5.setText(statTime);
				if(mModel!=null){
					classesName5.setText(mModel.getClassesName());
				}else{
					classesName5.setText("");
				}
				lists.remove(4);
				lists.add(4,mModel);
				if(isHasSettingAttendTime()){
					textSave.setBackgroundResource(R.drawable.shape_design_retangle_titlebarcolor);
				}else{
					textSave.setBackgroundResource(R.drawable.shape_design_retangle_graycolor);
				}	
				break;
			case time6Setting:
				textTime6.setText(statTime);
				if(mModel!=null){
					classesName6.setText(mModel.getClassesName());
				}else{
					classesName6.setText("");
				}
				lists.remove(5);
				lists.add(5,mModel);
				if(isHasSettingAttendTime()){
					textSave.setBackgroundResource(R.drawable.shape_design_retangle_titlebarcolor);
				}else{
					textSave.setBackgroundResource(R.drawable.shape_design_retangle_graycolor);
				}	
				break;
			case time7Setting:
				textTime7.setText(statTime);
				if(mModel!=null){
					classesName7.setText(mModel.getClassesName());
				}else{
					classesName7.setText("");
				}
				lists.remove(6);
				lists.add(6,mModel);
				if(isHasSettingAttendTime()){
					textSave.setBackgroundResource(R.drawable.shape_design_retangle_titlebarcolor);
				}else{
					textSave.setBackgroundResource(R.drawable.shape_design_retangle_graycolor);
				}	
				break;
			// The same mModel reference is stored in every checked slot, so those slots share one
			// object. Checkbox states are read when the result arrives, not when the chooser was
			// opened.
			case timeAllSetting:
				if(checkbox1.isChecked()){
					textTime1.setText(statTime);
					if(mModel!=null){
						classesName1.setText(mModel.getClassesName());
					}else{
						classesName1.setText("");
					}
					lists.remove(0);
					lists.add(0,mModel);
				}
				if(checkbox2.isChecked()){
					textTime2.setText(statTime);
					if(mModel!=null){
						classesName2.setText(mModel.getClassesName());
					}else{
						classesName2.setText("");
					}
					lists.remove(1);
					lists.add(1,mModel);
				}
				if(checkbox3.isChecked()){
					textTime3.setText(statTime);
					if(mModel!=null){
						classesName3.setText(mModel.getClassesName());
					}else{
						classesName3.setText("");
					}
					lists.remove(2);
					lists.add(2,mModel);
				}
				if(checkbox4.isChecked()){
					textTime4.setText(statTime);
					if(mModel!=null){
						classesName4.setText(mModel.getClassesName());
					}else{
						classesName4.setText("");
					}
					lists.remove(3);
					lists.add(3,mModel);
				}
				if(checkbox5.isChecked()){
					textTime5.setText(statTime);
					if(mModel!=null){
						classesName5.setText(mModel.getClassesName());
					}else{
						classesName5.setText("");
					}
					lists.remove(4);
					lists.add(4,mModel);
				}
				if(checkbox6.isChecked()){
					textTime6.setText(statTime);
					if(mModel!=null){
						classesName6.setText(mModel.getClassesName());
					}else{
						classesName6.setText("");
					}
					lists.remove(5);
					lists.add(5,mModel);
				}
				if(checkbox7.isChecked()){
					textTime7.setText(statTime);
					if(mModel!=null){
						classesName7.setText(mModel.getClassesName());
					}else{
						classesName7.setText("");
					}
					lists.remove(6);
					lists.add(6,mModel);
				}
				// The background is recomputed once after all checked rows are updated, so it
				// reflects the combined change.
				if(isHasSettingAttendTime()){
					textSave.setBackgroundResource(R.drawable.shape_design_retangle_titlebarcolor);
				}else{
					textSave.setBackgroundResource(R.drawable.shape_design_retangle_graycolor);
				}	
				break;
			}
		}
	}

	@Override
	public void onEventMainThread(BaseEventMsg msg) {
		super.onEventMainThread(msg);
		// Only message id 3624 is handled here; any other id gets only the base class handling
		// done above.
		switch (msg.getMsgId()) {
		case 3624:
			finish();
			break;
		}
	}
	
	// true when at least one day has an attendance time set
	private boolean isHasSettingAttendTime(){
		// Judged from the displayed texts rather than from `lists`, so an empty or null row text
		// (for example after an unsupported group count) counts as set.
		return !"未设置".equals(textTime1.getText().toString())||
				!"未设置".equals(textTime2.getText().toString())||
				!"未设置".equals(textTime3.getText().toString())||
				!"未设置".equals(textTime4.getText().toString())||
				!"未设置".equals(textTime5.getText().toString())||
				!"未设置".equals(textTime6.getText().toString())||
				!"未设置".equals(textTime7.getText().toString());
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent=null;
		switch (v.getId()) {
		case R.id.save:
			// New-group flow: it needs at least one set day before forwarding, and this screen
			// stays open after starting the next step.
			if("下一步".equals(textSave.getText().toString())){
				if(isHasSettingAttendTime()){
					intent=new Intent(this,AttendanceWaySettingActivity.class);
					intent.putExtra("groupId", groupId);
					intent.putExtra("isNewGroup", isNewGroup);
					intent.putExtra("groupName", groupName);
					intent.putExtra("attendGroupMember", (Serializable) attendanceGroupMemberList);
					// The seven slots are passed as is, including any null or empty models, for
					// the next screen to consume.
					intent.putExtra("lists", (Serializable) lists);
					startActivity(intent);
				}else{
					DialogUtil.ToastMsg(getApplicationContext(), "请先设置考勤时间");
				}
				return;
			}
			// Edit flow: each slot is wrapped in a ClassesDay with its index 0 to 6, mirroring the
			// shape of the incoming "classesDayList", and returned to the caller.
			intent=new Intent();
			List<ClassesDay> day=new ArrayList<ClassesDay>();
			for(int i=0;i<lists.size();i++){
				ClassesDay classesDay=new ClassesDay();
				classesDay.setI(i);
				classesDay.setModel(lists.get(i));
				day.add(classesDay);
			}
			intent.putExtra("timeString", (Serializable) day);
			setResult(RESULT_OK,intent);
			finish();
			break;
		case R.id.back:
			finish();
			break;
		// Each row passes its current slot to the chooser, which may be null or an empty model.
		// The request code tells onActivityResult which slot to replace.
		case R.id.rlTime1Set:
			intent=new Intent(this,ClassesChooseActivity.class);
			intent.putExtra("model", lists.get(0));
			startActivityForResult(intent, time1Setting);
			break;
		case R.id.rlTime2Set:
			intent=new Intent(this,ClassesChooseActivity.class);
			intent.putExtra("model", lists.get(1));
			startActivityForResult(intent, time2Setting);
			break;
		case R.id.rlTime3Set:
			intent=new Intent(this,ClassesChooseActivity.class);
			intent.putExtra("model", lists.get(2));
			startActivityForResult(intent, time3Setting);
			break;
		case R.id.rlTime4Set:
			intent=new Intent(this,ClassesChooseActivity.class);
			intent.putExtra("model", lists.get(3));
			startActivityForResult(intent, time4Setting);
			break;
		case R.id.rlTime5Set:
			intent=new Intent(this,ClassesChooseActivity.class);
			intent.putExtra("model", lists.get(4));
			startActivityForResult(intent, time5Setting);
			break;
		case R.id.rlTime6Set:
			intent=new Intent(this,ClassesChooseActivity.class);
			intent.putExtra("model", lists.get(5));
			startActivityForResult(intent, time6Setting);
			break;
		case R.id.rlTime7Set:
			intent=new Intent(this,ClassesChooseActivity.class);
			intent.putExtra("model", lists.get(6));
			startActivityForResult(intent, time7Setting);
			break;
		case R.id.rlTimeAllSet:
			// Applying to all needs at least one of checkboxes 1 to 7 checked; if none is, a toast
			// is shown and no chooser opens.
			if(!checkbox1.isChecked()&&!checkbox2.isChecked()&&!checkbox3.isChecked()
					&&!checkbox4.isChecked()
					&&!checkbox5.isChecked()&&!checkbox6.isChecked()&&!checkbox7.isChecked()){
				DialogUtil.ToastMsg(getApplicationContext(), "请先选择一项");
				return;
			}
			// No current model is passed here because the checked rows may hold different
			// settings.
			intent=new Intent(this,ClassesChooseActivity.class);
			startActivityForResult(intent, timeAllSetting);
			break;
		}
	}
}
