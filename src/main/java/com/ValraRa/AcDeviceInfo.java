/*
 * Shows a form for adding a device record, or for viewing and editing one from
 * StreamData.UserDeviceList, as chosen by the "Param" intent extra. ACTION_ADD_DEVICE opens the
 * form editable without filling the inputs; any other value fills them read-only and shows an Edit
 * button. The IP/NAT radio group chooses whether the port row or the scan button is shown, and
 * sets ispzp, which Save uses to force the port to "-1". Save checks the inputs and rejects a
 * display name already used by another entry. It then writes the record into the shared list and
 * stores the whole list with SaveRecord.saveRecordXml.
 */
package com.ValraRa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TableRow;
import android.widget.TextView;

import com.ValraRa.Device.DeviceInfo;
import com.ValraRa.Device.SaveRecord;
import com.zijunlin.Zxing.Demo.AcCode;

/**
 * 设备信息修改页面
 *
 */
public class AcDeviceInfo extends Activity{
	/** 动作或者列表项索引*/
	public int ActionOrIndex;
	
	/**
	 * Value of the "Param" extra that selects adding. setViews treats any other value as an
	 * existing entry. Save's modify branch uses it as an index into StreamData.UserDeviceList, and
	 * so does readSettings when isAddByDevice is set.
	 */
	public static final int ACTION_ADD_DEVICE = -1;
	public static final int ACTION_MODIFY_DEVICE = -2;
	
	/**是否由设备列表添加而来*/
	public boolean isAddByDevice;	
	
	/**设别序列号**/
	public String mSeries;
	/**端口**/
	public String mPort;
	/**用户名**/
	public String mUserID;
	/**密码**/
	public String mPassword;
	/**设备别名**/
	public String mShowName;
	/**通道总数**/
	public String mMaxChannel;
	/**是否打洞**/
	public boolean isNat;
	
	/** 子页面按钮 **/
	private Button BtnEdit;// 编辑
	private Button BtnOk;// 确定
	private Button BtnCancel;// 返回
	
	/** pzp扫码按钮 */
	private ImageButton btnCode;
	
	/** 序列号输入框*/
	private EditText txtSeries;
	/** 设备别名输入框*/
	private EditText mShowNameET;
	/** 端口输入框*/
	private EditText mPortET;
	/** 用户名输入框*/
	private EditText mUserIDET;
	/** 密码输入框*/
	private EditText mPasswordET;
	/** 通道总数输入框*/
	private EditText mMaxChannelET;
	/** 是否打洞*/
	private CheckBox cbNat;
	
