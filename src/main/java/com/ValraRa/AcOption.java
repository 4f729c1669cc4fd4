/*
 * Loads the stored options into the settings form and writes the form back on Save. onCreate reads
 * an OptionInfo through Option.Read, and InitView binds each widget and copies that object's
 * fields into it. OnChange keeps dependent widgets in step: the password box enables or clears
 * both password fields, and the alarm box enables the two alarm-type buttons. Save checks the
 * input with CheckInput, copies the widgets back into the same info object, stores it with
 * Option.Save and closes the screen. Back closes the screen without saving.
 */
package com.ValraRa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

/**
 * 选项设置界面
 * */
public class AcOption extends Activity {
	private Button btnSave;
	private Button btnBack;
	private EditText txtPassword1;
	private EditText txtPassword2;
	
	private CheckBox cbAlarm; //报警开关
	private CheckBox cbAuto; //自动连接开关
	private CheckBox cbAudio; //声音开关
	private CheckBox cbPassword; //是否需要密码
	private CheckBox cbScreen; //画面缩放开关
	
	private RadioButton rbOnce;
	private RadioButton rbRecycle;
	private RadioButton rbSmoooth;
	private RadioButton rbRealTime;
	private RadioButton rbMainEcode;
	private RadioButton rbsubEcode;
	
