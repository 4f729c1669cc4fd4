/*
 * Moves every OptionInfo field to and from the private "Option" preferences, one key per field,
 * each named after its field. Read and Save use the same keys and types, so whatever Save writes,
 * Read returns. A new option needs a line in both methods.
 */
package com.ValraRa;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and saves OptionInfo in the "Option" preferences; a key never saved reads its default.
 */
public class Option {
	public static OptionInfo Read(Context context) {
		SharedPreferences pref = context.getSharedPreferences("Option", Context.MODE_PRIVATE);
		OptionInfo info = new OptionInfo();
		// Each default passed is the field's initial value from a new OptionInfo, so a key never
		// saved reads, for example, IsAlarm as true and AlarmType as 1.
		info.IsPassword = pref.getBoolean("IsPassword", info.IsPassword);
		info.Password = pref.getString("Password", info.Password);
		info.IsAuto = pref.getBoolean("IsAuto", info.IsAuto);
		info.IsAlarm = pref.getBoolean("IsAlarm", info.IsAlarm);
		info.AlarmType = pref.getInt("AlarmType", info.AlarmType);
		info.IsAudio = pref.getBoolean("IsAudio", info.IsAudio);
		info.IsRealTime = pref.getBoolean("IsRealTime", info.IsRealTime);
		info.IsScreenScale = pref.getBoolean("IsScreenScale", info.IsScreenScale);
		info.IsMainEcode = pref.getBoolean("IsMainEcode", info.IsMainEcode);
		return info;
	}

	public static void Save(OptionInfo info, Context context) {
		SharedPreferences.Editor e = context.getSharedPreferences("Option", Context.MODE_PRIVATE).edit();
		e.putBoolean("IsPassword", info.IsPassword);
		e.putString("Password", info.Password);
		e.putBoolean("IsAuto", info.IsAuto);
		e.putBoolean("IsAlarm", info.IsAlarm);
		e.putInt("AlarmType", info.AlarmType);
		e.putBoolean("IsAudio", info.IsAudio);
		e.putBoolean("IsRealTime", info.IsRealTime);
		e.putBoolean("IsScreenScale", info.IsScreenScale);
		e.putBoolean("IsMainEcode", info.IsMainEcode);
		// commit writes to storage before it returns, so a Read made right after Save sees the new
		// values.
		e.commit();
	}
}
