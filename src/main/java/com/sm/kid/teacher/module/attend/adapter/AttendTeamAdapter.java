/*
 * Shows one row per attendance group, with its name, member count, a weekly schedule summary, and
 * the places and Wi-Fi networks used for clocking in, plus edit and delete buttons. For each row,
 * getView rebuilds the shared lists field with seven ClassesDay entries running Monday through
 * Sunday. attendTimeTextShow then reads that field to write the schedule text, so the two must run
 * in that order. Edit opens AttendanceGroupSettingActivity with the group. Delete asks for
 * confirmation, calls the server in the background and, on success, posts an EventBus message
 * rather than changing the list itself.
 */
package com.sm.kid.teacher.module.attend.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.module.attend.entity.AttendGroupIdRqt;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupDetail;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupPlace;
import com.sm.kid.teacher.module.attend.entity.AttendanceGroupWifi;
import com.sm.kid.teacher.module.attend.entity.ClassesDay;
import com.sm.kid.teacher.module.attend.entity.ClassesSettingRqt;
import com.sm.kid.teacher.module.attend.ui.AttendanceGroupSettingActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AttendTeamAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ViewHolder holder;
	/**
	 * Scratch list of seven days that every getView call reuses. The index is the day of the week,
	 * from Monday (0) to Sunday (6), and the contents are valid only for the row currently being
	 * bound.
	 */
	private List<ClassesDay> lists =new ArrayList<ClassesDay>();//存放周一到周日

	public List<AttendanceGroupDetail> getData() {
		return mAttendanceGroup;
	}

	private List<AttendanceGroupDetail> mAttendanceGroup;
	public AttendTeamAdapter(Context context, List<AttendanceGroupDetail> AttendanceGroup) {
		super();
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mAttendanceGroup = AttendanceGroup;
	}

	@Override
	public int getCount() {
		return mAttendanceGroup.size();
	}

	@Override
	public Object getItem(int position) {
		// No item objects or ids are exposed; rows are reached through getData.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On the reuse path, the holder stored by setTag at inflation gives the row's views
		// without another findViewById.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_attend_team, parent, false);
			holder.txtGroupName = (TextView) convertView.findViewById(R.id.txtGroupName);
			holder.peopleSize = (TextView) convertView.findViewById(R.id.peopleSize);
			holder.attendTime = (TextView) convertView.findViewById(R.id.attendTime);
			holder.attendWay = (TextView) convertView.findViewById(R.id.attendWay);
			holder.modifierAttendGroup = (Button) convertView.findViewById(R.id.modifierAttendGroup);
			holder.deleteAttendGroup = (Button)convertView.findViewById(R.id.deleteAttendGroup);
			convertView.setTag(holder);
		}
		final AttendanceGroupDetail model =
				mAttendanceGroup.get(position);
		// A null model or a group without a name clears the texts and click handlers of the row.
		if (null != model && model.getGroupName() != null) {
			holder.txtGroupName.setText(model.getGroupName());

			// A missing member list is shown as zero people.
			if (model.getMemberList()!=null){
				holder.peopleSize.setText("人员：" +model.getMemberList().size()+"人");
			}else {
				holder.peopleSize.setText("人员：" +0+"人");
			}



			// Cleared first so that each row's schedule is built only from its own seven days, not
			// added to the previous row's.
			lists.clear();
			ClassesDay classesDay1=new ClassesDay();//第一天0
			classesDay1.setI(0);
			// The day's clock count decides how many times are copied: 4 fills four times and sets
			// groupCount 4, and 2 fills the first two and sets groupCount 2. Any other count
			// leaves groupCount unset, and attendTimeTextShow treats a groupCount of 0 as rest.
			// The class name is copied in every case.
			ClassesSettingRqt model1=new ClassesSettingRqt();

			if (model.getWeek1ClockCount()==4){
				model1.setFirstTime(model.getWeek1Time1());
				model1.setSecondTime(model.getWeek1Time2());
				model1.setThirdTime(model.getWeek1Time3());
				model1.setFourTime(model.getWeek1Time4());
				model1.setGroupCount(4);
			}else if(model.getWeek1ClockCount()==2){
				model1.setFirstTime(model.getWeek1Time1());
				model1.setSecondTime(model.getWeek1Time2());
				model1.setGroupCount(2);
			}

			model1.setClassesName(model.getWeek1TripsName());
			classesDay1.setModel(model1);

			ClassesDay classesDay2=new ClassesDay();//第二天1
			classesDay2.setI(1);
			ClassesSettingRqt model2=new ClassesSettingRqt();

			if (model.getWeek2ClockCount()==4){
				model2.setFirstTime(model.getWeek2Time1());
				model2.setSecondTime(model.getWeek2Time2());
				model2.setThirdTime(model.getWeek2Time3());
				model2.setFourTime(model.getWeek2Time4());
				model2.setGroupCount(4);
			}else if (model.getWeek2ClockCount()==2){
				model2.setFirstTime(model.getWeek2Time1());
				model2.setSecondTime(model.getWeek2Time2());
				model2.setGroupCount(2);
			}


			model2.setClassesName(model.getWeek2TripsName());
			classesDay2.setModel(model2);

			ClassesDay classesDay3=new ClassesDay();//第三天2
			classesDay3.setI(2);
			ClassesSettingRqt model3=new ClassesSettingRqt();

			if (model.getWeek3ClockCount()==4){
				model3.setFirstTime(model.getWeek3Time1());
				model3.setSecondTime(model.getWeek3Time2());
				model3.setThirdTime(model.getWeek3Time3());
				model3.setFourTime(model.getWeek3Time4());
				model3.setGroupCount(4);
			}else if (model.getWeek3ClockCount()==2){
				model3.setFirstTime(model.getWeek3Time1());
				model3.setSecondTime(model.getWeek3Time2());
				model3.setGroupCount(2);
			}


			model3.setClassesName(model.getWeek3TripsName());
			classesDay3.setModel(model3);

			ClassesDay classesDay4=new ClassesDay();//第4天3
			classesDay4.setI(3);
			ClassesSettingRqt model4=new ClassesSettingRqt();

			if (model.getWeek4ClockCount()==4){
				model4.setFirstTime(model.getWeek4Time1());
				model4.setSecondTime(model.getWeek4Time2());
				model4.setThirdTime(model.getWeek4Time3());
				model4.setFourTime(model.getWeek4Time4());
				model4.setGroupCount(4);
			}else if (model.getWeek4ClockCount()==2){
				model4.setFirstTime(model.getWeek4Time1());
				model4.setSecondTime(model.getWeek4Time2());
				model4.setGroupCount(2);
			}


			model4.setClassesName(model.getWeek4TripsName());
			classesDay4.setModel(model4);

			ClassesDay classesDay5=new ClassesDay();//第五天4
			classesDay5.setI(4);
			ClassesSettingRqt model5=new ClassesSettingRqt();

			if (model.getWeek5ClockCount()==4){
				model5.setFirstTime(model.getWeek5Time1());
				model5.setSecondTime(model.getWeek5Time2());
				model5.setThirdTime(model.getWeek5Time3());
				model5.setFourTime(model.getWeek5Time4());
				model5.setGroupCount(4);
			}else if (model.getWeek5ClockCount()==2){
				model5.setFirstTime(model.getWeek5Time1());
				model5.setSecondTime(model.getWeek5Time2());
				model5.setGroupCount(2);
			}



			model5.setClassesName(model.getWeek5TripsName());
			classesDay5.setModel(model5);

			ClassesDay classesDay6=new ClassesDay();//第六天5
			classesDay6.setI(5);
			ClassesSettingRqt model6=new ClassesSettingRqt();

			if (model.getWeek6ClockCount()==4){
				model6.setFirstTime(model.getWeek6Time1());
				model6.setSecondTime(model.getWeek6Time2());
				model6.setThirdTime(model.getWeek6Time3());
				model6.setFourTime(model.getWeek6Time4());
				model6.setGroupCount(4);
			}else if (model.getWeek6ClockCount()==2){
				model6.setFirstTime(model.getWeek6Time1());
				model6.setSecondTime(model.getWeek6Time2());
				model6.setGroupCount(2);
			}


			model6.setClassesName(model.getWeek6TripsName());
			classesDay6.setModel(model6);

			// The week0 fields fill the seventh slot (index 6), so they are shown as Sunday, after
			// the six week1 to week6 days.
			ClassesDay classesDay=new ClassesDay();//第七天6
			classesDay.setI(6);
			ClassesSettingRqt model0=new ClassesSettingRqt();

			if (model.getWeek0ClockCount()==4){
				model0.setFirstTime(model.getWeek0Time1());
				model0.setSecondTime(model.getWeek0Time2());
				model0.setThirdTime(model.getWeek0Time3());
				model0.setFourTime(model.getWeek0Time4());
				model0.setGroupCount(4);
			}else if (model.getWeek0ClockCount()==2){
				model0.setFirstTime(model.getWeek0Time1());
				model0.setSecondTime(model.getWeek0Time2());
				model0.setGroupCount(2);
			}


			model0.setClassesName(model.getWeek0TripsName());
			classesDay.setModel(model0);

			// Insertion order must match the setI indices, because attendTimeTextShow walks lists
			// in order and prints the days in that order.
			lists.add(classesDay1);
			lists.add(classesDay2);
			lists.add(classesDay3);
			lists.add(classesDay4);
			lists.add(classesDay5);
			lists.add(classesDay6);
			lists.add(classesDay);

			attendTimeTextShow(holder.attendTime);

			/**
			 * 考勤方式显示
			 */
			String placeAttend = "";
			// Place names are joined with commas, so places A and B give "A,B"; the empty-string
			// check separates the first name from the later ones.
			if (null != model.getPlaceList() && model.getPlaceList().size() > 0) {
				for (AttendanceGroupPlace placeAttendList : model.getPlaceList()) {
					if ("".equals(placeAttend)) {
						placeAttend = placeAttendList.getPlaceName();
					} else {
						placeAttend = placeAttend + "," + placeAttendList.getPlaceName();
					}
				}
			}

			String wifiAttend = "";
			if (null != model.getWifiList() && model.getWifiList().size() > 0) {
				for (AttendanceGroupWifi wifiAttendList : model.getWifiList()) {
					if ("".equals(wifiAttend)) {
						wifiAttend = wifiAttendList.getWifiName();
					} else {
						wifiAttend = wifiAttend + "," + wifiAttendList.getWifiName();
					}
				}
			}
			// The label text is reset first because recycled rows keep old text. Each section is
			// appended only when it is non-empty, so a group that has only Wi-Fi shows just the
			// Wi-Fi part.
			holder.attendWay.setText("考勤方式：");
			if (!TextUtils.isEmpty(placeAttend)) {
				holder.attendWay.append("定位考勤："+placeAttend+";");
			}
			if (!TextUtils.isEmpty(wifiAttend)) {
				holder.attendWay.append("wifi考勤："+wifiAttend);
			}

			// The listener captures this row's model and is replaced on each bind, so a recycled
			// button never acts on an earlier group.
			holder.modifierAttendGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mInflater.getContext(),
							AttendanceGroupSettingActivity.class);
					// The group travels as an intent extra, so AttendanceGroupDetail must be
					// Serializable or Parcelable for putExtra to accept it.
					intent.putExtra("model",model);
					intent.putExtra("isNewGroup", false);
					mInflater.getContext().startActivity(intent);

				}
			});

			holder.deleteAttendGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletion runs only from the confirm button; null is passed as the listener
					// for the dialog's other choice.
					DialogUtil
							.showDialog_Confirm(
									mInflater.getContext(),
									"确定删除该考勤组么？",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											deleteAttendGroup(model);
										}
									}, null);
				}
			});
		} else {
			holder.txtGroupName.setText("");
			holder.peopleSize.setText("");
			holder.attendTime.setText("");
			holder.attendWay.setText("");
			holder.modifierAttendGroup.setOnClickListener(null);
			holder.deleteAttendGroup.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * 删除考勤组
	 */
	private void deleteAttendGroup(AttendanceGroupDetail model){
		// A null model sends a request with no group id set.
		final AttendGroupIdRqt rqt = new AttendGroupIdRqt();
		if (null != model) {
			rqt.setGroupId(model.getGroupId());
		}
		new AsyncTaskWithProgressT<BaseResponse>(){

			@Override
			protected BaseResponse doInBackground(Void... params) {
				// Runs off the UI thread; rqt is final so that the anonymous task can read it.
				return HttpCommand.genericMethod(
						mInflater.getContext(), rqt,
						"https://appservice.school.example/kid4/teacher/duty/attendanceGroup/del",
						BaseResponse.class);
			}

			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);
				// The event is posted only for a non-null, successful response; nothing else
				// happens here on failure or on a null response.
				if (null != result && result.isSuc()) {
					BaseEventMsg msgModel = new BaseEventMsg();
					// Posts a fixed message id on the default EventBus; this adapter neither
					// removes the row nor refreshes itself.
					msgModel.setMsgId(3624);
					EventBus.getDefault().post(msgModel);
				}
			}
		}.setContext(mInflater.getContext()).executeImmediately();
	}

	/**
	 * 周考勤时间显示
	 */
	private void attendTimeTextShow(TextView textTime){
		// Groups the seven days by label and writes one line per distinct label, in order of first
		// appearance. A day's label is its class name when its model has a non-zero groupCount,
		// and otherwise the rest label "休息". For example, Monday to Friday named A with two clocks
		// at "08:30:00" and "17:30:00", and a weekend with empty class names, gives "每周一、二、三、四、五
		// 08:30-17:30" followed by "每周六、日  休息".
		textTime.setText("");
         List<String> hasChooseName = new ArrayList<String>();
         for(int i=0;i<lists.size();i++){
  			String nameString="";
  			String nameOtherString="";
  			if(lists.get(i).getModel() !=null && lists.get(i).getModel().getGroupCount() != 0){
  				nameString=lists.get(i).getModel().getClassesName();
  			}else {
  				nameString="休息";
  			}

	         // A label that is already listed was written by the earlier day that first had it, so
	         // later days with the same label are skipped here.
	         if(hasChooseName!=null && hasChooseName.size()>0 && hasChooseName.contains(nameString)){

	        }else{
	            hasChooseName.add(nameString);
	            List<ClassesDay> classesDay=new ArrayList<ClassesDay>();

	            classesDay.add(lists.get(i));
	            // Collects every later day with the same label, so non-adjacent days share one
	            // line; Monday and Wednesday both named A give "每周一、三".
	            for(int j=i+1;j<lists.size();j++){
	  				if(lists.get(j).getModel() !=null && lists.get(j).getModel().getGroupCount() != 0){
	  					nameOtherString=lists.get(j).getModel().getClassesName();
	  				}else {
	  					nameOtherString="休息";
	  				}

	                if(nameOtherString!=null && nameOtherString.equals(nameString)){
	                    classesDay.add(lists.get(j));
	                }
	            }

	            for(int k=0;k<classesDay.size();k++){
	            	ClassesSettingRqt model = classesDay.get(k).getModel();
	                if(k==0){
	                	 textTime.append("每周");
	                }
	                if(classesDay.get(k).getI()==0){
	                	 textTime.append("一");
	                }else if(classesDay.get(k).getI()==1){
	                	 textTime.append("二");
	                }else if(classesDay.get(k).getI()==2){
	                	 textTime.append("三");
	                }else if(classesDay.get(k).getI()==3){
	                	 textTime.append("四");
	                }else if(classesDay.get(k).getI()==4){
	                	 textTime.append("五");
	                }else if(classesDay.get(k).getI()==5){
	                 	 textTime.append("六");
	                }else if(classesDay.get(k).getI()==6){
	                	 textTime.append("日");
	                }

	                // Day names are separated by "、". After the last one come two spaces and the
	                // times, which are taken only from the last day of the group.
	                if(k!=classesDay.size()-1){
	                	textTime.append("、");
	                }else{
	                	textTime.append("  ");
		                if (model == null) {
		                	textTime.append("休息\n");
						} else if (TextUtils.isEmpty(model.getClassesName())) {
							textTime.append("休息\n");
						} else {
							//如果是两次签到，就显示两次时间
			                if (model.getGroupCount() == 2) {
			                	// Each time loses its last three characters, turning "08:30:00"
			                	// into "08:30". This needs the first and second times to be
			                	// non-null strings of at least three characters.
			                	textTime.append(model.getFirstTime().substring(0, model.getFirstTime().length() - 3)+"-"+model.getSecondTime().substring(0, model.getSecondTime().length() - 3)+"\n");
							}else if (model.getGroupCount() == 4) {//四次签到
								String thirdTime = model.getThirdTime();
								String fourTime = model.getFourTime();
								// A missing third or fourth time prints as "00:00", while the
								// first two times are cut with no null check, so they must be
								// present.
								if (null == thirdTime) {
									thirdTime = "00:00";
								}else {
									thirdTime = thirdTime.substring(0, thirdTime.length() - 3);
								}
								if (null == fourTime) {
									fourTime = "00:00";
								}else {
									fourTime = fourTime.substring(0, fourTime.length() - 3);
								}
			                	textTime.append(model
											.getFirstTime().substring(
													0,
													model.getFirstTime()
															.length() - 3)
											+ "-"
											+ model.getSecondTime().substring(
													0,
													model.getSecondTime()
															.length() - 3)
											+ "    "
											+ thirdTime
											+ "-"
											+ fourTime
											+ "\n");
							}
						}
	                }
	            }
	        }
          }
	}

	public class ViewHolder {

		private TextView txtGroupName,peopleSize,attendTime,attendWay;

		private LinearLayout delete;

		private Button modifierAttendGroup, deleteAttendGroup;
	}
}