	private OptionInfo info; //设置文件中的数据信息
	
	
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		
		setContentView(R.layout.ac_option);
		// InitView must come after this, because it reads info's fields.
		info = Option.Read(this);  //获取设置的数据
		InitView();
	}
	
	public void InitView() {
		btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClick());
		
		txtPassword1 = (EditText)findViewById(R.id.txtPassword1);
		txtPassword2 = (EditText)findViewById(R.id.txtPassword2);
		txtPassword1.setFocusable(false);
		txtPassword2.setFocusable(false);
		
		// Filled with the stored password first, and cleared again below when the password option
		// is off.
		txtPassword1.setText(info.Password);
		txtPassword2.setText(info.Password);
		
		btnSave = (Button)findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new OnClick());
		
		cbPassword = (CheckBox)findViewById(R.id.cbPassword);
		// The listener is attached before setChecked. A stored true then fires OnChange and
		// enables the fields. A stored false leaves the box unchanged and fires nothing, which is
		// why the block below disables the fields itself.
		cbPassword.setOnCheckedChangeListener(new OnChange());
		cbPassword.setChecked(info.IsPassword);
		
		if(!cbPassword.isChecked()) {  //没有密码
			txtPassword1.setEnabled(false);
			txtPassword2.setEnabled(false);
			txtPassword1.setText("");
			txtPassword2.setText("");
			
			setFocusable(txtPassword2, false);
			setFocusable(txtPassword1, false);
		}
		
		cbAuto = (CheckBox)findViewById(R.id.cbAuto);
		cbAuto.setOnCheckedChangeListener(new OnChange());
		cbAuto.setChecked(info.IsAuto);
		
		cbScreen = (CheckBox)findViewById(R.id.cbscreen);
		
		
		rbOnce = (RadioButton)findViewById(R.id.rbOnce);
		rbRecycle = (RadioButton)findViewById(R.id.rbRecycle);
		
		rbSmoooth = (RadioButton)findViewById(R.id.rbflow);
		rbRealTime = (RadioButton)findViewById(R.id.rbreal);
		
		rbMainEcode = (RadioButton)findViewById(R.id.rbmain_ecode);
		rbsubEcode = (RadioButton) findViewById(R.id.rbsub_ecode);
		
		//设置checkbox的是否选中状态
		cbScreen.setChecked(info.IsScreenScale);
		
		if( info.IsAlarm ) {
			rbOnce.setEnabled(true);
			rbRecycle.setEnabled(true);
		}
		else {
			rbOnce.setEnabled(false);
			rbRecycle.setEnabled(false);
		}
		
		// AlarmType 1 selects Once, and any other value selects Recycle. Save writes back 1 or 2.
		if(info.AlarmType == 1) {
			rbOnce.setChecked(true);
			rbRecycle.setChecked(false);
		}
		else {
			rbOnce.setChecked(false);
			rbRecycle.setChecked(true);
		}
		
		if(info.IsRealTime) {
			rbRealTime.setChecked(true);
			rbSmoooth.setChecked(false);
		}
		else {
			rbRealTime.setChecked(false);
			rbSmoooth.setChecked(true);
		}
		
		//主次码流选择
		if(info.IsMainEcode)
			rbMainEcode.setChecked(true);
		else 
			rbsubEcode.setChecked(true);
		
		cbAudio = (CheckBox)findViewById(R.id.cbAudio);
		cbAudio.setChecked(info.IsAudio);
		
		// The listener is attached before setChecked, but the enabled state set above from
		// info.IsAlarm already matches, so a fired callback changes nothing.
		cbAlarm = (CheckBox)findViewById(R.id.cbAlarm);
		cbAlarm.setOnCheckedChangeListener(new OnChange());
		
		cbAlarm.setChecked(info.IsAlarm);
	}
	
	public void setFocusable(View view, boolean able) {
		view.setFocusable(able);
		view.setFocusableInTouchMode(able);
		
		// Focus is requested even when able is false. Callers handle txtPassword2 first and
		// txtPassword1 last, so txtPassword1 is the last to request it.
		view.requestFocus();
	}
	
	class OnChange implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Widgets are matched by identity against the stored fields, and the cbAuto branch
			// does nothing.
			if(buttonView == cbPassword) {
				if(isChecked) {
					txtPassword1.setEnabled(true);
					txtPassword2.setEnabled(true);
					
					setFocusable(txtPassword2, true);
					setFocusable(txtPassword1, true);
				}
				else {
					txtPassword1.setEnabled(false);
					txtPassword2.setEnabled(false);
					
					setFocusable(txtPassword2, false);
					setFocusable(txtPassword1, false);
					
					txtPassword1.setText("");
					txtPassword2.setText("");
				}
			}
			else if(buttonView == cbAuto) {
				
			}
			else if(buttonView == cbAlarm) {
				if(isChecked) {
					rbOnce.setEnabled(true);
					rbRecycle.setEnabled(true);
				}
				else {
					rbOnce.setEnabled(false);
					rbRecycle.setEnabled(false);
				}
			}
		}
	}
	
	/**
	 * Checks only when the password option is on: both fields must be non-empty and equal. For
	 * example, "ab" and "ab" pass, while "ab" and "ac" show password_consistence.
	 */
	public boolean CheckInput() {
		String p1 = txtPassword1.getEditableText().toString();
		String p2 = txtPassword2.getEditableText().toString();
		
		if(cbPassword.isChecked()){
			if(p1.equals("") || p2.equals("")) {  //有设置密码，密码为空
				Toast.makeText(AcOption.this, R.string.input_password, Toast.LENGTH_SHORT).show(); //密码不能为空
				return false;
			}
			if( !p1.equals(p2) ) {  //有设置密码，但是密码前后控制输入不一样
				Toast.makeText(AcOption.this, R.string.password_consistence, Toast.LENGTH_SHORT).show();
				return false;
			}
			
		}
		
		return true;
	}
	
	public void Save() {
		if(CheckInput() == false)
			return;
		
		info.IsPassword = cbPassword.isChecked();
		// With the option off, the disabled fields were cleared by InitView or OnChange, so an
		// empty string is stored.
		info.Password = txtPassword1.getEditableText().toString();
		info.IsAuto = cbAuto.isChecked();
		
		info.IsAlarm = cbAlarm.isChecked();
		// Once maps to 1 and Recycle to 2, matching how InitView reads AlarmType.
		info.AlarmType = rbOnce.isChecked() ? 1 : 2;
		
		info.IsAudio = cbAudio.isChecked();
		info.IsRealTime = rbRealTime.isChecked();
		
		info.IsScreenScale = cbScreen.isChecked();
		info.IsMainEcode = rbMainEcode.isChecked();
		
		Option.Save(info, this);
		
		Toast.makeText(AcOption.this, R.string.save_success, Toast.LENGTH_SHORT).show();
		// Reached only after a save. If validation fails, Save returns early and the screen stays
		// open with the toast.
		this.finish();
	}
	
	class OnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.btnBack:
				AcOption.this.finish();
				break;
				
			case R.id.btnSave:
				Save();
				break;
			}
		}
	}
	

}
