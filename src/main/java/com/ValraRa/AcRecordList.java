package com.ValraRa;

import android.app.Activity;

public class AcRecordList extends Activity {
}
