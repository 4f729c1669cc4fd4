package com.zijunlin.Zxing.Demo;

import android.app.Activity;

public class AcCode extends Activity {
}