	/**IP和NAT的选择组**/
	public RadioGroup RGnetwork;
	/**IP类型**/
    public RadioButton radioIP;
    /**NAT类型**/
	public RadioButton radioNAT;
	/**表格布局**/
	public  TableRow Tabport;
	/**地址或者序列号描述的textview**/
	public  TextView tvNetwork;
	/**当前序列号是否是pzp**/
	private boolean ispzp =false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_device_info);
		initViews();
	}

	private void initViews(){
		// Both extras are read before readSettings and setViews run, because those methods branch
		// on them. A missing "Param" falls back to add mode.
		isAddByDevice = this.getIntent().getBooleanExtra("isAddByDevice", false);
		ActionOrIndex = this.getIntent().getIntExtra("Param", ACTION_ADD_DEVICE);
		
		btnCode = (ImageButton) findViewById(R.id.btnCode);
		
		txtSeries = (EditText) findViewById(R.id.txtSeries);
		mPortET = (EditText) findViewById(R.id.port);
		mUserIDET = (EditText) findViewById(R.id.userid);
		mPasswordET = (EditText) findViewById(R.id.password);
		mShowNameET = (EditText) findViewById(R.id.descriptions);
		mMaxChannelET = (EditText) findViewById(R.id.maxchannel);
		
		cbNat = (CheckBox)findViewById(R.id.cbNat);
		
		/**
     	 * 根据IP/NAT选项显示或者隐藏端口输入行
     	 */
         radioNAT = (RadioButton) findViewById(R.id.radNat);
         radioIP = (RadioButton) findViewById(R.id.radIp);
         
         Tabport= (TableRow) findViewById(R.id.Tabport);
         tvNetwork = (TextView)findViewById(R.id.tvNetwork);
       //如果是nat则隐藏端口输入行
 		if(radioNAT.isChecked()){
 			Tabport.setVisibility(View.GONE);
 			tvNetwork.setText(R.string.series);
 			ispzp = true;
 		}
         RGnetwork = (RadioGroup)findViewById(R.id.RGnetwork);
         // Keeps the port row, the label, the scan button and ispzp in step with the chosen type.
         // IP shows the port row, hides the scan button and clears ispzp; NAT does the reverse.
         // setSettings also triggers this when it checks a different radio button.
         RGnetwork.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(radioIP.isChecked()){
					Tabport.setVisibility(View.VISIBLE);
					tvNetwork.setText(R.string.address);
					btnCode.setVisibility(View.GONE);
					ispzp = false;
				}else{
					Tabport.setVisibility(View.GONE);
					tvNetwork.setText(R.string.series);
					btnCode.setVisibility(View.VISIBLE);
					ispzp = true;
														}
                                                            }
    		 
		});
		// Loads the member values before setViews, which in edit mode calls setSettings to copy
		// them into the inputs.
		readSettings();//初始化设置值
		
		BtnEdit = (Button)findViewById(R.id.edit);
		BtnOk = (Button)findViewById(R.id.back);
		BtnOk.setText(R.string.Okao);
		BtnCancel = (Button)findViewById(R.id.Cancel);
		BtnCancel.setText(R.string.BackBtnText);
		setViews();
	}
	
	/**
     * 读取选中设备号
     */
    private void readSettings(){
		// Only a call from the device list reads an existing entry, looked up by ActionOrIndex;
		// otherwise the values come from the defaults held in StreamData. A null or empty stored
		// port becomes "-1", which setSettings reads as the NAT type. For example, a record with
		// Port "" opens with NAT selected and the port row hidden.
		if (isAddByDevice){
    		DeviceInfo info = StreamData.UserDeviceList.get(ActionOrIndex);
			mSeries = info.Series;
			if (info.Port == null)
			{
				mPort = "-1";
			}
			else if (info.Port.length() == 0)
			{
				mPort = "-1";
			}
			else
			{
    			mPort = info.Port;
			}
			mUserID = info.UserName;
			mPassword = info.Password;
			mShowName = info.ShowName;
			mMaxChannel = info.MaxChannel; 
			isNat = info.isNAT;
    	}else{
    		mSeries = StreamData.ADDRESS;
			mPort = StreamData.PORT;
			mUserID = StreamData.USERID;
			mPassword = StreamData.PASSWORD;
			mShowName = StreamData.SHOWNAME;
			mMaxChannel = StreamData.MaxChannel;    		
    	}

	}
    
	/**
     * 配置设置值到输入框
     */
	private void setSettings()
	{
		//根据端口初始化选项
		if(Integer.valueOf(mPort)==-1){
			//如果端口是-1则是pzp
			radioNAT.setChecked(true);
			// mPort must parse as an integer here; "8000", for example, takes the else branch and
			// selects IP. Checking a different radio fires the group listener, which sets ispzp
			// and the scan button. These lines repeat the layout part.
			Tabport.setVisibility(View.GONE);
			tvNetwork.setText(R.string.series);
			Log.d("state0", "radioIP的状态 ： "+radioIP.isChecked());
		}else{
			//否则是ip
			radioIP.setChecked(true);
			Tabport.setVisibility(View.VISIBLE);
			Log.d("state0", "radioNAT的状态 ： "+radioNAT.isChecked());

			tvNetwork.setText(R.string.address);
		}
		
		
		// The port input is filled even in NAT mode, where it holds "-1" while its row is hidden.
		txtSeries.setText(mSeries);
		mPortET.setText(mPort);
		mUserIDET.setText(mUserID);
		mPasswordET.setText(mPassword);
		mShowNameET.setText(mShowName);
		mMaxChannelET.setText(mMaxChannel);
		
		// isNat is assigned only by readSettings when isAddByDevice is set; otherwise it keeps its
		// default of false.
		cbNat.setChecked(isNat);
	}
	
	/**
	 * 配置这个界面的布局
	 * 是否显示编辑 是否可编辑 以及按钮的点击事件
	 */
	private void setViews()
	{
		 
		// Add mode leaves the inputs editable with the confirm button showing. Any other value
		// fills the inputs from the loaded values and locks them until Edit is pressed.
		if(ActionOrIndex==ACTION_ADD_DEVICE){
			BtnEdit.setVisibility(View.GONE);
			BtnOk.setVisibility(View.VISIBLE);			
		}else{
			BtnEdit.setVisibility(View.VISIBLE);
			BtnOk.setVisibility(View.GONE);
			setSettings();
			setEditReadOnly();
		}			
		
		// Opens the scan screen; onActivityResult copies the returned text into the series field.
		btnCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AcDeviceInfo.this,AcCode.class);
				startActivityForResult(intent, 0);
			}
		});
		
		// Edit unlocks the inputs and swaps both buttons' listeners. Confirm now saves through
		// ReadWriteListener and stays on the page, and Cancel reverts the form instead of closing
		// it.
		BtnEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setEditReadWrite();
				
				BtnEdit.setVisibility(View.GONE);
				BtnCancel.setText(R.string.Cancel);
				// While editing, Cancel reloads the saved record into the inputs, which drops unsaved
				// or refused edits, and then restores the plain finish behaviour.
				BtnCancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						readSettings();
						setSettings();
						setEditReadOnly();
						
						BtnEdit.setVisibility(View.VISIBLE);
						BtnCancel.setText(R.string.BackBtnText);
						BtnCancel.setOnClickListener(new CancelListener());
						
						BtnOk.setVisibility(View.GONE);
					}
				});
				
				BtnOk.setVisibility(View.VISIBLE);
				BtnOk.setOnClickListener(new ReadWriteListener());
			}
		});	
		
		// Saves and closes the page. This is the listener active in add mode; entering edit mode
		// replaces it with ReadWriteListener.
		BtnOk.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				if (Save())//保存
				{
					// RESULT_OK tells the caller that the device list changed.
					AcDeviceInfo.this.setResult(RESULT_OK);
					AcDeviceInfo.this.finish();
				}
			}
		});
		
		// The default Cancel closes without setting a result. CancelListener restores this same
		// behaviour after editing ends.
		BtnCancel.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				AcDeviceInfo.this.finish();
			}
		});
		
	}
	
	/**
     * 监听按键效果
     * @param KeyCode
     * @param msg
     */
    @Override
    public boolean onKeyDown(int KeyCode,KeyEvent msg)
	{
    	boolean handled = true;		
    	// Back closes the page even while editing, without saving and without setting a result.
    	// Other keys go to the default handling.
    	switch(KeyCode)
		{              
		case KeyEvent.KEYCODE_BACK:               
			 finish();        
			 break;  
			 default :
				 handled = super.onKeyDown(KeyCode, msg);	                
		}      
		       	
    	return handled;

	}
    
	/**
	 * 设置输入框为不可编辑状态
	 */
	private void setEditReadOnly()
	{
		// Removing focus and the cursor keeps the text readable but blocks typing. The radio
		// buttons and the checkbox are disabled instead.
		txtSeries.setCursorVisible(false);
		txtSeries.setFocusable(false);
		txtSeries.setFocusableInTouchMode(false);

		mPortET.setCursorVisible(false);
		mPortET.setFocusable(false);
		mPortET.setFocusableInTouchMode(false);			

		mUserIDET.setCursorVisible(false);
		mUserIDET.setFocusable(false);
		mUserIDET.setFocusableInTouchMode(false);			

		mPasswordET.setCursorVisible(false);
		mPasswordET.setFocusable(false);
		mPasswordET.setFocusableInTouchMode(false);

		mShowNameET.setCursorVisible(false);
		mShowNameET.setFocusable(false);
		mShowNameET.setFocusableInTouchMode(false);

		mMaxChannelET.setCursorVisible(false);
		mMaxChannelET.setFocusable(false);
		mMaxChannelET.setFocusableInTouchMode(false);
		
		cbNat.setEnabled(false);

		radioIP.setEnabled(false);
		radioNAT.setEnabled(false);
	}
	
	/**
	 * 设置输入框为可编辑状态
	 */
	private void setEditReadWrite()
	{
		txtSeries.setCursorVisible(true);
		txtSeries.setFocusable(true);
		txtSeries.setFocusableInTouchMode(true);

		mPortET.setCursorVisible(true);
		mPortET.setFocusable(true);
		mPortET.setFocusableInTouchMode(true);			

		mUserIDET.setCursorVisible(true);
		mUserIDET.setFocusable(true);
		mUserIDET.setFocusableInTouchMode(true);			

		mPasswordET.setCursorVisible(true);
		mPasswordET.setFocusable(true);
		mPasswordET.setFocusableInTouchMode(true);

		mShowNameET.setCursorVisible(true);
		mShowNameET.setFocusable(true);
		mShowNameET.setFocusableInTouchMode(true);

		mMaxChannelET.setCursorVisible(true);
		mMaxChannelET.setFocusable(true);
		mMaxChannelET.setFocusableInTouchMode(true);
		
		mShowNameET.setCursorVisible(true);
		mShowNameET.setFocusable(true);
		mShowNameET.setFocusableInTouchMode(true);
		// Focus moves to the display name field, so editing starts there.
		mShowNameET.requestFocus();
		cbNat.setEnabled(true);

		radioIP.setEnabled(true);
		radioNAT.setEnabled(true);
	}
	
	/**
     * 控件保存数据，判断输入是否有效
     */
    private boolean Save()
    {
    	// canSave becomes true only after the non-empty checks pass, so every earlier return
    	// reports false.
    	boolean canSave = false;
    	mSeries = txtSeries.getText().toString().trim();
    	// In NAT mode the typed port is ignored and replaced by "-1", which also passes the port
    	// parse below. The checkbox is forced to match the mode before the record reads it as
    	// isNAT.
    	if(ispzp){
    		mPort = "-1";//字符串-1代表是pzp
    		cbNat.setChecked(true);
    	}else{
    		mPort = mPortET.getText().toString().trim();
    		cbNat.setChecked(false);
    	}
    	
		// User name and password are kept untrimmed, while series, port and channel count are
		// trimmed.
		mUserID = mUserIDET.getText().toString();
		mPassword = mPasswordET.getText().toString();
		mShowName = mShowNameET.getText().toString();
		mMaxChannel = mMaxChannelET.getText().toString().trim();
		
		//端口验证
		try
		{
			// Checks run in a fixed order: port, display name, series, then channel count. The
			// first failure shows its message, moves focus to that input where it does so, and
			// returns false.
			if (mPort.length() == 0)
	    	{
				openOptionsDialog(getString(R.string.SettingPortErro));
				mPortET.requestFocus();
				return false;
	    	}
			// Only checks that the port parses as an int, and the parsed value is discarded. For
			// example, "80a" throws and gets the same message as an empty port.
			Integer.parseInt(mPort);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			openOptionsDialog(getString(R.string.SettingPortErro));
			mPortET.requestFocus();
			return false;
		}
		
		// The name is tested trimmed here, but it is stored and compared for duplicates untrimmed.
		if (mShowName.trim().length() == 0)//别名验证
		{
			openOptionsDialog(getString(R.string.SettingTitleErro));
			mShowNameET.requestFocus();
			return canSave;
		}
		else
		{
			if (mSeries.length() == 0)//序列号验证
			{
				openOptionsDialog(getString(R.string.series_not_empty));
				txtSeries.requestFocus();
				return canSave;
			}
			else
			{
				if (mMaxChannel.length() == 0)//通道总数验证
				{
					openOptionsDialog(getString(R.string.SettingMaxChannelErro));
					mMaxChannelET.requestFocus();
					return canSave;
				}
				else
				{
					try
					{
						canSave =true;
						// The channel count must parse and lie in 1..32. "40" fails the upper
						// check, "0" fails the lower one, and "abc" throws and lands in the catch.
						if (Integer.parseInt(mMaxChannel) > 32)//通道总数验证
						{
							openOptionsDialog(getString(R.string.SettingMaxChannelErro1));
							mMaxChannelET.requestFocus();
							return false;
						}
						if (Integer.parseInt(mMaxChannel) < 1)//通道总数验证
						{
							openOptionsDialog(getString(R.string.SettingMaxChannelErro2));
							mMaxChannelET.requestFocus();
							return false;
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						openOptionsDialog(getString(R.string.SettingMaxChannelErro));
						return false;
					}
				}
			}
		}
		
		if (canSave)
		{
			
			DeviceInfo record;
			///添加
			if (ActionOrIndex == ACTION_ADD_DEVICE)
			{
				//////验证别名不能重名
				for(int i=0; i<StreamData.UserDeviceList.size(); i++)
				{
					// A case-sensitive equals against every stored name rejects a new entry whose
					// name already exists.
					DeviceInfo tmprecord = StreamData.UserDeviceList.get(i);
					if(tmprecord.ShowName.equals(mShowName))
					{
						openOptionsDialog(getString(R.string.SettingExistErro));
						mShowNameET.requestFocus();
						return false;
					}
				}
				 // The new record gets the current list size as its first argument and is inserted
				 // at the front, so existing entries shift up one index. The whole list is then
				 // written with SaveRecord.saveRecordXml.
				 record= new DeviceInfo(StreamData.UserDeviceList.size(),mSeries, mPort, mShowName, mUserID, mPassword, mMaxChannel,"0");
				 record.isNAT = cbNat.isChecked();
				 record.isCustom = true;
				 StreamData.UserDeviceList.add(0,record);
				 //保存到设备列表
				 SaveRecord.saveRecordXml(StreamData.DeviceXmlname, StreamData.UserDeviceList);
			
			}else{//修改
				//验证别名不能重名
				for(int i=0;i<StreamData.UserDeviceList.size();i++){
					DeviceInfo tmprecord = StreamData.UserDeviceList.get(i);
					// The entry being edited is skipped by index, so keeping its own name is
					// allowed.
					if(tmprecord.ShowName.equals(mShowName) && i != ActionOrIndex){
						openOptionsDialog(getString(R.string.SettingExistErro));
						mShowNameET.requestFocus();
						return false;
					}
				}
				//删除掉原有的记录，修改后添加到之前的索引位置
				DeviceInfo tmprecord = StreamData.UserDeviceList.get(ActionOrIndex);
				StreamData.UserDeviceList.remove(ActionOrIndex);
				tmprecord.ShowName = mShowName;
				tmprecord.Series = mSeries;
				tmprecord.Port= mPort;
				tmprecord.UserName = mUserID;
				tmprecord.Password = mPassword;
				tmprecord.MaxChannel = mMaxChannel;
				tmprecord.isCustom = true;
				tmprecord.isNAT = cbNat.isChecked();
				StreamData.UserDeviceList.add(ActionOrIndex,tmprecord);
				 //保存到设备列表
				SaveRecord.saveRecordXml(StreamData.DeviceXmlname, StreamData.UserDeviceList);
			}
		
		}
   		
    	return canSave;
    }
   
    /**
     * 打开提示对话框
     * @param MessageTip
     */
    private void openOptionsDialog(String MessageTip)
	{
		// The dialog only shows the message, and its button just closes it. The check that opened
		// it has already returned false.
		new AlertDialog.Builder(this)
		.setTitle(R.string.message)
		.setMessage(MessageTip)
		.setPositiveButton(R.string.Okao,new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				
			}
		})
		.show();
	}
	
    class CancelListener implements OnClickListener
	{
		public void onClick(View v)
		{
			try
			{
				AcDeviceInfo.this.finish();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}			
		}
	}
    
    class ReadWriteListener implements OnClickListener
	{
		public void onClick(View v)
		{	
			// Used while editing. A successful save locks the form again and restores Edit and the
			// closing Cancel, but stays on the page and sets no result. On failure the form stays
			// editable.
			if (Save())//保存
			{
				BtnEdit.setVisibility(View.VISIBLE);
				BtnCancel.setText(R.string.BackBtnText);
				BtnCancel.setOnClickListener(new CancelListener());
				
				BtnOk.setVisibility(View.GONE);
				
				setEditReadOnly();
			}
		}
	}
 
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only a RESULT_OK return is used, and the scanned text is read from the "resultCode"
    	// extra. The request code is not checked, because the scan screen is the only activity
    	// started for a result.
    	if(resultCode == RESULT_OK){
    		txtSeries.setText(data.getStringExtra("resultCode"));
    	}
    }
}
